// Stand-in for the LiteAV demo's player screen (not served): VideoClientActivity only takes its
// simple name as a log tag.
package com.tencent.liteav.demo.play;

import android.app.Activity;

public class LivePlayerActivity extends Activity {
}
