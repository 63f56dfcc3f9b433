/*
 * Starts the share screen for one or several records and launches a WeChat payment request. The
 * share helpers turn record titles, ids and an optional thumbnail into IntentKey extras for
 * SnsShareActivity, or show a toast when nothing is selected. The payment helper fills a PayReq
 * from server-supplied prepay data and signs the fields with an MD5 digest over a fixed key order
 * plus the API key. It then hands the request to the WeChat SDK.
 */
package com.telsavan.lyl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.telsavan.lyl.R;
import com.telsavan.lyl.db.RecordEntity;
import com.telsavan.lyl.entity.WeixinPayInfo;
import com.telsavan.lyl.sns.WeixinMD5;
import com.telsavan.lyl.sns.activity.SnsShareActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 通用界面跳转：分享记录与微信支付
 * 
 */
public class CommonNavigationUtils {
	private static final String TAG = CommonNavigationUtils.class
			.getSimpleName();
	public static void shareRecordList(Context context,
			List<RecordEntity> recordList, String shareTitle) {
		// A null or empty list shows the nothing-selected toast instead of sharing.
		if (recordList != null && recordList.size() != 0) {
			StringBuilder sbContent = new StringBuilder();
			StringBuilder sbUrl = new StringBuilder();
			// Several records share one list page whose query carries the ids joined by commas,
			// with the titles joined the same way. Example: records 5 "A" and 9 "B" give
			// URL_RECORD_LIST_H5 + "5,9" and content "A,B"; a single record uses the detail page
			// and its own title.
			if (recordList.size() > 1) {
				sbUrl.append(Constants.URL_RECORD_LIST_H5);
				for (int i = 0; i < recordList.size(); i++) {
					RecordEntity entity = recordList.get(i);
					sbUrl.append(entity.id);
					sbContent.append(entity.title);
					// No separator follows the last element.
					if (i < recordList.size() - 1) {
						sbUrl.append(",");
						sbContent.append(",");
					}
				}
			} else {
				sbContent.append(recordList.get(0).title);
				sbUrl.append(Constants.URL_RECORD_DETAIL_H5);
				sbUrl.append(recordList.get(0).id);
			}
			Intent intent = new Intent(context, SnsShareActivity.class);
			intent.putExtra(IntentKey.EXTRA_SHARE_TITLE, shareTitle);
			intent.putExtra(IntentKey.EXTRA_SHARE_CONTENT, sbContent.toString());
			intent.putExtra(IntentKey.EXTRA_SHARE_WEB_PAGE, sbUrl.toString());
			context.startActivity(intent);
		} else {
			ToastUtils.showToast(context, R.string.toast_record_select_null,
					false);
		}
	}

    /**
     * The detail URL uses the id argument, not a field of recordEntity, so callers must pass the
     * matching id.
     */
    public static void shareRecord(Context context, RecordEntity recordEntity,
                                    long id) {
        if (recordEntity == null) {
            ToastUtils.showToast(context, R.string.toast_record_select_null,
					false);
        } else {
            Intent intent = new Intent(context, SnsShareActivity.class);
            intent.putExtra(IntentKey.EXTRA_SHARE_TITLE, recordEntity.title);
            intent.putExtra(IntentKey.EXTRA_SHARE_CONTENT, recordEntity.detail);
            intent.putExtra(IntentKey.EXTRA_SHARE_WEB_PAGE,
                    Constants.URL_RECORD_DETAIL_H5 + id);
            // loadImageSync blocks the calling thread until the thumbnail, named PREFIX_IMAGE_URL
            // + imgPath + "_60x60.png", is fetched; the Bitmap then travels as a Parcelable extra.
            Bitmap thumb = ImageLoader
                    .getInstance()
                    .loadImageSync(
                            Constants.PREFIX_IMAGE_URL + recordEntity.imgPath
                                    + "_60x60" + ".png");
            intent.putExtra(IntentKey.EXTRA_SHARE_WEB_PAGE_THUMB, thumb);
            context.startActivity(intent);
        }
    }

    /**
     * Any exception while building or sending is caught and printed, and the boolean from sendReq
     * is only logged, so the caller learns of no failure here.
     */
    public static void gotoWXPay(Activity act, WeixinPayInfo pay_info) {
        try {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(act, null);
            msgApi.registerApp("YOUR_WECHAT_APP_ID");

            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";

            req.partnerId = pay_info.partnerid;
            req.prepayId = pay_info.prepayid;
            req.packageValue = pay_info.packageValue;
            req.nonceStr = pay_info.noncestr;
            // The timestamp is generated locally, in seconds, and is one of the signed fields, so
            // it must be set before the sign is built.
            req.timeStamp = String.valueOf(genTimeStamp());


            // Names are lower case and added in ascending alphabetical order; genAppSign joins
            // them in list order, so reordering would change the signature.
            List<NameValuePair> signParams = new LinkedList<NameValuePair>();
            signParams.add(new BasicNameValuePair("appid", req.appId));
            signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
            signParams.add(new BasicNameValuePair("package", req.packageValue));
            signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
            signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
            signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));


            req.sign = genAppSign(signParams);

            boolean isSuccess = msgApi.sendReq(req);
            Log.e(TAG, "isSuccess = " + isSuccess);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins each pair as name=value&, appends key= and the API key, then takes the MD5 hex digest
     * in upper case. Example: pairs appid=A and noncestr=N give "appid=A&noncestr=N&key=" followed
     * by the key before hashing.
     */
    private static String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WECHAT_API_KEY");
        String appSign = WeixinMD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", appSign);
        return appSign;
    }

    /**
     * Whole seconds since the epoch, using integer division: 1500 ms gives 1.
     */
    private static long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
