/*
 * Inflates a layout with a down button, a number and an up button. Both buttons and outside
 * callers go through setSelectNum, which clamps, stores, shows and reports the number in one
 * place.
 */
package com.zenvania.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvania.live.R;

/**
 * A −/+ stepper for a whole amount in yuan between MIN and MAX. The number is changed only by the
 * two buttons (one per tap) or by setSelectNum, so a caller that disables the buttons locks it.
 * Every change of the number is reported to the callback.
 */
public class NumberChangeView extends LinearLayout {
    public static final int MIN = 1;
    public static final int MAX = 99999;

    private final TextView numberText;
    /**
     * Shown at construction without calling the callback, which is not set yet.
     */
    private int selectNum = MIN;
    private NumberChangeCallBack callBack;

    public NumberChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        View.inflate(context, R.layout.view_number_change, this);
        numberText = (TextView) findViewById(R.id.number_view_num);
        numberText.setText(String.valueOf(selectNum));
        findViewById(R.id.number_view_down).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At MIN a tap asks for 0, which clamps back to 1, so nothing changes and nothing
                // is reported.
                setSelectNum(selectNum - 1);
            }
        });
        findViewById(R.id.number_view_up).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectNum(selectNum + 1);
            }
        });
    }

    public int getSelectNum() {
        return selectNum;
    }

    /** A number outside MIN..MAX is taken as the nearest bound; the callback hears only real changes. */
    public void setSelectNum(int num) {
        // Clamped with min then max: 100000 becomes 99999, and -5 becomes 1.
        int bounded = Math.max(MIN, Math.min(MAX, num));
        // An equal value is skipped, so a tap at a bound, or setting the current number again,
        // never calls the callback.
        if (bounded != selectNum) {
            selectNum = bounded;
            numberText.setText(String.valueOf(bounded));
            if (callBack != null) {
                callBack.numberChange(bounded);
            }
        }
    }

    /**
     * A callback set later does not hear the current number; read that with getSelectNum.
     */
    public void setCallBack(NumberChangeCallBack callBack) {
        this.callBack = callBack;
    }

    public interface NumberChangeCallBack {
        void numberChange(int num);
    }
}
