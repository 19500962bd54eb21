/*
 * Shows one or more images, given as path or URL strings, in a full-screen swipeable pager and
 * lets the user save the page being shown. The static start methods put an "index" int and a
 * "data" string array into the Intent. init reads them back through readIntentData, builds a
 * PictureAdapter over the shared imagePaths list, and keeps the "n / total" counter in step with
 * page changes. The adapter loads http-prefixed entries remotely with a spinner and treats every
 * other entry as a local big file. imgDown downloads the current entry to a new file path and asks
 * the media scanner to index it.
 */
package com.zenvania.live.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bm.library.PhotoView;
import com.zenvania.live.R;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.view.HackyViewPager;
import com.framework.common.BaseActivity;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.VLog;
import com.framework.common.http.DownFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PictureListShowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by reference with PictureAdapter, which reads this same list. It must therefore be
     * filled before the adapter is created in init.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Page to open first, after readIntentData has clamped it into range.
     */
    private int currentIndex;
    private PictureAdapter adapter;

    @BindView(R.id.viewPager)
    public HackyViewPager viewPager;
    @BindView(R.id.text_num)
    public TextView text_num;


    /**
     * An out-of-range index falls back to 0, not to the nearest end. With 3 images, index 5 opens
     * page 0 and index -2 also opens page 0.
     */
    private void readIntentData() {
        currentIndex = getIntent().getIntExtra("index", 0);
        String[] datas = getIntent().getStringArrayExtra("data");
        // Clearing before addAll keeps a repeated read from appending a second copy of the paths.
        imagePaths.clear();
        imagePaths.addAll(Arrays.asList(datas));
        if (currentIndex < 0)
            currentIndex = 0;
        if (currentIndex > imagePaths.size() - 1)
            currentIndex = 0;
    }

    /**
     * Wraps the single URL in a one-element array so it uses the same "data" extra as
     * startWithList. Since the size is 1, the page counter stays hidden.
     */
    public static void startWithUrl(Context context, String url) {
        String[] data = new String[]{url};
        Intent it = new Intent(context, PictureListShowActivity.class);
        it.putExtra("index", 0);
        it.putExtra("data", data);
        context.startActivity(it);
    }

    /**
     * @param index 第几页
     * @param data  图片数据
     */
    public static void startWithList(Context context, String[] data, int index) {
        // The index is clamped on the receiving side, so callers may pass any value.
        Intent it = new Intent(context, PictureListShowActivity.class);
        it.putExtra("index", index);
        it.putExtra("data", data);
        context.startActivity(it);
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_picture_list_show;
    }

    @Override
    public int getTitleLayoutId() {
        return 0;
    }

    @Override
    public void init() {
        // Must run before the adapter is built, because the adapter keeps a reference to
        // imagePaths.
        readIntentData();
        adapter = new PictureAdapter(imagePaths, this);
        viewPager.setAdapter(adapter);
        // Called after setAdapter, because the pager has no pages to select until an adapter is
        // set.
        viewPager.setCurrentItem(currentIndex);
        // With zero or one image the counter is hidden, but its text is still set below.
        if (imagePaths.size() <= 1) {
            text_num.setVisibility(View.GONE);
        }
        // The counter is 1-based: currentIndex 2 out of 5 images shows "3 / 5".
        text_num.setText((currentIndex + 1) + " / " + imagePaths.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // The pager reports a 0-based index, so the same +1 is applied here as in the
                // initial text.
                text_num.setText((index + 1) + " / " + imagePaths.size());
            }

        });

    }

    @Override
    public void statusBarMode() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Creates a fresh page view for each position in instantiateItem and removes it again in
     * destroyItem. The view itself serves as the pager's key object, which is why isViewFromObject
     * compares by identity.
     */
    class PictureAdapter extends PagerAdapter {
        private List<String> images;
        private Activity activity;

        public PictureAdapter(List<String> images, Activity activity) {
            this.images = images;
            this.activity = activity;
        }

        public View createPage(final ViewGroup container, int position) {
            final PhotoView photoView;
            // Inflated without a parent so it can be attached below with explicit MATCH_PARENT
            // sizes.
            View view = LayoutInflater.from(context).inflate(R.layout.view_photo_wait_show, null);
            photoView = (PhotoView) view.findViewById(R.id.img);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final ProgressBar bar = (ProgressBar) view.findViewById(R.id.bar);
            // Turns on PhotoView's zoom and pan gestures for this page.
            photoView.enable();
            bar.setVisibility(View.VISIBLE);
            // Taps on the image go to the activity's onClick, which does nothing.
            photoView.setOnClickListener(PictureListShowActivity.this);
            // Entries starting with "http" (which includes "https") load remotely with a
            // placeholder and callbacks. Any other entry is loaded as a local file, and its
            // spinner is hidden at once because no callback will hide it.
            if (!images.get(position).startsWith("http")) {
                bar.setVisibility(View.GONE);
                ImageLoaderUtil.self().loadForBigFile(container.getContext(), photoView, images.get(position));
            } else {
                ImageLoaderUtil.self().loadForBig(container.getContext(), photoView,
                        images.get(position), R.mipmap.default_black, new ImageLoaderUtil.LoadCallBack() {

                            @Override
                            public void onException() {
                                bar.setVisibility(View.GONE);
                                // On failure, the page waits one second and then replaces the
                                // default_black placeholder with photo_default.
                                photoView.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        photoView.setImageResource(R.mipmap.photo_default);
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onSuccess() {
                                bar.setVisibility(View.GONE);

                            }
                        });
            }
            // ViewPager expects instantiateItem to attach the page to the container itself, so the
            // view is added here before being returned.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Reports zero pages when no list was given.
            return images != null ? images.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    @OnClick(R.id.imgDown)
    public void imgDown() {
        // Guards against an empty list, where the get on the current item below would throw.
        if (imagePaths == null || imagePaths.size() == 0) {
            ToastUtil2.show("保存失败");
            return;
        }
        // Pager positions map one-to-one onto imagePaths, so the current item indexes the list
        // directly.
        String url = imagePaths.get(viewPager.getCurrentItem());
        // A new destination path is made on every tap, so each save writes its own file.
        final String filePath = ImageLoaderUtil.self().createNewFilePath();
        downloader.downLoad(url, filePath, new DownFileUtil.OnDownLoadListener() {
            @Override
            public void onDownLoadError() {
                VLog.v("下载失败");
                // The listener runs on the download thread; toasts go to the UI thread.
                runOnUiThread(() -> ToastUtil2.show("下载失败"));
            }

            @Override
            public void onDownLoadStart() {
                VLog.v("下载开始:" + url);
            }

            @Override
            public void onDownLoadComplete() {
                VLog.v("下载成功:" + filePath);
                runOnUiThread(() -> ToastUtil2.show("保存成功"));
                try {
                    // Asks the media scanner to index the saved file so it shows up in gallery
                    // apps. Any exception from sending the broadcast is ignored, so the "saved"
                    // toast above still stands.
                    PictureListShowActivity.this.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * One downloader instance is reused for every save.
     */
    private DownFileUtil downloader = new DownFileUtil();
}
