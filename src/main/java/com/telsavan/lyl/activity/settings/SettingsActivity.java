/*
 * Shows the settings screen with a logout button that is visible only while a token is stored;
 * pressing it clears the token, shows a toast and closes the screen.
 */
package com.telsavan.lyl.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.briretor.ui.utils.AppPreference;
import com.telsavan.lyl.R;
import com.telsavan.lyl.activity.BaseActivity;
import com.telsavan.lyl.utils.ToastUtils;

/**
 * 设置：已登录时可退出登录
 */
public class SettingsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_main);
	}

	@Override
	public void onTitleBarCreated() {
		super.onTitleBarCreated();
		getTitleBar().setTitle(R.string.title_settings);
		showLeftBack();
	}

	@Override
	public void onViewCreated() {
		Button btnLogout = (Button) findViewById(R.id.btn_settings_logout);
		// Visibility is decided once, when the views are created, so it reflects the login state
		// at that moment.
		btnLogout.setVisibility(AppPreference.getToken(this) == null ? View.GONE : View.VISIBLE);
		btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Storing null is the state that the visibility check above treats as logged out.
				AppPreference.setToken(SettingsActivity.this, null);
				ToastUtils.showToast(SettingsActivity.this, R.string.toast_logout_success);
				finish();
			}
		});
	}
}
