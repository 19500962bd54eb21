/*
 * Submits user feedback. Input is validated locally in a fixed order before any request is made,
 * and each failed check shows its own notice dialog. The API client is created lazily on the first
 * real submit, and the outcome is reported to FeedbackView as a boolean, with a wait dialog shown
 * while the request runs.
 */
package com.zenvania.live.user.presenter;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.utils.UserManager;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

public class FeedbackPresenter implements BasePresenter {
    private FeedbackView view;
    private CommonApi accountService;

    public FeedbackPresenter(FeedbackView view) {
        this.view = view;
    }

    /**
     * 提交反馈
     */
    public void submitFeedback(String content, String contacts) {
        // The user is loaded before validation but checked last. For example, an empty content
        // with no stored user shows only the content notice.
        UserBean bean = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        // Checks run in order (content, then contact, then login), and only the first failing one
        // is reported.
        if (TextUtils.isEmpty(content)) {
            view.showNoticeDialog("请填写反馈内容");
        }
        else if(TextUtils.isEmpty(contacts)){
            view.showNoticeDialog("请填写联系方式");
        }
        else if(bean==null){
            view.showNoticeDialog("请登录");
        }
        else {
            // Created only once a submit passes validation, then reused.
            if (accountService == null) {
                accountService = ApiClient.getInstance().getRetrofit().create(CommonApi.class);
            }
            view.showWaitDialog(view.getStr(R.string.wait));
            accountService.sendFeedback(content, contacts, bean.userId).enqueue(new Callback<DefaultResult>() {
                @Override
                public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                    view.hideWaitDialog();
                    // Success uses isSuccess on the untyped DefaultResult, and no payload is read.
                    if (response.isSuccessful() && response.body().isSuccess()) {
                        view.showResult(true);
                    } else {
                        view.showResult(false);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult> call, Throwable t) {
                    view.hideWaitDialog();
                    view.showResult(false);
                }
            });
        }
    }

    @Override
    public void destory() {

    }

    public interface FeedbackView extends BaseView {
        void showResult(boolean result);
    }
}
