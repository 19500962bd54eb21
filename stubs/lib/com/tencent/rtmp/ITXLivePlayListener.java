// Stand-in for Tencent LiteAV's play listener (the video SDK is a device and is not served).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
