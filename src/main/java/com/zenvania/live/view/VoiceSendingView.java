/*
 * Shows the recording prompt: either a layout with a microphone icon and a seconds counter, or a
 * cancel layout, as chosen by wantCancel. Two Handlers drive it with self-repeating messages.
 * timeHandler advances the counter every second after showRecording. voiceHandler swaps the
 * microphone image every 100 ms from the recorder's volume level after startUpdateVoice.
 * showCancel, setRecorder(null) and release stop the loops, either by removing pending messages or
 * by dropping the recorder.
 */
package com.zenvania.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvania.live.R;
import com.zenvania.live.utils.AudioRecorder;
import com.framework.common.VLog;

/**
 * 录音提示
 *
 */

public class VoiceSendingView extends RelativeLayout {
    private View layoutVoiceIng;
    private View layoutVoiceCancel;
    private final ImageView img;
    private TextView textTime;

    /**
     * Seconds counter shown as "n / 60"; reset by showRecording and incremented only by
     * timeHandler.
     */
    private int time = 0;
    private AudioRecorder recorder;

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.voice_sending,
                this);
        layoutVoiceIng = findViewById(R.id.layout_voice_ing);
        layoutVoiceCancel = findViewById(R.id.layout_voice_cancel);
        textTime = (TextView) findViewById(R.id.textTime);
        img = (ImageView) findViewById(R.id.microphone);
    }

    public void release() {
        // Both loops reschedule themselves, so they keep running until their pending messages are
        // removed.
        timeHandler.removeMessages(0);
        voiceHandler.removeMessages(0);
    }

    public void setRecorder(AudioRecorder recorder) {
        this.recorder = recorder;
        if (this.recorder == null) {
            voiceHandler.removeMessages(0);
        }
    }

    public void showCancel() {
        // Dropping the recorder stops voiceHandler at its next tick, because it only reschedules
        // while recorder is set.
        recorder = null;
        timeHandler.removeMessages(0);
    }

    public void showRecording() {
        wantCancel(false);
        time = 0;
        textTime.setText(time + " / 60");
        // The first tick comes one second later; each tick shows the current count, then
        // increments it before scheduling the next.
        timeHandler.sendEmptyMessageDelayed(0, 1000);
    }

    public void startUpdateVoice() {
        // setRecorder must be called first with a non-null recorder; otherwise the first tick
        // finds none and the loop ends.
        voiceHandler.sendEmptyMessageDelayed(0, 100);
    }

    public void wantCancel(boolean isCancel) {
        if (isCancel) {
            layoutVoiceIng.setVisibility(GONE);
            layoutVoiceCancel.setVisibility(VISIBLE);
        } else {
            layoutVoiceIng.setVisibility(VISIBLE);
            layoutVoiceCancel.setVisibility(GONE);
        }
    }

    /**
     * Handler() attaches to the looper of the thread that constructs the view.
     */
    private Handler timeHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            VLog.log("轮询进入:" + time);
            if (textTime != null) {
                textTime.setText(time + " / 60");
            }
            time++;
            timeHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };
    private final Handler voiceHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Polls ten times a second; a volume level of 3 shows voice_3.
            if (recorder != null) {
                updateVoice(recorder.getVolumeLevel());
                voiceHandler.sendEmptyMessageDelayed(0, 100);
            }
        }
    };

    /**
     * 变成对应的音量
     */
    private int getVoiceBg(int value) {
        int v = 0;
        // Levels 0 to 4 map to voice_0 to voice_4; any other value, including negatives, falls
        // through to voice_5.
        switch (value) {
            case 0:
                v = R.drawable.voice_0;
                break;
            case 1:
                v = R.drawable.voice_1;
                break;
            case 2:
                v = R.drawable.voice_2;
                break;
            case 3:
                v = R.drawable.voice_3;
                break;
            case 4:
                v = R.drawable.voice_4;
                break;
            default:
                v = R.drawable.voice_5;
                break;
        }
        return v;
    }

    /**
     * 更新录音的音量
     */
    private void updateVoice(int value) {
        VLog.v("监听音量:" + value);
        img.setImageResource(getVoiceBg(value));
    }

}
