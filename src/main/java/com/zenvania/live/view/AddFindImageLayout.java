/*
 * Lets the user pick one main picture and up to five extra pictures, shows them as thumbnails, and
 * keeps their URLs for the caller to read back. Tapping either add button sets isBigPicData and
 * opens the shared PicSelectWindow. Camera and gallery requests go through the activity, and
 * addImageUrl later routes the chosen URL by that flag to the main image or to the extra list.
 * Each extra thumbnail carries its URL as a tag, so tapping it opens a delete dialog that removes
 * both the URL and the view. setActivity must be called before dialogs or picking are used.
 */
package com.zenvania.live.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvania.live.R;
import com.zenvania.live.presenter.ImageUploadPresenter;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.window.PicSelectWindow;
import com.framework.common.BaseActivity;
import com.framework.common.DensityUtil;
import com.framework.common.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class AddFindImageLayout extends LinearLayout implements View.OnClickListener,PicSelectWindow.PicSelectListener{

    @BindView(R.id.addImg)
    ImageView addImg;

    @BindView(R.id.imgLayout)
    LinearLayout imgLayout;

    @BindView(R.id.addItemImage)
    ImageView addItemImage;

    private Context context;

    private BaseActivity activity;

    private PicSelectWindow picSelectWindow;

    /**
     * Set by whichever add button was tapped last: true sends the next addImageUrl result to the
     * main image, false sends it to the extra list.
     */
    private boolean isBigPicData = false;

    /**
     * URLs of the extra images, kept in step with the URL-tagged thumbnails in imgLayout; the
     * add-more button allows at most five.
     */
    private List<String> urls = new ArrayList<>();

    private String bigPicUrl = null;

    private ImageUploadPresenter presenter;

    public AddFindImageLayout(Context context) {
        super(context);
        init(context);
    }

    public AddFindImageLayout(Context context,AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    public AddFindImageLayout(Context context, AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        View.inflate(context, R.layout.view_add_find_img_layout, this);

        // Binding must follow the inflate, because the bound views come from the inflated layout.
        ButterKnife.bind(this,this);

        picSelectWindow = new PicSelectWindow(context);
        picSelectWindow.setListener(this);
    }

    private void removeViewByUrl(String url) {
        // Removes the first equal entry; going from five URLs to four shows the add-more button
        // again.
        urls.remove(url);
        if (urls.size() < 5) {
            addItemImage.setVisibility(VISIBLE);
        }
        View findView = null;
        for (int i = 0; i < imgLayout.getChildCount(); i++) {
            View child = imgLayout.getChildAt(i);
            // Children without a URL tag are skipped. If several children match, the loop keeps
            // the last one, so each call removes at most one view.
            if (child.getTag(R.id.tag_first)==null){
                continue;
            }
            String childUrl = (String) child.getTag(R.id.tag_first);
            if (url.equals(childUrl)) {
                findView = child;
            }
        }
        if (findView != null) {
            ToastUtil2.show("删除成功");
            imgLayout.removeView(findView);
        }
    }

    @OnClick(R.id.addImg)
    public void addImageEvent(){
        isBigPicData = true;
        picSelectWindow.show(addImg);
    }

    /**
     * 选择图片完毕之后(大图或附加图片)
     * */
    public void addImageUrl(String url) {
        if (isBigPicData) {
            bigPicUrl = url;

            // Padding is cleared so the loaded picture fills the whole view.
            addImg.setPadding(0, 0, 0, 0);

            ImageLoaderUtil.self().load(context, bigPicUrl, addImg, R.mipmap.photo_default);

        } else {
            urls.add(url);
            // For example, adding the fifth URL makes the size 5 and hides the add-more button,
            // which blocks further extra picks.
            if (urls.size() >= 5){
                addItemImage.setVisibility(GONE);
            }
            ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_add_find_img, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context,50), DensityUtil.dip2px(context,50));
            params.rightMargin = DensityUtil.dip2px(context,2);
            // Index 0 puts the newest thumbnail first; each is 50dp square with a 2dp right gap,
            // converted to pixels.
            imgLayout.addView(imageView, 0, params);

            imageView.setTag(R.id.tag_first,url);
            imageView.setOnClickListener(this);
            ImageLoaderUtil.self().load(context, url, imageView, R.mipmap.photo_default);
        }
    }

    @OnClick(R.id.addItemImage)
    public void addItemImageEvent() {
        isBigPicData = false;
        if (urls.size()>=5){
            activity.showNoticeDialog("最多上传5张图片");
        } else {
            // Both buttons anchor the window on addImg; only the flag differs.
            picSelectWindow.show(addImg);
        }
    }



    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public List<String> getOtherUrls() {
        // Returns the internal list itself, so changes made by the caller also change this view's
        // state.
        return urls;
    }

    public void initBigImage(String url) {
        bigPicUrl = url;
        addImg.setPadding(0, 0, 0, 0);
        ImageLoaderUtil.self().load(context, bigPicUrl, addImg, R.mipmap.photo_default);
    }

    public void initOtherImage(List<String> urls) {
        // Null or empty input leaves the current URLs untouched; otherwise they are replaced.
        // Because each entry is inserted at index 0, the last list item ends up leftmost.
        if (urls != null && !urls.isEmpty()) {
            this.urls.clear();
            this.urls.addAll(urls);
            for (String s : this.urls) {
                ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_add_find_img, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context,50), DensityUtil.dip2px(context,50));
                params.rightMargin = DensityUtil.dip2px(context,2);
                imgLayout.addView(imageView, 0, params);

                imageView.setTag(R.id.tag_first,s);
                imageView.setOnClickListener(this);
                ImageLoaderUtil.self().load(context, s, imageView, R.mipmap.photo_default);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The URL tag is set when the thumbnail is created.
        final String url = (String) view.getTag(R.id.tag_first);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("是否删除该图片");
        builder.setNegativeButton("取消", null);
        // Only the delete button removes the image; cancel just closes the dialog.
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtil2.show("删除:" + url);
                removeViewByUrl(url);
            }
        });
        builder.show();
    }

    @Override
    public void takePic() {
        // With no presenter the camera is not started; otherwise the returned photo path is stored
        // in the presenter's cameraPath.
        if (presenter != null){
            presenter.cameraPath = ImageLoaderUtil.self().takePic(activity);
        }
    }

    @Override
    public void selectPic() {
        ImageLoaderUtil.startSelectPicActivity(activity);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setPresenter(ImageUploadPresenter presenter) {
        this.presenter = presenter;
    }
}
