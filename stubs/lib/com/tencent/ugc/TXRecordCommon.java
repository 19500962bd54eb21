// Stand-in for Tencent LiteAV's recording types (the video SDK is a device and is not served):
// the listener the player reports recordings to, and the result it hands over.
package com.tencent.ugc;

import android.os.Bundle;

public class TXRecordCommon {

    public interface ITXVideoRecordListener {
        void onRecordEvent(int event, Bundle param);

        void onRecordComplete(TXRecordResult result);

        void onRecordProgress(long milliSecond);
    }

    public static class TXRecordResult {
        public int retCode;
        public String descMsg;
        public String videoPath;
        public String coverPath;
    }
}
