/*
 * Reads a member's free-use counts and balance record from the reply content after the envelope
 * parse. freeNum and useFreeNum are plain ints. userBalanceDO is a nested object whose fields fill
 * a MemberMsgEntity. Absent keys keep defaults, and userBalanceDO stays null when its key is
 * missing or its text fails either StringUtils check.
 */
package com.telsavan.lyl.results;

import com.briretor.ui.utils.StringUtils;
import com.telsavan.lyl.entity.MemberMsgEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberInfoResult extends HttpResult implements Serializable{
	public int freeNum;
	public int useFreeNum;
	public MemberMsgEntity userBalanceDO;
	@Override
	public void analysisJsonData(String content) {
		super.analysisJsonData(content);
		if (this.content!=null) {
			try {
				if (this.content!=null) {
					JSONObject json = new JSONObject(this.content);
					if (json.has("freeNum")) {
						this.freeNum = json.getInt("freeNum");
					}
					if (json.has("useFreeNum")) {
						this.useFreeNum = json.getInt("useFreeNum");
					}
					if (json.has("userBalanceDO")) {
						String msgPbject = json.getString("userBalanceDO");
						// Both StringUtils checks must pass before the text is parsed; otherwise
						// userBalanceDO keeps whatever it held before this call.
						if (!StringUtils.isStringEmpty(msgPbject) && !StringUtils.isStringNull(msgPbject)) {
							JSONObject itemObject = new JSONObject(msgPbject);
							// The entity is stored before its fields are read, so a JSON error
							// partway leaves it partly filled. For example, an "amount" that is
							// not a number stops parsing before balance and every later field.
							userBalanceDO = new MemberMsgEntity();
							if(itemObject.has("amount")){
								userBalanceDO.amount = itemObject.getInt("amount");
							}
							if(itemObject.has("balance")){
								userBalanceDO.balance = itemObject.getInt("balance");
							}
							if(itemObject.has("months")){
								userBalanceDO.months = itemObject.getInt("months");
							}
							if(itemObject.has("version")){
								userBalanceDO.version = itemObject.getInt("version");
							}
							if(itemObject.has("expireTime")){
								userBalanceDO.expireTime = itemObject.getLong("expireTime");
							}
							if(itemObject.has("gmtCreate")){
								userBalanceDO.gmtCreate = itemObject.getLong("gmtCreate");
							}
							
							if(itemObject.has("gmtModify")){
								userBalanceDO.gmtModify = itemObject.getLong("gmtModify");
							}
							if(itemObject.has("id")){
								userBalanceDO.id = itemObject.getLong("id");
							}
							if(itemObject.has("startTime")){
								userBalanceDO.startTime = itemObject.getLong("startTime");
							}
							if(itemObject.has("userId")){
								// userId is read with getInt, while id and the time fields use
								// getLong.
								userBalanceDO.userId = itemObject.getInt("userId");
							}
							if(itemObject.has("expire")){
								userBalanceDO.expire = itemObject.getBoolean("expire");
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
