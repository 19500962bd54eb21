/*
 * Shows a fixed screen: the fragment inflates the fragment_four layout without attaching it, and
 * the fragment manager adds it to the container.
 */
package com.zenvania.live.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvania.live.R;

public class FourFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_four, container, false);
    }
}
