/*
 * Changes a user's login password: the user enters an account name, the old password and the new
 * password, and the activity posts them to modifyPassword. Inputs are trimmed and checked in a
 * fixed order: old password, then new password, then account name. The first empty one shows a
 * notice and stops. On success all three fields are cleared. Otherwise the server's message is
 * shown when present, or else a generic failure notice.
 */
package com.zenvania.live.ui.setting;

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
import com.zenvania.live.R;
import com.zenvania.live.utils.TitleBar;
import com.framework.common.BaseActivity;
import com.framework.common.ShapeTools;

public class ChangeLoginPwActivity extends BaseActivity {

    private TitleBar titleBar;
    @BindView(R.id.edit_old_pw)
    EditText editOldPw;
    @BindView(R.id.edit_new_pw)
    EditText editNewPw;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.btn_post)
    TextView btnPost;
    /**
     * Created lazily on the first tap of the post button and reused after that.
     */
    private ApiService userApi;

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_change_login_pw;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("修改登录密码");
        ShapeTools.setAppDefaultButtonStyle(btnPost, ChangeLoginPwActivity.this);
    }

    @OnClick(R.id.btn_post)
    public void toChangePw() {
        if (userApi == null) {
            userApi = ApiClient.getInstance().getRetrofit().create(ApiService.class);
        }
        // Values are trimmed first, so input made only of spaces counts as empty and is rejected
        // below.
        final String name = editName.getText().toString().trim();
        final String oldPw = editOldPw.getText().toString().trim();
        final String newPw = editNewPw.getText().toString().trim();
        if (TextUtils.isEmpty(oldPw)) {
            showNoticeDialog("请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(newPw)) {
            showNoticeDialog("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showNoticeDialog("请输入登录账号");
            return;
        }
        showWaitDialog(getStr(R.string.wait));
        userApi.modifyPassword(name, oldPw, newPw).enqueue(new Callback<DefaultResult>() {
            @Override
            public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                hideWaitDialog();
                if (response.isSuccessful() && response.body().isSuccess()) {
                    showNoticeDialog("修改密码成功");
                    editName.setText("");
                    editNewPw.setText("");
                    editOldPw.setText("");
                } else {
                    // This branch covers both HTTP errors and server-side rejections. The body is
                    // checked for null before its msg is read, and the entered values are kept so
                    // the user can retry.
                    if (response.body() != null && response.body().hasMsg()) {
                        showNoticeDialog(response.body().msg);
                    } else {
                        showNoticeDialog("修改密码失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<DefaultResult> call, Throwable t) {
                hideWaitDialog();
                showNoticeDialog("修改密码失败");
            }
        });
    }
}
