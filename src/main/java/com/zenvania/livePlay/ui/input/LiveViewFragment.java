/*
 * Supplies the live-video container by inflating its layout unattached, leaving the fragment
 * manager to attach it.
 */
package com.zenvania.livePlay.ui.input;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvania.live.R;

/**
 * 直播view容器
 */

public class LiveViewFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_liveview, container, false);
    }
}
