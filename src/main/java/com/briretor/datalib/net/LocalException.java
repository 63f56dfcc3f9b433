/*
 * Unchecked error for client-side failures that carries a name and a numeric code; its message
 * reads name(code), for example DESERIALIZE_ERROR(1011).
 */
package com.briretor.datalib.net;

/**
 * 客户端本地错误（参数序列化、网络读写、返回数据解析），带错误名和错误码
 */
public class LocalException extends RuntimeException {

	private final String name;
	private final int code;

	public LocalException(Throwable cause, String name, int code) {
		super(name + "(" + code + ")", cause);
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public int getCode() {
		return code;
	}
}
