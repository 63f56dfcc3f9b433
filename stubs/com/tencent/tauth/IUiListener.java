// Stand-in for QQ's share callback (com.tencent.tauth.IUiListener).
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onCancel();
}
