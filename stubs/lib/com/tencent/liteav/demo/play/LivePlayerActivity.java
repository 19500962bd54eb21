// Stand-in for the LiteAV demo's player screen (not served; the video SDK is a device): an empty
// screen that the old PlayFragment opens; VideoClientActivity takes its simple name as a log tag.
package com.tencent.liteav.demo.play;

import android.app.Activity;

public class LivePlayerActivity extends Activity {
}
