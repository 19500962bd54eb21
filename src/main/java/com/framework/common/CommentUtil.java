/*
 * Static helpers for MD5 hex digests, JPEG compression and Base64 encoding of bitmaps, downsampled
 * decoding of image files, media path lookup and keyboard hiding. Also lenient string to number or
 * date conversion, where failed conversions give 0 instead of throwing.
 */
package com.framework.common;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class CommentUtil {
    /**
     * Shared formatter for strtimeTotime, parsing yyyy-MM-dd in the default locale and time zone.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Returns the middle 16 hex characters of the 32-character MD5 digest, characters 8 through
     * 23, or null for null or empty input; the bytes come from the platform default charset.
     */
    public static String MD5_16(String pwd) {
        if (pwd == null || pwd.length() == 0)
            return null;
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(pwd.getBytes());
            byte[] b = md.digest();
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                int i = b[offset];
                // Maps a signed byte to 0..255, so -1 becomes 255 and is written ff; values under
                // 16 get a leading zero, so 10 becomes 0a.
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }

            return buf.toString().substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Full 32-character lowercase hex MD5 of the UTF-8 bytes; a null argument throws
     * NullPointerException.
     */
    public static String Md5(String pwd) {
        byte[] unencodedBytes;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            unencodedBytes = md.digest(pwd.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder encodedBytes = new StringBuilder(unencodedBytes.length * 2);

        for (byte b : unencodedBytes) {
            // b & 255 gives the unsigned value, and the same zero padding as in MD5_16 keeps
            // exactly two characters per byte.
            if ((b & 255) < 16) {
                encodedBytes.append("0");
            }
            encodedBytes.append(Integer.toHexString(b & 255));
        }

        return encodedBytes.toString();
    }

    public static String bitmaptoString(Bitmap bitmap) {
        String string = null;
        if (bitmap == null)
            return null;

        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // JPEG at quality 50, and Base64.DEFAULT inserts line breaks in long output; a null bitmap
        // gives null.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bStream);
        byte[] bytes = bStream.toByteArray();
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }

    public static Bitmap compressBmpFromBmp(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality drops by 10 while the whole-kilobyte count exceeds 100 and quality is above 0,
        // so up to 103423 bytes passes (103423 / 1024 = 100).
        while (baos.toByteArray().length / 1024 > 100 && options > 0) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // Decodes the last compressed bytes, so the result carries JPEG loss even when no quality
        // step was needed.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    public static Bitmap compressImage(String filePath) {

        int hh = 640;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        // The first pass reads only the dimensions into newOpts, without allocating pixels.
        BitmapFactory.decodeFile(filePath, newOpts);
        newOpts.inJustDecodeBounds = false;
        // 缩放比。由于是固定比例缩放，只用高进行计算即可
        int be = (int) (newOpts.outHeight / (float) hh);
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        return BitmapFactory.decodeFile(filePath, newOpts);
    }

    /**
     * 通过uri获取文件的绝对路径
     *
     * @param contentUri
     * @return
     */
    public static String getRealPathFromURI(Activity context, Uri contentUri) {
        // Returns null when the query yields no cursor or no rows.
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null,
                null, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                res = cursor.getString(column_index);
            }
            cursor.close();
        }
        return res;
    }

    public static String getUUID() {
        // 32 hex characters: a random UUID with its four hyphens removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void hideKeyBoot(View v, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view supplies the window token that identifies which window's keyboard to hide.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
    }

    /**
     * Parses a yyyy-MM-dd string to epoch milliseconds at local midnight, and returns 0 when
     * parsing fails.
     */
    public static long strtimeTotime(String dateStr) {
        if (formatter == null)
            formatter = new SimpleDateFormat("yyyy-MM-dd");
        long times = 0;
        try {
            Date date = formatter.parse(dateStr);
            times = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }


    public static long toLong(String data) {
        // Null, empty or unparsable input gives 0: "12" gives 12 and "abc" gives 0.
        long result = 0;
        if (data != null && !data.isEmpty())
            try {
                result = Long.valueOf(data);
            } catch (Exception e) {
            }
        return result;
    }

    public static float toFloat(String data) {
        float result = 0;
        // Same rules as toLong: "1.5" gives 1.5, while null or "x" gives 0.
        if (data != null && !data.isEmpty())
            try {
                result = Float.valueOf(data);
            } catch (Exception e) {
            }
        return result;
    }


}
