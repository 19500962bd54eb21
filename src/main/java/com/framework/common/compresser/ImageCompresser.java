package com.framework.common.compresser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.framework.common.VLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shrinks a picture before upload: decoded with a power-of-two sample size, turned upright per
 * its EXIF orientation, scaled so its longest side is at most the builder's max size, and saved
 * as JPEG with the builder's quality.
 */
public class ImageCompresser {
    private final CompresserBuilder builder;

    public ImageCompresser(CompresserBuilder builder) {
        this.builder = builder;
    }

    /**
     * Compresses srcPath into destPath (overwritten) and returns the written file. Throws when
     * the source cannot be decoded or the file cannot be written.
     */
    public File firstCompress(String srcPath, String destPath) {
        int maxSize = builder.getMaxSize();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("无法解析图片: " + srcPath);
        }

        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longSide / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("无法解析图片: " + srcPath);
        }

        Matrix matrix = new Matrix();
        int degree = readDegree(srcPath);
        if (degree != 0) {
            matrix.postRotate(degree);
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > maxSize) {
            float scale = maxSize / (float) side;
            matrix.postScale(scale, scale);
        }
        if (!matrix.isIdentity()) {
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }

        File destFile = new File(destPath);
        File parent = destFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, builder.getQuality(), out);
            out.flush();
        } catch (IOException e) {
            throw new RuntimeException("图片保存失败: " + destPath, e);
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    VLog.v(e.toString());
                }
            }
        }
        return destFile;
    }

    /**
     * Clockwise rotation from the EXIF orientation; 0 when there is none or it cannot be read.
     */
    private int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            VLog.v("读取图片方向失败:" + e);
            return 0;
        }
    }
}
