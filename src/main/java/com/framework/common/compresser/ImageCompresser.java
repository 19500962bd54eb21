/*
 * Turns an image file into a smaller JPEG in two stages. A cheap bounds-only decode picks a
 * power-of-two sample size, then the real decode is scaled exactly to the limit and written out.
 * The builder is read on each call, so one instance can serve many files.
 */
package com.framework.common.compresser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shrinks a picture before upload: decoded with a power-of-two sample size, scaled so its longest
 * side is at most the builder's max size, and saved as JPEG with the builder's quality.
 */
public class ImageCompresser {
    private final CompresserBuilder builder;

    public ImageCompresser(CompresserBuilder builder) {
        this.builder = builder;
    }

    /**
     * Compresses srcPath into destPath and returns the written file. Throws when the source cannot
     * be decoded or the file cannot be written.
     */
    public File firstCompress(String srcPath, String destPath) {
        int maxSize = builder.getMaxSize();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        // Doubles while one more halving would still leave the longest side at or above maxSize,
        // so the decode never drops below the limit; e.g. 4000x3000 with 1280: 4000/2=2000 passes,
        // 4000/4=1000 fails, so sampleSize stays 2.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("无法解析图片: " + srcPath);
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > maxSize) {
            // Both sides are scaled by maxSize/side, which keeps the aspect ratio; the 2000x1500
            // decode above becomes 1280x960.
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxSize / side, bitmap.getHeight() * maxSize / side, true);
        }
        File destFile = new File(destPath);
        try (OutputStream out = new FileOutputStream(destFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, builder.getQuality(), out);
        } catch (IOException e) {
            throw new RuntimeException("图片保存失败: " + destPath, e);
        }
        return destFile;
    }
}
