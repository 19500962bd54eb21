/*
 * Centered popup that shows a system message's title and content, with a back icon that closes it.
 * initView binds text, title_center and the back click through ButterKnife, so it must have run
 * before show fills those views from the bean.
 */
package com.zenvania.live.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvania.data.bean.message.MsgItemBean;
import com.zenvania.live.R;
import com.framework.common.view.BasePopWindow;

public class SystemMsgDetialWindow extends BasePopWindow {

    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.title_center)
    TextView title_center;

    public SystemMsgDetialWindow(Context context) {
        super(context);
    }

    public void show(View parent, MsgItemBean bean) {
        pop.dismiss();
        pop.setAnimationStyle(R.style.AnimationFade);
        pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // The texts are set after the popup is shown, and bean must be non-null.
        title_center.setText(bean.messTitle);
        text.setText(bean.messContent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_system_msg_detial;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.left_icon)
    public void back() {
        dismiss();
    }

}
