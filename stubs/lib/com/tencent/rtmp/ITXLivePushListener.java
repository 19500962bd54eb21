// Stand-in for Tencent LiteAV's push listener (the video SDK is a device and is not served).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
