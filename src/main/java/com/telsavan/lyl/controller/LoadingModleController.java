/*
 * Sends a login request through the shared HttpManager and turns the asynchronous reply into
 * Handler messages for the screen that built the controller. The caller passes a Context and
 * Handler to the base class and calls loginRequest. It then receives either MSG_LOGIN_SUCCESS with
 * the reply data or MSG_LOGIN_FAILED with an error code.
 */
package com.telsavan.lyl.controller;

import android.content.Context;
import android.os.Handler;

import com.telsavan.lyl.http.HttpManager;
import com.telsavan.lyl.http.OnResponseListener;

public class LoadingModleController extends BaseNetController {
    /**
     * Static, so each new controller overwrites it with the simple class name of its own context.
     */
    private static String TAG;
    /**
     * Message codes are grouped in blocks of ten: 101x for login, 102x for register, 103x for
     * password retrieval. The last digit is 0 for success, 1 for failure and 2 for error.
     */
    public static final int MSG_LOGIN_SUCCESS = 1010;
    public static final int MSG_LOGIN_FAILED = 1011;
    public static final int MSG_LOGIN_ERROR = 1012;
    public static final int MSG_REGISTER_SUCCESS = 1020;
    public static final int MSG_REGISTER_FAILED = 1021;
    public static final int MSG_RETREIVE_PASSWORD_SUCCESS = 1030;
    public static final int MSG_RETREIVE_PASSWORD_FAILED = 1031;
    private static final int PAGE_SIZE = 10;

    public LoadingModleController(Context context, Handler handler) {
        super(context, handler);
        TAG = mContext.getClass().getSimpleName();
    }

    public void loginRequest(final String phone, final String pwd,
            final int source) {
        HttpManager.getInstance(mContext).login(phone, pwd, source,
                new OnResponseListener() {

                    @Override
                    public void onComplete(boolean isOK, Object data,
                            int errorCode, String errorMsg) {
                        // On a failed reply the code goes in the first integer argument, the
                        // second is 0 and no object is attached.
                        if (isOK) {
                            LoadingModleController.this.sendMessage(
                                    MSG_LOGIN_SUCCESS, data);
                        } else {
                            LoadingModleController.this.sendMessage(
                                    MSG_LOGIN_FAILED, errorCode, 0, null);
                        }
                    }

                    @Override
                    public void onInernError(int resultCode, String errorMessage) {
                        // Internal errors reuse MSG_LOGIN_FAILED and differ from reply failures
                        // only in carrying the error text as the message object.
                        LoadingModleController.this.sendMessage(
                                MSG_LOGIN_FAILED, resultCode, 0,
                                errorMessage);
                    }
                });
    }

}
