/*
 * Settings screen with a logout confirmation and three entries that open web pages in WebActivity,
 * each carrying the stored user's token and user id in its query string. Each page entry loads the
 * user first; if none is stored, it shows a login toast and stops. Logout happens only through the
 * dialog's positive button.
 */
package com.zenvania.live.ui.setting;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import butterknife.OnClick;

import com.zenvania.data.bean.UserBean;
import com.zenvania.data.event.RefreshEvent;
import com.zenvania.live.R;
import com.zenvania.live.ui.main.WebActivity;
import com.zenvania.live.utils.ShopUrlBuilder;
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.framework.common.BaseActivity;

public class SettingActivity extends BaseActivity {

    private TitleBar titleBar;

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("设置");
    }

    @OnClick(R.id.btn_login_out)
    public void loginOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("退出登录?");
        // A null listener means the cancel button just dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The user is logged out first, then the refresh event is posted so any receiver
                // that reloads user state runs after the user is cleared, and only then does the
                // screen close.
                UserManager.getInstance().logout(context);
                RefreshEvent.postRefresh();
                finish();
            }
        });
        builder.show();
    }

    @OnClick(R.id.layout_about)
    public void toAbout() {
        UserBean user = UserManager.getInstance().loadUser(context);
        if (user == null) {
            ToastUtil2.show("请登录");
            return;
        }
        // formatText fills the two %s slots in order, with the token first and the user id second.
        String url = ShopUrlBuilder.formatText("https://wap.mall.example/wap/member/about.html?token=%s&userId=%s", user.token, user.userId);
        WebActivity.startWithUrl(context, url);
    }

    @OnClick(R.id.layout_change_pw)
    public void toChangePw() {
        UserBean user = UserManager.getInstance().loadUser(context);
        if (user == null) {
            ToastUtil2.show("请登录");
            return;
        }
        // The password change offered here opens a web page, not ChangeLoginPwActivity.
        String url = ShopUrlBuilder.formatText("https://wap.mall.example/wap/member/updpass.html?token=%s&userId=%s", user.token, user.userId);
        WebActivity.startWithUrl(context, url);
    }

    @OnClick(R.id.layout_change_tx_pw)
    public void toChangeTxPw() {
        UserBean user = UserManager.getInstance().loadUser(context);
        if (user == null) {
            ToastUtil2.show("请登录");
            return;
        }
        // Follows the same login check and URL pattern as the other two entries, pointing at the
        // present.html page.
        String url = ShopUrlBuilder.formatText("https://wap.mall.example/wap/member/present.html?token=%s&userId=%s", user.token, user.userId);
        WebActivity.startWithUrl(context, url);
    }
}
