/*
 * Matisse calls filter for each item. needFiltering limits the check to the types from
 * constraintTypes, here every type. Returning an IncapableCause rejects the item with its message,
 * and returning null accepts it.
 */
package com.zenvania.live.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * Picker filter: refuses pictures narrower or lower than the minimum, or larger than maxSize bytes.
 */
public class ImageSizeFilter extends Filter {
    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public ImageSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return MimeType.ofAll();
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (!needFiltering(context, item)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so width and height are read without loading any pixels. If
        // the file can't be decoded, outWidth and outHeight are -1, and the minimum check rejects
        // it.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, options);
        if (options.outWidth < minWidth || options.outHeight < minHeight || item.size > maxSize) {
            // The MB figure uses integer division, so a maxSize of 1572864 bytes (1.5 MB) is shown
            // as 1M.
            return new IncapableCause("图片不能小于" + minWidth + "x" + minHeight + "，大小不能超过" + maxSize / (1024 * 1024) + "M");
        }
        return null;
    }
}
