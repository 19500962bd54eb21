/*
 * Fills in the supplier application screen against the test server: name, sex from a popup, two
 * categories from the tag cloud, a fresh phone number and its SMS code. It then submits and checks
 * the success toast, that the screen finishes, and that the server now holds buyStatus "1" for the
 * user.
 */
package com.zenvania.live.ui.find;

import android.content.Intent;
import android.view.View;

import com.zenvania.data.bean.UserBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.zenvania.live.ScreenDriver.click;
import static com.zenvania.live.ScreenDriver.logIn;
import static com.zenvania.live.ScreenDriver.popup;
import static com.zenvania.live.ScreenDriver.serverUser;
import static com.zenvania.live.ScreenDriver.text;
import static com.zenvania.live.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ApplyToFindClientActivityTest extends ServerTestCase {

    @Test
    public void appliesWithNameSexCategoriesAndSmsCodeAndIsUnderReview() throws Exception {
        UserBean user = logIn();
        // NewHomeFragment opens it with a plain intent when the user has not applied yet
        Intent intent = new Intent(FabricApplication.getInstance(), ApplyToFindClientActivity.class);
        ApplyToFindClientActivity activity = Robolectric.buildActivity(ApplyToFindClientActivity.class, intent).setup().get();
        // The categories arrive from the server, and the test expects exactly ten tags before it
        // taps any.
        TestBackend.waitUntil(() -> activity.tagCloudLayout.getChildCount() == 10);

        type(activity, R.id.editName, "李四");
        click(activity, R.id.layoutSelectSex);
        // popup returns the content of the popup that the sex row opened.
        click(popup(), R.id.layout_woman);
        assertEquals("女", text(activity, R.id.textSex));

        click(activity, R.id.selectTagText);
        assertEquals(View.VISIBLE, activity.tagParentLayout.getVisibility());
        activity.tagCloudLayout.getChildAt(0).performClick();
        activity.tagCloudLayout.getChildAt(2).performClick();
        // Selected tags are joined with commas in the order they were tapped, so tags 0 and 2 give
        // the expected string.
        assertEquals("针织,色织", text(activity, R.id.selectTagText));

        type(activity, R.id.editPhone, TestBackend.newPhone());
        click(activity, R.id.getcode);
        // No code is typed by the test. It waits until the screen itself fills edit_code after the
        // code request.
        TestBackend.waitUntil(() -> text(activity, R.id.edit_code).length() > 0);
        click(activity, R.id.post_btn);
        TestBackend.waitUntil(() -> "提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        // The result is checked on the server instead of on the screen, which closes after
        // submitting.
        assertEquals("1", serverUser(user.userId).buyStatus);
    }
}
