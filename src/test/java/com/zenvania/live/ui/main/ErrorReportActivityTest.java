/*
 * Checks the debug build's crash log screen with the plain Robolectric runner and no test server.
 * setUp lets StartActivity install the crash handler and then crashes a separate thread, so each
 * test starts with exactly the one crash the handler stored. The first test reads that entry back
 * through ErrorHelper, lists it and opens its full text in a popup. The second clears both the
 * list and the store.
 */
package com.zenvania.live.ui.main;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.framework.common.AppBuissTool;
import com.framework.common.ErrorHelper;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = FabricApplication.getInstance();
        // an activity of the debug build installs the crash handler; then a thread of the app crashes
        Robolectric.buildActivity(StartActivity.class).create();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("房间已关闭");
        });
        thread.start();
        // Joining makes sure the handler has finished storing the crash before a test reads it.
        thread.join();
    }

    @Test
    public void anUncaughtCrashIsListedAndATapShowsItsText() {
        List<ErrorHelper.ErrorInfoBean> stored = ErrorHelper.self().getErrorBean(app);
        // The stored text begins with the exception's class and message.
        assertTrue(stored.get(0).info.startsWith("java.lang.IllegalStateException: 房间已关闭"));
        ErrorReportActivity activity = launch();
        ListView list = activity.findViewById(R.id.listview);
        // Lets the list run its posted layout so that its rows exist as children.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, list.getChildCount());
        TextView title = list.getChildAt(0).findViewById(R.id.title);
        // The row title is the crash time as AppBuissTool formats it.
        assertEquals(AppBuissTool.detialTimeToString(stored.get(0).time), title.getText().toString());

        shadowOf(list).performItemClick(0);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(stored.get(0).info, ((TextView) pop.getContentView().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void clearEmptiesTheListAndTheStore() {
        ErrorReportActivity activity = launch();
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        // The title bar's right button clears the log, after which the adapter, the list's
        // children and the stored log must all be empty.
        activity.findViewById(R.id.title_right).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, list.getChildCount());
        assertTrue(ErrorHelper.self().getErrorBean(app).isEmpty());
    }

    /** NewMeFragment opens the screen with new Intent(baseActivity, ErrorReportActivity.class). */
    private ErrorReportActivity launch() {
        return Robolectric.buildActivity(ErrorReportActivity.class, new Intent(app, ErrorReportActivity.class)).setup().get();
    }
}
