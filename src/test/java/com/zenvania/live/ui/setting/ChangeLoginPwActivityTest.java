/*
 * Checks the change-password screen against the test server. Each test makes a fresh user and
 * enters that user's phone and passwords. The test then sends the form and reads the notice.
 * Logging in through the API afterwards shows which password the server now accepts.
 */
package com.zenvania.live.ui.setting;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.LoginModel;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;

import org.junit.Test;

import static com.zenvania.live.OldScreens.open;
import static com.zenvania.live.ScreenDriver.click;
import static com.zenvania.live.ScreenDriver.notice;
import static com.zenvania.live.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChangeLoginPwActivityTest extends ServerTestCase {

    /**
     * Logs in through the real Retrofit login API and reports isDataSuccess, which lets the tests
     * check which password the server stores.
     */
    private static boolean logsIn(String phone, String password) throws Exception {
        LoginModel.LoginApi login = ApiClient.getInstance().getRetrofit().create(LoginModel.LoginApi.class);
        return login.login(phone, password).execute().body().isDataSuccess();
    }

    @Test
    public void theNewPasswordReplacesTheOldOne() throws Exception {
        UserBean me = TestBackend.newUser("old123");
        String phone = TestBackend.phoneOf(me);
        ChangeLoginPwActivity activity = open(ChangeLoginPwActivity.class);
        type(activity, R.id.edit_name, phone);
        type(activity, R.id.edit_old_pw, "old123");
        // The new password has spaces around it. The later login with "new456" succeeds, so the
        // screen sends it trimmed.
        type(activity, R.id.edit_new_pw, " new456 ");
        click(activity, R.id.btn_post);
        TestBackend.waitUntil(() -> notice().contains("修改密码成功"));

        // After a successful change the phone field is cleared.
        assertEquals("", ScreenDriver.text(activity, R.id.edit_name));
        assertTrue(logsIn(phone, "new456"));
        assertFalse(logsIn(phone, "old123"));
    }

    @Test
    public void emptyFieldsAreRefusedAndAWrongOldPasswordIsReported() throws Exception {
        UserBean me = TestBackend.newUser("old123");
        String phone = TestBackend.phoneOf(me);
        ChangeLoginPwActivity activity = open(ChangeLoginPwActivity.class);
        type(activity, R.id.edit_name, phone);
        type(activity, R.id.edit_new_pw, "new456");
        click(activity, R.id.btn_post);
        // The old password is left empty, so the form is refused before any request is made.
        assertTrue(notice().contains("请输入旧密码"));
        type(activity, R.id.edit_old_pw, "wrong1");
        // A new password of only spaces counts as empty.
        type(activity, R.id.edit_new_pw, "   ");
        click(activity, R.id.btn_post);
        assertTrue(notice().contains("请输入新密码"));

        type(activity, R.id.edit_new_pw, "new456");
        click(activity, R.id.btn_post);
        TestBackend.waitUntil(() -> notice().contains("原密码错误"));
        // A wrong old password leaves the stored password unchanged.
        assertTrue(logsIn(phone, "old123"));
    }
}
