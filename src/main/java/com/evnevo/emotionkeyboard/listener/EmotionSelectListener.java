/*
 * Two no-argument callbacks, passed to PhotoSelectFragment through setPhotoListener.
 */
package com.evnevo.emotionkeyboard.listener;

public interface EmotionSelectListener {
    void onEmotionSelected();
    void onEmotionDelete();
}
