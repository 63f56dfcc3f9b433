/*
 * Wraps android.util.Log behind a single threshold, DEBUG. Each method forwards its call only when
 * the threshold allows that level, and the int-returning ones give Log's result, or 0 when
 * filtered.
 */
package com.briretor.datalib.util;

import android.os.Environment;
import android.util.Log;

public class AppLogger {

    /**
     * Set to Log.DEBUG (3), so d, i, w, e and wtf pass their checks (levels 3 to 7). Both v
     * methods need an exact match with Log.VERBOSE (2), so they stay silent.
     */
    private static int DEBUG = Log.DEBUG;

    private static final boolean IS_WRITE_TO_FILE = false;

    private static final String DEFAULT_LOG_FILE_NAME = Environment
            .getExternalStorageDirectory() + "/lyl.log";

    public static final void v(String tag, String msg) {
        // Equality rather than <= means verbose output appears only when the threshold is exactly
        // VERBOSE, not for any other value.
        if (DEBUG == Log.VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static int v(String tag, String msg, Throwable tr) {
        return (DEBUG == Log.VERBOSE) ? Log.v(tag, msg, tr) : 0;
    }

    public static final void d(String tag, String msg) {
        if (DEBUG <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static final void d(String tag, String msg, Throwable tr) {
        if (DEBUG <= Log.DEBUG) {
            Log.d(tag, msg, tr);
        }
    }

    public static final void i(String tag, String msg) {
        if (DEBUG <= Log.INFO) {
            Log.i(tag, msg);
        }
    }

    public static final void i(String tag, String msg, Throwable tr) {
        if (DEBUG <= Log.INFO) {
            Log.i(tag, msg, tr);
        }
    }

    public static final void w(String tag, String msg) {
        if (DEBUG <= Log.WARN) {
            Log.w(tag, msg);
        }
    }

    public static final void w(String tag, String msg, Throwable tr) {
        if (DEBUG <= Log.WARN) {
            Log.w(tag, msg, tr);
        }
    }

    public static final void e(String tag, String msg) {
        if (DEBUG <= Log.ERROR) {
            Log.e(tag, msg);
        }
    }

    public static final void e(String tag, String msg, Throwable tr) {
        if (DEBUG <= Log.ERROR) {
            Log.e(tag, msg, tr);
        }
    }

    public static int f(String tag, String msg) {
        return 0;
    }

    public static int wtf(String tag, String msg) {
        return (DEBUG <= Log.ASSERT) ? Log.wtf(tag, msg) : 0;
    }

    public static int wtf(String tag, String msg, Throwable tr) {
        return (DEBUG <= Log.ASSERT) ? Log.wtf(tag, msg, tr) : 0;
    }

}
