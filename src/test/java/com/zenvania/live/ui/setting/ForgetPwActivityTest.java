/*
 * Checks the forgot-password screen against the test server. A phone is registered through the API
 * first. The screen then requests an SMS code, which the backend records, and resets the password
 * with that code. Login through the API confirms the change. The second test checks the local
 * checks, which run in order: phone, code, then password length. It also checks that the code
 * button's 120-second countdown runs on the main looper's clock.
 */
package com.zenvania.live.ui.setting;

import android.content.Intent;
import android.widget.EditText;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.api.LoginModel;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.TestBackend;

import static com.zenvania.live.ScreenDriver.notice;
import com.zenvania.live.view.CodeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgetPwActivityTest extends ServerTestCase {

    @Test
    public void resetsForgottenPasswordWithSmsCodeAndTheNewPasswordLogsIn() throws Exception {
        String phone = TestBackend.newPhone();
        register(phone, "oldpw1");
        ForgetPwActivity activity = launch();
        type(activity, R.id.edit_phone, phone);
        activity.findViewById(R.id.getcode).performClick();
        TestBackend.waitUntil(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code the backend recorded for this phone is read back, so the test can type the real
        // one.
        String code = backend.lastSmsCode(phone, 0);

        type(activity, R.id.edit_pw, "newpw2");
        // The wrong code is whichever of the two fixed strings differs from the real code, so the
        // first attempt is always rejected.
        type(activity, R.id.edit_code, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.register_but).performClick();
        TestBackend.waitUntil(() -> notice().contains("验证码错误"));

        type(activity, R.id.edit_code, code);
        activity.findViewById(R.id.register_but).performClick();
        TestBackend.waitUntil(() -> notice().contains("重置密码成功"));

        LoginModel.LoginApi login = ApiClient.getInstance().getRetrofit().create(LoginModel.LoginApi.class);
        assertTrue(login.login(phone, "newpw2").execute().body().isDataSuccess());
        // The old password now fails with the server's wrong-credentials message.
        assertEquals("用户名或密码错误", login.login(phone, "oldpw1").execute().body().msg);
    }

    @Test
    public void refusesBadPhoneEmptyCodeAndShortPasswordAndLocksCodeButtonForTwoMinutes() throws Exception {
        ForgetPwActivity activity = launch();
        CodeView getcode = activity.findViewById(R.id.getcode);
        // A ten-digit number fails the phone check. The button stays clickable with its normal
        // label, so a local refusal starts no countdown.
        type(activity, R.id.edit_phone, "1380013800");
        getcode.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(notice().contains("请输入正确手机号码"));
        assertTrue(getcode.isClickable());
        assertEquals("验证码", getcode.getText().toString());

        // The phone field still holds the bad number, so the phone check fails again even though
        // other fields are empty.
        activity.findViewById(R.id.register_but).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(notice().contains("请输入正确手机号码"));
        String phone = TestBackend.newPhone();
        type(activity, R.id.edit_phone, phone);
        activity.findViewById(R.id.register_but).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(notice().contains("请输入验证码"));
        type(activity, R.id.edit_code, "123456");
        // Five characters fall short of the six the password check needs.
        type(activity, R.id.edit_pw, "12345");
        activity.findViewById(R.id.register_but).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(notice().contains("请输入至少6位的密码"));

        // An unregistered phone gets the server's refusal, and the countdown runs all the same.
        getcode.performClick();
        TestBackend.waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // The server refuses the unregistered phone and records no code, yet the button still
        // locks.
        assertNull(backend.lastSmsCode(phone, 0));
        assertFalse(getcode.isClickable());
        // The countdown starts at 120 s. Depending on whether a tick has run, the label reads 119s
        // or 120s. After 60 more seconds it reads 59s or 60s.
        assertTrue(getcode.getText().toString().matches("1(19|20)s"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getcode.getText().toString().matches("(59|60)s"));
        // 61 more seconds pass the 120-second mark, so the label returns and the button unlocks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("验证码", getcode.getText().toString());
        assertTrue(getcode.isClickable());
    }

    /** LoginActivity opens the screen with new Intent(this, ForgetPwActivity.class). */
    private static ForgetPwActivity launch() {
        Intent intent = new Intent(FabricApplication.getInstance(), ForgetPwActivity.class);
        return Robolectric.buildActivity(ForgetPwActivity.class, intent).setup().get();
    }

    /**
     * Registers through the API: a code of type 1 is requested, and the verifyCode in the response
     * is used for register.
     */
    private static void register(String phone, String password) throws Exception {
        CommonApi common = ApiClient.getInstance().getRetrofit().create(CommonApi.class);
        LoginModel.LoginApi login = ApiClient.getInstance().getRetrofit().create(LoginModel.LoginApi.class);
        String code = common.sendSms(phone, 1).execute().body().data.verifyCode;
        assertTrue(login.register(phone, password, code, "1").execute().body().isSuccess());
    }

    /**
     * Sets the EditText text directly, without any other input handling.
     */
    private static void type(ForgetPwActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

}
