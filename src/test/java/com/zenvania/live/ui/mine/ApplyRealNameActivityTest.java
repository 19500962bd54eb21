/*
 * Drives the real-name application form against the test server. In the first test, the four text
 * fields are filled and a licence photo is picked and uploaded. The form is then submitted, after
 * which the server's idValidStatus for the user is 1. The second test walks the screen's checks in
 * order: each press of the submit button shows the notice for the first empty field, which is then
 * filled. It ends with the missing photo, the SMS code button and a logged-out submit, none of
 * which changes the server's status.
 */
package com.zenvania.live.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zenvania.data.bean.UserBean;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.TestBackend;
import com.zenvania.live.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.zenvania.live.ScreenDriver.click;
import static com.zenvania.live.ScreenDriver.logIn;
import static com.zenvania.live.ScreenDriver.notice;
import static com.zenvania.live.ScreenDriver.serverUser;
import static com.zenvania.live.ScreenDriver.text;
import static com.zenvania.live.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApplyRealNameActivityTest extends ServerTestCase {

    @Test
    public void appliesWithLicencePhotoAndStatusBecomesUnderReview() throws Exception {
        UserBean user = logIn();
        ApplyRealNameActivity activity = launch();
        // The phone field is filled asynchronously from the logged-in account; waiting for an
        // eleven-digit number starting with 138 keeps the form from being used before that load
        // lands.
        TestBackend.waitUntil(() -> text(activity, R.id.edit_phone).matches("138\\d{8}"));
        fillForm(activity);

        click(activity, R.id.img);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File licence = ScreenDriver.picture(activity.getCacheDir(), "licence.png", 600, 400);
        // Returning the picked file as the activity result starts the upload, and its success
        // toast must appear before posting, or the post would stop at the missing photo.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(licence)));
        TestBackend.waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        click(activity, R.id.post_but);
        TestBackend.waitUntil(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        // isFinishing shows that the screen closed itself after the successful application.
        assertTrue(activity.isFinishing());
        assertEquals(1, serverUser(user.userId).idValidStatus);
    }

    @Test
    public void refusesEachMissingFieldInOrderThenTheMissingPhotoAndSendsNothing() throws Exception {
        UserBean user = logIn();
        ApplyRealNameActivity activity = launch();
        TestBackend.waitUntil(() -> text(activity, R.id.edit_phone).matches("138\\d{8}"));
        String loginName = text(activity, R.id.edit_phone);
        // Clearing the prefilled phone makes the phone check the last text refusal, so the loop
        // can reach it.
        type(activity, R.id.edit_phone, "");
        // Each row holds the expected notice, the field id as a string (parsed back with
        // Integer.parseInt), and a value that satisfies that check. The row order must match the
        // screen's own check order: with every field empty, the first press names the company, the
        // next names the licence number, and so on down to the phone.
        String[][] steps = {{"请输入企业名称", "" + R.id.edit_com_name, "杭州样品有限公司"},
                {"请输入营业执照", "" + R.id.edit_com_code, "91330100MA2B0000X1"},
                {"请输入真实姓名", "" + R.id.edit_real_name, "王五"},
                {"请输入身份证号", "" + R.id.edit_people_code, "330102199001011234"},
                {"请输入手机号码", "" + R.id.edit_phone, loginName}};
        for (String[] step : steps) {
            click(activity, R.id.post_but);
            assertTrue(step[0], notice().contains(step[0]));
            type(activity, Integer.parseInt(step[1]), step[2]);
        }
        // Every text field now passes, so the only refusal left is the missing licence photo, and
        // the screen stays open.
        click(activity, R.id.post_but);
        assertTrue(notice().contains("请上传营业执照"));
        assertFalse(activity.isFinishing());

        // The code request wants 11 digits; a code that arrives clears the code field.
        type(activity, R.id.edit_phone, "1380013800");
        click(activity, R.id.getcode);
        assertTrue(notice().contains("请输入手机号码"));
        type(activity, R.id.edit_phone, loginName);
        // Prefilling the code field lets the test show that a successful code request empties it.
        type(activity, R.id.edit_code, "999");
        click(activity, R.id.getcode);
        TestBackend.waitUntil(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(activity, R.id.edit_code));
        // The backend holds a code for the login number, which shows the request reached the
        // server.
        assertTrue(backend.lastSmsCode(loginName, 2) != null);

        // The photo is still missing, yet the toast asks for login, so the login refusal comes
        // before the photo check and the status stays 0.
        UserManager.getInstance().logout(activity);
        click(activity, R.id.post_but);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, serverUser(user.userId).idValidStatus);
    }

    /**
     * Fills every text field except the phone, which the screen fills from the account.
     */
    private static void fillForm(ApplyRealNameActivity activity) {
        type(activity, R.id.edit_com_name, "杭州样品有限公司");
        type(activity, R.id.edit_com_code, "91330100MA2B0000X1");
        type(activity, R.id.edit_real_name, "王五");
        type(activity, R.id.edit_people_code, "330102199001011234");
    }

    /** NewHomeFragment opens the screen with new Intent(baseActivity, ApplyRealNameActivity.class). */
    private static ApplyRealNameActivity launch() {
        Intent intent = new Intent(FabricApplication.getInstance(), ApplyRealNameActivity.class);
        return Robolectric.buildActivity(ApplyRealNameActivity.class, intent).setup().get();
    }
}
