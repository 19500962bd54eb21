/*
 * Checks that tapping the bind-account row on the Me screen, after a logged-in user opens the home
 * screen, starts a page whose url is an https address carrying that user's token and userId.
 */
package com.zenvania.live.ui.fragment;

import android.content.Intent;
import android.os.Looper;

import com.zenvania.data.bean.UserBean;
import com.zenvania.live.OldScreens;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.ui.main.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MeFragmentTest extends ServerTestCase {

    @Test
    public void theBindAccountPageGetsTheTokenOverHttps() throws Exception {
        UserBean me = ScreenDriver.logIn();
        HomeActivity home = OldScreens.open(HomeActivity.class);
        home.add(MeFragment.class);
        // Runs tasks queued on the main looper, so work posted while adding the fragment finishes
        // before the click.
        shadowOf(Looper.getMainLooper()).idle();

        ScreenDriver.click(home, R.id.layout_bind_account);
        // Robolectric records started intents; if none was started this is null and the next line
        // fails.
        Intent page = shadowOf(home).getNextStartedActivity();
        // Exact string match, so parameter order matters: token before userId.
        assertEquals("https://wap.example/wap/fmsBusi/bindingAccount.html?token=" + me.token + "&userId=" + me.userId,
                page.getStringExtra("url"));
    }
}
