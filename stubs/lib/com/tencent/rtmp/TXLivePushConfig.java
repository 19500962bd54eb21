// Stand-in for Tencent LiteAV's push configuration (the video SDK is a device and is not served):
// keeps the values the app sets; TXLivePusher reads the camera choice from it on setConfig.
package com.tencent.rtmp;

import android.graphics.Bitmap;

/**
 * Only stores what is set. TXLivePusher.setConfig reads back only frontCamera, so in this stub
 * every other value changes nothing shown or sent.
 */
public class TXLivePushConfig {
    int videoResolution;
    int homeOrientation = 1;
    boolean frontCamera = true;
    int hardwareAcceleration;
    Bitmap pauseImg;
    int pauseImgTimeSec;
    int pauseImgFps;
    int pauseFlag;
    boolean touchFocus = true;
    Bitmap watermark;
    float watermarkX, watermarkY, watermarkWidth;
    int customModeType;
    boolean nearestIP;
    int beautyLevel, whiteningLevel, ruddyLevel;

    public void setVideoResolution(int resolution) {
        videoResolution = resolution;
    }

    public void setHomeOrientation(int orientation) {
        homeOrientation = orientation;
    }

    public void setFrontCamera(boolean front) {
        frontCamera = front;
    }

    public void setHardwareAcceleration(int mode) {
        hardwareAcceleration = mode;
    }

    public void setPauseImg(Bitmap bitmap) {
        pauseImg = bitmap;
    }

    public void setPauseImg(int timeSec, int fps) {
        pauseImgTimeSec = timeSec;
        pauseImgFps = fps;
    }

    public void setPauseFlag(int flag) {
        pauseFlag = flag;
    }

    public void setTouchFocus(boolean touchFocus) {
        this.touchFocus = touchFocus;
    }

    public void setWatermark(Bitmap watermark, float x, float y, float width) {
        this.watermark = watermark;
        watermarkX = x;
        watermarkY = y;
        watermarkWidth = width;
    }

    public void setCustomModeType(int type) {
        customModeType = type;
    }

    public void enableNearestIP(boolean enable) {
        nearestIP = enable;
    }

    public void setBeautyFilter(int beauty, int whitening, int ruddy) {
        beautyLevel = beauty;
        whiteningLevel = whitening;
        ruddyLevel = ruddy;
    }
}
