/*
 * Stores and reads single string values in DiskLruCache caches kept in named subdirectories of the
 * app cache. Each saveCache or getCache call resolves the directory through getDiskCacheDir and
 * creates it if needed. It then opens a cache with the app version code as its version, MAX_SIZE
 * as its limit and one value per entry, does one read or write, and closes the cache. The HTTP
 * variants key entries by MD5Util.MD5 of the URL. getAppVersion keeps the version code in a static
 * field, so the package lookup happens at most once after it succeeds.
 */
package com.framework.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {

    private static volatile FileUtil instance;
    public static final String HOME_HTTP_CACHE = "homeHttpCache";

    /**
     * Byte limit handed to DiskLruCache.open: 10 * 1024 * 1024 = 10,485,760 bytes, above which
     * least recently used entries are evicted.
     */
    public static final int MAX_SIZE = 10 * 1024 * 1024;
    private FileUtil() {

    }

    public static FileUtil getInstance() {
        if (instance == null) {
            synchronized (FileUtil.class) {
                if (instance == null) {
                    instance = new FileUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a path only, directly under the external cache directory; neither the file nor any
     * directory is created.
     */
    public static File createCacheFile(Context context, String name) {
        VLog.log("文件名字:" + name);
        File externalCacheDir = context.getExternalCacheDir();
        return new File(externalCacheDir.toString() + File.separator + name);
    }

    @Deprecated
    private void getCache(Context context) {

        try {
            File cacheDir = getDiskCacheDir(context, "bitmap");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            VLog.v("缓存路径:" + cacheDir);
            DiskLruCache mDiskLruCache = DiskLruCache.open(cacheDir, getAppVersion(context), 1, MAX_SIZE);
            DiskLruCache.Snapshot snapShot = mDiskLruCache.get("test");
            String value = snapShot.getString(0);
            VLog.v("获取缓存1:" + value);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each byte is masked with 0xFF to read it as unsigned, and single digits get a leading zero,
     * e.g. 0x0A gives "a" and then "0a". The output is lowercase, unlike MD5Util.MD5.
     */
    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * -1 means not yet read; once set, the value is shared by all callers for the process
     * lifetime.
     */
    private static int versionCode = -1;

    /**
     * The result becomes the DiskLruCache version, and the library discards a cache whose stored
     * version differs, so entries do not survive an app version change.
     */
    public int getAppVersion(Context context) {
        if (versionCode != -1) {
            return versionCode;
        } else {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = info.versionCode;
                return versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The fallback 1 is not stored, so a later call tries the lookup again.
            return 1;
        }
    }

    /**
     * Returns null when the key has no entry or when an IOException occurs; the two cases are not
     * distinguished.
     */
    public String getCache(Context context, String uniqueName, String key) {
        String value = null;
        try {
            File cacheDir = getDiskCacheDir(context, uniqueName);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            VLog.v("缓存路径:" + cacheDir);
            // With one value per entry, index 0 of the snapshot is the only value.
            DiskLruCache mDiskLruCache = DiskLruCache.open(cacheDir, getAppVersion(context), 1, MAX_SIZE);
            VLog.v("缓存key:" + key);
            DiskLruCache.Snapshot snapShot = mDiskLruCache.get(key);
            if (snapShot != null) {
                value = snapShot.getString(0);
                VLog.v("获取缓存:" + value);
            }
            mDiskLruCache.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The URL is hashed to a 32-character hex string by MD5Util.MD5, so it matches entries written
     * by saveHttpCache for the same URL and uniqueName.
     */
    public String getHttpCache(Context context, String uniqueName, String url) {
        return getCache(context, uniqueName, MD5Util.MD5(url));

    }

    /**
     * Uses the external cache directory when external storage is mounted or not removable, and the
     * internal cache directory otherwise. Returns the uniqueName subdirectory without creating it.
     */
    public File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    public String getTest(Context context) {
        String value = "";
        try {
            File cacheDir = getDiskCacheDir(context, "bitmap");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            DiskLruCache mDiskLruCache = DiskLruCache.open(cacheDir, getAppVersion(context), 1, 10 * 1024 * 1024);
            DiskLruCache.Editor edit = mDiskLruCache.edit("test");
            value = edit.getString(0);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Hashes the key with MD5 into lowercase hex through bytesToHexString. If MD5 is unavailable
     * it falls back to the decimal String.hashCode, which can be negative, e.g. "-1234".
     */
    public String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            cacheKey = bytesToHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * Writes value as index 0 of the entry; commit publishes it, and closing the cache afterwards
     * flushes the journal. IOExceptions are only printed, so the caller cannot tell whether the
     * save happened.
     */
    public void saveCache(Context context, String uniqueName, String key, String value) {

        try {
            File cacheDir = getDiskCacheDir(context, uniqueName);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            VLog.v("缓存路径:" + cacheDir);
            DiskLruCache mDiskLruCache = DiskLruCache.open(cacheDir, getAppVersion(context), 1, MAX_SIZE);
            VLog.v("缓存key:" + key);
            DiskLruCache.Editor edit = mDiskLruCache.edit(key);
            edit.set(0, value);
            edit.commit();
            mDiskLruCache.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void saveHttpCache(Context context, String uniqueName, String url, String value) {
        saveCache(context, uniqueName, MD5Util.MD5(url), value);
    }

    @Deprecated
    private void test(Context context, String value) {

        try {
            File cacheDir = getDiskCacheDir(context, "bitmap");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            VLog.v("缓存路径:" + cacheDir);
            DiskLruCache mDiskLruCache = DiskLruCache.open(cacheDir, getAppVersion(context), 1, MAX_SIZE);
            DiskLruCache.Editor edit = mDiskLruCache.edit("test");
            edit.set(0, value);
            edit.commit();

        } catch (IOException e) {

            e.printStackTrace();
        }
    }
}
