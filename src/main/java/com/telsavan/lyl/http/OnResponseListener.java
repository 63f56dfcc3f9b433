/*
 * Reports success, a typed result, status code and message, plus the inherited error callback.
 */
package com.telsavan.lyl.http;

public interface OnResponseListener<T> extends OnAbstractListener{

    public void onComplete(boolean succeed, T result, int statusCode,
                           String message);
}
