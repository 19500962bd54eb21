/*
 * Runs UserPresenter against the local backend. The profile is changed on the server first, so a
 * refresh shows whether the name and logo are copied into the stored user while the stored token
 * stays as it was. A second refresh within five seconds must send nothing, and after a token the
 * server refuses is stored, checkLoginStatus must clear the stored user.
 */
package com.zenvania.live.find.presenter;

import android.os.Looper;

import com.zenvania.data.ApiClient;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.UserDetialBean;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.TestBackend;
import com.zenvania.live.utils.UserManager;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserPresenterTest extends ServerTestCase {
    /**
     * Filled by showUserDetail, possibly from another thread, while the test polls its size.
     */
    private final List<UserDetialBean> shown = new CopyOnWriteArrayList<>();

    @Test
    public void refreshCopiesNameAndLogoOnceInFiveSecondsAndARefusedTokenLogsOut() throws Exception {
        FabricApplication app = FabricApplication.getInstance();
        UserBean user = TestBackend.newUser("secret1");
        UserManager.getInstance().saveUser(app, user);
        // The server-side name and logo change before any refresh, so the stored copy can only get
        // them from refreshUserDetail.
        ApiClient.getApiService().updateUserProfile(user.userId, "", null, "http://logo.example/u.png", "改过的名字").execute();
        UserPresenter presenter = new UserPresenter(new View());

        presenter.refreshUserDetail();
        // Exactly one detail shown means one answer came back.
        TestBackend.waitUntil(() -> shown.size() == 1);
        UserBean stored = UserManager.getInstance().loadUser(app);
        assertEquals("改过的名字", stored.nickName);
        assertEquals("http://logo.example/u.png", stored.userLogo);
        // The token stays the one from login; only name and logo are copied.
        assertEquals(user.token, stored.token);
        // A second refresh within five seconds sends nothing.
        presenter.refreshUserDetail();
        // The sleep and idle give a second request time to show up; the count staying at 1 shows
        // none was sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown.size());

        // The refused token is saved locally only; the server never issued it.
        stored.token = "not-a-token";
        UserManager.getInstance().saveUser(app, stored);
        presenter.checkLoginStatus();
        // Logout clears the stored user, so loadUser returns null.
        TestBackend.waitUntil(() -> UserManager.getInstance().loadUser(app) == null);
    }

    /**
     * Shares its name with android.view.View, which this file does not import; it records shown
     * details and ignores dialogs and toasts.
     */
    private class View implements UserPresenter.UserView {
        @Override
        public void showUserDetail(UserDetialBean detial) {
            shown.add(detial);
        }

        @Override
        public void showWaitDialog(String text) {
        }

        @Override
        public void hideWaitDialog() {
        }

        @Override
        public void showNoticeDialog(String message) {
        }

        @Override
        public void toast(String msg) {
        }

        @Override
        public String getStr(int resId) {
            return FabricApplication.getInstance().getString(resId);
        }
    }
}
