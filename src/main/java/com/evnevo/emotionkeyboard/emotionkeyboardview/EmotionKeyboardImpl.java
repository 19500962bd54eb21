/*
 * Subclass that makes the protected toggle reachable from outside the package: showEmotionLayout
 * acts as a press of the add button, using the parent's state and its lock and unlock steps.
 */
package com.evnevo.emotionkeyboard.emotionkeyboardview;

import android.app.Activity;
import android.view.View;

/**
 * The keyboard of the room's input panel, which can also be switched from outside the bar.
 */
public class EmotionKeyboardImpl extends EmotionKeyboard {

    /**
     * Protected like the parent's; instances come from with.
     */
    protected EmotionKeyboardImpl(Activity activity) {
        super(activity);
    }

    public static EmotionKeyboardImpl with(Activity activity) {
        return new EmotionKeyboardImpl(activity);
    }

    /**
     * Does what a press of the given emotion button does: brings the panel up, or takes it down
     * when it is up.
     */
    public void showEmotionLayout(View emotionButton) {
        toggleEmotionLayout();
    }
}
