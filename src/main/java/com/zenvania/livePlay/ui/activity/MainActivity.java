package com.zenvania.livePlay.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenvania.livePlay.LiveResources;
import com.zenvania.livePlay.ui.input.LiveViewFragment;
import com.zenvania.livePlay.ui.input.MainDialogFragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LiveResources.Layout.activity_main);

        // The flmain container exists only once setContentView above has run, so the live view
        // fragment is added after it.
        LiveViewFragment liveViewFragment = new LiveViewFragment();
        getSupportFragmentManager().a()
                                   .a(LiveResources.Id.flmain, liveViewFragment)
                                   .c();

        // A new dialog is shown every time onCreate runs, since savedInstanceState is not checked.
        MainDialogFragment mainDialogFragment = new MainDialogFragment();
        mainDialogFragment.show(getSupportFragmentManager(), "MainDialogFragment");

    }
    
}
