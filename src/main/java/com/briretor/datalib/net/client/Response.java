/*
 * Generic result holder; code starts at Integer.MIN_VALUE so an unset code differs from 0.
 */
package com.briretor.datalib.net.client;

/**
 * 接口请求的通用返回结果
 *
 * @param <T>
 */
public class Response<T> {

    public int code = Integer.MIN_VALUE;

    public String message;

    public T result;

    public int length;

}
