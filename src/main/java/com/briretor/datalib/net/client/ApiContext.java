/*
 * Builds the form-encoded parameter string for a request from client identity plus the request's
 * own params, and after the call decodes the server's JSON reply into the request's Response. The
 * channel is static and shared by every instance, while token and user id belong to one instance
 * and are read on each getParameterString call. Encoding, reading and parsing failures surface as
 * LocalException with code 1000, 1010, 1011 or 1012.
 */
package com.briretor.datalib.net.client;

import com.briretor.datalib.net.LocalException;
import com.briretor.datalib.net.api.Api_CallState;
import com.briretor.datalib.net.api.Api_Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 通信上下文：应用 id、版本号、渠道、用户 token 和 id。
 * 生成请求的参数串，并把服务器返回的 Api_Response 填回请求。
 */
public class ApiContext {

	private static String mChannel;

	private final String mAppId;
	private final int mVersionCode;
	private final String mPublicKey;
	private String mToken;
	private long mUserId;

	public ApiContext(String appId, int versionCode, String publicKey) {
		mAppId = appId;
		mVersionCode = versionCode;
		mPublicKey = publicKey;
	}

	public static void setChannel(String channel) {
		mChannel = channel;
	}

	public void setToken(String token) {
		mToken = token;
	}

	public void setUserId(long userId) {
		mUserId = userId;
	}

	/**
	 * _mt、_aid、_vc、_ch、_tk、_uid 加上请求自己的参数，值按 utf-8 编码
	 */
	public String getParameterString(BaseRequest<?> request) {
		StringBuilder sb = new StringBuilder();
		// _mt is written without URL encoding, unlike every other value; mt "a.b", app id "x",
		// version 3 and no channel, token or user id give "_mt=a.b&_aid=x&_vc=3".
		sb.append("_mt=").append(request.mt);
		append(sb, "_aid", mAppId);
		append(sb, "_vc", String.valueOf(mVersionCode));
		append(sb, "_ch", mChannel);
		append(sb, "_tk", mToken);
		// Zero or negative user ids are left out entirely.
		if (mUserId > 0) {
			append(sb, "_uid", String.valueOf(mUserId));
		}
		// Request params follow in insertion order; a key repeating a built-in name such as _tk is
		// appended a second time, not replaced.
		for (Map.Entry<String, String> entry : request.params.entrySet()) {
			append(sb, entry.getKey(), entry.getValue());
		}
		return sb.toString();
	}

	private static void append(StringBuilder sb, String key, String value) {
		// A null value drops the whole key, so an unset channel or token sends nothing rather than
		// an empty field.
		if (value == null) {
			return;
		}
		try {
			sb.append('&').append(key).append('=').append(URLEncoder.encode(value, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			throw new LocalException(e, "SERIALIZE_ERROR", 1000);
		}
	}

	/**
	 * 读取 Api_Response：请求的状态来自 stateList，状态为 0 时结果由 data 解析；
	 * 没有状态时用整个调用的 code。读写失败或返回不是 JSON 时抛出 LocalException。
	 */
	public void fillResponse(BaseRequest<?> request, InputStream is) {
		fill(request, is);
	}

	private <T> void fill(BaseRequest<T> request, InputStream is) {
		Api_Response apiResponse;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// The whole body is buffered before decoding as UTF-8, so a multibyte character split
			// across two reads is not corrupted.
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			apiResponse = Api_Response.deserialize(bos.toString("utf-8"));
		} catch (IOException e) {
			throw new LocalException(e, "NETWORK_READ_ERROR", 1010);
		} catch (JSONException e) {
			throw new LocalException(e, "DESERIALIZE_ERROR", 1011);
		}
		if (apiResponse == null) {
			throw new LocalException(null, "EMPTY_RESPONSE", 1012);
		}
		Response<T> response = request.response;
		// Only the first call state is used; any further entries are ignored.
		Api_CallState state = apiResponse.stateList == null || apiResponse.stateList.isEmpty()
				? null : apiResponse.stateList.get(0);
		if (state == null) {
			response.code = apiResponse.code;
			return;
		}
		response.code = state.code;
		response.message = state.msg;
		response.length = state.length;
		// A result is parsed only for code 0 with data present; otherwise result keeps whatever
		// value it held.
		if (state.code == 0 && apiResponse.data != null) {
			try {
				response.result = request.getResult(new JSONObject(apiResponse.data));
			} catch (JSONException e) {
				throw new LocalException(e, "DESERIALIZE_ERROR", 1011);
			}
		}
	}
}
