/*
 * Splash screen that shows an image full screen and fades it in over four seconds, then opens the
 * record list and closes itself. The image is loaded from a URL passed in the launching intent, or
 * the bundled logo is used when none is given.
 */
package com.telsavan.lyl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.briretor.ui.utils.StringUtils;
import com.telsavan.lyl.R;
import com.telsavan.lyl.activity.record.RecordListActivity;
import com.telsavan.lyl.utils.SystemUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageLoaderUtil;

public class AdActivity extends BaseActivity {
	public static final String IMAGE_URL = "iamge_url";
	private static final String TAG = AdActivity.class.getSimpleName();
	
	
    /**
     * Builds the launch intent; the URL travels under the IMAGE_URL extra key, which onCreate
     * reads back.
     */
    public static Intent getIntent(Context context ,String imgUrl) {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra(IMAGE_URL, imgUrl);
        return intent;
    }

	private Context mContext;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private String mImageUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView or Android throws, so this call
		// and the fullscreen flags come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mImageUrl = getIntent().getStringExtra(IMAGE_URL);
		mContext = this;
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_logo);

		ImageView imageview = (ImageView) findViewById(R.id.iv_logo);
        SystemUtils.setScreenWidthAndHeight(this);
        
        imageLoader = ImageLoaderUtil.getImageLoader(mContext);
        // Every fallback state (loading, empty URI and failure) shows the same logo, and the image
        // is cached both in memory and on disk.
        options = new DisplayImageOptions.Builder() 
            .showImageOnLoading(R.drawable.ic_logo)
            .showImageForEmptyUri(R.drawable.ic_logo)
            .showImageOnFail(R.drawable.ic_logo)
            .cacheInMemory(true )
            .cacheOnDisk(true) 
            .considerExifParams(true)
            .build();
		if(StringUtils.isStringEmpty(mImageUrl)){
		    imageview.setBackgroundResource(R.drawable.ic_logo);
		}else{
		    imageLoader.displayImage(mImageUrl, imageview, options);
		}

		// Alpha rises from 0.1 to 1.0 over 4000 ms. onAnimationEnd is the only path onward, so the
		// screen stays until the fade finishes.
		AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
		aa.setDuration(4000);
		imageview.setAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				gotoMain();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void gotoMain() {
		Intent intent = new Intent(this, RecordListActivity.class);
		startActivity(intent);
	    // Finishing the splash keeps it out of the back stack, so pressing Back from the record
	    // list does not return here.
	    finish();
	}

}
