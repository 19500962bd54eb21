/*
 * Tests the profile editor against the test server. Changes are made through a name popup, a sex
 * popup, a city picker and an avatar picker, then saved with the title's right button. Afterwards
 * the tests compare both the server's record and the user stored by UserManager. The second test
 * seeds a profile through the API first, and shows that saving only a new name keeps the other
 * server fields and the stored token, telephone and chat address. The launch helper is shared with
 * BindPhoneActivityTest, which opens its screens from this profile.
 */
package com.zenvania.live.ui.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;

import com.zenvania.data.ApiClient;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.UserDetialBean;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.TestBackend;
import com.zenvania.live.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static com.zenvania.live.ScreenDriver.click;
import static com.zenvania.live.ScreenDriver.logIn;
import static com.zenvania.live.ScreenDriver.notice;
import static com.zenvania.live.ScreenDriver.popup;
import static com.zenvania.live.ScreenDriver.serverUser;
import static com.zenvania.live.ScreenDriver.text;
import static com.zenvania.live.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditUserInfoActivityTest extends ServerTestCase {

    @Test
    public void editsNicknameSexCityAndAvatarAndBothStoredUserAndServerChange() throws Exception {
        UserBean user = logIn();
        EditUserInfoActivity activity = launch();
        // The profile loads after setup; waiting for dialogs to close keeps the assertions from
        // reading fields before the load.
        ScreenDriver.waitForDialogsToClose();
        assertTrue(text(activity, R.id.text_account).matches("138\\d{8}"));
        // The phone row shows "去绑定" while no mobile number is bound.
        assertEquals("去绑定", text(activity, R.id.text_phone));

        click(activity, R.id.change_name);
        type(popup(), R.id.edit_name, "新昵称");
        click(popup(), R.id.btn_post);
        click(activity, R.id.select_sex);
        click(popup(), R.id.layout_woman);
        // Choosing a sex closes its popup, so popup() returns null.
        assertNull(popup());

        click(activity, R.id.select_area);
        TestBackend.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = ScreenDriver.views(picker.getWindow().getDecorView(), NumberPicker.class);
        // The third wheel is hidden, so a city is chosen with the first two wheels only.
        assertEquals(View.GONE, wheels.get(2).getVisibility());
        // Index 1 on the second wheel, with the first wheel left at its default, is the city the
        // screen then shows as "绍兴市".
        wheels.get(1).setValue(1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the positive button queued, before the area text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("绍兴市", text(activity, R.id.text_area));

        click(activity, R.id.select_logo);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File avatar = ScreenDriver.picture(activity.getCacheDir(), "avatar.png", 200, 200);
        // Returning the picked file as the result starts the avatar upload, which must finish
        // before saving.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(avatar)));
        TestBackend.waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        click(activity, R.id.title_right);
        TestBackend.waitUntil(() -> notice().contains("修改成功"));

        UserDetialBean server = serverUser(user.userId);
        assertEquals("新昵称", server.nickName);
        assertEquals("W", server.sex);
        assertEquals("绍兴市", server.address);
        // The uploaded logo sits under the API base URL's files/ path; the assertion message
        // prints the actual value if it does not.
        assertTrue(server.userLogo, server.userLogo.startsWith(ApiClient.getInstance().getRetrofit().baseUrl() + "files/"));
        UserBean stored = UserManager.getInstance().loadUser(activity);
        assertEquals("新昵称", stored.nickName);
        assertEquals(server.userLogo, stored.userLogo);
    }

    @Test
    public void savingOnlyANewNameKeepsSexCityLogoAndTheRestOfTheStoredUser() throws Exception {
        UserBean user = logIn();
        // Seeds sex "M", area 440300, a logo and a name through the API, so the screen starts from
        // known values; the screen shows 440300 as "深圳市".
        assertTrue(ApiClient.getApiService().updateUserProfile(user.userId, "M", 440300L, "http://logo.example/a.png", "老昵称")
                .execute().body().isSuccess());
        EditUserInfoActivity activity = launch();
        TestBackend.waitUntil(() -> "老昵称".equals(text(activity, R.id.text_name)));
        // The stored "M" is displayed as "男".
        assertEquals("男", text(activity, R.id.text_sex));
        assertEquals("深圳市", text(activity, R.id.text_area));

        // The name popup refuses an empty name and stays open.
        click(activity, R.id.change_name);
        type(popup(), R.id.edit_name, "");
        click(popup(), R.id.btn_post);
        // An empty name is refused with a toast and the popup stays open, so popup() still returns
        // it for the next entry.
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        type(popup(), R.id.edit_name, "只改名字");
        click(popup(), R.id.btn_post);

        click(activity, R.id.title_right);
        TestBackend.waitUntil(() -> notice().contains("修改成功"));

        UserDetialBean server = serverUser(user.userId);
        assertEquals("只改名字", server.nickName);
        assertEquals("M", server.sex);
        assertEquals("深圳市", server.address);
        assertEquals("http://logo.example/a.png", server.userLogo);
        UserBean stored = UserManager.getInstance().loadUser(activity);
        assertEquals("只改名字", stored.nickName);
        assertEquals("http://logo.example/a.png", stored.userLogo);
        // The stored user is updated rather than replaced: the token, telephone and chatAddress
        // from the login survive the save.
        assertEquals(user.token, stored.token);
        assertEquals(user.telephone, stored.telephone);
        assertNotNull(stored.chatAddress);
    }

    /** NewMeFragment opens the screen with new Intent(baseActivity, EditUserInfoActivity.class). */
    static EditUserInfoActivity launch() {
        Intent intent = new Intent(FabricApplication.getInstance(), EditUserInfoActivity.class);
        return Robolectric.buildActivity(EditUserInfoActivity.class, intent).setup().get();
    }
}
