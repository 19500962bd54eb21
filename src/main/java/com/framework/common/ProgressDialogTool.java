/*
 * Holds one activity and a lazily built KProgressHUD. show builds the HUD once and then only
 * changes its label, hide dismisses it but keeps it for reuse, and onDestroy releases both.
 */
package com.framework.common;

import android.app.Activity;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * The wait dialog of one activity: a spinner HUD with a label, created on the first show and
 * reused after that.
 */
public class ProgressDialogTool {
    private Activity activity;
    private KProgressHUD progressHUD;

    public ProgressDialogTool(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the HUD with the text, or only changes the text when it is already showing. Does
     * nothing once the activity is finishing or destroyed.
     */
    public void show(String text) {
        // activity is null only after onDestroy.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressHUD == null) {
            // Built once with these settings. Cancellable, so the user can dismiss it with Back.
            progressHUD = KProgressHUD.create(activity)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
        progressHUD.setLabel(text);
        // Guards against showing the same HUD twice while it is already on screen.
        if (!progressHUD.isShowing()) {
            progressHUD.show();
        }
    }

    public void hide() {
        if (progressHUD != null) {
            // The HUD is dismissed but kept, so the next show reuses it.
            progressHUD.dismiss();
        }
    }

    /**
     * Dismisses the HUD and drops the activity; later show calls do nothing.
     */
    public void onDestroy() {
        hide();
        progressHUD = null;
        activity = null;
    }
}
