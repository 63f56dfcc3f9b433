/*
 * Reads the list of purchasable packages and a default selection from the reply content. defaultId
 * is taken first. Then each element of the itemList array becomes a PayPackageEntity with its id,
 * price figures, text fields, type, months, status and timestamps, appended to itemList. Keys
 * absent from an element leave that field at its default. A JSON error stops the loop and keeps
 * the entities already added.
 */
package com.telsavan.lyl.results;

import com.telsavan.lyl.entity.PayPackageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageListResult extends HttpResult implements Serializable {
	public List<PayPackageEntity> itemList;
	public int defaultId;

	@Override
	public void analysisJsonData(String content) {
		super.analysisJsonData(content);
		if (this.content != null) {
			try {
				if (this.content != null) {
					JSONObject json = new JSONObject(this.content);

					if (json.has("defaultId")) {
						this.defaultId = json.getInt("defaultId");
					}
					

					// itemJsonArr stays null when the key is absent, and the null check below then
					// skips the loop entirely.
					JSONArray itemJsonArr = null;
					if (json.has("itemList")) {
						itemJsonArr = json.getJSONArray("itemList");
					}

					if (null != itemJsonArr && itemJsonArr.length() != 0) {
						for (int i = 0; i < itemJsonArr.length(); i++) {
							PayPackageEntity packageEntity = new PayPackageEntity();

							JSONObject itemObject = itemJsonArr.getJSONObject(i);

							// id is read as a long here, while amount, price and marketPrice are
							// all read with getInt.
							if (itemObject.has("id")) {
								packageEntity.id  = itemObject.getLong("id");
							}
							if (itemObject.has("amount")) {
								packageEntity.amount  = itemObject.getInt("amount");
							}
							
							if (itemObject.has("price")) {
								packageEntity.price  = itemObject.getInt("price");
							}
							if (itemObject.has("marketPrice")) {
								packageEntity.marketPrice  = itemObject.getInt("marketPrice");
							}
							if (itemObject.has("image")) {
								packageEntity.image  = itemObject.getString("image");
							}
							if (itemObject.has("itemName")) {
								packageEntity.itemName  = itemObject.getString("itemName");
							}
							if (itemObject.has("feature")) {
								packageEntity.feature  = itemObject.getString("feature");
							}
							if (itemObject.has("description")) {
								packageEntity.description  = itemObject.getString("description");
							}
							if (itemObject.has("itemType")) {
								packageEntity.itemType  = itemObject.getInt("itemType");
							}
							if (itemObject.has("months")) {
								packageEntity.months  = itemObject.getInt("months");
							}
							if (itemObject.has("status")) {
								packageEntity.status  = itemObject.getInt("status");
							}
							if (itemObject.has("gmtCreate")) {
								packageEntity.gmtCreate  = itemObject.getLong("gmtCreate");
							}
							if (itemObject.has("gmtModify")) {
								packageEntity.gmtModify  = itemObject.getLong("gmtModify");
							}
							
								// The list is created on the first element only, so an absent or
								// empty itemList array leaves the field null rather than empty. It
								// is never reset, so calling analysisJsonData again appends to the
								// same list.
								if (itemList == null) {
									itemList = new ArrayList<PayPackageEntity>();
								}
								itemList.add(packageEntity);
							
						}

					}
					
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
}
