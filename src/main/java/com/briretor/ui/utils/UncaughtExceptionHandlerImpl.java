/*
 * Logs any uncaught exception with the thread name and context, then passes it on to the earlier
 * default handler so normal crash handling still runs.
 */
package com.briretor.ui.utils;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记录异常后交给系统原有的处理器。
 */
public class UncaughtExceptionHandlerImpl implements Thread.UncaughtExceptionHandler {

    /**
     * Read once when the class initializes, which precedes any construction, so it keeps the
     * handler that was the default at that moment.
     */
    private static final Thread.UncaughtExceptionHandler sDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    private Context mContext;

    public UncaughtExceptionHandlerImpl(Context context) {
        mContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("UncaughtException", "crash in " + mContext + " on " + thread.getName(), ex);
        if (sDefaultHandler != null) {
            sDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
