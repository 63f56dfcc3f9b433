// Stand-in for QQ's SDK entry (com.tencent.tauth.Tencent) with the QQ app (a host program) behind it:
// shareToQQ keeps each share's parameters in `shared`, for a test to read, and QQ's answer
// (the share done) goes to the listener when there is one.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Tencent {

	public static final List<Bundle> shared = new ArrayList<Bundle>();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		shared.add(new Bundle(params));
		if (listener != null) {
			listener.onComplete(null);
		}
	}
}
