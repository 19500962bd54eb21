package com.zenvania.live.utils;

import android.app.Activity;
import android.content.Intent;

import com.zenvania.live.R;
import com.framework.common.VLog;

import java.util.List;

public class PhotoPickerUtil {

    public static List<String> getSelectedImages(int requestCode,int resultCode,Intent data){
        List<String> list = null;
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            list = com.zhihu.matisse.a_2.a(data);
            VLog.v("获取图片:" + list);
        }
        return list;
    }

    public static void openPicker(Activity act){
        com.zhihu.matisse.a_2.a(act)
                .a(com.zhihu.matisse.b_2.a(), false)
                .a(false).b(true)
                .a(new com.zhihu.matisse.internal.entity.a_2(true,"com.zenvania.live.fileprovider"))
                .a(1)
                .a(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .c(act.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .b(1)
                .a(0.85f)
                .a(new com.zhihu.matisse.a.a.a_2())
                .d(21);
    }

}
