// Stand-in for Tencent LiteAV's TXLiveBase (the video SDK is a device and is not served):
// only the version string that FabricApplication hands to the crash reporter.
package com.tencent.rtmp;

public class TXLiveBase {
    /**
     * Returns a fixed text in this stub, unlike the SDK, which returns its version.
     */
    public static String getSDKVersionStr() {
        return "stand-in";
    }
}
