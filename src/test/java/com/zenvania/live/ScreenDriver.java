/*
 * Steps the screen tests share, as static helpers: logging a fresh user in, typing and clicking
 * with a main-looper drain, reading popups and dialogs, finding views by class, and writing PNG
 * files for pickers. Every click idles the main looper, so the click handler and anything it posts
 * have run before the test goes on. enableClicks resets a static field of ButterKnife's listener,
 * and ServerTestCase calls it before each test. The waits go through TestBackend.waitUntil, which
 * polls with the 10-second limit.
 */
package com.zenvania.live;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvania.data.ApiClient;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.UserDetialBean;
import com.zenvania.live.utils.UserManager;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** What the screen tests do again and again: log in, type, click, read dialogs and the server. */
public final class ScreenDriver {

    /**
     * Only static helpers, so no instances.
     */
    private ScreenDriver() {
    }

    /** A fresh user, registered on the replacement server and stored as the logged-in user. */
    public static UserBean logIn() throws Exception {
        // newUser registers the user and logs in through the API; saving it through UserManager
        // makes it the user the app code reads.
        UserBean user = TestBackend.newUser("secret1");
        UserManager.getInstance().saveUser(FabricApplication.getInstance(), user);
        return user;
    }

    public static UserDetialBean serverUser(long userId) throws Exception {
        // A synchronous call that returns the server's current data for the user; a response
        // without a body throws a NullPointerException here.
        return ApiClient.getApiService().getUserByUserId(userId).execute().body().data;
    }

    /**
     * The id must name an EditText; setText also fires any text watchers the screen attached.
     */
    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    /** Clicks, then lets the main looper run, where ButterKnife re-enables clicks after each one. */
    public static void click(View root, int id) {
        // Runs the handler synchronously, then idles so posted work, the ButterKnife re-enable
        // among it, runs before the next click.
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ButterKnife's click debounce is a static flag reset by a post to the main looper; Robolectric
     * drops pending posts between tests, so a test that ended right after a click would leave it set.
     */
    public static void enableClicks() throws Exception {
        // The flag is a private static field, so it is set by reflection with a null receiver.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Content of the popup window shown last. */
    public static View popup() {
        // The shadow application records the latest popup window shown anywhere; a dismissed one
        // gives null.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    /** All texts of the dialog shown last, while it is showing (the notice dialog, the wait dialog). */
    public static String notice() {
        // Collects every TextView in tree order, each followed by a newline; with no dialog up it
        // returns an empty string, so contains checks fail instead of throwing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder texts = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            for (TextView view : views(dialog.getWindow().getDecorView(), TextView.class)) {
                texts.append(view.getText()).append('\n');
            }
        }
        return texts.toString();
    }

    /** Waits until no wait dialog (nor any other dialog) is showing. */
    public static void waitForDialogsToClose() throws Exception {
        // Only the latest dialog is checked; the condition holds once it is dismissed or none was
        // ever shown.
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Depth-first, the root before its children and children in index order, so the order follows
     * the layout tree; the root itself counts when it matches.
     */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(views(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /** A real PNG picture of the given size. */
    public static File picture(File dir, String name, int width, int height) throws Exception {
        // The directory may already exist; an existing file of that name is overwritten by the
        // write below.
        dir.mkdirs();
        File file = new File(dir, name);
        // An RGB image filled with one colour and written with ImageIO as PNG gives a file that
        // image decoders accept, unlike an empty file.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1E, 0x88, 0xE5));
        g.fillRect(0, 0, width, height);
        // Releases the graphics context before the image is encoded.
        g.dispose();
        ImageIO.write(image, "png", file);
        return file;
    }
}
