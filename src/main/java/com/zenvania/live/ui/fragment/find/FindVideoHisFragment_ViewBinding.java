/*
 * Binds FindVideoHisFragment's main_content LinearLayout when the view is created, failing if it
 * is missing or of another type. unbind clears that field and the stored target, and throws if
 * called after the bindings have already been cleared.
 */
package com.zenvania.live.ui.fragment.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class FindVideoHisFragment_ViewBinding implements Unbinder {
    private FindVideoHisFragment target;

    @UiThread
    public FindVideoHisFragment_ViewBinding(FindVideoHisFragment target, View source) {
        this.target = target;

        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mLinearLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FindVideoHisFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLinearLayout = null;
    }
}
