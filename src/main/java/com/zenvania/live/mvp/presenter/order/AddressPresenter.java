/*
 * Wraps the logged-in user's delivery addresses and the area tree. Each method enqueues one
 * Retrofit call and passes its outcome to the screen's interface. Only one of view or callback is
 * set, by whichever constructor ran. So loadAddresses, setDefaultAddress and deleteAddress need
 * the AddressView constructor, and loadAreas, submit and updateAddress need the AddressCallback
 * one. The user id is read when each call is made, not when the presenter is built. Wait dialogs
 * are hidden on both the response and the failure path, so they close whether the server answers
 * or the network fails.
 */
package com.zenvania.live.mvp.presenter.order;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.area.AddressBean;
import com.zenvania.data.bean.area.CityBean;
import com.zenvania.data.bean.area.ProvinceAreaBean;
import com.zenvania.live.R;
import com.zenvania.live.utils.UserManager;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

import java.util.List;

/**
 * The logged-in user's shipping addresses. The list screen talks to it through AddressView, the
 * add and edit screens through AddressCallback; each screen uses the constructor of its own
 * interface.
 */
public class AddressPresenter implements BasePresenter {
    /** Address type sent with every call: delivery addresses. */
    private static final int TYPE_DELIVERY = 1;

    /**
     * Set only by the AddressView constructor, otherwise null.
     */
    private AddressView view;
    /**
     * Set only by the AddressCallback constructor, otherwise null.
     */
    private AddressCallback callback;
    /**
     * Service for the CRM address calls. loadAreas uses the chat service instead.
     */
    private final ApiService api = ApiClient.getApiService();

    public AddressPresenter(AddressView view) {
        this.view = view;
    }

    public AddressPresenter(AddressCallback callback) {
        this.callback = callback;
    }

    /** 0 when nobody is logged in; the server then refuses the call. */
    private static long custId() {
        UserBean user = UserManager.getCurrentUser();
        return user == null ? 0 : user.userId;
    }

    /** Reports the list, or null when it could not be loaded. */
    public void loadAddresses() {
        // No wait dialog is shown here, yet both outcomes hide one, so a dialog the screen opened
        // before calling closes when the answer arrives.
        api.selectCrmAddress(custId(), TYPE_DELIVERY).enqueue(new Callback<DefaultResult<List<AddressBean>>>() {
            @Override
            public void onResponse(Call<DefaultResult<List<AddressBean>>> call, Response<DefaultResult<List<AddressBean>>> response) {
                view.hideWaitDialog();
                // Success needs both an HTTP success and isDataSuccess on the body. Anything else,
                // including a refusal from the server, reports null, which stays distinct from an
                // empty list the server may send.
                boolean ok = response.isSuccessful() && response.body().isDataSuccess();
                view.onAddressesLoaded(ok ? response.body().data : null);
            }

            @Override
            public void onFailure(Call<DefaultResult<List<AddressBean>>> call, Throwable t) {
                view.hideWaitDialog();
                view.onAddressesLoaded(null);
            }
        });
    }

    public void setDefaultAddress(AddressBean bean) {
        view.showWaitDialog(view.getStr(R.string.wait));
        // Only the user id and bean.deliverId are sent; the rest of the bean is not read.
        api.setDefaultCrmAddress(custId(), bean.deliverId).enqueue(new Callback<DefaultResult>() {
            @Override
            public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                view.hideWaitDialog();
                // The result type is raw with no data, so isSuccess is checked here rather than
                // isDataSuccess.
                view.onDefaultSet(response.isSuccessful() && response.body().isSuccess());
            }

            @Override
            public void onFailure(Call<DefaultResult> call, Throwable t) {
                view.hideWaitDialog();
                view.onDefaultSet(false);
            }
        });
    }

    /** The bean is handed back as given, so the view can find it in its list. */
    public void deleteAddress(final AddressBean bean) {
        view.showWaitDialog(view.getStr(R.string.wait));
        api.deleteCrmAddress(custId(), bean.deliverId).enqueue(new Callback<DefaultResult>() {
            @Override
            public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                view.hideWaitDialog();
                // The same bean reference goes back on success, on server refusal and, below, on
                // network failure.
                view.onDeleteResult(bean, response.isSuccessful() && response.body().isSuccess());
            }

            @Override
            public void onFailure(Call<DefaultResult> call, Throwable t) {
                view.hideWaitDialog();
                view.onDeleteResult(bean, false);
            }
        });
    }

    /**
     * Reports the province, city and county tree, or null when it could not be loaded. Without
     * includeCounty the cities come without their counties.
     */
    public void loadAreas(final boolean includeCounty) {
        // The area tree comes from the chat service and is requested without a user id.
        ApiClient.getChatService().getAreas().enqueue(new Callback<DefaultResult<List<ProvinceAreaBean>>>() {
            @Override
            public void onResponse(Call<DefaultResult<List<ProvinceAreaBean>>> call, Response<DefaultResult<List<ProvinceAreaBean>>> response) {
                // On failure null is reported and the county stripping below is skipped.
                if (!response.isSuccessful() || !response.body().isDataSuccess()) {
                    callback.onAreaDataLoaded(null);
                    return;
                }
                List<ProvinceAreaBean> areas = response.body().data;
                // Without includeCounty, each city's area list is emptied in place in the list the
                // server sent; with it, the tree passes unchanged. Example: a province with 2
                // cities of 5 counties each is reported as 2 cities with 0 counties.
                if (!includeCounty) {
                    for (ProvinceAreaBean province : areas) {
                        for (CityBean city : province.getCities()) {
                            city.getAreas().clear();
                        }
                    }
                }
                callback.onAreaDataLoaded(areas);
            }

            @Override
            public void onFailure(Call<DefaultResult<List<ProvinceAreaBean>>> call, Throwable t) {
                callback.onAreaDataLoaded(null);
            }
        });
    }

    /** Adds an address; the result goes to onSaveResult. */
    public void submit(String buyer, long provinceId, long cityId, long areaId, String address, String phone, boolean isDefault) {
        // submit and updateAddress report through callback, so they need the AddressCallback
        // constructor.
        callback.showWaitDialog(callback.getStr(R.string.wait));
        // isDefault goes out as a string flag: true sends Y, false sends N.
        api.addCrmAddress(custId(), TYPE_DELIVERY, buyer, provinceId, cityId, areaId, address, phone, isDefault ? "Y" : "N")
                .enqueue(new Callback<DefaultResult>() {
                    @Override
                    public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                        callback.hideWaitDialog();
                        callback.onSaveResult(response.isSuccessful() && response.body().isSuccess());
                    }

                    @Override
                    public void onFailure(Call<DefaultResult> call, Throwable t) {
                        callback.hideWaitDialog();
                        callback.onSaveResult(false);
                    }
                });
    }

    /** Saves an edited address; the result goes to onLoadingChanged, which the edit screen overrides. */
    public void updateAddress(int deliverId, String buyer, long provinceId, long cityId, long areaId, String address, String phone, boolean isDefault) {
        callback.showWaitDialog(callback.getStr(R.string.wait));
        // Unlike submit, the address id comes first, and the result goes to onLoadingChanged
        // rather than onSaveResult.
        api.updateCrmAddress(deliverId, custId(), TYPE_DELIVERY, buyer, provinceId, cityId, areaId, address, phone, isDefault ? "Y" : "N")
                .enqueue(new Callback<DefaultResult>() {
                    @Override
                    public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                        callback.hideWaitDialog();
                        callback.onLoadingChanged(response.isSuccessful() && response.body().isSuccess());
                    }

                    @Override
                    public void onFailure(Call<DefaultResult> call, Throwable t) {
                        callback.hideWaitDialog();
                        callback.onLoadingChanged(false);
                    }
                });
    }

    /**
     * Nothing is cancelled here, so calls already enqueued still report to the view or callback
     * afterwards.
     */
    @Override
    public void destory() {
    }

    /**
     * A failed load arrives as null; a failed change arrives as false.
     */
    public interface AddressView extends BaseView {
        void onAddressesLoaded(List<AddressBean> addresses);

        void onDeleteResult(AddressBean address, boolean isSuccess);

        void onDefaultSet(boolean isSuccess);
    }

    /**
     * onAreaDataLoaded gets null on failure; otherwise it gets the tree, with counties only if
     * they were asked for.
     */
    public interface AddressCallback extends BaseView {
        void onAreaDataLoaded(List<ProvinceAreaBean> areas);

        void onSaveResult(boolean isSuccess);

        /** The result of updateAddress. */
        void onLoadingChanged(boolean isSuccess);
    }
}
