/*
 * Broadcast receiver that, for every intent it gets, creates a WeChat API object with no app ID
 * and then registers the WEIXIN_APP_ID from Conts with it.
 */
package com.telsavan.lyl.sns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	// 将该app注册到微信
    	IWXAPI api = WXAPIFactory.createWXAPI(context, null);
    	api.registerApp(Conts.WEIXIN_APP_ID);
    }
}
