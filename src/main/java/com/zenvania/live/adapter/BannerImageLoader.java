/*
 * Feeds each banner image to Glide: displayImage casts the view to ImageView, and loadImage
 * center-crops it before loading the path.
 */
package com.zenvania.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    public void loadImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Using the application context ties the request to the app lifecycle rather than to the
        // hosting activity.
        Glide.with(context.getApplicationContext())
                .load(path)
                .into(imageView);
    }

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        loadImage(context, path, (ImageView)imageView);
    }
}
