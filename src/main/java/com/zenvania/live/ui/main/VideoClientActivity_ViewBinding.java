/*
 * Wires four views of VideoClientActivity's layout to its call, company-info, web-shop and
 * feedback methods, each through a debouncing listener that ignores rapid repeat clicks. No fields
 * of the activity are set; the binding holds each clicked view itself so that unbind can remove
 * every listener and drop the views. A missing view id makes construction fail, and unbind can run
 * only once before it throws.
 */
package com.zenvania.live.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class VideoClientActivity_ViewBinding implements Unbinder {
    private VideoClientActivity target;

    /**
     * Each view field exists only so that unbind can clear the listener set on it in the
     * constructor.
     */
    private View phoneCallView;
    private View companyView;
    private View shopView;
    private View feedbackView;

    public VideoClientActivity_ViewBinding(final VideoClientActivity target, View source) {
        this.target = target;

        View view;
        // The shared local is reassigned for each view, and each value is copied into its field
        // before the next lookup replaces it.
        view = Utils.findRequiredView(source, R.id.layout_to_call, "method 'getPhoneCall'");
        phoneCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getPhoneCall();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_company, "method 'getCompanyInfo'");
        companyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCompanyInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_to_shop, "method 'toWebShop'");
        shopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toWebShop();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_to_feedback, "method 'toFeedBack'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toFeedBack();
            }
        });
    }

    @Override
    public void unbind() {
        VideoClientActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        phoneCallView.setOnClickListener(null);
        phoneCallView = null;
        companyView.setOnClickListener(null);
        companyView = null;
        shopView.setOnClickListener(null);
        shopView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
    }
}
