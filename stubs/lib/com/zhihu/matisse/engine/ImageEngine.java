// Stand-in for the Matisse image picker (not served): loads the thumbnails of the picker grid.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    /**
     * Matisse's version also takes a placeholder drawable; this stub's takes none.
     */
    void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri);
}
