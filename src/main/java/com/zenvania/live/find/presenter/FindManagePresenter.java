/*
 * Handles the user's side of records: refreshes the stored profile, lists records, loads one
 * record's detail, switches or changes state, cancels, confirms delivery, looks up shipping links
 * and cancel reasons, and requests payment data. Every method enqueues one asynchronous Retrofit
 * call and reports back through FindManageView, most of them bracketing it with showWaitDialog and
 * hideWaitDialog and turning any failure into a null or false result, often with a notice dialog.
 * Most methods need a logged-in user and do nothing at all without one, so the view then gets no
 * callback. findService is built in the constructor, while shopService is created on first use and
 * then shared.
 */
package com.zenvania.live.find.presenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.UserDetialBean;
import com.zenvania.data.bean.WechatAppPayView;
import com.zenvania.data.bean.find.AddFindResultBean;
import com.zenvania.data.bean.find.CancelReasonBean;
import com.zenvania.data.bean.find.FindListBean;
import com.zenvania.data.bean.find.FindSimpleBean;
import com.zenvania.data.bean.find.ShipUrlBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.framework.common.MD5Util;
import com.framework.common.VLog;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;
import com.framework.common.listener.DefaultCallDataBack;

import java.util.List;

public class FindManagePresenter implements BasePresenter {

    private FindManageView view;
    private ApiService findService;
    /**
     * Created lazily by loadShipUrl or loadCancelReasons from ApiClient.getChatService, whichever
     * runs first; the other then reuses the same instance.
     */
    private CommonApi shopService;

    /**
     * pageNo and pageSize are never changed in this class, so loadFindList always asks for the
     * first 100 records.
     */
    private int pageNo = 1;
    private int pageSize = 100;

    public FindManagePresenter(FindManageView findManageView) {
        this.view=findManageView;
        // Only findService is built here; shopService stays null until one of the methods that
        // needs it runs.
        findService = ApiClient.getApiService();
    }


    /**
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        // Reads the stored user through loadUser rather than getCurrentUser; without one no
        // request is made and the view receives no callback.
        UserBean userBean = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        if (userBean != null)
            findService.getUserByUserId(userBean.userId).enqueue(new Callback<DefaultResult<UserDetialBean>>() {
                @Override
                public void onResponse(Call<DefaultResult<UserDetialBean>> call, Response<DefaultResult<UserDetialBean>> response) {
                    if (response.isSuccessful() && response.body().isDataSuccess()) {
                        view.showUserDetail(response.body().data);
                        //更新本地用户信息(昵称、头像、购买状态)
                        userBean.nickName = response.body().data.nickName;
                        userBean.userLogo = response.body().data.userLogo;
                        userBean.buyStatus = response.body().data.buyStatus;
                        // Saving happens only after a successful response, so a failed refresh
                        // leaves the stored user untouched.
                        UserManager.getInstance().saveUser(FabricApplication.getInstance(), userBean);
                    } else {
                        view.showUserDetail(null);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult<UserDetialBean>> call, Throwable t) {
                    view.showUserDetail(null);
                }
            });
    }


    /**
     * 获取米条列表
     */
    public void loadFindList(int status) {
        // With no current user the method returns without a request, so the view must not wait for
        // showFindList in that case.
        final UserBean user = UserManager.getCurrentUser();
        if (user != null) {
            findService.getBuyAskList(user.userId, status, pageNo, pageSize).enqueue(new Callback<DefaultResult<FindListBean>>() {
                @Override
                public void onResponse(Call<DefaultResult<FindListBean>> call, Response<DefaultResult<FindListBean>> response) {
                    // Both the HTTP status and the payload's isDataSuccess must pass; any other
                    // response gives the view null.
                    if (response.isSuccessful() && response.body().isDataSuccess())
                        view.showFindList(response.body().data);
                    else {
                        view.showFindList(null);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult<FindListBean>> call, Throwable t) {
                    view.showFindList(null);
                }
            });
        }
    }

    /**
     * 切换米条状态
     */
    public void switchFindStatus(int id) {
        // Sends the id to deleteBuyAsk and reports the outcome through onFindStatusSwitched; the
        // wait dialog appears only once a user is known.
        if (UserManager.getCurrentUser() != null) {
            view.showWaitDialog(view.getStr(R.string.wait));
            findService.deleteBuyAsk(id).enqueue(new Callback<DefaultResult>() {
                @Override
                public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                    view.hideWaitDialog();
                    // These calls are typed with a raw DefaultResult carrying no typed data, so
                    // isSuccess is checked instead of isDataSuccess.
                    if (response.isSuccessful() && response.body().isSuccess()) {
                        view.onFindStatusSwitched(true);
                    } else {
                        view.showNoticeDialog(DefaultResult.getMsg(response.body(), "操作失败，请稍后尝试"));
                        view.onFindStatusSwitched(false);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult> call, Throwable t) {
                    view.hideWaitDialog();
                    view.showNoticeDialog("操作失败，请稍后尝试");
                    view.onFindStatusSwitched(false);
                }
            });
        }
    }

    /**
     * Confirms delivery for the given type as the stored user, read through loadUser like
     * refreshUserInfo; with no user nothing is sent and no callback fires.
     */
    public void confirmTakeDelivery(int type) {
        final UserBean user = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        if (user != null) {
            view.showWaitDialog(view.getStr(R.string.wait));
            findService.confirmTakeDelivery(type, user.userId).enqueue(new Callback<DefaultResult>() {
                @Override
                public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                    view.hideWaitDialog();
                    if (response.isSuccessful() && response.body().isSuccess()) {
                        view.onConfirmDeliveryResult(true);
                    } else {
                        view.showNoticeDialog(DefaultResult.getMsg(response.body(), "操作失败"));
                        view.onConfirmDeliveryResult(false);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult> call, Throwable t) {
                    view.hideWaitDialog();
                    // On a network failure there is no body to read, so the fixed text is shown
                    // before reporting false.
                    view.showNoticeDialog("操作失败");
                    view.onConfirmDeliveryResult(false);
                }
            });
        }
    }

    /**
     * 获取米条申请进度详情
     *
     * @param buyAskId 米条id
     */
    public void loadFindDetail(int buyAskId) {
        final UserBean user = UserManager.getCurrentUser();
        if (user != null) {
            view.showWaitDialog(view.getStr(R.string.wait));
            // The id is handed back to showFindDetail in every outcome so the view can tell which
            // record the answer belongs to.
            findService.getBuyAskSample(buyAskId, user.userId).enqueue(new Callback<DefaultResult<FindSimpleBean>>() {
                @Override
                public void onResponse(Call<DefaultResult<FindSimpleBean>> call, Response<DefaultResult<FindSimpleBean>> response) {
                    view.hideWaitDialog();
                    if (response.isSuccessful() && response.body().isDataSuccess())
                        view.showFindDetail(response.body().data, buyAskId);
                    else {
                        view.showNoticeDialog(DefaultResult.getMsg(response.body(), "获取失败"));
                        view.showFindDetail(null, buyAskId);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult<FindSimpleBean>> call, Throwable t) {
                    view.hideWaitDialog();
                    // A network failure gives no notice dialog here, unlike a rejected response,
                    // which shows one before the null result.
                    view.showFindDetail(null, buyAskId);
                }
            });
        }
    }

    /**
     * 获取物流信息链接
     */
    public void loadShipUrl(int id) {
        // Unlike most methods here this needs no logged-in user; the int id is widened to long for
        // getTraceUrl.
        view.showWaitDialog(view.getStr(R.string.wait));
        if (shopService == null)
            shopService = ApiClient.getChatService();
        shopService.getTraceUrl((long) id).enqueue(new Callback<DefaultResult<ShipUrlBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<ShipUrlBean>> call, Response<DefaultResult<ShipUrlBean>> response) {
                view.hideWaitDialog();
                if (response.isSuccessful() && response.body().isDataSuccess())
                    view.showShipUrl(response.body().data);
                else {
                    view.showNoticeDialog(DefaultResult.getMsg(response.body(), "获取失败"));
                    view.showShipUrl(null);
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<ShipUrlBean>> call, Throwable t) {
                view.hideWaitDialog();
                view.showShipUrl(null);
                view.showNoticeDialog("操作失败");
            }
        });
    }

    /**
     * 获取交易取消原因
     */
    public void loadCancelReasons(int type, final DefaultCallDataBack<List<CancelReasonBean>> callBack) {
        // Results go to the supplied callBack, not to the view: it receives the list only when the
        // HTTP call, isSuccess and isDataSuccess all pass, otherwise null.
        if (shopService == null)
            shopService = ApiClient.getChatService();
        view.showWaitDialog(view.getStr(R.string.wait));
        shopService.getBuyReasons(type).enqueue(new Callback<DefaultResult<List<CancelReasonBean>>>() {
            @Override
            public void onResponse(Call<DefaultResult<List<CancelReasonBean>>> call, Response<DefaultResult<List<CancelReasonBean>>> response) {
                view.hideWaitDialog();
                if (response.isSuccessful() && response.body().isSuccess() && response.body().isDataSuccess())
                    callBack.call(response.body().data);
                else
                    callBack.call(null);
            }

            @Override
            public void onFailure(Call<DefaultResult<List<CancelReasonBean>>> call, Throwable t) {
                view.hideWaitDialog();
                callBack.call(null);
            }
        });
    }

    /**
     * 修改米条状态
     *
     * @param findId 米条id
     */
    public void updateFindState(long findId, int minus) {
        final UserBean user = UserManager.getCurrentUser();
        if (user != null) {
            view.showWaitDialog(view.getStr(R.string.wait));
            // Sends findId, the user id and minus unchanged to confirmBuyAsk; on failure
            // onFindStateChanged(false) fires before the notice dialog, the reverse of the other
            // methods here.
            findService.confirmBuyAsk(findId, user.userId, minus).enqueue(new Callback<DefaultResult>() {
                @Override
                public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                    view.hideWaitDialog();
                    if (response.isSuccessful() && response.body().isSuccess())
                        view.onFindStateChanged(true);
                    else {
                        view.onFindStateChanged(false);
                        view.showNoticeDialog(DefaultResult.getMsg(response.body(), "操作失败"));
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult> call, Throwable t) {
                    view.hideWaitDialog();
                    view.onFindStateChanged(false);
                    view.showNoticeDialog("操作失败");
                }
            });
        }
    }

    /**
     * 取消米条
     *
     * @param buyAskId 米条id
     */
    public void cancelBuyAsk(long buyAskId, String remark) {
        final UserBean user = UserManager.getCurrentUser();
        if (user != null) {
            view.showWaitDialog(view.getStr(R.string.wait));
            // The remark is sent as given, and the outcome is reported through onRemarkResult.
            findService.cancelBuyAsk(buyAskId, user.userId, remark).enqueue(new Callback<DefaultResult>() {
                @Override
                public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                    view.hideWaitDialog();
                    if (response.isSuccessful() && response.body().isSuccess())
                        view.onRemarkResult(true);
                    else {
                        view.showNoticeDialog(DefaultResult.getMsg(response.body(), "操作失败，请稍后尝试"));
                        view.onRemarkResult(false);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult> call, Throwable t) {
                    view.hideWaitDialog();
                    view.showNoticeDialog("操作失败，请稍后尝试");
                    view.onRemarkResult(false);
                }
            });
        }
    }

    /**
     * 获取米条支付信息（字符串）
     *
     * @param bean 交易信息
     */
    public void requestPayData(AddFindResultBean bean) {
        view.showWaitDialog(view.getStr(R.string.wait));
        // The timestamp is in whole seconds, e.g. 1234567 ms gives 1234, and the same value is
        // both mixed into the hash and sent with the request.
        long timeStamp = System.currentTimeMillis() / 1000;
        // Stays empty when the balance is not used; otherwise the password is passed through
        // MD5Util.MD5, "_" and the timestamp are appended, and that string is hashed again, so the
        // same password yields a different value each second.
        String pw = "";
        if (bean.useBalance)
            pw = MD5Util.MD5(MD5Util.MD5(bean.pw) + "_" + timeStamp);
        // The fourth argument is 1 here and 0 in requestWechatPayData; the two requests otherwise
        // carry the same fields.
        findService.getPayData(bean.outTradeNo, bean.finalPrice, bean.description, 1, bean.useBalance, pw, bean.type, timeStamp).enqueue(new Callback<DefaultResult<String>>() {
            @Override
            public void onResponse(Call<DefaultResult<String>> call, Response<DefaultResult<String>> response) {
                view.hideWaitDialog();
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    // The full payment string is logged through VLog before it is handed to
                    // showPayString.
                    VLog.v("支付信息:" + response.body().data);
                    view.showPayString(response.body().data);
                } else {
                    view.showNoticeDialog(DefaultResult.getMsg(response.body(), "获取支付信息失败"));
                    view.showPayString(null);
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<String>> call, Throwable t) {
                view.hideWaitDialog();
                view.showNoticeDialog("获取失败");
                view.showPayString(null);
            }
        });
    }

    /**
     * 获取米条支付信息（微信）
     *
     * @param bean 交易信息
     */
    public void requestWechatPayData(AddFindResultBean bean) {
        view.showWaitDialog(view.getStr(R.string.wait));
        // Uses the same seconds timestamp and double-hashed password as requestPayData.
        long timeStamp = System.currentTimeMillis() / 1000;
        String pw = "";
        if (bean.useBalance)
            pw = MD5Util.MD5(MD5Util.MD5(bean.pw) + "_" + timeStamp);
        findService.getWechatPayData(bean.outTradeNo, bean.finalPrice, bean.description, 0, bean.useBalance, pw, bean.type, timeStamp).enqueue(new Callback<DefaultResult<WechatAppPayView>>() {
            @Override
            public void onResponse(Call<DefaultResult<WechatAppPayView>> call, Response<DefaultResult<WechatAppPayView>> response) {
                view.hideWaitDialog();
                // A ret of 70020 is checked before the success test: it shows a toast and skips
                // showPayInfo entirely.
                if (response.body().ret == 70020) {
                    ToastUtil2.show("加价成功");
                } else if (response.isSuccessful() && response.body().isDataSuccess()) {
                    VLog.v("支付信息:" + response.body().data);
                    view.showPayInfo(response.body().data);
                } else {
                    view.showNoticeDialog(DefaultResult.getMsg(response.body(), "获取支付信息失败"));
                    view.showPayInfo(null);
                }
                // Runs after every server response, including the 70020 and error branches, but is
                // never reached from onFailure.
                view.onPayFinished();
            }

            @Override
            public void onFailure(Call<DefaultResult<WechatAppPayView>> call, Throwable t) {
                view.hideWaitDialog();
                view.showNoticeDialog("获取失败");
                view.showPayInfo(null);
            }
        });
    }

    @Override
    public void destory() {

    }

    /**
     * Callback contract for this presenter; the wait and notice dialogs and getStr it calls come
     * from BaseView. Each result method receives null or false whenever its call fails.
     */
    public interface FindManageView extends BaseView {
        /**
         * 显示米条列表
         */
        void showFindList(FindListBean findListBean);

        /**
         * 显示用户信息
         */
        void showUserDetail(UserDetialBean userDetial);

        /**
         * Receives true only when the delivery confirmation succeeds; false always follows a
         * notice dialog.
         */
        void onConfirmDeliveryResult(boolean isSuccess);

        /**
         * 显示查看米条详情
         */
        void showFindDetail(FindSimpleBean findSimpleBean, int type);

        /**
         * 显示米条支付信息（字符串）
         */
        void showPayString(String content);

        /**
         * 显示米条支付信息（微信）
         */
        void showPayInfo(WechatAppPayView wechatData);

        /**
         * 显示物流信息
         */
        void showShipUrl(ShipUrlBean shipUrlBean);

        /**
         * Called by requestWechatPayData after any server response, once showPayInfo or the toast
         * has run.
         */
        void onPayFinished();

        /**
         * 显示米条状态修改结果
         */
        void onFindStateChanged(boolean isSuccess);

        /**
         * 显示取消米条结果
         */
        void onRemarkResult(boolean isSuccess);

        /**
         * 显示米条状态切换结果
         */
        void onFindStatusSwitched(boolean isSuccess);

    }
}
