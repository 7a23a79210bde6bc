/*
 * Receives the WeChat Pay result delivered to this activity, turns the response error code into a
 * result code and posts it on the default EventBus as a ThirdPayEvent. It then closes itself.
 */
package com.albetia.business.im.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenvirix.hhsoftlibrarykit.third.Event;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// The SDK parses the launching intent and calls back into onReq or onResp on this
		// activity.
		api.handleIntent(getIntent(), this);
		Log.i("hhlog","WXPayEntryActivity==onCreate");
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the result being handled when
		// the activity is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		Log.i("hhlog", "onResp==" + baseResp.getType() + "==" + baseResp.errCode + "==" + baseResp.errStr);
		// 5: 支付结果
		if (baseResp.getType() == 5) {
			// 1 成功，3 取消，2 失败
			int code = 2;
			// Result codes are 1 for errCode 0, 3 for errCode -2, and 2 for anything else. For
			// example, errCode -1 leaves code at 2.
			if (baseResp.errCode == 0) {
				code = 1;
			} else if (baseResp.errCode == -2) {
				code = 3;
			}
			EventBus.getDefault().post(new Event.ThirdPayEvent(0, code));
		}
		// finish runs after every response, including non-payment types that post no event.
		finish();
	}

}
