/*
 * Maps one call-state entry between a JSONObject and this object: deserialize reads code, length
 * and msg, and serialize writes them back, leaving msg out when it is null. The String overload
 * parses the text and hands it to the JSONObject overload, so both share the same null and empty
 * rules.
 */
package com.briretor.datalib.net.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Api_CallState{
	
	/**
	 * 状态代码
	 */
	public int code;
	
	public int length;
	
	public String msg;
	
	public static Api_CallState deserialize(JSONObject json) throws JSONException{
		if(json==null || json==JSONObject.NULL || json.length()<=0) return null;
		Api_CallState api_callState = new Api_CallState();
		api_callState.code = json.optInt("code");
		api_callState.length = json.optInt("length");
		if(!json.isNull("msg")){
			api_callState.msg = json.optString("msg", null);
		}
		
		return api_callState;
	}
	
	public JSONObject serialize() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("code", code);
		json.put("length", length);
		if(msg!=null) json.put("msg", msg);
		return json;
	}
	
	
	public static Api_CallState deserialize(String json_string) throws JSONException{
		if(json_string!=null && !json_string.isEmpty()){
			return deserialize(new JSONObject(json_string));
		}
        return null;
	}
	
}
