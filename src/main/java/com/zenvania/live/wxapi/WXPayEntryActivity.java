/*
 * Receives WeChat SDK callbacks delivered to this activity. onCreate and onNewIntent both pass the
 * incoming intent to the IWXAPI instance, which calls back onReq or onResp on this class. A pay
 * response closes the screen and forwards its error code through PositionEvent, while requests are
 * only logged before closing. The api field is set in onCreate, so onNewIntent relies on onCreate
 * having run first.
 */
package com.zenvania.live.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvania.data.event.PositionEvent;
import com.framework.common.VLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;
	
	public void backEvent(View view) {
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);
				
		api.registerApp("YOUR_WECHAT_APP_ID");
		
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the newest delivery when the running activity
		// receives another intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		VLog.log("onReq微信支付回调数据:"+req.toString());
		VLog.log("onReq支付错误数据:"+req.openId+"  "+req.transaction+"    ");
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		VLog.log("微信支付回调数据:"+resp.toString());
		VLog.log("支付错误数据:"+resp.openId+"  "
				+resp.errStr+"  "+resp.transaction+"   "+resp.errCode);
		// Only pay responses are acted on; other response types leave the activity open.
		if(resp.getType()==ConstantsAPI.COMMAND_PAY_BY_WX){
			finish();
			// finish() only schedules the close, so the error code is still posted within this
			// call.
			PositionEvent.postPosition(resp.errCode);
		}
	}
}
