/*
 * Checks the picture viewer's paging, its page counter and the saving of the shown image. Each
 * test builds the viewer from the intent that startWithList or startWithUrl actually produces,
 * captured by startedBy. Saving is observed through the media scan broadcast and the toast. The
 * first test takes real image urls from the server's advert list and compares the saved file byte
 * for byte with what the server serves.
 */
package com.zenvania.live.ui.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.bean.AdvPhotoBean;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.R;
import com.zenvania.live.TestBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PictureListShowActivityTest extends ServerTestCase {

    /** The intent a caller screen starts the viewer with. */
    private static Intent startedBy(Consumer<Activity> caller) {
        // A bare activity is the caller; the intent it started is returned, and the viewer is
        // built from it.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        caller.accept(screen);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static List<Intent> scans() {
        // Every broadcast the application has sent; a save shows up as a media scan broadcast
        // among them.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void pagesThroughTheImagesAndSavesTheShownOne() throws Exception {
        // Needs at least three adverts from the server; their picture urls are the pages.
        List<AdvPhotoBean> advs = ApiClient.getInstance().getRetrofit().create(CommonApi.class).getAdvs().execute().body().data;
        String[] urls = {advs.get(0).pictureUrl, advs.get(1).pictureUrl, advs.get(2).pictureUrl};
        PictureListShowActivity activity = Robolectric.buildActivity(PictureListShowActivity.class,
                startedBy(c -> PictureListShowActivity.startWithList(c, urls, 1))).setup().get();
        // Index 1 opens the second page, and the counter is one-based: "2 / 3".
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("2 / 3", activity.text_num.getText().toString());

        activity.viewPager.setCurrentItem(2);
        assertEquals("3 / 3", activity.text_num.getText().toString());
        activity.findViewById(R.id.imgDown).performClick();
        // The download finishes after the click returns; the scan broadcast marks that the file
        // was written.
        TestBackend.waitUntil(() -> scans().stream().anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));

        Intent scan = scans().stream().filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(urls[2]).build()).execute().body().bytes();
        // The scan intent's data points at the saved file, whose bytes must equal the served ones
        // exactly.
        assertArrayEquals(served, Files.readAllBytes(new File(scan.getData().getPath()).toPath()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneImageHidesTheCounterAndAnIndexOutOfRangeOpensTheFirstPage() {
        PictureListShowActivity single = Robolectric.buildActivity(PictureListShowActivity.class,
                startedBy(c -> PictureListShowActivity.startWithUrl(c, backend.baseUrl() + "files/room-cover.png"))).setup().get();
        assertEquals(1, single.viewPager.getAdapter().getCount());
        // With only one image the counter is hidden.
        assertEquals(View.GONE, single.text_num.getVisibility());

        String[] three = {"/a.jpg", "/b.jpg", "/c.jpg"};
        PictureListShowActivity list = Robolectric.buildActivity(PictureListShowActivity.class,
                startedBy(c -> PictureListShowActivity.startWithList(c, three, 5))).setup().get();
        // Index 5 is past the last of three pages, so the viewer opens on page 0 and the counter
        // shows "1 / 3".
        assertEquals(0, list.viewPager.getCurrentItem());
        assertEquals("1 / 3", list.text_num.getText().toString());
        assertEquals(View.VISIBLE, list.text_num.getVisibility());
    }

    @Test
    public void aFailedDownloadSavesNothing() throws Exception {
        PictureListShowActivity activity = Robolectric.buildActivity(PictureListShowActivity.class,
                startedBy(c -> PictureListShowActivity.startWithUrl(c, "http://127.0.0.1:1/missing.png"))).setup().get();
        activity.findViewById(R.id.imgDown).performClick();
        TestBackend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // A failed download sends no scan broadcast.
        assertFalse(scans().stream().anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
    }
}
