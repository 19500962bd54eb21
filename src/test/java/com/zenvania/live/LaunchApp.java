/*
 * Starts the app from its manifest's launcher activity under Robolectric against a local server,
 * follows at most one activity that the launcher starts, and lets replies settle. It then prints
 * the reached screen's view tree and writes a PNG of it to target/screenshots/launch.png. The
 * local server runs for the whole class and its URL is set as the api.base.url system property
 * before the test runs. Native graphics mode makes decor.draw render real pixels into the bitmap.
 * The qualifiers give a 360x640 dp screen at xhdpi, which is 720x1280 px.
 */
package com.zenvania.live;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import localbackend.LocalBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host (Robolectric) from its manifest, against the replacement
 * server. Not part of the test set; run it with {@code mvn -q test -Dtest=LaunchApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() {
        backend = LocalBackend.start();
        // The property is set in @BeforeClass, ahead of the test's application being built.
        System.setProperty("api.base.url", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName() + ", server: " + backend.baseUrl());
        TestBackend.installProviders();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Without a LAUNCHER entry the run prints a note and returns without failing.
        if (launcher == null) {
            System.out.println("The manifest declares no LAUNCHER activity yet.");
            return;
        }
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Only one step is followed, for example from a splash screen to the screen it opens. Any
        // later start is not followed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        settle();
        System.out.println("Screen reached: " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        printTree(decor, "");
        File dir = new File("target/screenshots");
        dir.mkdirs();
        // The bitmap takes the decor view's laid-out size, which is 720x1280 under the configured
        // qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "launch.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + new File(dir, "launch.png").getAbsolutePath());
    }

    /** Lets the screen's server replies and image loads (other threads) arrive for a few seconds. */
    private static void settle() throws InterruptedException {
        // The loop idles the main looper about every 50 ms for 3 seconds, roughly 60 rounds, so
        // callbacks posted from other threads get run.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private static void printTree(View view, String indent) {
        // Only positive, set ids are named. Every view still prints a line, indented two spaces
        // deeper per level.
        String id = view.getId() != View.NO_ID && view.getId() > 0 ? safeName(view) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
