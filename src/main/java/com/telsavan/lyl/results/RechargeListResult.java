/*
 * Parses one page of recharge records from a response body into paging counters and a list of
 * RechargeEntity objects. After the superclass parse, analysisJsonData reads the inherited content
 * as a JSON object and takes pageNo, pageSize, totalCount and totalPage. It then converts each
 * element of the itemList array into an entity, copying fields key by key under the same has()
 * guards.
 */
package com.telsavan.lyl.results;

import com.telsavan.lyl.entity.RechargeEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeListResult extends HttpResult implements Serializable {

	/**
	 * Stays null unless at least one element is parsed, so callers must check for null rather than
	 * for an empty list.
	 */
	public List<RechargeEntity> itemList;

	public int pageNo;
	public int pageSize;
	public int totalCount;
	public int totalPage;

	@Override
	public void analysisJsonData(String jsonData) {
		super.analysisJsonData(jsonData);
		if (content == null) {
			return;
		}
		try {
			if (content != null) {
				JSONObject object = new JSONObject(content);
				if (object.has("pageNo")) {
					pageNo = object.getInt("pageNo");
				}
				if (object.has("pageSize")) {
					pageSize = object.getInt("pageSize");
				}
				if (object.has("totalCount")) {
					totalCount = object.getInt("totalCount");
				}
				if (object.has("totalPage")) {
					totalPage = object.getInt("totalPage");
				}
				// The paging values are stored before the array is examined, so a page with no
				// items still reports its counts.
				JSONArray itemJsonArr = null;
				if (object.has("itemList")) {
					itemJsonArr = object.getJSONArray("itemList");
				}
				// A missing or empty array returns here with itemList untouched.
				if (itemJsonArr == null || itemJsonArr.length() == 0) {
					return;
				}
				// Each entity is added only after all its keys are read, so a failing element is
				// never half-added.
				for (int i = 0; i < itemJsonArr.length(); i++) {
					RechargeEntity rechargeEntity = new RechargeEntity();
					JSONObject rechargeObject = itemJsonArr.getJSONObject(i);
					if (rechargeObject.has("id")) {
						rechargeEntity.id = rechargeObject.getLong("id");
					}
					if (rechargeObject.has("itemId")) {
						rechargeEntity.itemId = rechargeObject.getLong("itemId");
					}
					if (rechargeObject.has("feature")) {
						rechargeEntity.feature = rechargeObject.getString("feature");
					}
					if (rechargeObject.has("gmtCreate")) {
						rechargeEntity.gmtCreate = rechargeObject.getLong("gmtCreate");
					}
					if (rechargeObject.has("gmtModify")) {
						rechargeEntity.gmtModify = rechargeObject.getLong("gmtModify");
					}
					if (rechargeObject.has("expireTime")) {
						rechargeEntity.expireTime = rechargeObject.getLong("expireTime");
					}
					if (rechargeObject.has("itemName")) {
						rechargeEntity.itemName = rechargeObject.getString("itemName");
					}
					if (rechargeObject.has("itemDesc")) {
						rechargeEntity.itemDesc = rechargeObject.getString("itemDesc");
					}
					if (rechargeObject.has("status")) {
						rechargeEntity.status = rechargeObject.getInt("status");
					}
					if (rechargeObject.has("deviceInfo")) {
						rechargeEntity.deviceInfo = rechargeObject.getString("deviceInfo");
					}
					if (rechargeObject.has("orderId")) {
						rechargeEntity.orderId = rechargeObject.getString("orderId");
					}
					if (rechargeObject.has("paidOrderId")) {
						rechargeEntity.paidOrderId = rechargeObject.getString("paidOrderId");
					}
					if (rechargeObject.has("phone")) {
						rechargeEntity.phone = rechargeObject.getString("phone");
					}
					if (rechargeObject.has("prepareId")) {
						rechargeEntity.prepareId = rechargeObject.getString("prepareId");
					}
					if (rechargeObject.has("payStatus")) {
						rechargeEntity.payStatus = rechargeObject.getInt("payStatus");
					}
					if (rechargeObject.has("payType")) {
						rechargeEntity.payType = rechargeObject.getInt("payType");
					}
					if (rechargeObject.has("totalFee")) {
						rechargeEntity.totalFee = rechargeObject.getInt("totalFee");
					}

					// The list is created on the first element. On a reused instance, new entities
					// are appended to the old list rather than replacing it.
					if (itemList == null) {
						itemList = new ArrayList<RechargeEntity>();
					}
					itemList.add(rechargeEntity);
				}
			}
		} catch (JSONException e) {
			// A bad element stops the loop. With three elements where the third has a non-numeric
			// id, itemList holds the first two and the third is dropped.
			e.printStackTrace();
		}
	}
}
