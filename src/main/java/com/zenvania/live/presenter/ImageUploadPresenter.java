/*
 * Picks an image from a gallery or camera result, or from a given path. It rejects empty, missing
 * or oversized files, compresses the image on the io scheduler and uploads it as a multipart
 * "file" part with an imgFrom field. Audio and direct image uploads skip compression and go
 * straight to the same upload endpoint. Every failure is reported through ImageUploadView with a
 * null bean. The caller must set cameraPath before launching the camera for a camera result to
 * count. imageFrom is read only when a compressed upload actually starts.
 */
package com.zenvania.live.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.upFile.UpImageBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.framework.common.AppBuissTool;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.VLog;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;
import com.framework.common.compresser.CompresserBuilder;
import com.framework.common.compresser.ImageCompresser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ImageUploadPresenter implements BasePresenter {

    public interface ImageUploadView extends BaseView {
        void onImageUploaded(UpImageBean bean);

        void onAudioUploaded(UpImageBean bean, long totalTime);
    }

    private ImageUploadView view;
    /**
     * Set by the caller to the file the camera writes. onActivityResult reads it only when the
     * result carries no gallery path.
     */
    public String cameraPath = null;
    /**
     * Sent as imgFrom for compressed uploads. It starts at "1", and setImageFromOther changes it
     * to "2" with no shown way back.
     */
    public String imageFrom = "1";

    private CommonApi api;

    public ImageUploadPresenter(ImageUploadView view) {
        this.view = view;
    }

    /**
     * Compression runs on the io scheduler and the upload is started from the main thread. A
     * compression error reaches onError, which skips the upload and reports a null bean.
     */
    private void compressAndUpload(final String path) {
        // Each call makes a new cache file as the compression target, so concurrent uploads do not
        // share an output file.
        rx.Observable.create(new rx.Observable.OnSubscribe<String>() {

            @Override
            public void call(rx.Subscriber<? super String> subscriber) {
                File file = ImageLoaderUtil.createCacheImgPath(FabricApplication.getInstance());
                File compressedFile = new ImageCompresser(new CompresserBuilder()).firstCompress(path,
                        file.toString());
                // The int cast is used only for this log line.
                VLog.v("压缩后图片大小:" + AppBuissTool.getFileSize((int) compressedFile.length()));
                subscriber.onNext(compressedFile.getAbsolutePath());
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new rx.Observer<String>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    view.onImageUploaded(null);
                }

                @Override
                public void onNext(String path) {
                    VLog.v("压缩图片后的路径:" + path);
                    // imageFrom is read here on delivery, so a change made during compression
                    // affects this upload.
                    uploadImageFrom(path, imageFrom);
                }
            });
    }

    public void setImageFromOther() {
        imageFrom = "2";
    }

    /**
     * A non-null path comes from the gallery picker. Otherwise only a camera result counts:
     * cameraPath must be set, requestCode must be TAKE_PICTURE and resultCode must be RESULT_OK. Any other
     * result is ignored without feedback.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Returns null when the result is not a usable gallery pick, which sends control to the
        // camera branch.
        String path = ImageLoaderUtil.selectPicActivityRsDefault(activity, requestCode, resultCode, data);
        if (path != null) {
            // 路径不为null，说明是从相册中获取
            File file = new File(path);
            // An existing but empty file is rejected here. A missing file falls through to the
            // else branch below.
            if (file.exists() && file.length() <= 0) {
                view.toast("无效文件");
                return;
            } else {
                if (file.exists() && file.length() > 0) {
                    // The limit is 10 * 1024 * 1024 = 10,485,760 bytes, and a file of exactly that
                    // size is accepted. The size is checked before compression.
                    if (file.length() > 10 * 1024 * 1024) {
                        view.toast("文件过大，发送失败");
                        return;
                    } else {
                        // No method in this class calls hideWaitDialog.
                        view.showWaitDialog(view.getStr(R.string.up_wait));
                        compressAndUpload(path);
                    }
                } else {
                    view.toast("文件不存在，发送失败");
                    return;
                }

            }
        } else {
            // All three conditions must hold. For example, a cancelled camera result, whose
            // resultCode is not RESULT_OK, falls through silently even when cameraPath is set.
            if (!TextUtils.isEmpty(cameraPath) && requestCode == ImageLoaderUtil.TAKE_PICTURE
                    && resultCode == activity.RESULT_OK) {
                VLog.v("拍照:" + cameraPath);
                File file = new File(cameraPath);
                if (file.exists() && file.length() > 0) {
                    if (file.length() > 10 * 1024 * 1024) {
                        view.toast("文件过大，发送失败");
                        return;
                    } else {
                        view.showWaitDialog(view.getStr(R.string.up_wait));
                        compressAndUpload(cameraPath);
                    }
                } else {
                    view.toast("文件不存在，发送失败");
                    return;
                }
            }
        }
    }

    /**
     * Uploads the file without compression and always sends imgFrom "1", whatever the imageFrom
     * field holds.
     */
    public void uploadImage(String path) {
        uploadImageFrom(path, "1");
    }

    /**
     * totalTime is passed unchanged to every onAudioUploaded call, so the view can match the
     * result to the recording. An empty path reports null at once, with no request.
     */
    public void uploadAudio(String path, final long totalTime) {
        VLog.v("开始上传图片:" + path + " " + 2);
        if (TextUtils.isEmpty(path)) {
            view.onAudioUploaded(null, totalTime);
        } else {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
            MultipartBody.Part part = MultipartBody.Part.createFormData("file",
                    System.currentTimeMillis() + ".amr", requestBody);

            Map<String, String> map = new HashMap<>();
            // Audio always sends imgFrom "2", independent of the imageFrom field.
            map.put("imgFrom", "2");
            if (api == null) {
                api = ApiClient.getInstance().getRetrofit().create(CommonApi.class);
            }
            api.uploadImage(map, part).enqueue(new Callback<DefaultResult<UpImageBean>>() {

                @Override
                public void onResponse(Call<DefaultResult<UpImageBean>> call,
                                       Response<DefaultResult<UpImageBean>> response) {
                    if (response.isSuccessful() && response.body().isDataSuccess()) {
                        UpImageBean bean = response.body().data;
                        view.onAudioUploaded(bean, totalTime);
                    } else {
                        view.onAudioUploaded(null, totalTime);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult<UpImageBean>> call, Throwable t) {
                    view.onAudioUploaded(null, totalTime);
                }
            });
        }
    }

    /**
     * Both compressed and direct image uploads end here. The bean is null for an empty path, an
     * HTTP error, an unsuccessful result or a network failure.
     */
    public void uploadImageFrom(String path, String imgFrom) {

        VLog.v("开始上传图片:" + path + " " + imgFrom);

        if (TextUtils.isEmpty(path)) {
            view.onImageUploaded(null);
        } else {
            // The whole file is sent as the request body, with media type multipart/form-data.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
            MultipartBody.Part part = MultipartBody.Part.createFormData("file",
                    System.currentTimeMillis() + ".jpg", requestBody);

            Map<String, String> map = new HashMap<>();
            map.put("imgFrom", imgFrom);
            if (api == null) {
                api = ApiClient.getInstance().getRetrofit().create(CommonApi.class);
            }
            api.uploadImage(map, part).enqueue(new Callback<DefaultResult<UpImageBean>>() {

                @Override
                public void onResponse(Call<DefaultResult<UpImageBean>> call,
                                       Response<DefaultResult<UpImageBean>> response) {
                    if (response.isSuccessful() && response.body().isDataSuccess()) {
                        UpImageBean bean = response.body().data;
                        view.onImageUploaded(bean);
                    } else {
                        view.onImageUploaded(null);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult<UpImageBean>> call, Throwable t) {
                    view.onImageUploaded(null);
                }
            });
        }
    }

    /**
     * For an already chosen path this skips the existence and size checks done in
     * onActivityResult, but it still compresses and shows the wait dialog.
     */
    public void startUpload(String path) {
        view.showWaitDialog(view.getStr(R.string.up_wait));
        compressAndUpload(path);
    }

    @Override
    public void destory() {
        // Dropping the proxy means the next upload builds a new one through ApiClient. Calls
        // already enqueued are not cancelled.
        api = null;
    }
}
