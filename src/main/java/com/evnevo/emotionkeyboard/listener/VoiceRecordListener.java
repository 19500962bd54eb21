/*
 * Voice button callbacks: press, slide (0 above threshold, 1 below), release, cancel.
 */
package com.evnevo.emotionkeyboard.listener;

public interface VoiceRecordListener {
    void onRecordStart();
    void onRecordMove(int position);
    void onRecordFinish();
    void onRecordCancel();
}
