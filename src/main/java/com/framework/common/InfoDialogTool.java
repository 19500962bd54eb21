/*
 * Shows one reusable MaterialDialog with a title, a message and an OK button that dismisses it,
 * tied to the activity given at construction. The dialog is built on the first showMDialog and
 * reused afterwards; onDestroy dismisses it and drops both references.
 */
package com.framework.common;

import android.app.Activity;
import android.view.View;

import com.framework.common.view.MaterialDialog;

public class InfoDialogTool {


    private Activity activity;
    private MaterialDialog mdialog;

    public InfoDialogTool(Activity activity) {
        this.activity = activity;
    }

    public void hideMDialog() {
        if (mdialog != null) {
            mdialog.dismiss();
        }

    }

    public void onDestroy() {
        if (activity != null) {
            activity = null;
        }
        if (mdialog != null) {
            mdialog.dismiss();
            mdialog = null;
        }
    }

    public void showMDialog(final String title, final String content) {
        try {

            if (mdialog == null) {
                // The fixed text is only initial; it is replaced by the arguments just below
                // before each show.
                mdialog = new MaterialDialog(activity)
                        .setTitle("提示")
                        .setMessage("内容")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mdialog.dismiss();

                            }
                        });
            }
            mdialog.setTitle(title);
            mdialog.setMessage(content);
            mdialog.show();

        } catch (Exception e) {
            VLog.v(e.toString());
        }
    }


}
