/*
 * Splash screen that records a layout height for the home tag view, shows version text only in
 * debug builds and starts crash reporting. One second after init it opens NewHomeActivity and
 * finishes itself. If a user is stored, it also logs that user in to the socket connection, so the
 * socket login happens after the home screen has been requested.
 */
package com.zenvania.live.ui.main;

import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvania.data.SocketManager;
import com.zenvania.live.R;
import com.zenvania.live.ui.newMain.NewHomeActivity;
import com.zenvania.live.utils.UserManager;
import com.zenvania.live.view.NewHomeTagLayout;
import com.framework.common.APPInfo;
import com.framework.common.BaseActivity;
import com.framework.common.DensityUtil;
import com.framework.common.VLog;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 启动页
 */
public class StartActivity extends BaseActivity {

    @BindView(R.id.info)
    TextView info;

    private Handler handler = new Handler();

    /**
     * Back presses are swallowed, so the one-second hand-off cannot be cut short.
     */
    @Override
    public void onBackPressed() {
        //启动页不响应返回键
    }

    private void logScreenMetrics() {
        int height = DensityUtil.getScreenHeight(context);
        int bottom = DensityUtil.dip2px(context, 208 + 65);
        // The assignment to NewHomeTagLayout.height sits inside the log call, so removing this
        // line also stops the height from being set. For example, a 1920 px screen where 273 dp
        // converts to 819 px gives (1920 - 819) / 3 = 367 px after integer division.
        VLog.v("屏幕高度:" + height + " " + bottom + " " + (NewHomeTagLayout.height = (height - bottom) / 3));
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    public int getTitleLayoutId() {
        return 0;
    }

    @Override
    public void init() {
        logScreenMetrics();
        // Debug builds show a fixed version label; other builds leave the field empty.
        if (APPInfo.isDebug) {
            info.setText("版本名称: 1.9.71 \n  版本号: 61");
        } else {
            info.setText("");
        }
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        // After 1000 ms the home screen starts and this activity finishes; socket login runs only
        // when a stored user exists.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(context, NewHomeActivity.class));
                finish();
                if (UserManager.getInstance().loadUser(context) != null) {
                    SocketManager.getInstance().login(UserManager.getInstance().loadUser(context));
                }
            }
        }, 1000);
    }
}
