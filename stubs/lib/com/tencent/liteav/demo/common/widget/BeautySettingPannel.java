// Stand-in for the LiteAV demo's beauty panel (not served): only the listener and the parameter
// set it reports, which StartLiveActivity implements and reads; the panel itself is not shown.
package com.tencent.liteav.demo.common.widget;

import android.graphics.Bitmap;

public class BeautySettingPannel {

    public interface IOnBeautyParamsChangeListener {
        void onBeautyParamsChange(BeautyParams params, int key);
    }

    public static class BeautyParams {
        public float mExposure;
        public int mBeautyLevel;
        public int mWhiteLevel;
        public int mRuddyLevel;
        public int mBeautyStyle;
        public int mFaceSlimLevel;
        public int mBigEyeLevel;
        public int mFilterMixLevel;
        public int mNoseScaleLevel;
        public int mChinSlimLevel;
        public int mFaceShortLevel;
        public int mFaceVLevel;
        public Bitmap mFilterBmp;
        public String mGreenFile;
        public String mMotionTmplPath;
    }
}
