// Stand-in for Tencent LiteAV's pusher (the video SDK is a device and is not served): keeps what
// a device would (camera preview, the push URL, pushing or paused, camera side, effect levels),
// shows it on the preview view's placeholder and reports the start events a device reports, on
// the main thread. No video is captured or sent.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class TXLivePusher {
    private final Handler main = new Handler(Looper.getMainLooper());
    private TXLivePushConfig config = new TXLivePushConfig();
    private ITXLivePushListener listener;
    private TXCloudVideoView preview;
    private boolean screenCapture;
    private boolean frontCamera = true;
    private boolean flashOn;
    private boolean pushing;
    private boolean paused;
    private String url;
    private int renderRotation;
    /** Beauty and filter settings by name, as the device would apply them to the picture. */
    private final Map<String, Object> effects = new HashMap<>();

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
        frontCamera = config.frontCamera;
        show();
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    /** 0 when the push starts; -1 for an address that is not rtmp://. */
    public int startPusher(String url) {
        if (url == null || !url.startsWith("rtmp://")) {
            return -1;
        }
        this.url = url;
        pushing = true;
        paused = false;
        show();
        report(1001, "已经连接推流服务器");
        report(1002, "已经与服务器握手完毕,开始推流");
        return 0;
    }

    public void stopPusher() {
        pushing = false;
        paused = false;
        url = null;
        show();
    }

    public boolean isPushing() {
        return pushing;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        preview = view;
        screenCapture = false;
        show();
        report(1003, "打开摄像头成功");
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        if (preview != null && clearLastFrame) {
            preview.showState("");
        }
        preview = null;
        flashOn = false;
    }

    public void startScreenCapture() {
        screenCapture = true;
    }

    public void stopScreenCapture() {
        screenCapture = false;
    }

    public void pausePusher() {
        if (pushing) {
            paused = true;
            show();
        }
    }

    public void resumePusher() {
        if (pushing) {
            paused = false;
            show();
        }
    }

    /** The app never starts background music, so there is none to pause, resume or stop. */
    public boolean pauseBGM() {
        return false;
    }

    public boolean resumeBGM() {
        return false;
    }

    public boolean stopBGM() {
        return false;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        flashOn = false;
        show();
    }

    /** Only the rear camera has a flash, and only while it previews. */
    public boolean turnOnFlashLight(boolean enable) {
        if (preview == null || frontCamera) {
            return false;
        }
        flashOn = enable;
        return true;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public boolean setBeautyFilter(int style, int beauty, int white, int ruddy) {
        effects.put("beautyStyle", style);
        effects.put("beauty", beauty);
        effects.put("white", white);
        effects.put("ruddy", ruddy);
        return true;
    }

    public void setExposureCompensation(float value) {
        effects.put("exposure", value);
    }

    public void setFaceSlimLevel(int level) {
        effects.put("faceSlim", level);
    }

    public void setEyeScaleLevel(int level) {
        effects.put("eyeScale", level);
    }

    public void setFilter(Bitmap bitmap) {
        effects.put("filter", bitmap);
    }

    public boolean setGreenScreenFile(String file) {
        effects.put("greenScreen", file);
        return true;
    }

    public void setMotionTmpl(String path) {
        effects.put("motion", path);
    }

    public void setSpecialRatio(float ratio) {
        effects.put("filterRatio", ratio);
    }

    public void setNoseSlimLevel(int level) {
        effects.put("noseSlim", level);
    }

    public void setChinLevel(int level) {
        effects.put("chin", level);
    }

    public void setFaceShortLevel(int level) {
        effects.put("faceShort", level);
    }

    public void setFaceVLevel(int level) {
        effects.put("faceV", level);
    }

    private void show() {
        if (preview == null) {
            return;
        }
        String camera = frontCamera ? "前置摄像头" : "后置摄像头";
        if (!pushing) {
            preview.showState(camera + "预览");
        } else {
            preview.showState(camera + (paused ? " 推流已暂停 " : " 推流中 ") + url);
        }
    }

    /** Delivered later on the main thread, like the SDK's events; a listener removed by then gets none. */
    private void report(final int event, String message) {
        final Bundle param = new Bundle();
        param.putString("EVT_MSG", message);
        param.putLong("EVT_TIME", System.currentTimeMillis());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPushEvent(event, param);
                }
            }
        });
    }
}
