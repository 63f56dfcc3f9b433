/*
 * Builds the login request under command id "20003" by putting phone, password and po into the
 * inherited params map. The JSON content of the reply becomes a LoginResp through
 * LoginResp.deserialize.
 */
package com.telsavan.lyl.http.request;

import com.briretor.datalib.net.LocalException;
import com.briretor.datalib.net.client.BaseRequest;
import com.briretor.datalib.util.AppLogger;
import com.telsavan.lyl.http.response.LoginResp;

import org.json.JSONObject;

public class LoginReq extends BaseRequest<LoginResp> {
	public static final String TAG = LoginReq.class.getSimpleName();
	public LoginReq(final String phone,final String password,final int po)
	{
		super("20003");
		try {
			params.put("phone",phone);
			params.put("password",password);
			// po is sent as its decimal text, so 3 becomes "3", matching the string values of the
			// other two params.
			params.put("po", ""+po);
		}catch (Exception e) {
			throw new LocalException(e, "SERIALIZE_ERROR", 1001);
		}
	}
	@Override
	protected LoginResp getResult(JSONObject content) {
		// resp stays null when deserialize throws, after a log line, and also when deserialize
		// itself returns null for null or empty content.
		LoginResp resp = null;
		try {
			resp = LoginResp.deserialize(content);
		} catch (Exception e) {
			 AppLogger.e(TAG, "LoginResp deserialize failed.");
		}
		return resp;
	}
}
