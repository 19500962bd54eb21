/*
 * Loads the signed-in user's earnings from the API and shows two totals in labels. init creates
 * the ApiService from the shared Retrofit client and sets up the title bar with a right-hand
 * label, then calls loadEarnings. loadEarnings does nothing if no user is stored. Otherwise it
 * shows a wait dialog and enqueues the request. Retrofit delivers the callback on Android's main
 * thread, so the callback can hide the dialog and set the labels or show a failure notice
 * directly.
 */
package com.zenvania.live.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.api.ApiService;
import com.zenvania.data.ApiClient;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.user.EarnBean;
import com.zenvania.live.R;
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.utils.UserManager;
import com.framework.common.BaseActivity;
import com.framework.common.ShapeTools;

@Deprecated
public class MineEarningActivity extends BaseActivity {
    @BindView(R.id.btn_post)
    TextView btnPost;
    @BindView(R.id.text_num)
    TextView textNum;
    @BindView(R.id.text_money)
    TextView textMoney;

    private TitleBar titleBar;

    private ApiService earningApi;

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_mine_earning;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        // Must be created before loadEarnings runs, since the request is made through this
        // instance.
        earningApi = ApiClient.getInstance().getRetrofit().create(ApiService.class);

        titleBar = new TitleBar(this);
        titleBar.setTitle("收益");
        ShapeTools.setAppDefaultButtonStyle(btnPost, context);
        // Colors the right-hand title view itself. The text and its click listener are set on the
        // next call.
        titleBar.getTitleRight().setTextColor(getResources().getColor(R.color.app_color));
        titleBar.setRightTitle("交易记录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        loadEarnings();
    }

    private void loadEarnings() {
        UserBean user = UserManager.getInstance().loadUser(context);
        // With no stored user, no request is made and no dialog appears, so the labels keep their
        // layout values.
        if (user!= null) {
            showWaitDialog(getStr(R.string.wait));
            earningApi.getUserEarnings(user.userId).enqueue(new Callback<DefaultResult<EarnBean>>() {
                @Override
                public void onResponse(Call<DefaultResult<EarnBean>> call, Response<DefaultResult<EarnBean>> response) {
                    hideWaitDialog();
                    // Success needs both an HTTP success status and a body that reports
                    // isDataSuccess. If either is false, the user sees the same notice as a
                    // network failure.
                    if (response.isSuccessful() && response.body().isDataSuccess()) {
                        EarnBean earnBean = response.body().data;
                        // Appending "" turns each value into its string form for the label.
                        textNum.setText(earnBean.virTotal + "");
                        textMoney.setText(earnBean.txMoney + "");
                    } else {
                        showNoticeDialog("获取失败");
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult<EarnBean>> call, Throwable t) {
                    hideWaitDialog();
                    showNoticeDialog("获取失败");
                }
            });
        }
    }
}
