/*
 * Builds a complete dialog in code with no layout resource: a vertical white card holding a title,
 * a message and a button row, all hidden until a setter gives them text. The constructor creates
 * every view once and wraps the card in a plain Dialog. Setters only change the text, visibility
 * and listeners of those fixed views, and show() opens the dialog and then sizes its window.
 * Because the views are final and reused, calling a setter again replaces the previous text and
 * listener.
 */
package com.framework.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.common.DensityUtil;

/**
 * Material style message dialog: title, message and up to two text buttons, built in code on a
 * plain Dialog. The setters return this so a dialog can be built in one expression, and they
 * also work after show(): the shown texts change, so one instance can be reused. A button calls
 * only its listener; the listener dismisses the dialog where it wants that.
 */
public class MaterialDialog {

    /**
     * Kept for createButton and for reading the screen width in show().
     */
    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout buttonLayout;
    private final TextView positiveButton;
    private final TextView negativeButton;

    public MaterialDialog(Context context) {
        this.context = context;
        // pad goes on three sides; the bottom gets the smaller value so the button row sits closer
        // to the card's lower edge.
        int pad = DensityUtil.dip2px(context, 24);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, DensityUtil.dip2px(context, 8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtil.dip2px(context, 4));
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setTextColor(Color.parseColor("#DE000000"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // Each part starts GONE, so a dialog without a title, message or buttons reserves no space
        // for them.
        titleView.setVisibility(View.GONE);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.bottomMargin = DensityUtil.dip2px(context, 16);
        root.addView(titleView, titleParams);

        messageView = new TextView(context);
        messageView.setTextSize(16);
        messageView.setTextColor(Color.parseColor("#8A000000"));
        messageView.setLineSpacing(0, 1.2f);
        messageView.setVisibility(View.GONE);
        root.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // END gravity pushes the buttons to the trailing edge, the right side in left-to-right
        // layouts.
        buttonLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        buttonLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = DensityUtil.dip2px(context, 16);
        root.addView(buttonLayout, buttonsParams);

        // Negative first, so the positive button ends up at the right edge.
        negativeButton = createButton();
        positiveButton = createButton();
        buttonLayout.addView(negativeButton);
        buttonLayout.addView(positiveButton);

        dialog = new Dialog(context);
        // Must come before setContentView, since Android accepts window features only before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // The rounded white background is drawn by root.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private TextView createButton() {
        TextView button = new TextView(context);
        int h = DensityUtil.dip2px(context, 8);
        // Horizontal padding is 2h and vertical is h + h/2; with h = 16 that is 32 on the sides
        // and 24 above and below.
        button.setPadding(h * 2, h + h / 2, h * 2, h + h / 2);
        button.setTextSize(15);
        button.setTextColor(Color.parseColor("#1F8CDF"));
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setGravity(Gravity.CENTER);
        button.setVisibility(View.GONE);
        return button;
    }

    /**
     * An empty title hides the title line.
     */
    public MaterialDialog setTitle(String title) {
        titleView.setText(title);
        // TextUtils.isEmpty is true for null as well, so setTitle(null) also hides the line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MaterialDialog setMessage(String message) {
        messageView.setText(message);
        // Same rule as the title: null or empty text takes the message out of the layout.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        bindButton(positiveButton, text, listener);
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        bindButton(negativeButton, text, listener);
        return this;
    }

    /**
     * A button without a listener just closes the dialog.
     */
    private void bindButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Once either button is bound the row stays visible; nothing here hides it again.
        buttonLayout.setVisibility(View.VISIBLE);
        // Each call installs a new listener object, so rebinding a button drops its old action; a
        // non-null listener leaves the dialog open.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // Set after show, when the window exists: 85% of the screen width, like a material
            // alert.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
