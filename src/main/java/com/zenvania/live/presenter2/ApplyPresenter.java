/*
 * Drives an application form: it loads tag choices, requests an SMS verification code for a phone
 * number, and submits the filled-in application, reporting each outcome through ApplyView. Every
 * request is sent asynchronously with Retrofit enqueue, and the callbacks only talk to the view.
 * Tags come from the chat-service client and the submission goes through the general ApiService.
 * sendVerifyCode instead builds its own CommonApi from the shared Retrofit instance. submitApply
 * needs a logged-in user, and sendVerifyCode and submitApply hide their wait dialog on both the
 * response and the failure path.
 */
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
	
	/**
	 * Shows no wait dialog. On success the tag list goes to showTags; on an unsuccessful response
	 * or a network failure only a log line is written and the view is not called, so it keeps
	 * whatever tags it already shows.
	 */
	public void loadTags(){
		api.getBuyMarks().enqueue(new Callback<DefaultResult<List<TagMemuBean>>>() {
			
			@Override
			public void onResponse(Call<DefaultResult<List<TagMemuBean>>> call,
					Response<DefaultResult<List<TagMemuBean>>> response) {
				// response.isSuccessful() is tested first, so response.body() is only dereferenced once
				// that is true.
				if(response.isSuccessful()&&response.body().isDataSuccess()){
					view.showTags(response.body().data);
				}else {
					VLog.v("获取标签失败");
				}
			}
			
			@Override
			public void onFailure(Call<DefaultResult<List<TagMemuBean>>> call, Throwable t) {
				VLog.v("获取标签失败");
			}
		});
	}
	
	/**
	 * An empty or null mobile only raises a notice and sends no request.
	 */
	public void sendVerifyCode(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
			view.showNoticeDialog("请输入手机号码");
		}else{
			CommonApi commonRestClient = ApiClient.getInstance().getRetrofit().create(CommonApi.class);
			view.showWaitDialog("正在获取验证码");
			commonRestClient.sendSms(mobile, 3).enqueue(new Callback<DefaultResult<VerifyCodeBean>>() {
				
				@Override
				public void onResponse(Call<DefaultResult<VerifyCodeBean>> call,
						Response<DefaultResult<VerifyCodeBean>> response) {
					view.hideWaitDialog();
					// The branches are checked in order: data-success passes verifyCode to
					// showVerifyCode and toasts; plain success without data only toasts; otherwise
					// the server's msg is toasted if the body has one; else a generic failure
					// toast.
					if(response.isSuccessful()&&response.body().isDataSuccess()){
						view.showVerifyCode(response.body().data.verifyCode);
						view.toast("获取验证码成功");
					}else if(response.isSuccessful()&&response.body().isSuccess()){
                        view.toast("发送验证码成功");
					}else if(response.body()!=null&&response.body().hasMsg()){
						view.toast(response.body().msg);
					}else {
						view.toast("获取验证码失败");
					}
				}
				
				@Override
				public void onFailure(Call<DefaultResult<VerifyCodeBean>> call, Throwable t) {
					view.hideWaitDialog();
					view.toast("获取验证码失败");
				}
			});
		}
	}
	
	/**
	 * Checks run in a fixed order (user, name, sex, tag, mobile, code) and stop at the first gap.
	 * For example, with a user and name but an empty sex and mobile, only the sex notice appears
	 * and no request is sent.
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
			public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
				view.hideWaitDialog();
				// On a rejected submission, onApplyResult(false) comes before the notice, whose
				// text is the server message from DefaultResult.getMsg or the given fallback.
				if(response.isSuccessful()&&response.body().isSuccess()){
					view.onApplyResult(true);
				}else {
					view.onApplyResult(false);
					view.showNoticeDialog(DefaultResult.getMsg(response.body(), "申请失败"));
				}
			}
			
			@Override
			public void onFailure(Call<DefaultResult> call, Throwable t) {
				view.hideWaitDialog();
				// Unlike the response branch, this path shows the notice before calling
				// onApplyResult(false).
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
