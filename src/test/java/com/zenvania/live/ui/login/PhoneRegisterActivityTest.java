/*
 * Registers a new phone user through PhoneRegisterActivity against the test server. The main test
 * reaches the screen from the login screen's register button and asks the backend to send an SMS
 * code. It reads that code back from the backend and submits it with a password and an identify
 * code. This must log the new user in, start the home and bring the socket online. The second test
 * checks that an empty identify code is refused locally and that a wrong SMS code registers
 * nobody.
 */
package com.zenvania.live.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;
import com.zenvania.live.ui.newMain.NewHomeActivity;
import com.zenvania.live.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.zenvania.live.ScreenDriver.click;
import static com.zenvania.live.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneRegisterActivityTest extends ServerTestCase {

    @Test
    public void registeringWithTheSmsCodeLogsTheNewUserInAndOpensHome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(FabricApplication.getInstance(), LoginActivity.class)).setup().get();
        click(login, R.id.btn_register);
        PhoneRegisterActivity register = Robolectric.buildActivity(PhoneRegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        // A phone number with no account yet, so the server creates a new one for it.
        String phone = TestBackend.newPhone();
        type(register, R.id.edit_phone, phone);
        click(register, R.id.getcode);
        // Sending the code is asynchronous, so the test waits until the backend has recorded a
        // code for this phone before reading it.
        TestBackend.waitUntil(() -> backend.lastSmsCode(phone, 1) != null);
        type(register, R.id.edit_code, backend.lastSmsCode(phone, 1));
        type(register, R.id.edit_pw, "pw1234");
        type(register, R.id.edit_sbmNo, "1");
        click(register, R.id.register_but);

        TestBackend.waitUntil(() -> UserManager.getCurrentUser() != null);
        // Both the stored user and the home start follow the server's answer, so each is polled.
        TestBackend.waitUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(NewHomeActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertFalse(register.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        long userId = UserManager.getCurrentUser().userId;
        // The new account's login name on the server must be the phone that was typed.
        assertEquals(phone, ScreenDriver.serverUser(userId).loginName);
        TestBackend.waitUntil(() -> backend.isOnline(userId));
    }

    @Test
    public void anEmptyIdentifyCodeIsRefusedBeforeSendingAndAWrongSmsCodeRegistersNobody() throws Exception {
        Activity register = Robolectric.buildActivity(PhoneRegisterActivity.class,
                new Intent(FabricApplication.getInstance(), PhoneRegisterActivity.class)).setup().get();
        String phone = TestBackend.newPhone();
        type(register, R.id.edit_phone, phone);
        type(register, R.id.edit_pw, "pw1234");
        // The identify code field is left empty, so the first submit is stopped by the local check
        // before any SMS code is compared.
        type(register, R.id.edit_code, "000000");
        click(register, R.id.register_but);
        assertTrue(ScreenDriver.notice().contains("请输入识别码"));

        type(register, R.id.edit_sbmNo, "1");
        // With the identify code filled, the request reaches the server, which refuses a code it
        // never sent; no user is stored and nothing is started.
        click(register, R.id.register_but);
        TestBackend.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserManager.getCurrentUser());
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
