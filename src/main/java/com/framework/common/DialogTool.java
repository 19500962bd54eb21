/*
 * Wraps one context to show a reusable notice dialog, two-button confirm dialogs and a spinning
 * progress HUD. The notice dialog and the HUD are kept in fields. showMDialog and every
 * showProgress variant first dismiss the HUD this object tracks, so at most one tracked HUD is
 * showing.
 */
package com.framework.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.framework.common.listener.DialogTextCallBack;
import com.framework.common.view.MaterialDialog;
import com.kaopiz.kprogresshud.KProgressHUD;

public class DialogTool {
    private Context context;

    public DialogTool(Context context) {
        this.context = context;
    }

    /**
     * Created on the first showMDialog call and reused; its placeholder title and message are
     * overwritten before each show.
     */
    MaterialDialog mdialog = null;

    public void showMDialog(String message) {
        showMDialog("提示", message);
    }

    public void showMDialog(String title, String message) {
        hideProgress();
        try {
            if (mdialog == null) {
                mdialog = new MaterialDialog(context)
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
            mdialog.setMessage(message);
            mdialog.show();
        } catch (Exception e) {
            // Any exception from building or showing the dialog ends up logged here, not rethrown.
            VLog.v(e.toString());
        }
    }

    /**
     * 显示带判断
     *
     * @param message
     * @param postText
     * @param negavText
     * @param ok
     * @param no
     */
    public void showSelectDialog(int message, int postText, int negavText, final DialogTextCallBack ok, final DialogTextCallBack no) {
        // Resolves the three string resources, then delegates to the String overload.
        showSelectDialog(context.getString(message), context.getString(postText), context.getString(negavText), ok, no);

    }

    /**
     * 显示带判断
     *
     * @param msg
     * @param postText
     * @param negavText
     * @param ok
     * @param no
     */
    public void showSelectDialog(String msg, String postText, String negavText, DialogTextCallBack ok, DialogTextCallBack no) {
        // Builds a new dialog on each call and keeps no field for it; null callbacks are ignored,
        // and either button still closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(postText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ok != null) {
                    ok.onClick();
                }
            }
        }).setNegativeButton(negavText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (no != null) {
                    no.onClick();
                }
            }
        });
        builder.show();
    }

    /**
     * The HUD currently shown by this object, or null; hideProgress dismisses and clears it.
     */
    private KProgressHUD lastProgressHUD = null;

    public void showProgress(String message) {
        // Uses the context given at construction.
        showProgress(context, message);
    }

    public void showProgress(Context ctx, int text) {
        hideProgress();

        // Cancellable by the user; the label is resolved from the resource id, and the background
        // is dimmed by half.
        lastProgressHUD = KProgressHUD.create(ctx).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(ctx.getString(text)).setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f);
        lastProgressHUD.show();
    }

    /**
     * 加载中
     *
     * @param ctx
     */
    public void showProgress(Context ctx, String text) {
        hideProgress();

        lastProgressHUD = KProgressHUD.create(ctx).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(text).setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f);
        lastProgressHUD.show();
    }

    /**
     * 显示进度
     *
     * @param text
     */
    public void showProgress(int text) {
        showProgress(context, text);
    }

    /**
     * Does nothing when no HUD is tracked.
     */
    public void hideProgress() {
        if (lastProgressHUD != null) {
            lastProgressHUD.dismiss();
            lastProgressHUD = null;
        }
    }

}
