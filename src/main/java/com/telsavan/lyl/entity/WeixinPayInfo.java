/*
 * Converts payment-signing parameters between JSON and a Serializable holder. Two deserialize
 * overloads form a chain: the String one parses text and hands the JSONObject to the other, which
 * copies each present, non-null key into a field. serialize writes the fields back, skipping null
 * strings and a timestamp of zero or less. The incoming keys prepay_id and nonce_str differ from
 * the outgoing keys prepayid and noncestr. So feeding serialize output back into deserialize
 * leaves prepayid and noncestr null.
 */
package com.telsavan.lyl.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinPayInfo implements Serializable {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public long timestamp;
    public String sign;
    public String packageValue;

    public static WeixinPayInfo deserialize(String obj) throws JSONException {
        // Null or empty text yields null rather than a JSONException; malformed non-empty text
        // still throws from the JSONObject constructor.
        if (obj == null || obj.isEmpty()) {
            return null;
        }

        return deserialize(new JSONObject(obj));
    }

    public static WeixinPayInfo deserialize(JSONObject obj) throws JSONException {
        // Also treats the JSONObject.NULL sentinel and an object with no keys as absent, so
        // callers must handle a null result.
        if (obj == null || obj == JSONObject.NULL || obj.length() <= 0) {
            return null;
        }
        WeixinPayInfo info = new WeixinPayInfo();
        // isNull is true both for a missing key and for an explicit JSON null, so such keys leave
        // the field at its default.
        if (!obj.isNull("appid")) {
            info.appid = obj.optString("appid", null);
        }

        if (!obj.isNull("partnerid")) {
            info.partnerid = obj.optString("partnerid", null);
        }
        if (!obj.isNull("prepay_id")) {
            info.prepayid = obj.optString("prepay_id", null);
        }
        if (!obj.isNull("nonce_str")) {
            info.noncestr = obj.optString("nonce_str", null);
        }
        if (!obj.isNull("timestamp")) {
            // A non-numeric timestamp value falls back to 0 through optLong.
            info.timestamp = obj.optLong("timestamp", 0);
        }
        if (!obj.isNull("sign")) {
            info.sign = obj.optString("sign", null);
        }
        if (!obj.isNull("package")) {
            info.packageValue = obj.optString("package", null);
        }

        return info;
    }

    public JSONObject serialize() throws JSONException {
        JSONObject obj = new JSONObject();
        if (appid != null) {
            obj.put("appid", appid);
        }
        if (partnerid != null) {
            obj.put("partnerid", partnerid);
        }
        if (prepayid != null) {
            obj.put("prepayid", prepayid);
        }
        if (noncestr != null) {
            obj.put("noncestr", noncestr);
        }
        // A timestamp of 0, which is what deserialize leaves when the key is absent, is omitted
        // rather than written.
        if (timestamp > 0) {
            obj.put("timestamp", timestamp);
        }
        if (sign != null) {
            obj.put("sign", sign);
        }

        if (packageValue != null) {
            obj.put("package", packageValue);
        }

        return obj;
    }

}
