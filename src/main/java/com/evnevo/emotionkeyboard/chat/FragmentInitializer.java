/*
 * init has an empty body, so calling it at any time, any number of times, changes nothing.
 */
package com.evnevo.emotionkeyboard.chat;

/**
 * Prepares what the emotion pages need before an input bar builds them. The bars of this app hold
 * only the photo page, which needs nothing loaded beforehand.
 */
class FragmentInitializer {

    static void init() {
    }
}
