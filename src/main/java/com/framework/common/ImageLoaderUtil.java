package com.framework.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class ImageLoaderUtil {

    public static final int IMGWIGHT_SMALL = 50;
    /**
     * Request codes are distinct so onActivityResult can tell gallery, camera and capture results
     * apart.
     */
    public static final int SELECT_PICTURE = 1555;
    public static final int TAKE_PICTURE = 1556;
    public static int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1557;
    private static volatile ImageLoaderUtil self;

    private ImageLoaderUtil() {
    }

    /**
     * Returns null unless the result is OK, the request is SELECT_PICTURE, the intent and its URI
     * are present and a path can be resolved.
     */
    public static Bitmap SelectPicActivityRs(Activity mActivity, int requestCode, int resultCode, Intent data) {
        int MYID = resultCode;
        if (MYID == Activity.RESULT_OK
                && requestCode == SELECT_PICTURE && data != null) {
            Uri uri = data.getData();

            if (uri != null) {
                if (uri.toString().startsWith("file://")) {
                    String path = uri.toString().replace("file://", "");
                    return CommentUtil.compressImage(path);
                } else {
                    String path = CommentUtil.getRealPathFromURI(mActivity, uri);
                    if (path != null) {
                        return CommentUtil.compressImage(path);
                    }

                }
            }

        }

        return null;
    }

    /**
     * Produces a path of the form Img<32 hex chars>.jpg in the external cache directory.
     */
    public static File createCacheImgPath(Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        return createCacheImgPath(externalCacheDir);


    }

    /**
     * The given name is used unchanged, so an existing file with that name would be reused.
     */
    public static File createCacheImgPath(Context context, String name) {
        VLog.log("文件名字:" + name);
        File externalCacheDir = context.getExternalCacheDir();
        return new File(externalCacheDir.toString() + File.separator + name);
    }

    public static File createCacheImgPath(File externalCacheDir) {
        String UUID = getUUID();
        String name = "Img" + UUID;
        String NAME = name + ".jpg";

        // Only builds the File object; nothing is created on disk.
        File fileNew = new File(externalCacheDir.toString() + File.separator
                + NAME);
        return fileNew;
    }

    public static int[] getImageSize(String path) {
        int result[] = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();//获取到这个图片的原始宽度和高度
        // Decodes only the header, so no pixel memory is allocated and just outWidth and outHeight
        // are filled. If the file cannot be decoded they are -1, so the result is {-1, -1}.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;//不进行图片抽样
        BitmapFactory.decodeFile(path, options);
        int picWidth = options.outWidth;//宽度
        int picHeight = options.outHeight;//高度
        result[0] = picWidth;
        result[1] = picHeight;
        return result;
    }

    /**
     * Only a null intent is handled; the caller must ensure the intent carries a data URI.
     */
    public static String getIntentImgPath(Activity mActivity, Intent data) {
        if (data == null) {
            return null;
        } else {
            if (data.getData().toString().startsWith("file://")) {
                return data.getData().toString().replace("file://", "");
            } else {
                return CommentUtil.getRealPathFromURI(mActivity, data.getData());
            }
        }
    }

    public static String getUUID() {

        UUID randomUUID = UUID.randomUUID();
        String string = randomUUID.toString();

        // The UUID string is 36 characters with hyphens at indexes 8, 13, 18 and 23. Joining the
        // 8, 4, 4, 4 and 12 character groups gives 32 hex characters with no hyphens.
        return string.substring(0, 8) + string.substring(9, 13) + string.substring(14, 18) + string.substring(19, 23) + string.substring(24);

    }

    public static void loadImageViewLoding(final Context mContext,
                                           final String mImageUrl, final ImageView mImageView,
                                           final int resId) {

        // The same resource serves as the placeholder while loading and as the image shown on
        // failure.
        Glide.with(mContext).load(mImageUrl).placeholder(resId).error(resId).into(mImageView);
    }


    /**
     * Replaces any existing file with a JPEG at quality 100. Exceptions are only logged, so the
     * caller gets no failure signal.
     */
    public static void saveBitmap(final Bitmap bitmap, final File file) {

        VLog.v("save Bitmap :" + file.toString());

        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                out.close();
            }
            VLog.v("save bitmap success:" + file.toString());

        } catch (Exception e) {
            VLog.v("saveBitmap:" + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Applies the same checks as SelectPicActivityRs but returns the resolved path without
     * decoding the image.
     */
    public static String selectPicActivityRsDefault(Activity mActivity, int requestCode, int resultCode, Intent data) {
        int MYID = resultCode;
        if (MYID == Activity.RESULT_OK
                && requestCode == SELECT_PICTURE && data != null) {
            Uri uri = data.getData();

            if (uri != null) {
                if (uri.toString().startsWith("file://")) {
                    return uri.toString().replace("file://", "");

                } else {
                    String path = CommentUtil.getRealPathFromURI(mActivity, uri);
                    if (path != null) {
                        return path;
                    }

                }
            }

        }
        return null;
    }

    public static ImageLoaderUtil self() {
        if (self == null) {
            synchronized (ImageLoaderUtil.class) {
                if (self == null) {
                    self = new ImageLoaderUtil();
                }
            }
        }
        return self;
    }

    /**
     * The chosen image's URI comes back in onActivityResult under SELECT_PICTURE.
     */
    public static void startSelectPicActivity(Activity mActivity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, SELECT_PICTURE);
    }


    public String createNewFilePath() {
        return createNewFilePath("jpg");
    }

    /**
     * Builds <external storage root>/fabricOut<current millis>.<format>, e.g.
     * ".../fabricOut<millis>.png" for "png". Only the parent directory is created, not the file.
     */
    public String createNewFilePath(String format) {
        String path2 = getImgPath();
        String path = path2 + File.separator + "fabricOut" + System.currentTimeMillis() + "." + format;
        File filef = new File(path2);
        if (!filef.exists()) {
            filef.mkdirs();
        }
        return path;
    }

    /**
     * Only the request code is compared; resultCode and data are not consulted, so the caller must
     * check resultCode itself.
     */
    public boolean getImgFromTakePic(int requestCode, int resultCode, Intent data) {

        if (requestCode == TAKE_PICTURE) {
            return true;
        } else
            return false;
    }

    public String getImgPath() {
        return Environment.getExternalStorageDirectory().toString();
    }

    public boolean isCanUseExternalStorage() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public void load(final Context mContext, final String mImageUrl,
                     final ImageView imageView) {
        // dontAnimate shows the loaded image at once, without a transition.
        Glide.with(mContext).load(mImageUrl).dontAnimate().into(imageView);
    }

    public void load(final Context mContext, final String mImageUrl,
                     final ImageView imageView,
                     final int resId) {
        Glide.with(mContext).load(mImageUrl).placeholder(resId).error(resId).dontAnimate().into(imageView);
    }

    public void loadForBig(final Context mContext, final ImageView imageView, final String url) {
        VLog.v("url:" + url);
        // Both listener methods return false, so Glide still applies its own failure handling and
        // sets the resource as usual.
        Glide.with(mContext).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                VLog.v("加载失败:" + url);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                VLog.v("加载完成:" + url);
                return false;
            }
        }).fitCenter().crossFade().into(imageView);
    }

    public void loadForBigFile(final Context mContext, final ImageView imageView, final String path) {

        VLog.v("url:" + path);
        Glide.with(mContext).load(new File(path)).fitCenter().crossFade().into(imageView);
    }

    public void loadImageFile(final Context mContext, final String path,
                              final ImageView imageView,
                              final int resId) {
        Glide.with(mContext).load(new File(path)).placeholder(resId).into(imageView);
    }


    public String takePic(Activity mActivity) {
        return takePic(mActivity, TAKE_PICTURE);
    }

    /**
     * Creates a "kulink" directory under the external storage root and points EXTRA_OUTPUT at a
     * new kulink<millis>.jpg file inside it. The returned path is the only record of where the
     * camera writes the photo, so the caller must keep it until the result arrives.
     */
    public String takePic(Activity mActivity, int takePicture) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


        String cameraImgPath = getImgPath() + File.separator + "kulink";


        File filef = new File(cameraImgPath);
        if (!filef.exists()) {
            filef.mkdirs();
        }
        String temp = cameraImgPath + File.separator + "kulink" + System.currentTimeMillis() + ".jpg";

        VLog.v("目标路径:" + temp);
        Uri imageUri = Uri.fromFile(new File(temp));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, takePicture);

        mActivity.startActivityForResult(intent, takePicture);
        return temp;
    }

    /**
     * Tells the caller of the five-argument loadForBig whether the image loaded or failed.
     */
    public interface LoadCallBack {
        void onSuccess();

        void onException();
    }

    /**
     * errorId is set as the placeholder, not as the error image, so on failure the outcome reaches
     * the caller only through callBack.onException.
     */
    public void loadForBig(final Context mContext, final ImageView imageView, final String url,final int errorId,final LoadCallBack callBack) {
        VLog.v("url:" + url);
        Glide.with(mContext).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                VLog.v("加载失败:" + url);
                callBack.onException();
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                VLog.v("加载完成:" + url);
                callBack.onSuccess();
                return false;
            }
        }).fitCenter().placeholder(errorId).crossFade().into(imageView);
    }
}
