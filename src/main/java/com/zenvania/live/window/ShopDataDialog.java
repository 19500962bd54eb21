/*
 * Center dialog that shows a detail text and two rows of 50 dp square thumbnails, one from images
 * and one from shopImages, and closes on a single button. The setters must run before bindView,
 * which builds the thumbnail views once from the arrays. The shop row is hidden when shopImages is
 * null or empty, while the first row is simply left empty.
 */
package com.zenvania.live.window;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvania.live.R;
import com.framework.common.DensityUtil;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.dialog.BaseCenterDialog;

public class ShopDataDialog extends BaseCenterDialog implements View.OnClickListener {


    private TextView cancelButton, detailText;
    private LinearLayout imageLayout;
    private LinearLayout shopImageLayout;

    private String[] images;
    private String[] shopImages;
    private String detail;
    private long dataId;

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public void setShopImages(String[] shopImages) {
        this.shopImages = shopImages;
    }

    @Override
    public void bindView(View root) {
        cancelButton = root.findViewById(R.id.cancelBtn);

        imageLayout = root.findViewById(R.id.imgLayout);
        detailText = root.findViewById(R.id.textDetial);
        shopImageLayout = root.findViewById(R.id.imgShopLayout);
        cancelButton.setOnClickListener(this);
        if (images != null && images.length != 0) {

            for (String path : images) {
                // Each thumbnail is inflated with no parent, so the layout params created below
                // decide its size.
                ImageView view = (ImageView) LayoutInflater.from(root.getContext()).inflate(R.layout.item_add_find_img, null);
                // 50 by 50 dp is converted to pixels for the device density, with a 2 dp gap to
                // the right of each thumbnail.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(root.getContext(), 50), DensityUtil.dip2px(root.getContext(), 50));
                layoutParams.rightMargin=DensityUtil.dip2px(root.getContext(), 2);
                // Inserting at index 0 reverses the array order on screen: images [a, b, c] appear
                // as c, b, a.
                imageLayout.addView(view, 0, layoutParams);
                view.setTag(R.id.tag_first, path);
                view.setTag(R.id.tag_second, false);
                ImageLoaderUtil.self().load(root.getContext(), path, view, R.mipmap.photo_default);
            }
        }
        // A null or empty detail keeps the layout's text.
        if (!TextUtils.isEmpty(detail)) {
            detailText.setText(detail);
        }
        // Visibility is set in both branches, so the row's state always follows shopImages.
        if (shopImages != null && shopImages.length != 0) {
            shopImageLayout.setVisibility(View.VISIBLE);
            for (String path : shopImages) {
                ImageView view = (ImageView) LayoutInflater.from(root.getContext()).inflate(R.layout.item_add_find_img, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(root.getContext(), 50), DensityUtil.dip2px(root.getContext(), 50));
                layoutParams.rightMargin=DensityUtil.dip2px(root.getContext(), 2);

                // Uses the same reversed insertion as the first row, so shopImages also appear
                // last-to-first.
                shopImageLayout.addView(view, 0, layoutParams);
                view.setTag(R.id.tag_first, path);
                view.setTag(R.id.tag_second, false);
                ImageLoaderUtil.self().load(root.getContext(), path, view, R.mipmap.photo_default);
            }
        } else {
            shopImageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_find_shop_data;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
