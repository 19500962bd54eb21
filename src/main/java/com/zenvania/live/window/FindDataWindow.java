/*
 * Popup form that collects sample pictures, business-card pictures and a description, then hands
 * them to a FindDataListener. Each picture list holds at most five pictures. The window asks the
 * host for a picture through onAddImageClick. The host later passes the chosen URL to addPic,
 * which files it under whichever add button was tapped last. Each URL is kept both in a list and
 * as a 50dp thumbnail tagged with the URL and its list flag, so a tap on the thumbnail can remove
 * both. setType clears the form when the type changes, and every view field stays null until
 * initView binds it.
 */
package com.zenvania.live.window;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvania.live.R;
import com.zenvania.live.utils.ToastUtil2;
import com.framework.common.DensityUtil;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.ShapeTools;
import com.framework.common.view.BasePopWindow;

import java.util.ArrayList;
import java.util.List;

public class FindDataWindow extends BasePopWindow implements View.OnClickListener {

    private EditText detailEdit;
    private View mainContain, mainWindow;
    private TextView okBtn, cancelBtn;
    private ImageView addItemImage, addShopImage;
    private LinearLayout imgLayout, shopImgLayout;
    private FindDataListener listener;
    /**
     * Each list mirrors the thumbnails in imgLayout or shopImgLayout. Every add or remove updates
     * both, and the list sizes drive the five-picture limit.
     */
    private List<String> itemImages = new ArrayList<>(), shopImages = new ArrayList<>();
    /**
     * Chooses the list that the next addPic call fills. It is true after a tap on addShopImage and
     * false after a tap on addItemImage.
     */
    private boolean isShop = false;
    /**
     * Stays -1 until the first setType call. That first call only records the type; later calls
     * with a different value also clear the form.
     */
    private int type = -1;

    public FindDataWindow(Context context) {
        super(context);
    }

    /**
     * Undoes addShopPic for one URL. List.remove drops the first equal entry, and the add button
     * comes back once fewer than five remain. Then the thumbnail whose tag_first equals url is
     * removed. With duplicate URLs the scan keeps overwriting remove, so the last match in child
     * order goes. Since thumbnails are inserted at index 0, that is the earliest-added of them.
     */
    private void removeShopPic(String url){
        shopImages.remove(url);
        if (shopImages.size() < 5) {
            addShopImage.setVisibility(View.VISIBLE);
        }
        View remove = null;
        for (int i = 0; i < shopImgLayout.getChildCount(); i++) {
            View child = shopImgLayout.getChildAt(i);
            // Children without a URL tag, such as the add button, are skipped.
            if(child.getTag(R.id.tag_first) == null){
                continue;
            }
            String picUrl = (String) child.getTag(R.id.tag_first);
            if(url.equals(picUrl)){
                remove = child;
            }
        }
        // The toast and the view removal happen only when a thumbnail matched.
        if(remove != null){
            ToastUtil2.show("删除成功");
            shopImgLayout.removeView(remove);
        }
    }

    /**
     * Same steps as removeShopPic, applied to itemImages, addItemImage and imgLayout.
     */
    private void removeItemPic(String url){
        itemImages.remove(url);
        if (itemImages.size() < 5) {
            addItemImage.setVisibility(View.VISIBLE);
        }
        View remove = null;
        for (int i = 0; i < imgLayout.getChildCount(); i++) {
            View child = imgLayout.getChildAt(i);
            if(child.getTag(R.id.tag_first) == null){
                continue;
            }
            String picUrl = (String) child.getTag(R.id.tag_first);
            if(url.equals(picUrl)){
                remove = child;
            }
        }
        if(remove != null){
            ToastUtil2.show("删除成功");
            imgLayout.removeView(remove);
        }
    }

    /**
     * 添加商家名片
     */
    private void addShopPic(final String url) {
        // The limit is checked after adding, so the fifth URL hides the add button and no sixth
        // can be requested through it.
        shopImages.add(url);
        if (shopImages.size() >= 5) {
            addShopImage.setVisibility(View.GONE);
        }
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_add_find_img, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 50),
                DensityUtil.dip2px(context, 50));
        layoutParams.rightMargin = DensityUtil.dip2px(context, 2);
        // Index 0 puts the newest thumbnail first, ahead of older ones and of the add button in
        // the same row.
        shopImgLayout.addView(imageView, 0, layoutParams);
        // tag_first holds the URL that the remove methods look up. tag_second records which list
        // owns the picture and is read in onClick's thumbnail branch.
        imageView.setTag(R.id.tag_first, url);
        imageView.setTag(R.id.tag_second, true);  //是否是商家名片标签
        // Thumbnails share this window's onClick; their ids match none of the buttons, so they
        // reach its last branch.
        imageView.setOnClickListener(this);
        ImageLoaderUtil.self().load(context, url, imageView, R.mipmap.photo_default);
    }

    /**
     * 添加样品图片
     */
    private void addItemPic(final String url) {
        // Same steps as addShopPic, but for the sample list; tag_second false sends deletes to
        // removeItemPic.
        itemImages.add(url);
        if (itemImages.size() >= 5) {
            addItemImage.setVisibility(View.GONE);
        }
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_add_find_img, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 50),
                DensityUtil.dip2px(context, 50));
        layoutParams.rightMargin = DensityUtil.dip2px(context, 2);
        imgLayout.addView(imageView, 0, layoutParams);
        imageView.setTag(R.id.tag_first, url);
        imageView.setTag(R.id.tag_second, false);
        imageView.setOnClickListener(this);
        ImageLoaderUtil.self().load(context, url, imageView, R.mipmap.photo_default);
    }

    /**
     * Example: with type -1, setType(3) stores 3 and keeps the contents; setType(3) again does
     * nothing. A later setType(4) stores 4 and empties both lists, both thumbnail rows and the
     * description.
     */
    public void setType(int type) {
        if (this.type == -1) {
            this.type = type;
            return;
        } else {
            if (this.type == type) {
                return;
            }
            if (this.type == type) {
                return;
            }
            this.type = type;
            this.shopImages.clear();
            itemImages.clear();
            // Views are collected first and removed after the scan, because removing while
            // indexing getChildAt would shift later children and skip some.
            List<View> removes = new ArrayList<>();
            for (int i = 0; i < imgLayout.getChildCount(); i++) {
                View child = imgLayout.getChildAt(i);
                // Every child except the add button is a thumbnail.
                if(child.getId() != R.id.addItemImage){
                    removes.add(child);
                }
            }
            for (View remove : removes) {
                imgLayout.removeView(remove);
            }
            removes.clear();
            for (int i = 0; i < shopImgLayout.getChildCount(); i++) {
                View child = shopImgLayout.getChildAt(i);
                if(child.getId() != R.id.addShopImage){
                    removes.add(child);
                }
            }
            for (View remove : removes) {
                shopImgLayout.removeView(remove);
            }
            // Both lists are empty now, so both add buttons must be visible again.
            addShopImage.setVisibility(View.VISIBLE);
            addItemImage.setVisibility(View.VISIBLE);
            detailEdit.setText("");
        }
    }

    public void setListener(FindDataListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the picture the host chose after onAddImageClick. The target list depends on the
     * last add button tapped; before any tap it is the sample list.
     */
    public void addPic(String picUrl) {
        if (isShop) {
            addShopPic(picUrl);
        } else {
            addItemPic(picUrl);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_up_find_data;
    }

    @Override
    public void initView(View view) {
        detailEdit = (EditText) view.findViewById(R.id.editDetial);
        imgLayout = (LinearLayout) view.findViewById(R.id.imgLayout);
        shopImgLayout = (LinearLayout) view.findViewById(R.id.imgShopLayout);
        mainContain = view.findViewById(R.id.main_contain);
        mainWindow = view.findViewById(R.id.main_window);
        addItemImage = (ImageView) view.findViewById(R.id.addItemImage);
        addShopImage = (ImageView) view.findViewById(R.id.addShopImage);
        okBtn = (TextView) view.findViewById(R.id.okBtn);
        cancelBtn = (TextView) view.findViewById(R.id.cancelBtn);
        addItemImage.setOnClickListener(this);
        mainWindow.setOnClickListener(this);
        addShopImage.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // White rounded card for the form body; main_window, the area around it, closes the popup
        // on tap.
        ShapeTools.setBackgroundOfVersion(mainContain, new ShapeTools.Builder(context).setBorderColor(Color.WHITE)
                .setColor(Color.WHITE).setRadius(4).setStrokeWith(0.4f).build());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.okBtn) {
            // Checks run in this order: sample pictures, business cards, description. The first
            // failure shows a toast and leaves the window open.
            if (itemImages.isEmpty()) {
                ToastUtil2.show("请上传样品图片");
                return;
            }
            if (shopImages.isEmpty()) {
                ToastUtil2.show("请上传商家名片");
                return;
            }
            String detail = detailEdit.getText().toString().trim();
            if (TextUtils.isEmpty(detail)) {
                ToastUtil2.show("请填写描述");
            } else {
                // Dismisses before notifying. The listener gets this window's own list objects,
                // the trimmed text and the current type.
                dismiss();
                if(listener != null){
                    listener.onSubmit(itemImages, shopImages, detail, type);
                }
            }
        } else if (v.getId() == R.id.cancelBtn) {
            dismiss();
        } else if (v.getId() == R.id.main_window) {
            dismiss();
        } else if (v.getId() == R.id.addItemImage) {
            if(listener != null){
                listener.onAddImageClick();
            }
            isShop = false;
        } else if (v.getId() == R.id.addShopImage) {
            if(listener != null){
                listener.onAddImageClick();
            }
            isShop = true;
        } else {
            // 点击图片的点击事件
            final String url = (String) v.getTag(R.id.tag_first);
            // This local shadows the field, so the delete goes to the tapped thumbnail's list
            // rather than the last add-button choice.
            final boolean isShop = (boolean) v.getTag(R.id.tag_second);
            AlertDialog.Builder deleteImgOpt = new AlertDialog.Builder(context);
            deleteImgOpt.setTitle("提示");
            deleteImgOpt.setMessage("是否删除该图片");
            deleteImgOpt.setNegativeButton("取消", null);
            deleteImgOpt.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ToastUtil2.show("删除:" + url);
                    if(isShop){
                        removeShopPic(url);
                    }else{
                        removeItemPic(url);
                    }
                }
            });
            deleteImgOpt.show();
        }
    }

    /**
     * onAddImageClick asks the host to obtain a picture, whose URL comes back through addPic.
     * onSubmit receives the validated form.
     */
    public interface FindDataListener {
        void onSubmit(List<String> itemPics, List<String> shopPics, String detail, int type);
        void onAddImageClick();
    }
}
