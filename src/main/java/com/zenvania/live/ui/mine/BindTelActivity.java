/*
 * Saves a contact telephone number for the logged-in user. bindEvent requires a non-empty number
 * and a stored user, then sends updateUserTel through a Retrofit service and reports the outcome
 * by toast. Unlike phone binding, there is no verification code. The wait dialog is shown before
 * the request and closed in both callbacks.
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
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.framework.common.BaseActivity;
import com.framework.common.ShapeTools;

/**
 * 绑定电话
 */
public class BindTelActivity extends BaseActivity {

    @BindView(R.id.post_btn)
    TextView postBtn;

    @BindView(R.id.edit_tel)
    EditText editTel;

    private TitleBar titleBar;

    /**
     * Built on the first submit and reused for later ones.
     */
    private ApiService bindApi;

    @OnClick(R.id.post_btn)
    public void bindEvent() {
        String tel = editTel.getText().toString();
        // An empty number stops here with a dialog, before the login check.
        if (TextUtils.isEmpty(tel)) {
            showNoticeDialog("请输入电话号码");
            return;
        }
        UserBean bean = UserManager.getInstance().loadUser(this);
        if (bean == null) {
            ToastUtil2.show("请登录");
            return;
        }
        if(bindApi==null){
            bindApi= ApiClient.getInstance().getRetrofit().create(ApiService.class);
        }
        showWaitDialog(getStr(R.string.wait));
        bindApi.updateUserTel(bean.userId,tel).enqueue(new Callback<DefaultResult>() {
            @Override
            public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                hideWaitDialog();
                // Both HTTP success and a successful body are required; any other response shows
                // the server message or the fixed failure text.
                if(response.isSuccessful()&&response.body().isSuccess()){
                    ToastUtil2.show("绑定成功");
                }else {
                    ToastUtil2.show( DefaultResult.getMsg(response.body(),"绑定失败"));
                }
            }

            @Override
            public void onFailure(Call<DefaultResult> call, Throwable t) {
                // Transport failures land here and always show the generic failure text.
                hideWaitDialog();
                ToastUtil2.show("绑定失败");
            }
        });
    }


    @Override
    public int getMainLayoutId() {
        return R.layout.activity_tel_phone;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        // The title bar shows a fixed heading for this screen.
        titleBar = new TitleBar(this);
        titleBar.setTitle("绑定电话号码");
        ShapeTools.setAppDefaultButtonStyle(postBtn, this);
    }
}
