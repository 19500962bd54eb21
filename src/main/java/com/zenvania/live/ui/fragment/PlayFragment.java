/*
 * Shows the fragment_three layout with one button that opens LivePlayerActivity.
 */
package com.zenvania.live.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenvania.live.R;
import com.tencent.liteav.demo.play.LivePlayerActivity;

public class PlayFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container; the fragment manager attaches the returned view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_three, null);

        Button button = (Button) view.findViewById(R.id.bofang);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts the player screen with a bare intent and no extras.
                Intent i = new Intent(getActivity(), LivePlayerActivity.class);
                startActivity(i);

            }
        });


        return view;
    }
}
