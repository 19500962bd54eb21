/*
 * Binds the required main_content LinearLayout into WebShopActivity, which init uses as the web
 * view's parent; unbind clears the field once and throws IllegalStateException on any later call.
 */
package com.zenvania.live.ui.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class WebShopActivity_ViewBinding implements Unbinder {
    private WebShopActivity target;

    public WebShopActivity_ViewBinding(WebShopActivity target, View source) {
        this.target = target;

        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mLinearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        WebShopActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLinearLayout = null;
    }
}
