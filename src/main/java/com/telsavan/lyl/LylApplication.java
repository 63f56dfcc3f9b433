/*
 * Application object that, at process start, marks the user as logged out, points the AQuery cache
 * at Constants.CACHE_PATH, keeps itself in a static field and sets up the global image loader. On
 * low memory it empties the AQuery bitmap cache.
 */
package com.telsavan.lyl;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.telsavan.lyl.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageLoaderUtil;

import java.io.File;

public class LylApplication extends Application {
    private static LylApplication instance;
    private boolean IsLogin;
    public String UserID;
    /**
     * AUTH and CurrMode start as empty strings, while UserID starts as null.
     */
    public String AUTH = "";
    public String CurrMode = "";
    
    private final String TAG = LylApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        this.IsLogin = false;
        File file = new File(Constants.CACHE_PATH);
        AQUtility.setCacheDir(file);
        instance = this;
        initImageLoader(getApplicationContext());
    }

    
    /**
	 * Initializes the global ImageLoader once
	 * @param context
	 */
	public static void initImageLoader(Context context) {
	    // Guarded by isInited, so calling it again, from here or elsewhere, leaves the existing
	    // configuration in place.
	    if (!ImageLoader.getInstance().isInited()) {
	    	 ImageLoader.getInstance().init(ImageLoaderUtil.getImgConfig(context));
	    }
	}

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        BitmapAjaxCallback.clearCache();
        Log.w(TAG, "System is running low on memory");
    }
}
