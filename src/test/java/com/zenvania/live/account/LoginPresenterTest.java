/*
 * Drives LoginPresenter against the local backend through a view that records messages and a
 * success flag. The account is registered first through the API but not logged in, so the login
 * goes through the presenter itself, and the stored user and API headers are checked afterwards.
 */
package com.zenvania.live.account;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.api.LoginModel;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.TestBackend;
import com.zenvania.live.utils.UserManager;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginPresenterTest extends ServerTestCase {
    /**
     * Written by the view callbacks and read by the test thread while waitUntil polls, hence a
     * copy-on-write list.
     */
    private final List<String> shown = new CopyOnWriteArrayList<>();
    /**
     * Set by onLoginSuccess; waitUntil polls it.
     */
    private boolean loggedIn;

    @Test
    public void wrongPasswordShowsTheServerMessageAndTheRightOneStoresTheUser() throws Exception {
        String phone = TestBackend.newPhone();
        CommonApi common = ApiClient.getInstance().getRetrofit().create(CommonApi.class);
        String code = common.sendSms(phone, 1).execute().body().data.verifyCode;
        // Registers with a known password, so a wrong one and the right one can both be tried on
        // the same phone.
        ApiClient.getInstance().getRetrofit().create(LoginModel.LoginApi.class).register(phone, "pw1234", code, "1").execute();
        LoginPresenter presenter = new LoginPresenter(new LoginPresenter.LoginView() {
            public void onLoginSuccess() {
                loggedIn = true;
            }

            public void showWaitDialog(String text) {
            }

            public void hideWaitDialog() {
            }

            public void showNoticeDialog(String message) {
                shown.add(message);
            }

            public void toast(String msg) {
                shown.add(msg);
            }

            public String getStr(int resId) {
                return FabricApplication.getInstance().getString(resId);
            }
        });

        // An empty password is refused without a request: the message is checked at once, with no
        // wait.
        presenter.login(phone, "");
        assertEquals("请输入密码", shown.get(0));
        presenter.login(phone, "wrong");
        // The second message comes from the server's answer, so the test waits for it.
        TestBackend.waitUntil(() -> shown.size() == 2);
        assertEquals("用户名或密码错误", shown.get(1));
        // A failed login stores no user.
        assertNull(UserManager.getInstance().loadUser(FabricApplication.getInstance()));

        presenter.login(phone, "pw1234");
        TestBackend.waitUntil(() -> loggedIn);
        assertEquals("登录成功", shown.get(2));
        UserBean stored = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        // A successful login also puts the stored token and user id into ApiClient's headers for
        // later requests.
        assertEquals(stored.token, ApiClient.headers.get("token"));
        assertEquals(String.valueOf(stored.userId), ApiClient.headers.get("userid"));
        assertTrue(stored.userId > 0);
    }
}
