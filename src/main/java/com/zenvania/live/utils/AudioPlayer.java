/*
 * Plays one audio file at a time through a single shared MediaPlayer held by the getInstance
 * singleton. play resets the player and points it at the stream's file descriptor, so each call
 * replaces the previous sound. The completion listener fires when playback ends on its own, and
 * play and stop also call it before acting, so the caller can clear any state for the previous
 * sound.
 */
package com.zenvania.live.utils;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

public class AudioPlayer {

    private static AudioPlayer instance = new AudioPlayer();

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        return instance;
    }

    private MediaPlayer mediaPlayer = new MediaPlayer();


    /**
     * 播放完成的监听器
     */
    public interface OnCompleteListener {
        void onComplete();
    }

    private OnCompleteListener completeListener;


    /**
     * 播放完成的监听器
     */
    public void setCompletionListener(final OnCompleteListener listener) {
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    listener.onComplete();
                }
            });
        }
        // Kept separately so play and stop can call the same listener directly, not only when the
        // player finishes.
        completeListener = listener;
    }

    /**
     * 播放
     */
    public void play(FileInputStream fis) {
        try {
            if (completeListener != null) {
                completeListener.onComplete();
            }
            // reset returns the player to its idle state, which setDataSource needs even if a
            // sound is still playing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fis.getFD());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            Log.e("MediaUtil", "play error:" + e);
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (completeListener != null) {
            completeListener.onComplete();
        }

        // stop is only called while playing, so stopping before any play or after completion does
        // nothing to the player.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

}
