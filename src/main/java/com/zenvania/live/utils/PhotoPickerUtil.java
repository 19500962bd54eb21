/*
 * Opens the Matisse media picker for a single item and reads back the chosen file paths.
 * openPicker starts it with request code 21, and the caller's onActivityResult must pass its
 * arguments to getSelectedImages, which accepts only that same code.
 */
package com.zenvania.live.utils;

import android.app.Activity;
import android.content.Intent;

import com.zenvania.live.R;
import com.framework.common.VLog;

import java.util.List;

public class PhotoPickerUtil {

    public static List<String> getSelectedImages(int requestCode,int resultCode,Intent data){
        List<String> list = null;
        // Returns null, not an empty list, for any other request code or a cancelled pick.
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            list = com.zhihu.matisse.Matisse.obtainPathResult(data);
            VLog.v("获取图片:" + list);
        }
        return list;
    }

    public static void openPicker(Activity act){
        // Allows all media types, one selection, in-picker camera capture through the app's
        // FileProvider, and a size filter built from 320, 320 and 5 MB.
        com.zhihu.matisse.Matisse.from(act)
                .choose(com.zhihu.matisse.MimeType.ofAll(), false)
                .countable(false).capture(true)
                .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true,"com.zenvania.live.fileprovider"))
                .maxSelectable(1)
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(act.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                .forResult(21);
    }

}
