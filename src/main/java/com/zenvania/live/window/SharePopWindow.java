/*
 * Popup for pop_share_window that opens centered over the given view's window and closes when
 * other_view is tapped.
 */
package com.zenvania.live.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvania.live.R;
import com.framework.common.view.BasePopWindow;

public class SharePopWindow extends BasePopWindow {
    public SharePopWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_share_window;
    }

    @Override
    public void initView(View root) {
        ButterKnife.bind(this, root);
    }


    @OnClick(R.id.other_view)
    public void otherClick() {
        dismiss();
    }

    @Override
    public void show(View relativeViewAsAnchor) {
        pop.dismiss();
        pop.setAnimationStyle(R.style.button_pop_anim);
        pop.showAtLocation(relativeViewAsAnchor, Gravity.CENTER, 0, 0);
    }
}
