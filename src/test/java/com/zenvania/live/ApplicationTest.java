/*
 * Checks under Robolectric that the application named in the manifest is created and sets up the
 * API client, its shared headers and the database. It also checks that UserManager writes a saved
 * user into those headers and clears them again on logout.
 */
package com.zenvania.live;

import android.app.Application;

import com.zenvania.data.ApiClient;
import com.zenvania.data.DbManager;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @After
    public void tearDown() {
        // Logging out after each test removes the stored user and its headers, so the next test
        // starts logged out.
        UserManager.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void applicationFromManifestSetsUpClientHeadersAndDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Application from manifest", FabricApplication.class, app.getClass());
        assertTrue(FabricApplication.getInstance() == app);
        assertNotNull(ApiClient.getInstance().getRetrofit());
        // The fixed interface_name and appkey headers are expected to be present before any user
        // is saved.
        assertEquals("home", ApiClient.headers.get("interface_name"));
        assertEquals("123456", ApiClient.headers.get("appkey"));
        assertNotNull(DbManager.getDao());
        assertNotNull(DbManager.getDao().getRoomFriendBeanDao());
    }

    @Test
    public void userManagerKeepsStoredUserAndHeadersInStep() {
        Application app = RuntimeEnvironment.getApplication();
        UserBean user = new UserBean();
        user.userId = 42;
        user.token = "abc123";
        user.nickName = "测试";
        UserManager.getInstance().saveUser(app, user);
        // Saving a user copies its id (as text) and token into the headers sent with every API
        // call.
        assertEquals("42", ApiClient.headers.get("userid"));
        assertEquals("abc123", ApiClient.headers.get("token"));
        assertEquals(42, UserManager.getCurrentUser().userId);
        assertFalse(UserManager.getInstance().isLoggedOut(app));

        UserManager.getInstance().logout(app);
        assertNull(ApiClient.headers.get("userid"));
        assertNull(ApiClient.headers.get("token"));
        assertTrue(UserManager.getInstance().isLoggedOut(app));
        // After logout the stored USER_DATA preference reads as an empty string, not as absent.
        assertEquals("", UserManager.getInstance().getPreference(app, "USER_DATA"));
    }
}
