/*
 * Text view carrying an extra string that can be read from layout XML attributes during inflation
 * or set in code.
 */
package com.zenvania.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.zenvania.live.R;

public class CustomTypeTextView extends AppCompatTextView {

    /**
     * Stays null after the one- or three-argument constructors unless setIndexData is called.
     */
    private String indexData;

    public CustomTypeTextView(Context context) {
        super(context);
    }

    public CustomTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTypeTextView);
        // first attribute of the CustomTypeTextView styleable
        indexData = typedArray.getString(0);
        // Recycling must follow the read, because the array cannot be used once it is recycled.
        typedArray.recycle();

    }

    public CustomTypeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getIndexData() {
        return indexData;
    }

    public void setIndexData(String indexData) {
        this.indexData = indexData;
    }
}
