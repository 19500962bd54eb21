/*
 * Handles the merchant's side of records: loads the courier list and a page of records, deletes
 * and cancels records, submits waybill details and uploads merchant and sample pictures. Each
 * method enqueues one Retrofit call and reports to ShipView, with a wait dialog around most calls
 * and any failure mapped to null or false. Both services are built once in the constructor. Record
 * operations need a logged-in user and, without one, send nothing and give the view no callback.
 */
package com.zenvania.live.find.presenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.PageBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.area.ShipperBean;
import com.zenvania.data.bean.find.FindBean;
import com.zenvania.live.R;
import com.zenvania.live.utils.UserManager;
import com.framework.common.VLog;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

import java.util.List;

public class ShipPresenter implements BasePresenter {

    private ShipView view;
    private ApiService findService;
    private CommonApi shopService;

    public ShipPresenter(ShipView shipView) {
        this.view=shipView;
        findService = ApiClient.getApiService();
        // shopService is created eagerly here, unlike FindManagePresenter, so loadShippers can use
        // it directly.
        shopService = ApiClient.getChatService();
    }


    /**
     * 获取快递公司列表
     */
    public void loadShippers() {
        // Needs no logged-in user; the view gets the courier list or null.
        view.showWaitDialog(view.getStr(R.string.wait));
        shopService.getShipperList().enqueue(new Callback<DefaultResult<List<ShipperBean>>>() {
            @Override
            public void onResponse(Call<DefaultResult<List<ShipperBean>>> call, Response<DefaultResult<List<ShipperBean>>> response) {
                view.hideWaitDialog();
                // The list is passed only when the HTTP call succeeded and isDataSuccess holds;
                // any other response gives null.
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    view.showShippers(response.body().data);
                } else {
                    view.showShippers(null);
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<List<ShipperBean>>> call, Throwable t) {
                view.hideWaitDialog();
                view.showShippers(null);
            }
        });
    }

    /**
     * 获取米条列表
     */
    public void loadFindPage(int status) {
        final UserBean user = UserManager.getCurrentUser();
        if (user != null) {
            // Always requests page 1 with 100 entries, passed as longs, and shows no wait dialog
            // for this call; with no user showFindPage is never called.
            findService.getBuyPriceList(user.userId, status, 1L, 100L).enqueue(new Callback<DefaultResult<PageBean<FindBean>>>() {
                @Override
                public void onResponse(Call<DefaultResult<PageBean<FindBean>>> call, Response<DefaultResult<PageBean<FindBean>>> response) {
                    if (response.isSuccessful() && response.body().isDataSuccess()) {
                        view.showFindPage(response.body().data);
                    } else {
                        view.showFindPage(null);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult<PageBean<FindBean>>> call, Throwable t) {
                    view.showFindPage(null);
                }
            });
        }
    }

    /**
     * @param confirmId 米条Id
     */
    public void deleteBuyPrice(long confirmId) {
        final UserBean user = UserManager.getCurrentUser();
        if (user != null) {
            view.showWaitDialog(view.getStr(R.string.wait));
            // Reports through onConfirmResult, the same method deleteBuyPriceAfterComplete uses,
            // so the view cannot tell the two apart from the callback alone.
            findService.deleteBuyPrice(confirmId, user.userId).enqueue(new Callback<DefaultResult>() {
                @Override
                public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                    view.hideWaitDialog();
                    if (response.isSuccessful() && response.body().isSuccess())
                        view.onConfirmResult(true);
                    else {
                        view.showNoticeDialog(DefaultResult.getMsg(response.body(), "操作失败，请稍后尝试"));
                        view.onConfirmResult(false);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult> call, Throwable t) {
                    view.hideWaitDialog();
                    view.showNoticeDialog("操作失败，请稍后尝试");
                    view.onConfirmResult(false);
                }
            });
        }
    }

    /**
     * 商家取消
     *
     * @param findId     米条id
     * @param cancelInfo 取消原因
     */
    public void cancelFindOrder(long findId, String cancelInfo) {
        final UserBean user = UserManager.getCurrentUser();
        if (user != null) {
            view.showWaitDialog(view.getStr(R.string.wait));
            // The cancel reason is sent as given; a rejected response falls back to "撤销失败", while
            // a network failure shows "操作失败".
            findService.cancelBuyPrice(findId, user.userId, cancelInfo).enqueue(new Callback<DefaultResult>() {
                @Override
                public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                    view.hideWaitDialog();
                    if (response.isSuccessful() && response.body().isSuccess())
                        view.onCancelResult(true);
                    else {
                        view.showNoticeDialog(DefaultResult.getMsg(response.body(), "撤销失败"));
                        view.onCancelResult(false);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult> call, Throwable t) {
                    view.hideWaitDialog();
                    view.showNoticeDialog("操作失败");
                    view.onCancelResult(false);
                }
            });
        }
    }

    /**
     * 商家发货，提交运单信息
     *
     * @param buyAskId      米条id
     * @param shipper       快递公司信息
     * @param carriageId    物流单号
     */
    public void addCarriageInfo(final long buyAskId, final ShipperBean shipper, final String carriageId, final String carriageImage) {
        // shipper must be non-null, since its code and name are read while the request is built.
        final UserBean user = UserManager.getCurrentUser();
        if (user == null) return;
        view.showWaitDialog(view.getStr(R.string.wait));
        // The shipper's code and name travel as separate fields, alongside the waybill number and
        // image passed unchanged.
        findService.addCarriageInfo(buyAskId, user.userId, shipper.shipperCode, shipper.shipperName, carriageId, carriageImage).enqueue(new Callback<DefaultResult>() {
            @Override
            public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                view.hideWaitDialog();
                // Besides a normal success, a body whose ret is 70010 is also reported to the view
                // as success.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    view.onShipResult(true);
                } else {
                    //70010 时也让界面按成功处理
                    if (response.body() != null && response.body().ret == 70010)
                        view.onShipResult(true);
                    else
                        view.onShipResult(false);
                    // Shown in every non-success branch, including the 70010 case that was
                    // reported as success just above.
                    view.showNoticeDialog(DefaultResult.getMsg(response.body(), "发货失败"));
                }
            }

            @Override
            public void onFailure(Call<DefaultResult> call, Throwable t) {
                view.hideWaitDialog();
                view.showNoticeDialog("操作失败");
                view.onShipResult(false);
            }
        });
    }

    /**
     * 提交商家图片和样品图片，图片以","拼接
     */
    public void addSamplePicture(List<String> sampImages, List<String> images, String comment, long buyAskId) {
        // Both lists must be non-null; an empty list sends an empty string for that field.
        UserBean user = UserManager.getCurrentUser();
        if (user != null) {
            String imgStr = "";
            String sampImgsStr = "";
            StringBuffer buffer = new StringBuffer();
            if (!images.isEmpty()) {
                for (String path : images) {
                    buffer.append(path).append(",");
                }
                // Drops the trailing comma: for images ["a.jpg","b.jpg"] the buffer holds
                // "a.jpg,b.jpg," and the substring gives "a.jpg,b.jpg".
                imgStr = buffer.substring(0, buffer.length() - 1).toString();
                VLog.v("商家图片:" + imgStr);
            }
            // A fresh buffer keeps the merchant images out of the sample string.
            buffer = new StringBuffer();
            if (!sampImages.isEmpty()) {
                for (String sampImg : sampImages) {
                    buffer.append(sampImg).append(",");
                }
                sampImgsStr = buffer.substring(0, buffer.length() - 1).toString();
                VLog.v("样品图片:" + sampImgsStr);
            }
            view.showWaitDialog(view.getStr(R.string.wait));
            // The comment goes first, then merchant images as imgStr and sample images as
            // sampImgsStr.
            findService.addSamplePicture(buyAskId, user.userId, comment, imgStr, sampImgsStr).enqueue(new Callback<DefaultResult<DefaultResult>>() {
                @Override
                public void onResponse(Call<DefaultResult<DefaultResult>> call, Response<DefaultResult<DefaultResult>> response) {
                    view.hideWaitDialog();
                    // Only isSuccess is checked and no notice dialog is shown here; the view just
                    // receives true or false.
                    if (response.isSuccessful() && response.body().isSuccess())
                        view.onSubmitImagesResult(true);
                    else {
                        view.onSubmitImagesResult(false);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult<DefaultResult>> call, Throwable t) {
                    view.hideWaitDialog();
                    view.onSubmitImagesResult(false);
                }
            });
        }
    }

    /**
     * @param confirmId 米条Id
     */
    public void deleteBuyPriceAfterComplete(long confirmId) {
        final UserBean user = UserManager.getCurrentUser();
        if (user != null) {
            view.showWaitDialog(view.getStr(R.string.wait));
            // Same flow and callback as deleteBuyPrice, sent to the deleteBuyPriceAfterComplete
            // endpoint instead.
            findService.deleteBuyPriceAfterComplete(confirmId, user.userId).enqueue(new Callback<DefaultResult>() {
                @Override
                public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                    view.hideWaitDialog();
                    if (response.isSuccessful() && response.body().isSuccess())
                        view.onConfirmResult(true);
                    else {
                        view.showNoticeDialog(DefaultResult.getMsg(response.body(), "操作失败，请稍后尝试"));
                        view.onConfirmResult(false);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult> call, Throwable t) {
                    view.hideWaitDialog();
                    view.showNoticeDialog("操作失败，请稍后尝试");
                    view.onConfirmResult(false);
                }
            });
        }
    }


    @Override
    public void destory() {

    }

    /**
     * Callback contract for this presenter; the dialog helpers and getStr come from BaseView, and
     * onConfirmResult is shared by both delete methods.
     */
    public interface ShipView extends BaseView {
        /**
         * 显示快递公司列表
         */
        void showShippers(List<ShipperBean> shipperBeanList);

        /**
         * 显示米条列表
         */
        void showFindPage(PageBean<FindBean> buyAskListBean);

        /**
         * 显示发货操作结果
         */
        void onShipResult(boolean isSuccess);

        /**
         * 显示取消操作结果
         */
        void onCancelResult(boolean isSuccess);

        /**
         * 显示确认操作结果
         */
        void onConfirmResult(boolean isSuccess);

        /**
         * 显示提交样品图结果
         */
        void onSubmitImagesResult(boolean isSuccess);
    }
}
