package com.zenvania.live.presenter2;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.VerifyCodeBean;
import com.zenvania.data.bean.area.TagMemuBean;
import com.zenvania.live.R;
import com.zenvania.live.utils.UserManager;
import com.framework.common.VLog;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

import java.util.List;

/**
 * Presenter for the apply form. It loads tag choices, requests a verify code and submits the
 * application, and reports each outcome through ApplyView.
 */
public class ApplyPresenter implements BasePresenter{
	private ApplyView view;
	private CommonApi api;
	private ApiService findApi;
	
	public ApplyPresenter(ApplyView view){
		this.view=view;
		api=ApiClient.getChatService();
		findApi=ApiClient.getApiService();
	}
	
	
	@Override
	public void destory() {
		
	}
	
	public void loadTags(){
		// Failures from either callback are only logged. showTags is never called with null, so
		// the view keeps whatever tags it already had.
		api.getBuyMarks().enqueue(new Callback<DefaultResult<List<TagMemuBean>>>() {
			
			@Override
			public void onResponse(Call<DefaultResult<List<TagMemuBean>>> arg0,
					Response<DefaultResult<List<TagMemuBean>>> arg1) {
				// arg1.isSuccessful() is tested first, so arg1.body() is only dereferenced once that is true.
				if(arg1.isSuccessful()&&arg1.body().isDataSuccess()){
					view.showTags(arg1.body().data);
				}else {
					VLog.v("获取标签失败");
				}
			}
			
			@Override
			public void onFailure(Call<DefaultResult<List<TagMemuBean>>> arg0, Throwable arg1) {
				VLog.v("获取标签失败");
			}
		});
	}
	
	public void sendVerifyCode(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
			view.showNoticeDialog("请输入手机号码");
		}else{
			// This builds a separate CommonApi from the shared Retrofit instance instead of using
			// the api field.
			CommonApi commonRestClient = ApiClient.getInstance().getRetrofit().create(CommonApi.class);
			view.showWaitDialog("正在获取验证码");
			commonRestClient.sendSms(mobile, 3).enqueue(new Callback<DefaultResult<VerifyCodeBean>>() {
				
				@Override
				public void onResponse(Call<DefaultResult<VerifyCodeBean>> arg0,
						Response<DefaultResult<VerifyCodeBean>> arg1) {
					// The dialog is hidden before any branch, so it closes on every outcome.
					view.hideWaitDialog();
					// Branch order matters. Data success shows the returned code, plain success
					// only toasts, then the server message is used if present, else a generic
					// text.
					if(arg1.isSuccessful()&&arg1.body().isDataSuccess()){
						view.showVerifyCode(arg1.body().data.verifyCode);
						view.toast("获取验证码成功");
					}else if(arg1.isSuccessful()&&arg1.body().isSuccess()){
                        view.toast("发送验证码成功");
					}else if(arg1.body()!=null&&arg1.body().hasMsg()){
						view.toast(arg1.body().msg);
					}else {
						view.toast("获取验证码失败");
					}
				}
				
				@Override
				public void onFailure(Call<DefaultResult<VerifyCodeBean>> arg0, Throwable arg1) {
					view.hideWaitDialog();
					view.toast("获取验证码失败");
				}
			});
		}
	}
	
	/**
	 * Checks run in form order with login first, and stop at the first failure, so one attempt
	 * shows at most one notice.
	 */
	public void submitApply(String userName,String userSex,String tagNum,String mobile,String verifyCode){
		UserBean user=UserManager.getCurrentUser();
		if(user==null){
			view.showNoticeDialog("请登录");
			return;
		}
		if(TextUtils.isEmpty(userName)){
			view.showNoticeDialog("请填写真实姓名");
			return;
		}
		
		if(TextUtils.isEmpty(userSex)){
			view.showNoticeDialog("请选中性别");
			return;
		}
		
		if(TextUtils.isEmpty(tagNum)){
			view.showNoticeDialog("请选中熟悉品类");
			return;
		}
		
		if(TextUtils.isEmpty(mobile)){
			view.showNoticeDialog("请填写手机号码");
			return;
		}
		
		if(TextUtils.isEmpty(verifyCode)){
			view.showNoticeDialog("请填写验证码");
			return;
		}
		
		view.showWaitDialog(view.getStr(R.string.wait));
		findApi.becomeLookingMan(user.userId, userName, userSex, tagNum, mobile, verifyCode).enqueue(new Callback<DefaultResult>() {
			
			@Override
			public void onResponse(Call<DefaultResult> arg0, Response<DefaultResult> arg1) {
				view.hideWaitDialog();
				if(arg1.isSuccessful()&&arg1.body().isSuccess()){
					view.onApplyResult(true);
				}else {
					// On a server failure onApplyResult(false) comes before the notice; on a
					// network error the notice comes first.
					view.onApplyResult(false);
					view.showNoticeDialog(DefaultResult.getMsg(arg1.body(), "申请失败"));
				}
			}
			
			@Override
			public void onFailure(Call<DefaultResult> arg0, Throwable arg1) {
				view.hideWaitDialog();
				view.showNoticeDialog("网络错误");
				view.onApplyResult(false);
			}
		});
		
	}
	
	
	public interface ApplyView extends BaseView{
		void showVerifyCode(String verifyCode);
		void showTags(List<TagMemuBean> tags);
		void onApplyResult(boolean isOk);
	}
}
