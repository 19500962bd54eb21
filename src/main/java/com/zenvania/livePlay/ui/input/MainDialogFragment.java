package com.zenvania.livePlay.ui.input;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zenvania.data.event.ReloadEvent;
import com.zenvania.livePlay.LiveResources;

/**
 * 主直播dialog生成器
 */

public class MainDialogFragment extends DialogFragment {
    private LiveRoomFragment liveRoomFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press posts a ReloadEvent instead of closing the dialog.
        return new Dialog(getActivity(), LiveResources.StyleResources.MainDialog) {
            @Override
            public void onBackPressed() {
                ReloadEvent.postReload();
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created without arguments, so its isClient stays true.
        liveRoomFragment = new LiveRoomFragment();
        getChildFragmentManager().beginTransaction().a(LiveResources.Id.flmain, liveRoomFragment).c();
        // The dialog window resizes when the soft keyboard opens.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View messageView = inflater.inflate(LiveResources.Layout.fragment_main, container, false);
        return messageView;
    }
}
