/*
 * Single-method listener through which list adapters report item taps.
 */
package com.framework.common.listener;

import android.view.View;

/**
 * A list item was clicked: its view and its position in the adapter.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
