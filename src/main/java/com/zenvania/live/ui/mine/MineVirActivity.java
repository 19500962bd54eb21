/*
 * Shows the saved user's balance screen. init creates the API service, gives the four recharge
 * labels one shared rounded drawable, and starts the balance request. It then fills the avatar and
 * name from the cached user and starts the profile request that puts the room id into the info
 * text. Retrofit runs both requests asynchronously, so the cached fields appear first and the
 * network results overwrite the count and info text when they arrive. Tapping any of the four pay
 * rows opens the same recharge web page in WebActivity, carrying the user's token and id.
 */
package com.zenvania.live.ui.mine;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.UserDetialBean;
import com.zenvania.data.bean.user.VirBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.ui.main.WebActivity;
import com.zenvania.live.utils.ShopUrlBuilder;
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.framework.common.BaseActivity;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.ShapeTools;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MineVirActivity extends BaseActivity {
    /**
     * These view fields are assigned by the MineVirActivity_ViewBinding constructor and set back
     * to null by its unbind, so they are usable only between those two calls.
     */
    @BindView(R.id.user_logo)
    ImageView userLogo;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.text_info)
    TextView textInfo;
    @BindView(R.id.text_num)
    TextView textNum;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.text_cz_7)
    TextView textCz7;
    @BindView(R.id.text_cz_42)
    TextView textCz42;
    @BindView(R.id.text_cz_210)
    TextView textCz210;
    @BindView(R.id.text_cz_686)
    TextView textCz686;
    private TitleBar titleBar;
    /**
     * Assigned on the first line of init; loadVirTotal and loadRoomId dereference it, so neither
     * may run before init.
     */
    private ApiService userApi;

    /**
     * With no saved user the header keeps whatever the layout defines. The info text gets a
     * placeholder here; init calls this before loadRoomId and Retrofit delivers responses later,
     * so a successful room lookup replaces it.
     */
    private void showCachedUser() {
        UserBean userBean = UserManager.getInstance().loadUser(context);
        if (userBean != null) {
            ImageLoaderUtil.self().load(context, userBean.userLogo, userLogo, R.mipmap.logo_default);
            userName.setText(userBean.nickName);
            textInfo.setText("暂无");
        }
    }

    /**
     * With no saved user nothing is requested and no wait dialog opens; once opened, the dialog is
     * closed on both the response and the failure path.
     */
    private void loadVirTotal() {
        UserBean userBean = UserManager.getInstance().loadUser(context);
        if (userBean != null) {
            showWaitDialog(getStr(R.string.wait));
            userApi.getUserTotalVir(userBean.userId).enqueue(new Callback<DefaultResult<VirBean>>() {
                @Override
                public void onResponse(Call<DefaultResult<VirBean>> call, Response<DefaultResult<VirBean>> response2) {
                    hideWaitDialog();
                    DefaultResult<VirBean> result;
                    // The count is shown only when the HTTP status is successful and the result
                    // also reports data success; any other outcome shows the same failure notice
                    // as a network error.
                    if (response2.isSuccessful() && (result = response2.body()).isDataSuccess()) {
                        // Concatenation turns virTotal into text, so the CharSequence overload of
                        // setText is used rather than the int overload that treats its argument as
                        // a string resource id.
                        textNum.setText("" + result.data.virTotal);
                    } else {
                        showNoticeDialog("获取失败");
                    }

                }

                @Override
                public void onFailure(Call<DefaultResult<VirBean>> call, Throwable throwable) {
                    hideWaitDialog();
                    showNoticeDialog("获取失败");
                }
            });
        }
    }

    /**
     * Unlike loadVirTotal, this shows no wait dialog and ignores failures, so on any error the
     * info text keeps the placeholder from showCachedUser.
     */
    public void loadRoomId() {
        UserBean userBean = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        if (userBean != null) {
            userApi.getUserByUserId(userBean.userId).enqueue(new Callback<DefaultResult<UserDetialBean>>() {
                @Override
                public void onResponse(Call<DefaultResult<UserDetialBean>> call, Response<DefaultResult<UserDetialBean>> response2) {
                    DefaultResult<UserDetialBean> result;
                    if (response2.isSuccessful() && (result = response2.body()).isDataSuccess()) {
                        textInfo.setText("房间号：" + result.data.roomId);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult<UserDetialBean>> call, Throwable throwable) {

                }
            });
        }
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_mine_vir;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        userApi = ApiClient.getInstance().getRetrofit().create(ApiService.class);
        titleBar = new TitleBar(this);
        titleBar.setTitle("锦豆");
        // The null listener means the right title is displayed but this activity attaches no click
        // action to it.
        titleBar.setRightTitle("充值记录", null);
        titleBar.getTitleRight().setTextColor(getResources().getColor(R.color.app_color));
        // Pull-to-refresh and load-more are both off, so the page never reloads by gesture and
        // only the top over-scroll effect remains.
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadmore(false);
        refresh.setOverScrollTopShow(true);

        // One drawable, with the app color as both fill and border and a radius of 4, is built
        // once and set on all four recharge labels.
        GradientDrawable drawable = new ShapeTools.Builder(context)
                .setBorderColor(getResources().getColor(R.color.app_color))
                .setColor(getResources().getColor(R.color.app_color))
                .setRadius(4f)
                .setStrokeWith(0.4f)
                .build();
        ShapeTools.setBackgroundOfVersion(textCz7, drawable);
        ShapeTools.setBackgroundOfVersion(textCz42, drawable);
        ShapeTools.setBackgroundOfVersion(textCz210, drawable);
        ShapeTools.setBackgroundOfVersion(textCz686, drawable);
        // loadVirTotal opens the wait dialog first; the cached user is then shown immediately
        // while both requests are still pending.
        loadVirTotal();
        showCachedUser();
        loadRoomId();
    }

    /**
     * All four pay rows route here, and the method takes no view argument, so the tapped row does
     * not change the URL that is opened.
     */
    @OnClick({R.id.layout_pay_1, R.id.layout_pay_2, R.id.layout_pay_3, R.id.layout_pay_4})
    public void toPay() {
        UserBean userBean = UserManager.getInstance().loadUser(context);
        if (userBean == null) {
            ToastUtil2.show("请登录");
            return;
        }
        // The token and userId fill the two %s slots in that order; without a saved user the
        // method stops earlier with a login toast.
        String url = ShopUrlBuilder.formatText("https://wap.shop.example/wap/busi/beans-recharge.html?token=%s&userId=%s",
                userBean.token, userBean.userId);
        WebActivity.startWithUrl(context, url);
    }
}
