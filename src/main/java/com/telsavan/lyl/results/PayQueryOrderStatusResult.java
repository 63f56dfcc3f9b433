/*
 * Turns the content of a payment order status response into public fields. After the superclass
 * parse, analysisJsonData reads the inherited content string as one JSON object and copies each
 * known key into the field of the same name. An absent key leaves its field at its current value,
 * which is zero or null on a fresh instance.
 */
package com.telsavan.lyl.results;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PayQueryOrderStatusResult extends HttpResult implements Serializable {
	public String prepareId;
	public int payStatus;
	public int payType;
	public String phone;
	public String paidOrderId;
	public String itemName;
	public String feature;
	public String deviceInfo;
	public String orderId;
	public long userId;
	public long itemId;
	public long gmtModify;
	public long gmtCreate;
	public long expireTime;
	public int status;
	public int version;
	public int totalFee;

	@Override
	public void analysisJsonData(String jsonData) {
		super.analysisJsonData(jsonData);
		// With no content there is nothing to parse, so every field keeps its prior value.
		if (content == null) {
			return;
		}
		try {
			if (content != null) {
				JSONObject object = new JSONObject(content);
				// Each has() check keeps a missing key from making the typed getter throw.
				if (object.has("prepareId")) {
					prepareId = object.getString("prepareId");
				}

				if (object.has("payStatus")) {
					payStatus = object.getInt("payStatus");
				}

				if (object.has("phone")) {
					phone = object.getString("phone");
				}

				if (object.has("paidOrderId")) {
					paidOrderId = object.getString("paidOrderId");
				}

				if (object.has("itemName")) {
					itemName = object.getString("itemName");
				}

				if (object.has("feature")) {
					feature = object.getString("feature");
				}

				if (object.has("deviceInfo")) {
					deviceInfo = object.getString("deviceInfo");
				}

				if (object.has("orderId")) {
					orderId = object.getString("orderId");
				}

				if (object.has("userId")) {
					userId = object.getLong("userId");
				}

				if (object.has("itemId")) {
					itemId = object.getLong("itemId");
				}

				if (object.has("gmtModify")) {
					gmtModify = object.getLong("gmtModify");
				}

				if (object.has("gmtCreate")) {
					gmtCreate = object.getLong("gmtCreate");
				}

				if (object.has("expireTime")) {
					expireTime = object.getLong("expireTime");
				}

				if (object.has("status")) {
					status = object.getInt("status");
				}

				if (object.has("version")) {
					version = object.getInt("version");
				}
				
				if (object.has("totalFee")) {
					totalFee = object.getInt("totalFee");
				}
				
				if (object.has("payType")) {
					payType = object.getInt("payType");
				}
			}
		} catch (JSONException e) {
			// A malformed body or a wrongly typed value ends parsing here, and fields assigned
			// earlier keep their values. For example, a non-numeric gmtModify leaves prepareId
			// through itemId set, while gmtModify and every key read after it stay unchanged.
			e.printStackTrace();
		}
	}
}
