/*
 * Reads the response to a record upload: the new record id and, from a nested userBalanceDTO,
 * free-use counts and a balance entity. analysisJsonData parses content as JSON, then parses the
 * userBalanceDTO value as a second JSON object and its userBalanceDO value as a third, which fills
 * a MemberMsgEntity. Each nested level is read from a string. A string that
 * StringUtils.isStringEmpty or isStringNull accepts stops parsing at that level.
 */
package com.telsavan.lyl.results;

import com.briretor.ui.utils.StringUtils;
import com.telsavan.lyl.entity.MemberMsgEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordUploadResult extends HttpResult implements Serializable {
	private static final String TAG = RecordUploadResult.class.getSimpleName();

	/**
	 * Stays null unless the nested userBalanceDO string is present and passes both StringUtils
	 * checks.
	 */
	public MemberMsgEntity userBalanceDO = null;

	public int useFreeNum;
	public int freeNum;

	public long id;
	
	
	@Override
	public void analysisJsonData(String jsonData) {
		super.analysisJsonData(jsonData);
		// Content that either StringUtils check accepts ends parsing before any field is touched.
		if (StringUtils.isStringEmpty(content) || StringUtils.isStringNull(content)) {
			return;
		}

		try {
			JSONObject object = new JSONObject(content);
			if(object.has("id")){
				id = object.getLong("id");
			}
			
			if (object.has("userBalanceDTO")) {
				String dtoObj = object.getString("userBalanceDTO");
				// Returning here keeps useFreeNum, freeNum and userBalanceDO at their prior
				// values, while id is already set.
				if (StringUtils.isStringEmpty(dtoObj) || StringUtils.isStringNull(dtoObj)) {
					return;
				}
				JSONObject dtoJsonObj = new JSONObject(dtoObj);
				if(dtoJsonObj.has("useFreeNum")){
					useFreeNum = dtoJsonObj.getInt("useFreeNum");
				}
				
				if(dtoJsonObj.has("freeNum")){
					freeNum = dtoJsonObj.getInt("freeNum");
				}
				
				if (dtoJsonObj.has("userBalanceDO")) {
					String userBalanceObj = dtoJsonObj.getString("userBalanceDO");
					if (StringUtils.isStringEmpty(userBalanceObj) || StringUtils.isStringNull(userBalanceObj)) {
						return;
					}

					// The entity is created before its JSON is parsed, so a malformed
					// userBalanceDO string leaves a new entity with default fields.
					userBalanceDO = new MemberMsgEntity();
					JSONObject userBalanceJsonObj = new JSONObject(userBalanceObj);
					if (userBalanceJsonObj.has("startTime")) {
						userBalanceDO.startTime = userBalanceJsonObj.getLong("startTime");
					}
					if (userBalanceJsonObj.has("expireTime")) {
						userBalanceDO.expireTime = userBalanceJsonObj.getLong("expireTime");
					}

					if (userBalanceJsonObj.has("gmtCreate")) {
						userBalanceDO.gmtCreate = userBalanceJsonObj.getLong("gmtCreate");
					}

					if (userBalanceJsonObj.has("gmtModify")) {
						userBalanceDO.gmtModify = userBalanceJsonObj.getLong("gmtModify");
					}

					if (userBalanceJsonObj.has("id")) {
						userBalanceDO.id = userBalanceJsonObj.getInt("id");
					}

					if (userBalanceJsonObj.has("months")) {
						userBalanceDO.months = userBalanceJsonObj.getInt("months");
					}

					if (userBalanceJsonObj.has("amount")) {
						userBalanceDO.amount = userBalanceJsonObj.getInt("amount");
					}

					if (userBalanceJsonObj.has("balance")) {
						userBalanceDO.balance = userBalanceJsonObj.getInt("balance");
					}

					if (userBalanceJsonObj.has("version")) {
						userBalanceDO.version = userBalanceJsonObj.getInt("version");
					}

					if (userBalanceJsonObj.has("userId")) {
						userBalanceDO.userId = userBalanceJsonObj.getInt("userId");
					}
					
					if(userBalanceJsonObj.has("expire")){
						userBalanceDO.expire = userBalanceJsonObj.getBoolean("expire");
					}
				}
			}
		} catch (JSONException e) {
			// If any typed getter fails, parsing ends and the values read before it remain.
			e.printStackTrace();
		}
	}
}
