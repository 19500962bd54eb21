// Stand-in for Tencent LiteAV's play configuration (the video SDK is a device and is not served):
// the app sets nothing on it, the defaults stand.
package com.tencent.rtmp;

public class TXLivePlayConfig {
}
