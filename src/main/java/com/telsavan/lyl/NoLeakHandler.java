package com.telsavan.lyl;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its callback only weakly, so pending messages do not keep an Activity or
 * Fragment alive.
 */
public class NoLeakHandler extends Handler {

    /**
     * When you need to create a Handler in a Activity/Fragment，you can create a instance of this class,
     * and pass its instance to Handler when you create one,and all Handler new callback messages will
     * pass through handleMessage(Message msg).
     */
    public static interface HandlerCallback {
        /**
         * Subclasses must implement this to receive messages.
         *
         * @param msg
         */
        public void handleMessage(Message msg);
    }

    /**
     * Starts as an empty reference, so handleMessage never dereferences a null field.
     */
    private WeakReference<HandlerCallback> mCallback = new WeakReference<HandlerCallback>(null);
    private boolean isValid = true;

    public NoLeakHandler(HandlerCallback mCallback) {
        super();
        this.mCallback = new WeakReference<HandlerCallback>(mCallback);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are dropped once the callback has been collected or setValid(false) has been
        // called.
        if (mCallback.get() != null && isValid) {
            mCallback.get().handleMessage(msg);
        }
    }

    /**
     * Set current Handler valid or not.
     * 
     * Messages are passed to the callback while valid is true (which is the default state),
     * otherwise they are dropped.
     * 
     * So please remember to set its state to false when the host had been destroyed Like this:
     * you can call it in the host's onDestroy().
     * 
     * @param valid Whether the current Handler is valid
     */
    public void setValid(boolean valid) {
        isValid = valid;
    }

}
