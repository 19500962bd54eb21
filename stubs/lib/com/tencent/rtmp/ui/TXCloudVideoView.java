// Stand-in for Tencent LiteAV's TXCloudVideoView (the video SDK is a device and is not served):
// a dark frame with a placeholder text in place of the video, telling what the pusher or player
// bound to it is doing.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TXCloudVideoView extends FrameLayout {
    private final TextView placeholder;
    private String state = "";
    private boolean paused;
    private boolean logDisabled;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        placeholder = new TextView(context);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** What is shown in place of the video; set by the pusher and player stand-ins ("" = nothing). */
    public void showState(String state) {
        this.state = state;
        placeholder.setText(paused && !state.isEmpty() ? state + "（已暂停）" : state);
    }

    public void onResume() {
        paused = false;
        showState(state);
    }

    public void onPause() {
        paused = true;
        showState(state);
    }

    public void onDestroy() {
        showState("");
    }

    /** The SDK's debug overlay; this stand-in draws none, so only the choice is kept. */
    public void disableLog(boolean disable) {
        logDisabled = disable;
    }
}
