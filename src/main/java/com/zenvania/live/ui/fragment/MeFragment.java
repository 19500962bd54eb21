/*
 * Builds the "me" tab: a profile header (avatar, nickname, follow and fan counts) and a set of
 * entries that open settings, profile editing, verification, web pages and list screens. On init
 * it fills the header from the locally stored user, then asks UserPresenter for details, which
 * come back through showUserDetail and overwrite the header. EventBus handlers and the visibility
 * callback either repeat that refresh or reset the header to a logged-out state. Each entry except
 * the title first checks for a logged-in user and shows one shared login prompt when there is
 * none; the title's click and long click work only in debug builds.
 */
package com.zenvania.live.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.UserDetialBean;
import com.zenvania.data.event.LogoutEvent;
import com.zenvania.data.event.NotifyEvent;
import com.zenvania.data.event.RefreshEvent;
import com.zenvania.live.R;
import com.zenvania.live.find.presenter.UserPresenter;
import com.zenvania.live.ui.login.LoginActivity;
import com.zenvania.live.ui.main.ErrorReportActivity;
import com.zenvania.live.ui.main.WebActivity;
import com.zenvania.live.ui.mine.ApplyRealNameActivity;
import com.zenvania.live.ui.mine.EditUserInfoActivity;
import com.zenvania.live.ui.mine.FansDonateActivity;
import com.zenvania.live.ui.mine.FeedbackActivity;
import com.zenvania.live.ui.mine.MineFansListActivity;
import com.zenvania.live.ui.mine.MineFollowActivity;
import com.zenvania.live.ui.setting.SettingActivity;
import com.zenvania.live.utils.ShopUrlBuilder;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.framework.common.APPInfo;
import com.framework.common.BaseFragment;
import com.framework.common.ImageLoaderUtil;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.readystatesoftware.chuck.Chuck;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment implements UserPresenter.UserView
{
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    @BindView(R.id.user_logo)
    ImageView userLogo;
    @BindView(R.id.user_name)
    TextView userName;
    //关注人数
    @BindView(R.id.text_follow)
    TextView textFollow;
    //粉丝数
    @BindView(R.id.text_fans)
    TextView textFans;

    @BindView(R.id.title_center)
    TextView titleCenter;

    /**
     * Created in init and null before it, which is why setUserVisibleHint checks it before use.
     */
    private UserPresenter presenter;

    /**
     * Built the first time showLoginDialog runs and reused on every later call.
     */
    private AlertDialog loginDialog;

    /**
     * 刷新数据
     */
    private void refreshUserInfo()
    {
        // Fills only the avatar and nickname from the stored user; follow and fan counts are left
        // for showUserDetail to fill.
        UserBean userBean = UserManager.getInstance().loadUser(baseActivity);
        // With no stored user the views keep whatever they already show.
        if (userBean != null)
        {
            ImageLoaderUtil.self().load(baseActivity, userBean.userLogo, userLogo);
            userName.setText(userBean.nickName);
        }
    }

    private void showLoggedOutInfo()
    {
        // Resets all four header views, so nothing from the last user stays visible.
        userName.setText("未登录");
        userLogo.setImageResource(R.mipmap.logo_default);
        textFollow.setText("关注:0");
        textFans.setText("粉丝:0");
    }


    @Override
    public void showUserDetail(UserDetialBean bean)
    {
        // Returns without touching views when they are not bound or no detail arrived.
        if (textFollow == null || bean == null)
        {
            return;
        }
        textFollow.setText("关注:" + bean.followCount);
        textFans.setText("粉丝:" + bean.fansCount);

        // Falls back to the default logo image, the same one showLoggedOutInfo sets.
        ImageLoaderUtil.self().load(baseActivity, bean.userLogo, userLogo, R.mipmap.logo_default);
        userName.setText(bean.nickName);
    }


    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_five;
    }

    @Override
    public void init(View mRootView)
    {
        // The presenter must exist before refreshUserDetail below and before any visibility
        // callback can use it.
        presenter = new UserPresenter(this);
        // Shows cached data at once; the presenter's reply replaces it later with counts included.
        refreshUserInfo();
        // Pull-to-refresh and load-more are both off, while the top overscroll effect stays on.
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadmore(false);
        refresh.setOverScrollTopShow(true);

        RefreshEvent.register(this);
        LogoutEvent.register(this);

        // The reply arrives through showUserDetail, which this fragment implements as the
        // presenter's view.
        presenter.refreshUserDetail();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters only when registered, so a fragment that never subscribed does not reach the
        // unregister call.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A LogoutEvent reloads the stored user and asks the presenter for fresh details.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInEvent(LogoutEvent event)
    {
        refreshUserInfo();
        presenter.refreshUserDetail();
    }

    /**
     * A RefreshEvent clears the header to the logged-out state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(RefreshEvent event)
    {
        showLoggedOutInfo();
    }

    //  修改用户资料
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onchangeUserData(NotifyEvent event)
    {
        // Only the avatar and nickname are reloaded here; counts stay as they were.
        refreshUserInfo();
    }

    /**
     * 当前fragment是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // This callback can arrive before init, when presenter is still null; each time it arrives
        // afterwards, whether the tab is shown or hidden, details are requested again.
        if (presenter != null)
        {
            presenter.refreshUserDetail();
        }
    }

    /**
     * 商城
     */
    @OnClick(R.id.layout_shop)
    public void toShop()
    {
        UserBean bean = UserManager.getInstance().loadUser(baseActivity);
        // A null stored user counts as not logged in, so the prompt is shown instead of the page.
        if (bean == null)
        {
            showLoginDialog();
        }
        else
        {
            WebActivity.startWithUserId(baseActivity, bean.userId);
        }
    }

    private void showLoginDialog()
    {
        // The same dialog is reused, so its title, message and buttons are set only once.
        if (loginDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);

            builder.setTitle("提示");
            builder.setMessage(getStr(R.string.to_login_info));
            // A null listener leaves the cancel button to dismiss the dialog without further
            // action.
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("登录", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    LoginActivity.start(baseActivity);
                }
            });

            loginDialog = builder.create();
        }

        loginDialog.show();
    }

    /**
     * 设置
     */
    @OnClick(R.id.layout_setting)
    public void toSetting()
    {
        // These entries test login with isLoggedOut, while the shop, verification and web entries
        // test for a null stored user.
        if (UserManager.getInstance().isLoggedOut(baseActivity))
        {//是否游客
            showLoginDialog();
        }
        else
        {
            baseActivity.startActivity(new Intent(baseActivity, SettingActivity.class));
        }
    }

    /**
     * 修改用户资料
     */
    @OnClick(R.id.layout_edit_user)
    public void toEditUser()
    {
        if (UserManager.getInstance().isLoggedOut(baseActivity))
        {//是否游客
            showLoginDialog();
        }
        else
        {
            baseActivity.startActivity(new Intent(baseActivity, EditUserInfoActivity.class));
        }

    }

    /**
     * 实名认证
     */
    @OnClick(R.id.layout_auth)
    public void toAuth()
    {
        // Verification needs only a stored user; no user data is passed to the screen.
        UserBean userBean = UserManager.getInstance().loadUser(baseActivity);

        if (userBean == null)
        {//是否游客
            showLoginDialog();
        }
        else
        {
            baseActivity.startActivity(new Intent(baseActivity, ApplyRealNameActivity.class));
        }
    }

    /**
     * 绑定账户
     */
    @OnClick(R.id.layout_bind_account)
    public void toBindAccount()
    {
        UserBean bean = UserManager.getInstance().loadUser(baseActivity);
        if (bean == null)
        {
            showLoginDialog();
        }
        else
        {
            // The token and userId are passed in that order, matching the token then userId
            // placeholders in the query string.
            WebActivity.startWithUrl(baseActivity, ShopUrlBuilder.formatText(
                            "https://wap.example/wap/fmsBusi/bindingAccount.html?token=%s&userId=%s"
                    , bean.token, bean.userId));
        }
    }

    /**
     * 金豆
     */
    @OnClick(R.id.layout_jinbean)
    public void toAccountMoney()
    {
        UserBean bean = UserManager.getInstance().loadUser(baseActivity);
        if (bean == null)
        {
            showLoginDialog();
        }
        else
        {
            // Same pattern as binding accounts: a web page opened with the user's token and id.
            WebActivity.startWithUrl(baseActivity, ShopUrlBuilder.formatText(
                    "https://wap.example/wap/fmsBusi/jinBeans.html?token=%s&userId=%s", bean.token, bean.userId));
        }
    }

    /**
     * 收益明细
     */
    @OnClick(R.id.layout_earn)
    public void toMineEarn()
    {
        UserBean bean = UserManager.getInstance().loadUser(baseActivity);
        if (bean == null)
        {
            showLoginDialog();
        }
        else
        {
            WebActivity.startWithUrl(baseActivity, ShopUrlBuilder.formatText(
                    "https://wap.example/wap/fmsBusi/profit.html?token=%s&userId=%s", bean.token, bean.userId));
        }
    }


    /**
     * 充值
     */
    @OnClick(R.id.layout_vir)
    public void toVir()
    {
        UserBean bean = UserManager.getInstance().loadUser(baseActivity);
        if (bean == null)
        {
            showLoginDialog();
        }
        else
        {
            // Recharge page built the same way, with token then userId.
            WebActivity.startWithUrl(baseActivity, ShopUrlBuilder.formatText(
                    "https://wap.example/wap/fmsBusi/beans-recharge.html?token=%s&userId=%s", bean.token, bean
                                    .userId));
        }
    }


    /**
     * 粉丝
     */
    @OnClick(R.id.layout_fans)
    public void toFansDDonate()
    {
        if (UserManager.getInstance().isLoggedOut(baseActivity))
        {//是否游客
            showLoginDialog();
        }
        else
        {
            baseActivity.startActivity(new Intent(baseActivity, FansDonateActivity.class));
        }
    }

    /**
     * 意见反馈
     */
    @OnClick(R.id.layout_feedback)
    public void toFeedback()
    {
        if (UserManager.getInstance().isLoggedOut(baseActivity))
        {//是否游客
            showLoginDialog();
        }
        else
        {
            baseActivity.startActivity(new Intent(baseActivity, FeedbackActivity.class));
        }
    }

    /**
     * 关注
     */
    @OnClick(R.id.text_follow)
    public void toMineFollow()
    {
        if (UserManager.getInstance().isLoggedOut(baseActivity))
        {//是否游客
            showLoginDialog();
        }
        else
        {
            baseActivity.startActivity(new Intent(baseActivity, MineFollowActivity.class));
        }
    }

    /**
     * 粉丝列表
     */
    @OnClick(R.id.text_fans)
    public void toMineFans()
    {
        if (UserManager.getInstance().isLoggedOut(baseActivity))
        {//是否游客
            showLoginDialog();
        }
        else
        {
            baseActivity.startActivity(new Intent(baseActivity, MineFansListActivity.class));
        }
    }

    @OnClick(R.id.title_center)
    public void test()
    {
        // In non-debug builds the title click does nothing.
        if (!APPInfo.isDebug)
        {
            return;
        }

        UserBean bean = UserManager.getInstance().loadUser(baseActivity);

        if (bean != null)
        {
            // Appending an empty string turns userId into text for the toast.
            ToastUtil2.show(bean.userId + "");
        }
        Intent intent = Chuck.getLaunchIntent(baseActivity);
        // The Chuck screen is started only when the intent names a component, so an intent with
        // none is never launched.
        if (intent.getComponent() != null)
        {
            startActivity(intent);
        }
    }

    @OnLongClick(R.id.title_center)
    public boolean toError()
    {
        if (!APPInfo.isDebug)
        {
            // Returning false leaves the long press unconsumed in non-debug builds; true below
            // marks it as handled.
            return false;
        }

        startActivity(new Intent(baseActivity, ErrorReportActivity.class));
        return true;
    }

}
