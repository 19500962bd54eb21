// Stand-in for Tencent LiteAV's player (the video SDK is a device and is not served): keeps the
// URL and whether it plays, is paused or muted, shows that on the player view's placeholder and
// reports the start events a device reports, on the main thread. No video is received, so there
// is nothing to record.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

public class TXLivePlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private TXCloudVideoView view;
    private ITXLivePlayListener listener;
    private TXLivePlayConfig config = new TXLivePlayConfig();
    private TXRecordCommon.ITXVideoRecordListener recordListener;
    private boolean hardwareDecode;
    private int renderRotation;
    private int renderMode;
    private boolean autoPlay = true;
    private boolean started;
    private boolean paused;
    private boolean muted;
    private String url;
    private int type;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
        show();
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public boolean enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
        return true;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** 0 when playing starts; -1 without an address. Without auto play it starts paused. */
    public int startPlay(String url, int type) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        this.url = url;
        this.type = type;
        started = true;
        paused = !autoPlay;
        show();
        report(2001, "已经连接服务器");
        report(2002, "已经连接服务器，开始拉流");
        report(2004, "视频播放开始");
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        started = false;
        paused = false;
        url = null;
        if (view != null && clearLastFrame) {
            view.showState("");
        }
        return 0;
    }

    /** Playing means started and not paused. */
    public boolean isPlaying() {
        return started && !paused;
    }

    public void pause() {
        if (started) {
            paused = true;
            show();
        }
    }

    public void resume() {
        if (started) {
            paused = false;
            show();
        }
    }

    public void setMute(boolean mute) {
        muted = mute;
        show();
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        recordListener = listener;
    }

    /** -1: no video frames arrive here, so a recording cannot start. */
    public int startRecord(int recordType) {
        return -1;
    }

    /** -1: no recording is running. */
    public int stopRecord() {
        return -1;
    }

    private void show() {
        if (view != null && started) {
            view.showState((paused ? "已暂停 " : "播放中 ") + url + (muted ? "（静音）" : ""));
        }
    }

    private void report(final int event, String message) {
        final Bundle param = new Bundle();
        param.putString("EVT_MSG", message);
        param.putLong("EVT_TIME", System.currentTimeMillis());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPlayEvent(event, param);
                }
            }
        });
    }
}
