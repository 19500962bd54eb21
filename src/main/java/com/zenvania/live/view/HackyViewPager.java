/*
 * A ViewPager whose touch handling can be switched off. While isLocked is true, it intercepts and
 * consumes every touch event without passing any to ViewPager, so neither paging nor its children
 * react. While unlocked, it behaves normally, except that an IllegalArgumentException thrown
 * during interception is swallowed.
 */
package com.zenvania.live.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    /**
     * 是否锁定子控件滑动
     */
    private boolean isLocked;

    public HackyViewPager(Context context) {
        super(context);
        isLocked = false;
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        isLocked = false;
    }

    /**
     * 屏蔽滑动事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true without calling super consumes the event, and no paging happens.
        if (isLocked) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * 屏蔽滑动事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting every event while locked takes the gesture away from the child views, so
        // they get no touches either.
        if (isLocked) {
            return true;
        } else {
            boolean isIntercept = false;
            // If ViewPager throws IllegalArgumentException, the trace is printed and false is
            // returned, so the event goes on to the child instead of crashing.
            try {
                isIntercept = super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return isIntercept;
        }

    }

    /**
     * 设置ViewPager是否锁定
     */
    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public boolean isLocked() {
        return isLocked;
    }

    /**
     * 切换ViewPager状态
     */
    public void toggleLock() {
        // Flips the current state. Calling it twice restores the original setting.
        isLocked = !isLocked;
    }
}
