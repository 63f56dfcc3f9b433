/*
 * Parses the order returned when asking for a prepay id. Order ids, item, statuses, fee, phone,
 * times and version come straight from the content object. When feature is present and non-empty,
 * it is parsed as JSON and its payResult string is parsed again. From that, appid, mch_id,
 * prepay_id, nonce_str and sign are copied into a WeixinPayInfo, along with expireTime as its
 * timestamp and a fixed packageValue. Absent keys keep field defaults.
 */
package com.telsavan.lyl.results;

import android.text.TextUtils;

import com.telsavan.lyl.entity.WeixinPayInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PayGetPrePayIdResult extends HttpResult implements Serializable {
	public String deviceInfo;
	public long expireTime;
	public String feature;
	public long gmtCreate;
	public long gmtModify;
	public long itemId;
	public String itemName;
	public String orderId;
	public String paidOrderId;
	public int payStatus;
	public int payType;
	public String phone;
	public String prepareId;
	public int status;
	public int totalFee;
	public int version ;
	public long userId;
	
	public WeixinPayInfo payInfo = null;

	@Override
	public void analysisJsonData(String content) {
		super.analysisJsonData(content);
		if (this.content != null) {
			try {
				if (this.content != null) {
					JSONObject json = new JSONObject(this.content);

					if (json.has("deviceInfo")) {
						this.deviceInfo = json.getString("deviceInfo");
					}
					if (json.has("expireTime")) {
						this.expireTime = json.getLong("expireTime");
					}
					// gmtCreate and gmtModify may arrive as null. Reading them as text first and
					// comparing to "null", ignoring case, lets them keep 0 instead of making
					// getLong throw and abandon every key after them.
					if (json.has("gmtCreate") && !json.getString("gmtCreate").equalsIgnoreCase("null")) {
						this.gmtCreate = json.getLong("gmtCreate");
					}
					if (json.has("gmtModify") && !json.getString("gmtModify").equalsIgnoreCase("null")) {
						this.gmtModify = json.getLong("gmtModify");
					}
					if (json.has("itemId")) {
						this.itemId = json.getLong("itemId");
					}
					if (json.has("itemName")) {
						this.itemName = json.getString("itemName");
					}
					if (json.has("orderId")) {
						this.orderId = json.getString("orderId");
					}
					if (json.has("paidOrderId")) {
						this.paidOrderId = json.getString("paidOrderId");
					}
					if (json.has("payStatus")) {
						this.payStatus = json.getInt("payStatus");
					}
					if (json.has("payType")) {
						this.payType = json.getInt("payType");
					}
					if (json.has("phone")) {
						this.phone = json.getString("phone");
					}
					if (json.has("prepareId")) {
						this.prepareId = json.getString("prepareId");
					}
					if (json.has("status")) {
						this.status = json.getInt("status");
					}
					if (json.has("totalFee")) {
						this.totalFee = json.getInt("totalFee");
					}
					if (json.has("version")) {
						this.version = json.getInt("version");
					}
					if (json.has("userId")) {
						this.userId = json.getLong("userId");
					}
					
					if (json.has("feature")) {
						this.feature = json.getString("feature");
						if (!TextUtils.isEmpty(this.feature)) {
							// payInfo is created as soon as feature is non-empty, before payResult
							// is checked. A feature without payResult therefore still yields a
							// WeixinPayInfo, with every field at its default, including
							// packageValue.
							payInfo = new WeixinPayInfo();
							JSONObject featureJson = new JSONObject(this.feature);
							if (featureJson.has("payResult")) {
								String resultString = featureJson.getString("payResult");
								if (!TextUtils.isEmpty(resultString)) {
									JSONObject jsonPayResult = new JSONObject(resultString);
									if (jsonPayResult.has("appid")) {
										payInfo.appid = jsonPayResult.getString("appid");
									}
									if (jsonPayResult.has("mch_id")) {
										// The reply's mch_id key fills partnerid, and prepay_id
										// and nonce_str likewise map to differently named fields.
										payInfo.partnerid = jsonPayResult.getString("mch_id");
									}
									if (jsonPayResult.has("prepay_id")) {
										payInfo.prepayid = jsonPayResult.getString("prepay_id");
									}
									if (jsonPayResult.has("nonce_str")) {
										payInfo.noncestr = jsonPayResult.getString("nonce_str");
									}
									if (jsonPayResult.has("sign")) {
										payInfo.sign = jsonPayResult.getString("sign");
									}
									
									// timestamp only takes expireTime when that is positive, so an
									// expireTime of 0 or a missing key leaves timestamp at its
									// default. This depends on expireTime having been read earlier
									// in this method.
									if (this.expireTime>0) {
										payInfo.timestamp = this.expireTime;
									}
									payInfo.packageValue = "Sign=WXPay";

								}
							}
						}
					}
					
					
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}
}
