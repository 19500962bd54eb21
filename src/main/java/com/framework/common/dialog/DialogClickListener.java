/*
 * Single-method callback receiving the view that was clicked in a dialog.
 */
package com.framework.common.dialog;

import android.view.View;

public interface DialogClickListener {
    void dialogClick(View view);
}
