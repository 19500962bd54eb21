package com.zenvania.live.ui.newMain;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.zenvania.live.R;
import com.zenvania.live.view.NewTabButtonView;

/**
 * Binds tabview and sends clicks on layout_center_button to NewHomeActivity.add().
 */
public class NewHomeActivity_ViewBinding implements Unbinder {

    private NewHomeActivity target;
    private View centerButton;

    public NewHomeActivity_ViewBinding(final NewHomeActivity target, View source) {
        this.target = target;
        target.tabview = b_2.a(source, R.id.tabview, "field 'tabview'", NewTabButtonView.class);
        // This view is kept only for its click listener; it is not stored on the activity.
        centerButton = b_2.a(source, R.id.layout_center_button, "method 'add'");
        centerButton.setOnClickListener(new a_2() {
            @Override
            public void doClick(View v) {
                target.add();
            }
        });
    }
}
