/*
 * Converts the API response envelope between JSON and fields. systime and code default to 0 when
 * absent, while cid and data stay null when absent or JSON null. Each usable stateList entry goes
 * through Api_CallState.deserialize. serialize writes the same fields back, so a
 * deserialize-then-serialize round trip drops notificationList and any null stateList entries.
 */
package com.briretor.datalib.net.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Api_Response {

	
	/**
	 * 服务器时间
	 */
	public long systime;
	
	/**
	 * 返回代码
	 */
	public int code;
	
	
	public String cid;

	
	public String data;
	
	public List<Api_CallState> stateList; 
	
	
	public static Api_Response deserialize(JSONObject json) throws JSONException{
		if(json==null || json==JSONObject.NULL || json.length()<=0) return null;
		Api_Response api_response = new Api_Response();
		api_response.systime = json.optLong("systime");
		api_response.code = json.optInt("code");
		
		
		if(!json.isNull("cid")){
			api_response.cid = json.optString("cid", null);
		}
		
		if(!json.isNull("data")){
			// optString keeps a nested object or array as its JSON text, and serialize later
			// writes it back as a plain string.
			api_response.data = json.optString("data", null);
		}
		
		JSONArray stateList_array = json.optJSONArray("stateList");
		if(stateList_array!=null){
			int length = stateList_array.length();
			api_response.stateList = new ArrayList<Api_CallState>(length);
			for(int i=0;i<length;i++){
				JSONObject _json = stateList_array.optJSONObject(i);
				// Entries that are not objects or have no keys are skipped, so the list never
				// holds the null that Api_CallState.deserialize returns for an empty object. Its
				// size can therefore be below length.
				if(_json==null || _json==JSONObject.NULL || _json.length()<=0)continue;
				api_response.stateList.add(Api_CallState.deserialize(_json));
			}
		}
		
		// notificationList 的条目被遍历但不保存
		JSONArray notificationList_array = json.optJSONArray("notificationList");
		if(notificationList_array!=null){
			int length = notificationList_array.length();
			for(int i=0;i<length;i++){
				JSONObject _json = notificationList_array.optJSONObject(i);
				if(_json==null || _json==JSONObject.NULL || _json.length()<=0)continue;
			}
		}
		
		return api_response;
	}

	
	public JSONObject serialize() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("systime", systime);
		json.put("code", code);
		
		if(cid!=null) json.put("cid", cid);
		if(data!=null) json.put("data", data);
		
		//将对象序列化为JSONArray
		if(stateList!=null){
			JSONArray _array = new JSONArray();
			for(Api_CallState _Api_CallState : stateList){
				if(_Api_CallState!=null){
					_array.put(_Api_CallState.serialize());
				}
			}
			json.put("stateList", _array);
		}
		
		
		return json;
		
	}
	
	
	public static Api_Response deserialize(String json_string) throws JSONException{
		if(json_string!=null && !json_string.isEmpty()){
			return deserialize(new JSONObject(json_string));
		}
        return null;
	}
	
}
