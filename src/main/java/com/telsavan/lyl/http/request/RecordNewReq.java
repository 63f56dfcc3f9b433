/*
 * Builds the request under command id "30001" from a RecordEntity's title, detail, imgPath and
 * properties, plus its id when that is positive. The reply content is parsed into a
 * RecordAddNewResp, and handleError hands back the code held by the inherited response.
 */
package com.telsavan.lyl.http.request;

import com.briretor.datalib.net.LocalException;
import com.briretor.datalib.net.client.BaseRequest;
import com.briretor.datalib.util.AppLogger;
import com.telsavan.lyl.db.RecordEntity;
import com.telsavan.lyl.http.response.RecordAddNewResp;

import org.json.JSONObject;

public class RecordNewReq extends BaseRequest<RecordAddNewResp> {
	public static final String TAG = RecordNewReq.class.getSimpleName();
	public RecordNewReq(RecordEntity  recordEntity)
	{
		super("30001");
		try {
			params.put("title",  recordEntity.title);
			params.put("detail",  recordEntity.detail);
			params.put("imgPath",  recordEntity.imgPath);
			// Only ids above zero are sent, so a record whose id is 0 or negative goes out with no
			// id param at all.
			if (recordEntity.id>0) {
				params.put("id",  String.valueOf(recordEntity.id));
			}
			params.put("properties",  String.valueOf(recordEntity.propertyArr));
		}catch (Exception e) {
			throw new LocalException(e, "SERIALIZE_ERROR", 1002);
		}
	}
	
	public  int  handleError(){
		int errorCode = response.code;
		return errorCode;
	}
	@Override
	protected RecordAddNewResp getResult(JSONObject content) {
		// Null comes back both when deserialize throws, which is logged, and when the content is
		// null, JSONObject.NULL or empty.
		RecordAddNewResp resp = null;
		try {
			resp = RecordAddNewResp.deserialize(content);
		} catch (Exception e) {
			 AppLogger.e(TAG, "RecordNewResp deserialize failed.");
		}
		return resp;
	}
}
