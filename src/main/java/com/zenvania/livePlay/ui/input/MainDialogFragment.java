/*
 * Hosts the live room overlay in a dialog. On first creation it places a new LiveRoomFragment into
 * the layout's frame; after a restore it finds the existing one. Back presses post a reload event
 * instead of closing the dialog, and the window resizes for the soft keyboard.
 */
package com.zenvania.livePlay.ui.input;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zenvania.data.event.ReloadEvent;
import com.zenvania.live.R;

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
        return new Dialog(getActivity(), R.style.MainDialog) {
            @Override
            public void onBackPressed() {
                // The dialog is not dismissed here; the reload subscribers decide what follows.
                ReloadEvent.postReload();
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            // Created without arguments, so its isClient stays true.
            liveRoomFragment = new LiveRoomFragment();
            getChildFragmentManager().beginTransaction().add(R.id.flmain, liveRoomFragment).commit();
        } else {
            liveRoomFragment = (LiveRoomFragment) getChildFragmentManager().findFragmentById(R.id.flmain);
        }
        // Resize mode shrinks the dialog window above the soft keyboard instead of panning it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }
}
