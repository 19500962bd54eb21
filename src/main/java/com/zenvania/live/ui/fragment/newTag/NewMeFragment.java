/*
 * Profile screen that shows the user's avatar and nickname, keeps them current on login, logout
 * and user-data events, and opens account pages. init registers for events and asks UserPresenter
 * for the user detail, which comes back through showUserDetail; the event handlers redraw from the
 * locally stored user. Most buttons first check for a logged-in user and otherwise show one shared
 * login dialog. Two of them check through isLoggedOut and the rest through getCurrentUser.
 */
package com.zenvania.live.ui.fragment.newTag;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.UserDetialBean;
import com.zenvania.data.event.LoginInEvent;
import com.zenvania.data.event.LoginOutEvent;
import com.zenvania.data.event.UserDataChangeEvent;
import com.zenvania.live.R;
import com.zenvania.live.find.presenter.UserPresenter;
import com.zenvania.live.ui.find.AddressManagerActivity;
import com.zenvania.live.ui.find.MineFindListActivity;
import com.zenvania.live.ui.find.MineGrabCenterActivity;
import com.zenvania.live.ui.login.LoginActivity;
import com.zenvania.live.ui.main.ErrorReportActivity;
import com.zenvania.live.ui.main.WebActivity;
import com.zenvania.live.ui.mine.EditUserInfoActivity;
import com.zenvania.live.ui.mine.SetRoomActivity;
import com.zenvania.live.ui.setting.SettingActivity;
import com.zenvania.live.utils.UserManager;
import com.framework.common.APPInfo;
import com.framework.common.BaseFragment;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.ShapeTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMeFragment extends BaseFragment implements UserPresenter.UserView {
    static String TAG = "NewMeFragment";
    private UserPresenter presenter;
    @BindView(R.id.toLoginImg)
    ImageView toLoginImg;
    @BindView(R.id.toLoginText)
    TextView toLoginText;
    private AlertDialog loginDialog;
    @BindView(R.id.main_contain)
    LinearLayout mainContain;
    @BindView(R.id.title_center)
    TextView titleCenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_me;
    }

    @Override
    public void init(View startView) {
        // The normal and pressed backgrounds come from the same shape call and differ only in
        // colour, white versus light grey, so the container darkens while pressed.
        ShapeTools.setBackgroundOfVersion(mainContain,
                ShapeTools.createClickStateListDrawable(
                        ShapeTools.createRectangle(baseActivity, Color.WHITE, Color.WHITE, 0f, new float[]{30, 30, 30, 30, 0, 0, 0, 0,})
                        , ShapeTools.createRectangle(baseActivity, Color.parseColor("#eeeeee"), Color.parseColor("#eeeeee"), 0f, new float[]{30, 30, 30, 30, 0, 0, 0, 0,})));
        presenter = new UserPresenter(this);
        // subscribe to login and logout events
        LoginOutEvent.register(this);
        LoginInEvent.register(this);
        // The detail is requested at start whether or not anyone is logged in; the result goes to
        // showUserDetail.
        presenter.refreshUserDetail();
    }

    private void showLoggedOutState() {
        toLoginText.setText("请登录查看更多信息");
        toLoginImg.setImageResource(R.mipmap.logo_default);
    }

    /**
     * With no stored user the header is left as it is.
     */
    private void showLoggedInState() {
        UserBean user = UserManager.getInstance().loadUser(baseActivity);
        if (user != null) {
            ImageLoaderUtil.self().load(baseActivity, user.userLogo, toLoginImg);
            toLoginText.setText(user.nickName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is skipped when the bus does not hold this fragment as a subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInEvent(LoginInEvent event) {
        // Shows the stored user at once, then reloads the detail, which redraws the header again
        // when it returns.
        showLoggedInState();
        presenter.refreshUserDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(LoginOutEvent event) {
        showLoggedOutState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onchangeUserData(UserDataChangeEvent notifyEvent) {
        showLoggedInState();
    }

    /**
     * Built on first need and reused; the positive button opens the login screen.
     */
    public void showLoginDialog() {
        if (loginDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
            builder.setTitle("提示");
            builder.setMessage(getStr(R.string.to_login_info));
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoginActivity.start(baseActivity);
                }
            });
            loginDialog = builder.create();
        }
        loginDialog.show();
    }

    @Override
    public void showUserDetail(UserDetialBean userBean) {
        // Unlike showLoggedInState, this draws from the fetched detail and passes the default logo
        // resource to the loader.
        ImageLoaderUtil.self().load(baseActivity, userBean.userLogo, toLoginImg, R.mipmap.logo_default);
        toLoginText.setText(userBean.nickName);
    }

    @OnClick(R.id.textEdit)
    public void toEdit() {
        if (UserManager.getInstance().isLoggedOut(baseActivity)) {
            showLoginDialog();
        } else {
            baseActivity.startActivity(new Intent(baseActivity, EditUserInfoActivity.class));
        }
    }

    @OnClick(R.id.layout_setting)
    public void toSetting() {
        if (UserManager.getInstance().isLoggedOut(baseActivity)) {
            showLoginDialog();
        } else {
            baseActivity.startActivity(new Intent(baseActivity, SettingActivity.class));
        }
    }

    @OnClick(R.id.toRule)
    public void toRule() {
        WebActivity.startWithUrl(baseActivity, "http://wap.shop.example/wap/platrules.html");
    }

    /**
     * The error report opens only in debug builds; returning false otherwise leaves the long click
     * unconsumed.
     */
    @OnLongClick(R.id.title_center)
    public boolean toError() {
        if (APPInfo.isDebug) {
            startActivity(new Intent(baseActivity, ErrorReportActivity.class));
            return true;
        }
        return false;
    }

    @OnClick({R.id.toLoginImg, R.id.toLoginText})
    public void toLogin() {
        // Once a user is logged in, tapping the avatar or name does nothing.
        if (UserManager.getCurrentUser() == null) {
            showLoginDialog();
        }
    }

    @OnClick(R.id.toMoney)
    public void toMoney() {
        // The status check runs before the stored user is read; a logged-in user gets a wallet
        // page address that carries the token and id as query parameters.
        presenter.checkLoginStatus();
        UserBean user = UserManager.getCurrentUser();
        if (user == null) {
            showLoginDialog();
        } else {
            String url = String.format("https://wap.shop.example/wap/fmsBusi/assets.html?token=%s&userId=%s", user.token, user.userId);
            Log.d(TAG, "请求我的钱包: userId=" + user.userId);
            WebActivity.startWithUrl(baseActivity, url);
        }
    }

    @OnClick(R.id.setRoom)
    public void setRoom() {
        if (UserManager.getCurrentUser() == null) {
            showLoginDialog();
        } else {
            baseActivity.startActivity(new Intent(baseActivity, SetRoomActivity.class));
        }
    }

    @OnClick(R.id.toAddress)
    public void toAddress() {
        if (UserManager.getCurrentUser() == null) {
            showLoginDialog();
        } else {
            startActivity(new Intent(baseActivity, AddressManagerActivity.class));
        }
    }

    @OnClick(R.id.toGrabOrder)
    public void toGrabOrder() {
        if (UserManager.getCurrentUser() == null) {
            showLoginDialog();
        } else {
            startActivity(new Intent(baseActivity, MineGrabCenterActivity.class));
        }
    }

    @OnClick(R.id.main_contain)
    public void toMineFind() {
        if (UserManager.getCurrentUser() == null) {
            showLoginDialog();
        } else {
            MineFindListActivity.start(baseActivity);
        }
    }
}
