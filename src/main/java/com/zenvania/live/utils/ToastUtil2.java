/*
 * Shows short toasts through one shared Toast, reused so that each new message replaces the text
 * of the previous one.
 */
package com.zenvania.live.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.zenvania.live.FabricApplication;

public class ToastUtil2 {
    private static Toast  toast = null;

    public static void show(String msg){
        // Null or empty messages become a single space.
        if (TextUtils.isEmpty(msg)){
            msg = " ";
        }
        if(toast==null){
            toast =Toast.makeText(FabricApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        }else{
            toast.setText(msg);
        }
        toast.show();
    }

}
