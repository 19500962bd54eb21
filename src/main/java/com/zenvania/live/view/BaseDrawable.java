/*
 * Base for drawables that carry an arrow direction, fixed once at construction and readable by
 * subclasses.
 */
package com.zenvania.live.view;

import android.graphics.drawable.Drawable;

abstract public class BaseDrawable extends Drawable {

    public final int arrowDirection;
    public BaseDrawable(int arrowDirection) {
        this.arrowDirection = arrowDirection;
    }
}
