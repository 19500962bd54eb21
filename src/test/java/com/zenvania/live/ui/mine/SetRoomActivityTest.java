/*
 * Checks the room settings screen against the test server. In the first test a logged-in user
 * renames the room through a popup, picks a picture and types a description, then saves. The user
 * record is then read back from the server. The second test starts with nothing saved and checks
 * the save refusals. It then seeds room data through the API and checks that a fresh launch shows
 * it.
 */
package com.zenvania.live.ui.mine;

import android.content.Intent;
import android.os.Environment;

import com.zenvania.data.ApiClient;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.UserDetialBean;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.OrderScreens;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.TestBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.zenvania.live.ScreenDriver.click;
import static com.zenvania.live.ScreenDriver.logIn;
import static com.zenvania.live.ScreenDriver.notice;
import static com.zenvania.live.ScreenDriver.popup;
import static com.zenvania.live.ScreenDriver.serverUser;
import static com.zenvania.live.ScreenDriver.text;
import static com.zenvania.live.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SetRoomActivityTest extends ServerTestCase {

    @Test
    public void setsRoomNamePictureFromThePickerAndDescription() throws Exception {
        UserBean user = logIn();
        // The 400×400 picture is written to the public pictures directory before the screen opens,
        // so it already exists when OrderScreens.pickPicture is later given it.
        File picture = ScreenDriver.picture(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "room.png", 400, 400);
        SetRoomActivity activity = launch();
        // Launching can leave dialogs open, so interaction waits until they have closed.
        ScreenDriver.waitForDialogsToClose();

        click(activity, R.id.change_name);
        // The rename popup is found by its title text, which is the room-name heading.
        assertEquals("设置房间名称", ((android.widget.TextView) popup().findViewById(R.id.title_center)).getText().toString());
        type(popup(), R.id.edit_name, "老王的样品间");
        click(popup(), R.id.btn_post);
        assertEquals("老王的样品间", text(activity, R.id.text_name));

        click(activity, R.id.select_logo);
        OrderScreens.pickPicture(activity, picture);
        ScreenDriver.waitForDialogsToClose();

        type(activity, R.id.editDetail, "主营女装样品");
        click(activity, R.id.title_right);
        // Saving is asynchronous, so the test polls for the "saved" toast before checking that the
        // activity finished itself.
        TestBackend.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());

        UserDetialBean room = serverUser(user.userId);
        assertEquals("老王的样品间", room.roomName);
        assertEquals("主营女装样品", room.mainBusiness);
        // A stored path under the server's base URL plus "files/" shows the picture was uploaded
        // rather than its local path kept. Passing imgPath as the assertion message prints the
        // actual value on failure.
        assertTrue(room.imgPath, room.imgPath.startsWith(ApiClient.getInstance().getRetrofit().baseUrl() + "files/"));
    }

    @Test
    public void refusesToSaveWithoutPictureOrDescriptionAndShowsTheSavedRoom() throws Exception {
        UserBean user = logIn();
        SetRoomActivity activity = launch();
        ScreenDriver.waitForDialogsToClose();
        click(activity, R.id.title_right);
        // With no picture chosen, the picture check fires before the description check and the
        // save is refused.
        assertTrue(notice().contains("请上传房间图片"));
        // The refused save left the server's room name empty.
        assertEquals("", serverUser(user.userId).roomName);

        // Room data is seeded straight through the API, so the next launch must load it from the
        // server to show it.
        assertTrue(ApiClient.getApiService().setRoomInfo(user.userId, "旧房间", "http://img.example/r.png", "旧描述")
                .execute().body().isSuccess());
        activity = launch();
        ScreenDriver.waitForDialogsToClose();
        assertEquals("旧房间", text(activity, R.id.text_name));
        assertEquals("旧描述", text(activity, R.id.editDetail));
        // Now that a picture URL exists, clearing the description reaches the description check.
        type(activity, R.id.editDetail, "");
        click(activity, R.id.title_right);
        assertTrue(notice().contains("请填写房间描述"));
        // A refused save keeps the screen open and leaves the server's description unchanged.
        assertFalse(activity.isFinishing());
        assertEquals("旧描述", serverUser(user.userId).mainBusiness);
    }

    /** NewMeFragment opens the screen with new Intent(baseActivity, SetRoomActivity.class). */
    private static SetRoomActivity launch() {
        Intent intent = new Intent(FabricApplication.getInstance(), SetRoomActivity.class);
        return Robolectric.buildActivity(SetRoomActivity.class, intent).setup().get();
    }
}
