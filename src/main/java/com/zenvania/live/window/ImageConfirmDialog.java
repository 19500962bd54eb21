/*
 * Centred dialog that shows picture URLs and a description and asks the user to accept or reject
 * them for targetId. The setters must be called before bindView, which reads images and detail
 * once. Tapping a picture opens it in PictureListShowActivity. okBtn and noBtn report codes 7 and
 * 8 to the ConfirmListener.
 */
package com.zenvania.live.window;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvania.live.R;
import com.zenvania.live.ui.main.PictureListShowActivity;
import com.framework.common.DensityUtil;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.VLog;
import com.framework.common.dialog.BaseCenterDialog;

public class ImageConfirmDialog extends BaseCenterDialog implements View.OnClickListener {

    private TextView detailText, okBtn, noBtn, cancelBtn;
    private String[] images;
    private long targetId;
    private String detail;
    private ConfirmListener listener;
    private LinearLayout imgLayout;

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    @Override
    public void bindView(View view) {
        okBtn = (TextView) view.findViewById(R.id.okBtn);
        noBtn = (TextView) view.findViewById(R.id.noBtn);
        cancelBtn = (TextView) view.findViewById(R.id.cancelBtn);
        imgLayout = (LinearLayout) view.findViewById(R.id.imgLayout);
        detailText = (TextView) view.findViewById(R.id.textDetial);
        noBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        // Null or empty images leave the row empty. Each URL is inserted at index 0, so the row
        // shows them in reverse: [a, b, c] appears as c, b, a.
        if (images != null && images.length != 0) {
            for (String url : images) {
                ImageView imageView = (ImageView) LayoutInflater.from(view.getContext()).inflate(R.layout.item_add_find_img, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(view.getContext(), 50),
                        DensityUtil.dip2px(view.getContext(), 50));
                layoutParams.rightMargin = DensityUtil.dip2px(view.getContext(), 2);
                imgLayout.addView(imageView, 0, layoutParams);
                imageView.setTag(R.id.tag_first, url);
                imageView.setTag(R.id.tag_second, false);
                imageView.setOnClickListener(this);
                ImageLoaderUtil.self().load(view.getContext(), url, imageView, R.mipmap.photo_default);
            }
        }
        // Without a detail, the text from the layout stays.
        if (!TextUtils.isEmpty(detail)) {
            detailText.setText(detail);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_sure_simple_data;
    }

    @Override
    public void onClick(View view) {
        // Of the views wired to this listener, only the thumbnails are ImageViews. A picture tap
        // opens the viewer and keeps the dialog open; button taps go on below.
        if (view instanceof ImageView) {
            String url = (String) view.getTag(R.id.tag_first);
            VLog.v("查看图片:" + url);
            if (getActivity() != null) {
                PictureListShowActivity.startWithUrl(getActivity(), url);
            }
            return;
        }
        // Every button closes the dialog. cancelBtn reports nothing, while okBtn sends 7 and noBtn
        // sends 8 together with targetId.
        dismiss();
        if (listener != null) {
            if (view.getId() == R.id.okBtn) {
                listener.onResult(targetId, 7);
            } else if (view.getId() == R.id.noBtn) {
                listener.onResult(targetId, 8);
            }
        }
    }

    public interface ConfirmListener {
        void onResult(long id, int type);
    }
}
