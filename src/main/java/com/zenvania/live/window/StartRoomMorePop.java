/*
 * Centered popup menu of live-room actions: exit, switch camera, toggle light and toggle
 * recording, plus a surrounding area that closes it when tapped. Click methods are wired through
 * ButterKnife in initView and report to RoomMoreListener; all except exit then dismiss the popup.
 * The recording flag is kept here, so the label and the flag passed to the listener alternate with
 * each tap.
 */
package com.zenvania.live.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvania.live.R;
import com.framework.common.view.BasePopWindow;

public class StartRoomMorePop extends BasePopWindow {

    private RoomMoreListener listener;
    private TextView recordText;
    private boolean recording = false;

    public StartRoomMorePop(Context context) {
        super(context);
    }

    public void setListener(RoomMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_start_room_more;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        recordText = view.findViewById(R.id.txt_adiuo);
    }

    @Override
    public void show(View parent) {
        pop.dismiss();
        pop.setAnimationStyle(R.style.button_pop_anim);
        pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @OnClick(R.id.layout_exit_room)
    public void exit_room() {
        // listener is used without a null check, so setListener must be called before the exit row
        // is tapped; the popup also stays open afterwards.
        listener.onExitRoom();
    }

    @OnClick(R.id.other_view)
    public void touchOther() {
        dismiss();
    }

    @OnClick(R.id.layout_change_camare)
    public void changeCamare() {
        if (listener != null) {
            listener.onCameraChanged();
        }
        dismiss();
    }

    @OnClick(R.id.layout_open_light)
    public void changeLight() {
        if (listener != null) {
            listener.onLightChanged();
        }
        dismiss();
    }

    @OnClick(R.id.layout_adiuo)
    public void record() {
        // The label names the next action. Starting from false, a tap sets the stop-recording
        // label and reports true; the next tap restores the start label and reports false.
        if (recording) {
            recordText.setText("开始录制");
        } else {
            recordText.setText("结束录制");
        }
        recording = !recording;
        if (listener != null) {
            listener.onRecordChanged(recording);
        }
        dismiss();
    }

    public interface RoomMoreListener {

        void onExitRoom();

        void onCameraChanged();

        void onLightChanged();

        void onRecordChanged(boolean recording);
    }

}
