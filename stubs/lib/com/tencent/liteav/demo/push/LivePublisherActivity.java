// Stand-in for the LiteAV demo's publisher screen (not served): StartLiveActivity only takes its
// simple name as a log tag.
package com.tencent.liteav.demo.push;

import android.app.Activity;

public class LivePublisherActivity extends Activity {
}
