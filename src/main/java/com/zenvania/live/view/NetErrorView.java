/*
 * A full-area network error panel with a retry button. init inflates view_net_error, binds btn and
 * gives the button a white, bordered, rounded background. A click reaches the ReStartCallBack only
 * if more than three seconds have passed since the last accepted click.
 */
package com.zenvania.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvania.live.R;
import com.framework.common.ShapeTools;
import com.framework.common.VLog;

public class NetErrorView extends RelativeLayout {


    /**
     * Called when an accepted retry click happens; set it through setCallBack.
     */
    public interface ReStartCallBack{
        void reStartCallBack();
    }

    @BindView(R.id.btn)
    TextView btn;
    private ReStartCallBack callBack;
    /**
     * Starts at 0, so the first click always passes the three-second check.
     */
    private long lastClickTime = 0;

    public NetErrorView(Context context) {
        super(context);
        init(context);
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NetErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context){
        View view = View.inflate(context,R.layout.view_net_error,this);
        ButterKnife.bind(this,view);
        // The border uses R.color.app_color and the fill is opaque white, with a radius of 2.
        ShapeTools.setBackgroundOfVersion(btn,
                new ShapeTools.Builder(context)
                    .setColor(0xFFFFFFFF)
                    .setBorderColor(context.getResources().getColor(R.color.app_color))
                    .setRadius(2.0f).build());
    }

    public void setCallBack(ReStartCallBack callBack) {
        this.callBack = callBack;
    }

    @OnClick(R.id.btn)
    public void clickBtn() {
        // Example: a click accepted at t = 10000 ms blocks one at 12000 ms (2000 is not above
        // 3000), while one at 13001 ms passes. The difference must exceed 3000 ms, not just equal
        // it.
        if(System.currentTimeMillis() - lastClickTime > 3000){
            lastClickTime = System.currentTimeMillis();
            // The time is stored before the null check, so accepted clicks still start the
            // three-second window even when no callback is set.
            if(callBack != null){
                callBack.reStartCallBack();
            }
        }else{
            VLog.v("重复点击了");
        }

    }
}
