/*
 * Looks up the required main_content LinearLayout and assigns it to WebActivity so that init can
 * host the web view in it; unbind nulls that field and throws IllegalStateException if called a
 * second time.
 */
package com.zenvania.live.ui.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    public WebActivity_ViewBinding(WebActivity target, View source) {
        this.target = target;

        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mLinearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLinearLayout = null;
    }
}
