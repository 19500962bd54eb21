/*
 * Binds a phone number to the logged-in account after the user enters the number and a
 * verification code. getCodeEvent asks VerifyCodePresenter for a code; bindEvent validates the
 * inputs and the stored login, then calls bindTelephone through Retrofit and reports the outcome
 * in a toast. A wait dialog covers the request, and both callbacks close it.
 */
package com.zenvania.live.ui.mine;

import android.text.TextUtils;
import android.widget.EditText;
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
import com.zenvania.live.R;
import com.zenvania.live.presenter.VerifyCodePresenter;
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.framework.common.BaseActivity;
import com.framework.common.ShapeTools;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends BaseActivity implements VerifyCodePresenter.VerifyCodeView {

    @BindView(R.id.post_btn)
    TextView postBtn;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;

    private TitleBar titleBar;
    private VerifyCodePresenter codePresenter;
    /**
     * Created on the first bind attempt and reused after that.
     */
    private ApiService bindApi;

    /**
     * The presenter's reported code is not used here; bindEvent reads the code from editCode.
     */
    @Override
    public void showVerifyCode(String code) {

    }


    @OnClick(R.id.post_btn)
    public void bindEvent() {
        String phone = editPhone.getText().toString();
        String code = editCode.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showNoticeDialog("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showNoticeDialog("请输入验证码");
            return;
        }
        UserBean bean = UserManager.getInstance().loadUser(this);
        if (bean == null) {
            ToastUtil2.show("请登录");
            return;
        }
        // Because creation is lazy, no Retrofit service is built unless the user submits.
        if(bindApi==null){
            bindApi= ApiClient.getInstance().getRetrofit().create(ApiService.class);
        }
        showWaitDialog(getStr(R.string.wait));
        bindApi.bindTelephone(bean.userId,phone,code).enqueue(new Callback<DefaultResult>(){
            @Override
            public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
              hideWaitDialog();
              // Success needs both a 2xx HTTP status and a body that reports success. Otherwise
              // the body's message is shown, with the fixed failure text as the fallback for
              // DefaultResult.getMsg.
              if(response.isSuccessful()&&response.body().isSuccess()){
                  ToastUtil2.show("绑定成功");
              }else {
                  ToastUtil2.show(DefaultResult.getMsg(response.body(),"绑定失败"));
              }
            }

            @Override
            public void onFailure(Call<DefaultResult> call, Throwable t) {
                hideWaitDialog();
                ToastUtil2.show("绑定失败");
            }
        });
    }

    @OnClick(R.id.getcode)
    public void getCodeEvent() {
        // The phone text is passed unchecked, together with a type value of 3.
        codePresenter.requestVerifyCode(editPhone.getText().toString(), 3);
    }


    @Override
    public int getMainLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        codePresenter = new VerifyCodePresenter(this);
        titleBar = new TitleBar(this);
        titleBar.setTitle("绑定手机");
        ShapeTools.setAppDefaultButtonStyle(postBtn, this);
    }

}
