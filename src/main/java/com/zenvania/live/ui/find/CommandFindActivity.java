/*
 * Lets a logged-in user rate a find request on three scales, service, finding efficiency and
 * accuracy, and posts the ratings for the request id passed to start. The title bar's right button
 * calls submitRating, which checks the login and that each bar has a nonzero selection, then calls
 * evaluateBuyAsk asynchronously. On success it returns RESULT_OK to the caller and closes. Open it
 * through start, because that supplies askId and uses startActivityForResult.
 */
package com.zenvania.live.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.utils.UserManager;
import com.zenvania.live.view.MyRatingBar;
import com.framework.common.BaseActivity;

public class CommandFindActivity extends BaseActivity {
    private static final String KEY_ASK_ID = "askId";
    @BindView(R.id.serviceBar)
    MyRatingBar serviceBar;
    @BindView(R.id.findBar)
    MyRatingBar findBar;
    @BindView(R.id.sureBar)
    MyRatingBar sureBar;
    private TitleBar titleBar;
    /**
     * This is 0 when the activity is started without the extra, and it is sent as is.
     */
    private long askId;
    private ApiService commandService;

    private void submitRating() {
        UserBean user = UserManager.getCurrentUser();
        if (user == null) {
            showNoticeDialog(getStr(R.string.no_login));
            return;
        }
        int serviceLevel = serviceBar.getSelectIndex();
        int findLevel = findBar.getSelectIndex();
        int sureLevel = sureBar.getSelectIndex();
        // Index 0 means "not rated". The checks stop at the first unrated bar and show that bar's
        // prompt.
        if (serviceLevel == 0) {
            showNoticeDialog("评分服务态度");
            return;
        }
        if (findLevel == 0) {
            showNoticeDialog("请评分找布效率");
            return;
        }
        if (sureLevel == 0) {
            showNoticeDialog("请评分找布准确率");
            return;
        }
        showWaitDialog(getStr(R.string.wait));
        // Retrofit on Android delivers these callbacks on the main thread, so the dialogs and
        // finish are called directly.
        commandService.evaluateBuyAsk(askId, user.userId, serviceLevel, findLevel, sureLevel).enqueue(new Callback<DefaultResult>() {
            @Override
            public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                hideWaitDialog();
                // Success requires both an HTTP 2xx status and the body's own success flag.
                // Otherwise the body's message is shown, with 评价失败 passed as the fallback.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showNoticeDialog(DefaultResult.getMsg(response.body(), "评价失败"));
                }
            }

            @Override
            public void onFailure(Call<DefaultResult> call, Throwable t) {
                // On a network or conversion failure a generic notice is shown and the screen
                // stays open for another try.
                hideWaitDialog();
                showNoticeDialog("操作失败");
            }
        });
    }

    /**
     * The caller receives requestCode back in its onActivityResult, with RESULT_OK when the rating
     * was accepted.
     */
    public static void start(Activity activity, int requestCode, long askId) {
        Intent intent = new Intent(activity, CommandFindActivity.class);
        intent.putExtra(KEY_ASK_ID, askId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_command_find;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        commandService = ApiClient.getApiService();
        askId = getIntent().getLongExtra(KEY_ASK_ID, 0);
        titleBar = new TitleBar(this);
        titleBar.setTitle("发布评论");
        titleBar.setRightTitle("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRating();
            }
        });
    }
}
