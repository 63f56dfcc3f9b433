/*
 * Base class for controllers that report results to a UI Handler as Messages, tagged with a what
 * code plus optional int arguments and a payload.
 */
package com.telsavan.lyl.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 网络业务控制器的基类：请求结果以 Message 发给界面的 Handler
 */
public class BaseNetController {

    protected Context mContext;
    protected Handler mHandler;

    public BaseNetController(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void sendMessage(int what, Object obj) {
        sendMessage(what, 0, 0, obj);
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        if (mHandler != null) {
            // Message.obtain takes a pooled message and sendToTarget queues it on the handler's
            // thread. With no handler, results are dropped without error.
            Message.obtain(mHandler, what, arg1, arg2, obj).sendToTarget();
        }
    }
}
