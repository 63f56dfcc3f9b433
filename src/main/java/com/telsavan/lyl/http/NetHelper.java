/*
 * Holds the app's network settings in static fields and lets the rest of the program set and read
 * them: the app id, the base API URL, image and upload servers, many H5 page and service URLs, and
 * IM server settings. getApiContext builds an ApiContext from the app id, the package version code
 * and HttpManager's public key. sendRequest sends a request's parameters to the base URL and hands
 * the response stream back to that ApiContext to fill the request. gotoBlackHouse opens the ban
 * screen by intent action. All state is static and process-wide, so a setter must run before the
 * code that reads that value.
 */
package com.telsavan.lyl.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.briretor.datalib.net.ServerRequestUtils;
import com.briretor.datalib.net.ServerResponse;
import com.briretor.datalib.net.client.ApiContext;
import com.briretor.datalib.net.client.BaseRequest;
import com.briretor.datalib.util.LocalUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 网络请求辅助类，保存应用信息和各服务地址
 */
public class NetHelper  {

	/**
	 * Default used until setAppId replaces it; getApiContext reads mAppId on each call, so a new
	 * id only affects contexts built after the change.
	 */
	private static final String DEFAULT_APP_ID = "1";
	/**
	 * Null until setEnvUrl runs; sendRequest writes its built-in fallback here when this is empty,
	 * so getEnvUrl returns that fallback afterwards.
	 */
	private static String mEnvUrl = null;
	private static String mAppId = DEFAULT_APP_ID;
	/**
	 * Fallback for mImageUrl; setImageUrl restores it when given null or an empty string.
	 */
	public static final String DEFAULT_SERVER_IMAGE_SUFFIX="http://10.0.160.141/v1/tfs/";
	/**
	 * Not final, but mUplodImageUrl copies it once when the class initialises, so reassigning this
	 * later only changes what setUploadImageUrl falls back to.
	 */
	public static String DEFAULT_IMAGE_UPLOAD_URL="http://upload.example/upload?tfsGroupId=0";
    public static String mUplodImageUrl=DEFAULT_IMAGE_UPLOAD_URL;
    /** 默认云端图片服务器  */
    public static String mImageUrl=DEFAULT_SERVER_IMAGE_SUFFIX;
	private final static String EXTRA_DATA = "data";
	/**
	 * Set by each getApiContext call and returned by getContext, so it is null until the first
	 * call and then holds the most recent caller's context.
	 */
	private static Context mContext;
	public static final String BC_ACTION_NOTIFY_CREDITS = "com.telsavan.lyl.action_notify_credits";
	public static final String BC_ACTION_NOTIFY_MESSAGE = "com.telsavan.lyl.action_notify_message";
	public static final String BC_ACTION_NO_ACTIVE_DEVICE = "com.telsavan.lyl.action_no_active_device";

	public static boolean INCLUDE_TEST_DOCTORS = false;

	/**
	 * Action of the implicit intent in gotoBlackHouse; some activity must declare an intent filter
	 * for it, or startActivity throws ActivityNotFoundException.
	 */
	private static final String ACTION_BLACK_HOUSE = "com.telsavan.lyl.action.black";

    public static String URL_TONOMETER_DOCTOR;//血压详情_视频问诊
	public static String URL_BIND_CARD;//绑定卡
	public static String URL_BIND_DEVICE;//绑定设备

	/***查看报告**/
	public static String URL_DNA_VIEW_REPORT;

	/***实时进度**/
	public static String URL_DNA_START_CHECK;

	/***订单详情**/
	public static String URL_DNA_ORDER_DETAIL;

	/**所有兼容卡列表*/
	public static String URL_DNA_ALL_LIST;

	/**我的卡列表**/
	public static String URL_DNA_CARD_LIST;
	/**预约时间选择**/
	public static String URL_DNA_APPOINTMENT;

	public static String URL_SHOP_AGREEMENT;

	public static String SHARE_AWARDS_H5_URL;

	/** 公共的健康计步器地址 */
	public static String PEDOMETER_URL;
	/** 用户健康积分规则说明 */
	public static String USER_HEALTH_POINT_URL;
	/** 健康主页的健康任务地址 */
	public static String TASK_HEALTH_H5_URL;

	/** 商品详情页  */
	public static String URL_H5_GOODS_DETAIL;
	/** 商城页面  */
	public static String URL_H5_MALL;

	public static String URL_INSURANCE;

	private static String IM_XMPP_SERVER_URL;
	private static String IM_IMAGE_SERVER_PREFIX;
	private static String IM_AUDIO_SERVER_PREFIX;
	private static String IM_THUMBNAIL_SERVER_PREFIX;
	private static String IM_XMPP_CHAT_DOMAIN;
	private static String IM_XMPP_GROUPCHAT_DOMAIN;
	private static String IM_TFS_UPLOAD_URL;
	public static String pafKey;
	public static String pafMERCHANT_APP_ID;
	public static String pafMERCHANT_NO;
	public static String pafPLUGIN_ID_CHASHIER;

	/**H5-健康评估*/
	public static String HEALTH_EVALUATION_H5_URL;

	private static String URL_HEALTH_CHECK_REPORT;
	
	/**
	 * 获取通信上下文
	 */
	public static ApiContext getApiContext(Context context) {
		mContext = context;
		// Builds a new ApiContext on every call from the current app id, the package version code
		// and the public key held in HttpManager.
		ApiContext apiContext = new ApiContext(mAppId,
				LocalUtils.getVersionCode(context), HttpManager.mPublicKey);
		// setChannel is called on the class, not on the returned instance, so the channel is
		// shared by all ApiContext objects.
		ApiContext.setChannel(LocalUtils.getChannel(context));
		return apiContext;
	}

	/**
	 * Builds the same ApiContext as the one-argument overload.
	 */
	public static ApiContext getApiContext(Context context, String pfxPath,
			String dtk) {
		mContext = context;
		ApiContext apiContext = new ApiContext(mAppId,
				LocalUtils.getVersionCode(context), HttpManager.mPublicKey);
		ApiContext.setChannel(LocalUtils.getChannel(context));
		return apiContext;
	}

	/**
	 * Copies the stream one byte at a time until read returns -1; the caller still owns is and
	 * must close it.
	 */
	private static byte[] InputStreamToByte(InputStream is) throws IOException {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = is.read()) != -1) {
			bytestream.write(ch);
		}
		byte imgdata[] = bytestream.toByteArray();
		bytestream.close();
		return imgdata;
	}

	/**
	 * Instance method, but it returns the static context, so every NetHelper instance sees the
	 * same value.
	 */
	public Context getContext() {
		return mContext;
	}

    /**
     * 设置BaseURL
     */
	public static void setEnvUrl(String url) {
		mEnvUrl = url;
	}

	public static String getEnvUrl() {
		return mEnvUrl;
	}

	/**
	 * Application id of the client
	 */
	public static void setAppId(String appId) {
		mAppId = appId;
	}

	public static String getAppId() {
		return mAppId;
	}

	/**
	 * 设置图片服务器地址，为空时使用默认地址
	 */
	public static void setImageUrl(String imageUrl) {
		// TextUtils.isEmpty is true for both null and "", so either one restores the default
		// server.
		if(TextUtils.isEmpty(imageUrl)){
			mImageUrl = DEFAULT_SERVER_IMAGE_SUFFIX;
		} else {
			mImageUrl = imageUrl;
		}
	}
	
	/**
	 * 设置图片上传地址，为空时使用默认地址
	 */
	public static void setUploadImageUrl(String uploadUrl) {
		// Same rule as setImageUrl: null or "" restores DEFAULT_IMAGE_UPLOAD_URL.
		if(TextUtils.isEmpty(uploadUrl)){
			mUplodImageUrl = DEFAULT_IMAGE_UPLOAD_URL;
		} else {
			mUplodImageUrl = uploadUrl;
		}
	}
	public static void sendRequest(Context ctx, final ApiContext context,
			final BaseRequest<?> requests) throws Exception {

		// Fills in a fallback base URL when none was set; because it writes to mEnvUrl, the
		// fallback stays for later calls too.
		if (TextUtils.isEmpty(mEnvUrl)) {
			mEnvUrl = "https://api.example/m.api?";
		}
		// Random decimal id in the range 0 to 9999999999; the cast truncates, so Math.random()
		// returning 0.1234567891234 gives "1234567891".
		String cid = "" + (long) (Math.random() * 10000000000l);
		
		
		// The ApiContext both encodes the requests into the parameter string and, in the callback,
		// parses the returned stream back into the same requests; any failure leaves this method
		// through its throws clause.
		ServerRequestUtils.fillResponse(mEnvUrl, context.getParameterString(requests),
				cid, true, new ServerRequestUtils.ResponseFiller() {

					@Override
					public void fill(InputStream is) {
						context.fillResponse(requests, is);
					}
				});
	}

	private static void handlerCreditNotification(ServerResponse serverResponse) {}

	private static void handlerLocalException(int id, String cid,
			Context context, final ApiContext apiContext,
			final BaseRequest<?>[] requests, String data) {}

    /**
     * 启动封禁页面，并传入封禁到期时间
     */
    public static void gotoBlackHouse(Context context,long expiringTime){
        Intent mainActivityIntent = new Intent(ACTION_BLACK_HOUSE);
        // The receiving screen must read the expiry under the key "EXTRA_TIME" as a long.
        mainActivityIntent.putExtra("EXTRA_TIME", expiringTime);
        // Needed because context may be an application or service context, and starting an
        // activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws.
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainActivityIntent);
    }

    private static ApiContext refreshEnvInfo() {
        return null;
	}

	private static String DATA_ANALYSIS_URL_DC;
	private static String DATA_DRUGS_URL;
	private static String DATA_ANALYSIS_URL_CRASH_LOG;
	private static String DATA_INSIDE_VERSION_CODE;
	private static String URL_GENE_REPORT;
	private static String DOMAIN_DEFAULT;
	private static String DOMAIN_YP_900;
	public static String DOMAIN_BIND_CARD;
	public static String DOMAIN_BIND_DEVICE;

	
	@SuppressWarnings("unused")
	private static String getBytesFromFile(File f) {
		if (f == null) {
			return null;
		}
		try {
			FileInputStream stream = new FileInputStream(f);
			return getBytesFromInputStream(stream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String getBytesFromInputStream(FileInputStream stream)
			throws Exception {
		// Reads in 1000-byte chunks and writes only the n bytes read each time, so a 2500-byte
		// file is copied as 1000, 1000 and 500.
		ByteArrayOutputStream os = new ByteArrayOutputStream(1000);
		byte[] b = new byte[1000];
		int n;
		while ((n = stream.read(b)) != -1) {
			os.write(b, 0, n);
		}
		stream.close();
		os.close();
		// Decodes with the platform default charset.
		return new String(os.toByteArray());
	}

	/**
	 * These analysis, crash-log, drug and version setters store the value as given, with no
	 * empty-string fallback unlike the image URL setters.
	 */
	public static void setDCUrl(String dcUrl){
		DATA_ANALYSIS_URL_DC = dcUrl;
	}

	public static String getDCUrl() {
		return DATA_ANALYSIS_URL_DC;
	}

	public static void setCrashLogUrl(String logUrl) {
		DATA_ANALYSIS_URL_CRASH_LOG = logUrl;
	}

	public static String getCrashLogUrl() {
		return DATA_ANALYSIS_URL_CRASH_LOG;
	}

	public static void setDrugUrl(String drugUrl) {
		DATA_DRUGS_URL = drugUrl;
	}

	public static String getDrugUrl() {
		return DATA_DRUGS_URL;
	}

	public static void setInsideVC(String VC) {
		DATA_INSIDE_VERSION_CODE = VC;
	}

	public static String getInsideVC() {
		return DATA_INSIDE_VERSION_CODE;
	}

	/***绑定设备地址**/
	public static void setBindDeviceUrl(String bindDeviceUrl){
		URL_BIND_DEVICE=bindDeviceUrl;
	}
	public static String getBindDeviceUrl(){
		return URL_BIND_DEVICE;
	}
	/**绑定设备域名**/
	public static void setBindDeviceDomain(String domain){
		DOMAIN_BIND_DEVICE=domain;
	}
	public static String getBindDeviceDomain(){
		return DOMAIN_BIND_DEVICE;
	}
	/***预约地址设置接口**/
	public static void setDnaAppointment(String dnaAppointUrl){
		URL_DNA_APPOINTMENT=dnaAppointUrl;
	}
	public static String getDnaAppointment(){
		return URL_DNA_APPOINTMENT;
	}

	/***兼容卡列表*/
	public String getDnaAllListUrl() {
		return URL_DNA_ALL_LIST;
	}

	public void setDnaAllListUrl(String dnaAllListUrl) {
		URL_DNA_ALL_LIST = dnaAllListUrl;
	}

	/**我的卡列表**/
	public String getDnaCardListUrl() {
		return URL_DNA_CARD_LIST;
	}

	public void setDnaCardListUrl(String dnaCardListUrl) {
		URL_DNA_CARD_LIST = dnaCardListUrl;
	}

	/**订单详情**/
	public String getDnaOrderDetailUrl() {
		return URL_DNA_ORDER_DETAIL;
	}

	public void setDnaOrderDetailUrl(String dnaOrderDetailUrl) {
		URL_DNA_ORDER_DETAIL = dnaOrderDetailUrl;
	}

	/**实时进度**/
	public String getDnaStartCheckUrl() {
		return URL_DNA_START_CHECK;
	}

	public void setDnaStartCheckUrl(String dnaStartCheckUrl) {
		URL_DNA_START_CHECK = dnaStartCheckUrl;
	}

	/**查看报告**/
	public String getDnaViewReportUrl() {
		return URL_DNA_VIEW_REPORT;
	}

	public void setDnaViewReportUrl(String dnaViewReportUrl) {
		URL_DNA_VIEW_REPORT = dnaViewReportUrl;
	}


	
	/**
	 * Instance accessors over a static field, so the value is shared by all instances.
	 */
	public String getShareAwardsUrl() {
		return SHARE_AWARDS_H5_URL;
	}
	
	public void setShareAwardsUrl(String shareAwardsUrl) {
		SHARE_AWARDS_H5_URL = shareAwardsUrl;
	}
	
	
	
	public static String getDefaultDomain() {
		return DOMAIN_DEFAULT;
	}
	public static void setDefaultDomain(String domain) {
		DOMAIN_DEFAULT = domain;
	}
	
	public static String getYp900Domain() {
		return DOMAIN_YP_900;
	}
	public static void setYp900Domain(String domain) {
		DOMAIN_YP_900 = domain;
	}

	public static String getGeneReportUrl(){
		return URL_GENE_REPORT;
	}

	public static void setGeneReportUrl(String reportUrl){
		URL_GENE_REPORT=reportUrl;
	}
	
	public static String getHealthCheckReportUrl(){
		return URL_HEALTH_CHECK_REPORT;
	}
	
	public static void setHealthCheckReportUrl(String healthCheckReportUrl){
		// Qualified with the class name like the IM setters below, although this parameter does
		// not shadow the field.
		NetHelper.URL_HEALTH_CHECK_REPORT=healthCheckReportUrl;
	}


	public static String getImImageServerPrefix() {
		return IM_IMAGE_SERVER_PREFIX;
	}

	/**
	 * The parameter has the same name as the field, so the NetHelper. qualifier is needed; without
	 * it the assignment would only change the parameter.
	 */
	public static void setImImageServerPrefix(String IM_IMAGE_SERVER_PREFIX) {
		NetHelper.IM_IMAGE_SERVER_PREFIX = IM_IMAGE_SERVER_PREFIX;
	}

	public static String getImThumbnailServerPrefix() {
		return IM_THUMBNAIL_SERVER_PREFIX;
	}

	public static void setImThumbnailServerPrefix(String IM_THUMBNAIL_SERVER_PREFIX) {
		NetHelper.IM_THUMBNAIL_SERVER_PREFIX = IM_THUMBNAIL_SERVER_PREFIX;
	}

	public static String getImAudioServerPrefix() {
		return IM_AUDIO_SERVER_PREFIX;
	}

	public static void setImAudioServerPrefix(String IM_AUDIO_SERVER_PREFIX) {
		NetHelper.IM_AUDIO_SERVER_PREFIX = IM_AUDIO_SERVER_PREFIX;
	}

	public static String getImXmppServerUrl() {
		return IM_XMPP_SERVER_URL;
	}

	public static void setImXmppServerUrl(String IM_XMPP_SERVER_URL) {
		NetHelper.IM_XMPP_SERVER_URL = IM_XMPP_SERVER_URL;
	}

	public static String getImXmppChatDomain() {
		return IM_XMPP_CHAT_DOMAIN;
	}

	public static void setImXmppChatDomain(String IM_XMPP_CHAT_DOMAIN) {
		NetHelper.IM_XMPP_CHAT_DOMAIN = IM_XMPP_CHAT_DOMAIN;
	}

	public static String getImXmppGroupchatDomain() {
		return IM_XMPP_GROUPCHAT_DOMAIN;
	}

	public static void setImXmppGroupchatDomain(String IM_XMPP_GROUPCHAT_DOMAIN) {
		NetHelper.IM_XMPP_GROUPCHAT_DOMAIN = IM_XMPP_GROUPCHAT_DOMAIN;
	}

	public static String getImTfsUploadUrl() {
		return IM_TFS_UPLOAD_URL;
	}

	public static void setImTfsUploadUrl(String IM_TFS_UPLOAD_URL) {
		NetHelper.IM_TFS_UPLOAD_URL = IM_TFS_UPLOAD_URL;
	}

}
