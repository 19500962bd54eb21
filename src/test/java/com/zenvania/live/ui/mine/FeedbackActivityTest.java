/*
 * Tests the feedback screen against the test server. The first test saves a user, types the
 * content and a contact, and checks the 140-character counter. It then submits and reads the new
 * entry from the backend at the index the list had before. Last, it checks that the content is
 * cleared and the counter reset. The second test shows the order of the screen's checks, content
 * first, then contact, then login, with nothing reaching the server.
 */
package com.zenvania.live.ui.mine;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvania.data.bean.UserBean;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.TestBackend;

import static com.zenvania.live.ScreenDriver.notice;
import com.zenvania.live.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackActivityTest extends ServerTestCase {

    @Test
    public void feedbackIsSentAndStoredByTheServer() throws Exception {
        UserBean user = TestBackend.newUser("pw1234");
        UserManager.getInstance().saveUser(FabricApplication.getInstance(), user);
        // Recording the count first lets the new entry be found by index, even if earlier tests
        // left feedback behind.
        int before = backend.feedbacks().size();
        FeedbackActivity activity = launch();
        type(activity, R.id.edit_content, "直播画面卡顿");
        type(activity, R.id.edit_contact, "13800138000");
        // The counter follows the content length: "直播画面卡顿" is six characters, giving "6/140".
        assertEquals("6/140", ((TextView) activity.findViewById(R.id.text_num)).getText().toString());
        activity.findViewById(R.id.btn_post).performClick();
        TestBackend.waitUntil(() -> notice().contains("提交成功"));

        Map<String, Object> stored = backend.feedbacks().get(before);
        // Going through Number compares the id as a long, whatever numeric type the stored map
        // holds.
        assertEquals(user.userId, ((Number) stored.get("userId")).longValue());
        assertEquals("直播画面卡顿", stored.get("feedbackContent"));
        assertEquals("13800138000", stored.get("contact"));
        assertEquals("", ((EditText) activity.findViewById(R.id.edit_content)).getText().toString());
        assertEquals("0/140", ((TextView) activity.findViewById(R.id.text_num)).getText().toString());
    }

    @Test
    public void emptyTextMissingContactAndNoUserAreRefusedBeforeSending() throws Exception {
        int before = backend.feedbacks().size();
        FeedbackActivity activity = launch();
        type(activity, R.id.edit_contact, "13800138000");
        activity.findViewById(R.id.btn_post).performClick();
        // Idling the main looper lets the click's work finish before the notice is read.
        shadowOf(getMainLooper()).idle();
        assertTrue(notice().contains("请填写反馈内容"));

        type(activity, R.id.edit_content, "建议增加夜间模式");
        type(activity, R.id.edit_contact, "");
        activity.findViewById(R.id.btn_post).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(notice().contains("请填写联系方式"));

        type(activity, R.id.edit_contact, "13800138000");
        activity.findViewById(R.id.btn_post).performClick();
        shadowOf(getMainLooper()).idle();
        // No user was saved in this test, so the login check is the last refusal, and the
        // backend's feedback count stays unchanged.
        assertTrue(notice().contains("请登录"));
        assertEquals(before, backend.feedbacks().size());
    }

    /** The live-room drawer opens the screen with new Intent(activity, FeedbackActivity.class). */
    private static FeedbackActivity launch() {
        Intent intent = new Intent(FabricApplication.getInstance(), FeedbackActivity.class);
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    /**
     * Setting the text directly is enough for the screen to update its counter, as the first
     * test's "6/140" shows.
     */
    private static void type(FeedbackActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

}
