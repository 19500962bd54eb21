/*
 * Sets up the main screen by inflating the activity layout, then, on first creation only, adds a
 * LiveViewFragment into the flmain container and shows a MainDialogFragment over it.
 */
package com.zenvania.livePlay.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenvania.live.R;
import com.zenvania.livePlay.ui.input.LiveViewFragment;
import com.zenvania.livePlay.ui.input.MainDialogFragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This must run before the transaction, because the flmain container is defined in this
        // layout.
        setContentView(R.layout.activity_main);

        // On recreation the fragment manager restores its fragments itself, so adding here again
        // would stack a second LiveViewFragment.
        if (savedInstanceState == null) {
            LiveViewFragment liveViewFragment = new LiveViewFragment();
            getSupportFragmentManager().beginTransaction()
                                       .add(R.id.flmain, liveViewFragment)
                                       .commit();

            // A new dialog is shown only on first creation; a recreated activity restores the
            // existing one.
            MainDialogFragment mainDialogFragment = new MainDialogFragment();
            mainDialogFragment.show(getSupportFragmentManager(), "MainDialogFragment");
        }

    }
    
}
