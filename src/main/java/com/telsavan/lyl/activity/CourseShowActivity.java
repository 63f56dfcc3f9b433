/*
 * Screen that plays an animated image from Constants.URL_COURSE_GIF with Fresco and closes itself
 * seven seconds after the final image is set; the back icon also closes it. It relies on
 * BaseActivity's setContentView running onTitleBarCreated and onViewCreated.
 */
package com.telsavan.lyl.activity;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.briretor.ui.utils.AppPreference;
import com.telsavan.lyl.R;
import com.telsavan.lyl.utils.Constants;

public class CourseShowActivity extends BaseActivity {
    private static final String TAG = CourseShowActivity.class.getSimpleName();
    private SimpleDraweeView sdView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before inflating a layout that contains a SimpleDraweeView,
        // so this call precedes setContentView.
        Fresco.initialize(this);
        setContentView(R.layout.main_gif_test);
        AppPreference.setShowUseHelpDlg(this, true);
    }

    @Override
    public void onTitleBarCreated() {
        super.onTitleBarCreated();
        getTitleBar().setTitle(R.string.title_name_course_show);
        // Replaces the base back behaviour: this icon calls finish directly rather than
        // onBackPressed.
        getTitleBar().setLeftIcon(R.drawable.ic_iv_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    };

    @Override
    public void onViewCreated() {
        sdView = (SimpleDraweeView) findViewById(R.id.gif_iv_show);

        //ControllerListener
        ControllerListener controllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                // The close is scheduled only once the final image is set; on failure nothing is
                // scheduled, and the screen stays until the user leaves. A posted Runnable runs
                // without going through handleMessage, so NoLeakHandler's valid flag does not stop
                // it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goMain();
                    }
                }, 7000);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
            }
        };

        //uri
        Uri uri = Uri.parse(Constants.URL_COURSE_GIF);
        //controller
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener)
                .setUri(uri)
                .build();

        sdView.setController(controller);
    }

    @Override
    public void onDestroy() {
        // the pending close is dropped with the screen
        mHandler.removeCallbacksAndMessages(null);
        // Callbacks are removed before this call because BaseActivity's onDestroy sets mHandler to
        // null.
        super.onDestroy();
    }

    /**
     * 关闭当前页面
     */
    private void goMain() {
        finish();
    }
}
