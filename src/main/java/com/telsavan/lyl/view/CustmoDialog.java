/*
 * Wraps a themed dialog whose one layout holds separate title, message, custom-content and button
 * panels. Each setter finds its panel by id, makes it visible and fills it, so panels that are
 * never set keep the layout's own visibility. The int-resource overloads of the button setters
 * resolve text through the stored context and then delegate to their String forms. Showing goes
 * through CustomizeShow, which calls show() before sizing the window; the two width helpers derive
 * their width from Constants.windosWith.
 */
package com.telsavan.lyl.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsavan.lyl.R;
import com.telsavan.lyl.utils.Constants;

public class CustmoDialog extends Dialog {

	/**
	 * Context used to resolve the string and colour resources passed to the button setters.
	 */
	private Context mContext;

	public CustmoDialog(Context context, boolean havetitile) {

		// The content view is set here, during construction, so every setter's findViewById works
		// before show() is ever called.
		super(context, R.style.AlertDialogStyle);
		mContext = context;
		setContentView(R.layout.dlg_custom_main);
	}

	public CustmoDialog(Context context) {

		super(context, R.style.AlertDialogStyle);
		mContext = context;
		setContentView(R.layout.dlg_custom_main);

	}

	public CustmoDialog(Context context, int theme) {
		super(context, R.style.AlertDialogStyle);
		mContext = context;
		setContentView(R.layout.dlg_custom_main);
	}

	/**
	 * Reveals the title panel and fills both text and icon. Calling setTitle(int) alone leaves the
	 * icon as the layout defines it.
	 */
	public void setTitle(int titleId, int iconId) {

		setTitle(titleId);
		setTitleIcon(iconId);
	}

	/**
	 * Overrides Dialog.setTitle so the text goes into the layout's own title panel, not the window
	 * title. The panel is made visible on every call.
	 */
	@Override
	public void setTitle(int titleId) {

		View panel = findViewById(R.id.title_panel);
		panel.setVisibility(View.VISIBLE);
		TextView titleText = (TextView) panel
				.findViewById(R.id.dialog_title_text);
		titleText.setText(titleId);
	}

	public void setTitleIcon(int iconId) {

		View panel = findViewById(R.id.title_panel);
		panel.setVisibility(View.VISIBLE);
		ImageView titleIcon = (ImageView) panel.findViewById(R.id.dialog_icon);
		titleIcon.setImageResource(iconId);
	}

	public void setMessage(CharSequence mesage) {
		View panel = findViewById(R.id.contentPanel);
		panel.setVisibility(View.VISIBLE);
		TextView messageTextView = (TextView) panel.findViewById(R.id.message);
		messageTextView.setText(mesage);
	}

	/**
	 * Appends to the custom frame, so repeated calls stack views; call ClearContent first to
	 * replace the content. The view must not already have a parent, since addView throws for a
	 * view attached elsewhere.
	 */
	public void setCustomView(View view) {

		View panel = findViewById(R.id.customPanel);
		panel.setVisibility(View.VISIBLE);
		FrameLayout main = (FrameLayout) panel.findViewById(R.id.custom);
		main.addView(view);

	}

	/**
	 * Empties the custom frame but leaves the panel's visibility as it was.
	 */
	public void ClearContent() {
		View panel = findViewById(R.id.customPanel);
		FrameLayout main = (FrameLayout) panel.findViewById(R.id.custom);
		main.removeAllViews();
	}

	public void setLeftButton(int nameRes, View.OnClickListener listener) {
		String leftBtnName = mContext.getResources().getString(nameRes);
		setLeftButton(leftBtnName, listener);

	}

	/**
	 * The left button is the layout's positiveButton. Both the button panel and the button are
	 * revealed here.
	 */
	public void setLeftButton(String btnName, View.OnClickListener listener) {

		View panel = findViewById(R.id.buttonPanel);
		panel.setVisibility(View.VISIBLE);
		Button btnPositive = (Button) panel.findViewById(R.id.positiveButton);
		btnPositive.setVisibility(View.VISIBLE);
		btnPositive.setText(btnName);
		btnPositive.setOnClickListener(listener);

	}

	public void setRightButton(int nameRes, View.OnClickListener listener) {
		String btnName = mContext.getResources().getString(nameRes);
		setRightButton(btnName, listener);
	}

	/**
	 * The right button is the layout's negativeButton. This form leaves its text colour unchanged.
	 */
	public void setRightButton(String btnName, View.OnClickListener listener) {

		View panel = findViewById(R.id.buttonPanel);
		panel.setVisibility(View.VISIBLE);
		Button btnNegative = (Button) panel.findViewById(R.id.negativeButton);
		btnNegative.setVisibility(View.VISIBLE);
		btnNegative.setText(btnName);
		btnNegative.setOnClickListener(listener);
	}

	public void setRightButton(int nameRes, int colorIntRes,
			View.OnClickListener listener) {
		String btnName = mContext.getResources().getString(nameRes);
		setRightButton(btnName, colorIntRes, listener);
	}

	/**
	 * colorIntRes must be a colour resource id, because it is resolved through getColor rather
	 * than used as a colour value.
	 */
	public void setRightButton(String btnName, int colorIntRes,
			View.OnClickListener listener) {

		View panel = findViewById(R.id.buttonPanel);
		panel.setVisibility(View.VISIBLE);
		Button btnNegative = (Button) panel.findViewById(R.id.negativeButton);
		btnNegative.setVisibility(View.VISIBLE);
		btnNegative.setText(btnName);
		btnNegative.setTextColor(mContext.getResources().getColor(colorIntRes));
		btnNegative.setOnClickListener(listener);
	}

	/**
	 * show() must run first: the window layout is applied afterwards so that w and h, in pixels or
	 * LayoutParams constants, override the size from the style. Any exception from showing or
	 * sizing is swallowed and the dialog dismissed.
	 */
	public void CustomizeShow(int w, int h) {
		try {
			show();
			Window wind = getWindow();
			wind.setLayout(w, h);
		} catch (Exception e) {
			dismiss();
		}

	}

	/**
	 * Width is four fifths of Constants.windosWith using integer division, e.g. 1080 * 4 / 5 =
	 * 864. Height wraps the content.
	 */
	public void showDefaultSize() {
		try {
			CustomizeShow(Constants.windosWith * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
		} catch (Exception e) {
			dismiss();
		}
	}
	
	/**
	 * Uses the full Constants.windosWith width with a wrapped height.
	 */
	public void showMatchWidth(){
		try {
			CustomizeShow(Constants.windosWith, ViewGroup.LayoutParams.WRAP_CONTENT);
		} catch (Exception e) {
			dismiss();
		}
	}
}
