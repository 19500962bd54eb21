/*
 * Popup offering camera or album as the picture source. Every tap closes it, and the listener
 * hears which source was picked.
 */
package com.zenvania.live.window;

import android.content.Context;
import android.view.View;

import com.zenvania.live.R;
import com.framework.common.view.BasePopWindow;

public class PicSelectWindow extends BasePopWindow implements View.OnClickListener {

    private View mainContain, cameraLayout, albumLayout;
    private PicSelectListener listener;

    public PicSelectWindow(Context context) {
        super(context);
    }

    public void setListener(PicSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_pic_select;
    }

    @Override
    public void initView(View view) {
        mainContain = view.findViewById(R.id.main_contain);
        cameraLayout = view.findViewById(R.id.layoutCarema);
        albumLayout = view.findViewById(R.id.layoutSelectPic);
        cameraLayout.setOnClickListener(this);
        mainContain.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every tap closes the popup first. A tap on main_contain only closes it, the camera row
        // calls takePic and the album row calls selectPic. Nothing is reported when no listener is
        // set.
        dismiss();
        if (listener != null && v != mainContain) {
            if (v == cameraLayout) {
                listener.takePic();
            }
            if (v == albumLayout) {
                listener.selectPic();
            }
        }
    }

    public interface PicSelectListener {
        void selectPic();
        void takePic();
    }
}
