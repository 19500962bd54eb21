/*
 * Popup offering two sex choices plus an area that closes it when touched. Picking a choice passes
 * the tapped view's tag to the listener and closes the popup. initView attaches the click handlers
 * through ButterKnife.
 */
package com.zenvania.live.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvania.live.R;
import com.framework.common.view.BasePopWindow;

public class ChangeSexPop extends BasePopWindow {
    private OnSexSelectListener sexListener;

    public ChangeSexPop(Context context) {
        super(context);
    }

    public void showAtCenter(View relativeView) {
        // Dismissing first lets the popup be shown fresh with the fade animation even if it is
        // already open.
        pop.dismiss();
        pop.setAnimationStyle(R.style.AnimationFade);
        pop.showAtLocation(relativeView, Gravity.CENTER, 0, 0);
    }

    public void setSexListener(OnSexSelectListener sexListener) {
        this.sexListener = sexListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_change_sex;
    }

    @Override
    public void initView(View root) {
        ButterKnife.bind(this, root);
    }

    @OnClick({R.id.layout_man, R.id.layout_woman})
    public void selectSex(View view) {
        if (sexListener != null) {
            // The value passed on is the clicked layout's tag as a string, so both layouts need a
            // non-null tag in pop_change_sex.
            sexListener.onSexSelected(view.getTag().toString());
        }
        dismiss();
    }

    @OnClick(R.id.touch_outside)
    public void touchOther() {
        dismiss();
    }

    public interface OnSexSelectListener {

        /**
         * @param sex 所选视图的 tag
         */
        void onSexSelected(String sex);
    }


}
