/*
 * Tests binding a mobile number and a fixed telephone from the profile screen against the test
 * server. The open helper reaches each screen the way a user does: it launches the profile, taps a
 * row, checks which screen the started intent names, and builds that screen from the intent. The
 * success test requests an SMS code, reads it back from the backend and binds it, then binds a
 * telephone and reopens the profile to see both values. The refusal test covers empty and
 * malformed input, a wrong code and a logged-out submit, each of which leaves the server fields
 * empty.
 */
package com.zenvania.live.ui.mine;

import android.app.Activity;
import android.content.Intent;

import com.zenvania.data.bean.UserBean;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.TestBackend;
import com.zenvania.live.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.zenvania.live.ScreenDriver.click;
import static com.zenvania.live.ScreenDriver.logIn;
import static com.zenvania.live.ScreenDriver.notice;
import static com.zenvania.live.ScreenDriver.serverUser;
import static com.zenvania.live.ScreenDriver.text;
import static com.zenvania.live.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BindPhoneActivityTest extends ServerTestCase {

    @Test
    public void bindsMobileWithSmsCodeAndSetsTelephoneNumber() throws Exception {
        UserBean user = logIn();
        String phone = TestBackend.newPhone();
        BindPhoneActivity bindPhone = open(BindPhoneActivity.class, R.id.layout_bind_phone);
        type(bindPhone, R.id.edit_phone, phone);
        click(bindPhone, R.id.getcode);
        // The code must be requested before it can be read back; lastSmsCode then returns what the
        // backend issued for this phone.
        TestBackend.waitUntil(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        type(bindPhone, R.id.edit_code, backend.lastSmsCode(phone, 3));
        click(bindPhone, R.id.post_btn);
        TestBackend.waitUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(phone, serverUser(user.userId).phone);

        BindTelActivity bindTel = open(BindTelActivity.class, R.id.layout_bind_tel);
        type(bindTel, R.id.edit_tel, "0571-88886666");
        // The phone bind left the same success toast behind; resetting makes the wait below
        // succeed only on the telephone bind's own toast.
        ShadowToast.reset();
        click(bindTel, R.id.post_btn);
        TestBackend.waitUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0571-88886666", serverUser(user.userId).tel);

        EditUserInfoActivity profile = EditUserInfoActivityTest.launch();
        // Waiting for dialogs to close lets the profile's load finish before its phone and
        // telephone rows are read.
        ScreenDriver.waitForDialogsToClose();
        assertEquals(phone, text(profile, R.id.text_phone));
        assertEquals("0571-88886666", text(profile, R.id.text_tel));
    }

    @Test
    public void refusesMissingInputMalformedPhoneWrongCodeAndNoLogin() throws Exception {
        UserBean user = logIn();
        BindPhoneActivity bindPhone = open(BindPhoneActivity.class, R.id.layout_bind_phone);
        // VerifyCodePresenter stops an empty phone before any request.
        click(bindPhone, R.id.getcode);
        assertTrue(notice().contains("请输入手机号码"));
        // The empty-phone refusal is a notice, not a toast, and no toast at all means nothing else
        // happened.
        assertNull(ShadowToast.getTextOfLatestToast());
        type(bindPhone, R.id.edit_phone, "12345");
        click(bindPhone, R.id.getcode);
        // "12345" is not empty, so it passes the first check, and its format refusal comes back as
        // a toast that has to be waited for.
        TestBackend.waitUntil(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));

        type(bindPhone, R.id.edit_phone, "");
        click(bindPhone, R.id.post_btn);
        assertTrue(notice().contains("请输入手机号码"));
        String phone = TestBackend.newPhone();
        type(bindPhone, R.id.edit_phone, phone);
        click(bindPhone, R.id.post_btn);
        assertTrue(notice().contains("请输入验证码"));
        click(bindPhone, R.id.getcode);
        TestBackend.waitUntil(() -> backend.lastSmsCode(phone, 3) != null);
        // Picks a code that always differs from the one issued: "111111" when the issued code
        // happens to be "000000", and "000000" otherwise, so the bind must fail.
        type(bindPhone, R.id.edit_code, backend.lastSmsCode(phone, 3).equals("000000") ? "111111" : "000000");
        click(bindPhone, R.id.post_btn);
        TestBackend.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The failed bind leaves the server's phone empty.
        assertEquals("", serverUser(user.userId).phone);

        BindTelActivity bindTel = open(BindTelActivity.class, R.id.layout_bind_tel);
        click(bindTel, R.id.post_btn);
        assertTrue(notice().contains("请输入电话号码"));
        // Logging out after the empty-field check means the submit below, with a filled telephone
        // field, reaches the login refusal.
        UserManager.getInstance().logout(bindTel);
        type(bindTel, R.id.edit_tel, "0571-88886666");
        click(bindTel, R.id.post_btn);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", serverUser(user.userId).tel);
    }

    /** Opens the profile screen, taps the row and starts the screen with the intent the profile built. */
    private static <T extends Activity> T open(Class<T> screen, int row) throws Exception {
        EditUserInfoActivity profile = EditUserInfoActivityTest.launch();
        ScreenDriver.waitForDialogsToClose();
        click(profile, row);
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // Fails here if the row starts a different screen, instead of building the wrong activity
        // from the intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
