/*
 * Serves as the application entry point and keeps a static reference to itself. On start it sets
 * the debug flag, starts crash reporting, prepares ApiClient with default request headers, and
 * initializes the database manager. Header setup depends on ApiClient.init having run, and
 * onCreate keeps that order.
 */
package com.zenvania.live;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;

import com.zenvania.data.ApiClient;
import com.zenvania.data.DbManager;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.utils.UserManager;
import com.framework.common.APPInfo;
import com.framework.common.SystemUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.rtmp.TXLiveBase;

public class FabricApplication extends Application {
    private static FabricApplication instance;
    public static FabricApplication getInstance() {
        return instance;
    }

    private void initRequestParams(FabricApplication application) {
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String szImei = tm.getDeviceId();
        ApiClient.getInstance().addHeader("interface_name","home");
        ApiClient.getInstance().addHeader("interface_version","1.0.0");
        ApiClient.getInstance().addHeader("appkey","123456");
        ApiClient.getInstance().addHeader("udid",szImei);
        ApiClient.getInstance().addHeader("os", SystemUtil.getSystemModel());
        ApiClient.getInstance().addHeader("osversion",SystemUtil.getSystemVersion());
        ApiClient.getInstance().addHeader("appversion","1.0.0");

        UserBean userBean = UserManager.getInstance().loadUser(application);
        // userid and token are added only when a saved user is loaded; with none, requests carry
        // just the device and app headers.
        if (userBean != null) {
            ApiClient.getInstance().addHeader("userid",""+userBean.userId);
            ApiClient.getInstance().addHeader("token",userBean.token);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can load once
        // onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code reached from the calls below can already use getInstance.
        instance = this;
        // True only for builds with the debuggable flag set in the manifest.
        APPInfo.isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppVersion(TXLiveBase.getSDKVersionStr());

        CrashReport.initCrashReport(getApplicationContext(), strategy);
        ApiClient.getInstance().init(this);

        initRequestParams(this);
        DbManager.init(this);
    }
}
