/*
 * Base activity that builds its content from an optional title layout stacked above a main layout.
 * onCreate runs setup in a fixed order: portrait lock, crash handler, layout, status bar,
 * registration with APPInfo, ButterKnife binding and finally the subclass init. It also pins the
 * font scale to the default through getResources. It lazily creates toast, wait and notice dialog
 * helpers, which onDestroy releases.
 */
package com.framework.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.framework.common.StatusBarUtil.StatusBarHelper;

public abstract class BaseActivity extends AppCompatActivity {
    public BaseActivity context;

    /**
     * Converts dp to pixels, rounding half up: 10 dp at density 1.5 gives 10 * 1.5 + 0.5 = 15.5,
     * truncated to 15, and 3 dp gives 5.0, so 5.
     */
    public int Dp2Px(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    private ProgressDialogTool progressDialogTool;
    private InfoDialogTool infoDialogTool;
    private LinearLayout layoutView;
    private View mainView, titleView;
    private ToastUtil toastUtil;

    /** The application whose crash log takes an uncaught exception; set once the handler is in. */
    private static Context crashContext;

    /**
     * Acts only when APPInfo.isDebug is set; each call refreshes crashContext, but the handler is
     * installed only on the first call, because installed is read before crashContext is assigned.
     */
    public void initCrashHandler(Activity activity) {
        if (APPInfo.isDebug) {
            boolean installed = crashContext != null;
            crashContext = activity.getApplicationContext();
            if (installed) {
                return;
            }
            // Saves the trace, then hands the exception on, so a crash still ends the app.
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    ErrorHelper.self().saveErrorBean(crashContext, Log.getStackTraceString(e));
                    if (previous != null) {
                        previous.uncaughtException(thread, e);
                    }
                }
            });
        }
    }

    protected void setMainLayout(Bundle savedInstanceState) {
        initLayoutView();
        super.setContentView(layoutView);
    }

    public abstract int getMainLayoutId();

    public abstract int getTitleLayoutId();

    public abstract void init();


    /**
     * Lets content draw behind a transparent status bar on API 21 and above; onCreate does not
     * call it, so subclasses must call it themselves.
     */
    public void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Empty hook that onCreate runs after the layout is set and before statusBarMode.
     */
    public void setStatusBar() {
    }


    private void initLayoutView() {
        layoutView = new LinearLayout(this);
        LinearLayout.LayoutParams layoutViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutView.setOrientation(LinearLayout.VERTICAL);
        layoutView.setLayoutParams(layoutViewParams);
        initTitleView();
        initMainView();

        // A title layout id of 0 leaves titleView null, so the main view fills the whole layout.
        if (titleView != null) {
            LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutView.addView(titleView, titleViewParams);
        }

        LinearLayout.LayoutParams mainViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // getMainLayoutId must return a nonzero id; 0 leaves mainView null for this addView.
        layoutView.addView(mainView, mainViewParams);
    }

    private void initMainView() {
        if (getMainLayoutId() != 0) {
            mainView = View.inflate(this, getMainLayoutId(), null);
        }
    }

    private void initTitleView() {
        if (getTitleLayoutId() != 0) {
            titleView = View.inflate(this, getTitleLayoutId(), null);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        initCrashHandler(this);
        // The layout must be set before ButterKnife.bind so the bound views exist, and bind runs
        // before init so subclasses can use bound fields there.
        setMainLayout(savedInstanceState);
        setStatusBar();
        statusBarMode();
        APPInfo.addActivity(this);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Picks a title height from the exact screen width in pixels: 240, 320 or 480 give 40, while
     * 720 and every other width give 48, so 1080 gives 48.
     */
    public int getTitleHeight() {
        int width2 = getResources().getDisplayMetrics().widthPixels;
        switch (width2) {
            case 240:
                return 40;
            case 320:
                return 40;
            case 480:
                return 40;
            case 720:
                return 48;
            default:
                return 48;
        }
    }

    /**
     * 获取颜色资源
     *
     * @param id
     * @return
     */
    public int getAppColor(int id) {
        // Goes through the context field, which onCreate sets, so a call made before onCreate
        // throws NullPointerException.
        return context.getResources().getColor(id);
    }

    public String getStr(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 如果字体大小发生了变化
        if (newConfig.fontScale != 1) {
            // Called only for its side effect, because getResources resets a non-default font
            // scale.
            getResources(); // 更新Resources的Configuration
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * 限制APP中的字体大小不随系统配置改变
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // Any font scale other than 1, such as 1.15 from system settings, is replaced by a freshly
        // defaulted Configuration, so app text keeps its default size.
        if (config.fontScale != 1)// 非默认值
        {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();// 设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }


    public void showNoticeDialog(String s) {
        showNoticeDialog("提示", s);
    }

    public void showNoticeDialog(String title, String message) {
        // Hides any wait dialog before the notice shows; one InfoDialogTool is created on first
        // use and reused.
        hideWaitDialog();

        if (infoDialogTool == null) {
            infoDialogTool = new InfoDialogTool(this);
        }

        infoDialogTool.showMDialog(title, message);

    }


    public void showWaitDialog(String title) {

          if (progressDialogTool == null) {
                progressDialogTool = new ProgressDialogTool(this);
            }
            progressDialogTool.show(title);
    }

    public void hideWaitDialog() {
        if (progressDialogTool != null) {
            progressDialogTool.hide();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from APPInfo, then releases each helper and nulls it, so a later call would
        // create a new one.
        APPInfo.removeActivity(this);

        if (toastUtil != null) {
            toastUtil.destroy();
            toastUtil = null;
        }

        if (progressDialogTool != null) {
            progressDialogTool.onDestroy();
            progressDialogTool = null;
        }

        if (infoDialogTool != null) {
            infoDialogTool.onDestroy();
            infoDialogTool = null;
        }
    }


    public void statusBarMode() {
        // Any positive mode returned by statusBarLightMode leads to a white status bar color; zero
        // or less leaves the color alone.
        int mode = StatusBarHelper.statusBarLightMode(this);
        if (mode > 0) {
            StatusBarHelper.setWindowStatusBarColor(this, Color.WHITE);
        }
    }

    public void toast(String msg) {
        if (toastUtil == null) {
            toastUtil = new ToastUtil(this);
        }
        // A null message is replaced by a single space before display.
        if (msg == null)
            msg = " ";
        toastUtil.showToast(msg);
    }

}
