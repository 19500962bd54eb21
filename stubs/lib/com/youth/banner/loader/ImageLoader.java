// Stand-in for the youth Banner library 1.4.x (not served): the app's loader puts one image
// (a URL, a file or a resource) into the view the banner made for a page.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, View imageView);

    /** The view of one page; displayImage fills it. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
