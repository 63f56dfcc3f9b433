/*
 * Performs one HTTP exchange for an already encoded parameter string and hands the response body
 * stream to a caller-supplied ResponseFiller. A failed connect or write, a non-200 status, or an
 * exception inside the filler propagates to the caller, and the stream and connection are released
 * in every case.
 */
package com.briretor.datalib.net;

import com.briretor.datalib.net.client.ApiConfig;
import com.briretor.datalib.util.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向服务器发送 m.api 请求，把返回内容交给 ResponseFiller
 */
public class ServerRequestUtils {

	private static final String TAG = ServerRequestUtils.class.getSimpleName();

	public interface ResponseFiller {
		void fill(InputStream is);
	}

	/**
	 * @param url             m.api 地址
	 * @param parameterString 已编码的参数串
	 * @param cid             本次调用的编号，服务器原样带回
	 * @param isPost          true: 参数放在 POST 正文中；false: 拼在地址后面 GET
	 */
	public static void fillResponse(String url, String parameterString, String cid,
			boolean isPost, ResponseFiller filler) throws IOException {
		// The call id is always appended, so parameterString "_mt=x" with cid "7" gives
		// "_mt=x&_cid=7"; for GET this is joined to url as is, with no separator added.
		String query = parameterString + "&_cid=" + cid;
		HttpURLConnection conn = (HttpURLConnection) new URL(isPost ? url : url + query).openConnection();
		conn.setConnectTimeout(ApiConfig.connectionTimeout);
		conn.setReadTimeout(ApiConfig.requestTimeout);
		conn.setRequestProperty("User-Agent", ApiConfig.webAgent);
		try {
			if (isPost) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
				OutputStream os = conn.getOutputStream();
				os.write(query.getBytes("utf-8"));
				os.close();
			}
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " " + url);
			}
			AppLogger.d(TAG, "cid = " + cid + " status = " + status);
			InputStream is = conn.getInputStream();
			try {
				filler.fill(is);
			} finally {
				// The inner finally closes the stream before the outer finally disconnects, even
				// when fill throws.
				is.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
