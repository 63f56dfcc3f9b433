package com.briretor.datalib.net.client;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一个 m.api 接口请求：接口号 _mt、参数，以及服务器返回的状态和结果
 *
 * @param <T> 结果类型，由 getResult 从返回的 content 解析
 */
public abstract class BaseRequest<T> {

	final String mt;

	protected final Map<String, String> params = new LinkedHashMap<String, String>();

	protected Response<T> response = new Response<T>();

	public BaseRequest(String mt) {
		this.mt = mt;
	}

	/**
	 * 由返回的 content 解析结果
	 */
	protected abstract T getResult(JSONObject content);

	public int getReturnCode() {
		return response.code;
	}

	public String getReturnMessage() {
		return response.message;
	}

	public T getResponse() {
		return response.result;
	}
}
