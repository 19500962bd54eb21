/*
 * A FrameLayout whose height follows its measured width times a ratio, plus a padding given in dp.
 * Both values come from the SquareFrameLayout styleable attributes.
 */
package com.zenvania.live.ui.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenvania.live.R;
import com.framework.common.DensityUtil;

public class SquareFrameLayout extends FrameLayout {
	/**
	 * In pixels.
	 */
	private int extraPadding = 0;

	/**
	 * Defaults to 1.0, which makes the view square when no attribute sets it.
	 */
	private float ratio = 1.0f;

	public SquareFrameLayout(Context context) {
		super(context);
		applyAttributes(null);
	}

	public SquareFrameLayout(Context context, AttributeSet attributes) {
		super(context, attributes);
		applyAttributes(attributes);
	}

	public SquareFrameLayout(Context context, AttributeSet attributes, int defStyle) {
		super(context, attributes, defStyle);
		applyAttributes(attributes);
	}

	/**
	 * Reads index 0 as the padding in dp and index 1 as the ratio, then converts the padding to
	 * pixels. With no attribute set, both keep their defaults of 0 and 1.0.
	 */
	private void applyAttributes(AttributeSet attributeSet) {
		TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.SquareFrameLayout, 0, 0);

		int padding = a.getInteger(0, 0);
		ratio = a.getFloat(1, 1.0f);
		a.recycle();

		extraPadding = DensityUtil.dip2px(getContext(), padding);
	}

	/**
	 * The height spec is ignored. For example, a width of 300px, a ratio of 1.5 and 10dp of
	 * padding at density 2 (20px) give a height of 300 × 1.5 + 20 = 470px.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Height is the measured width scaled by the ratio, plus the extra padding
		setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * ratio +extraPadding));
	}
}
