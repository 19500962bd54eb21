/*
 * Checks that two shop screens load the web address their static starters build. A user is saved
 * locally first, so WebActivity has a token and userId to append to its address. Each starter is
 * called from a bare Activity. The intent it fires is taken from that activity's Robolectric
 * shadow and used to build the target screen. The WebView's last loaded URL is then compared with
 * the expected address.
 */
package com.zenvania.live.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvania.data.bean.UserBean;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.TestBackend;
import com.zenvania.live.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends ServerTestCase {

    @Test
    public void shopPagesLoadTheUrlsTheirCallersBuild() throws Exception {
        UserBean user = TestBackend.newUser("pw1234");
        UserManager.getInstance().saveUser(FabricApplication.getInstance(), user);
        // A plain Activity serves as the caller so that its shadow records the intents the
        // starters fire.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        // The anchor's shop in a live room or the Me tab: WebActivity with the shop URL of that user.
        WebActivity.startWithUserId(caller, 77);
        // getNextStartedActivity consumes the recorded intent, so the next read below sees only
        // the intent that startShop fires.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("http://wap.store.example/wap/shop.html?id=77&token=" + user.token + "&userId=" + user.userId,
                shadowOf(webView(web)).getLastLoadedUrl());

        // The live-room drawer's shop entry: WebShopActivity with the anchor's id.
        WebShopActivity.startShop(caller, 77);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        WebShopActivity shop = Robolectric.buildActivity(WebShopActivity.class, intent).setup().get();
        // Unlike the WebActivity address, this one carries only the anchor id, with no token or
        // userId.
        assertEquals("http://wap.mall.example/wap/shop.html?id=77", shadowOf(webView(shop)).getLastLoadedUrl());
        // The title is "商城" followed by the same id, here 77.
        assertEquals("商城77", ((TextView) shop.findViewById(R.id.title_center)).getText().toString());
    }

    /**
     * Relies on the WebView being the last child of main_content; if another view were added after
     * it, the cast would throw ClassCastException.
     */
    private static WebView webView(Activity activity) {
        LinearLayout content = activity.findViewById(R.id.main_content);
        return (WebView) content.getChildAt(content.getChildCount() - 1);
    }
}
