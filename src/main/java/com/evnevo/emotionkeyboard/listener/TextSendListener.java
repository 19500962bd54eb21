/*
 * Receives the edit bar's text as a String when send is tapped.
 */
package com.evnevo.emotionkeyboard.listener;

public interface TextSendListener {
    void onTextSend(String text);
}
