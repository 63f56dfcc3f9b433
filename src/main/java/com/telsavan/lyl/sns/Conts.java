/*
 * Holds the shared constants for the social integrations: app IDs for WeChat, QQ and Weibo,
 * redirect URLs, the package name, an API key, an OAuth scope list, and the Weibo status endpoints
 * for plain text, text with a link, and text with an image. AppRegister reads WEIXIN_APP_ID and
 * SnsShareActivity reads QQ_APP_ID. The nested class holds only key names.
 */
package com.telsavan.lyl.sns;

/**
 * sns沟通共通数据设定
 */
public class Conts {

	/** 微信设定 */
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	public static final String WEIXIN_SHARE_ID = "YOUR_WEIXIN_APP_ID";

	/** QQ设定 */
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";
	public static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	public static final String REDIRECT_URL = "http://www.app-redirect.example";
	public static final String PACKAGENAME = "com.telsavan.lyl";
	public static final String API_KEY = "YOUR_API_KEY";
	/**
	 * The pieces join into one comma-separated string with no spaces, so each new permission must
	 * bring its own comma where it joins the rest.
	 */
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write," 
		+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
		+ "follow_app_official_microblog," + "invitation_write";
	
	public static final String URL_UPLOAD_TEXT = "https://api.weibo.com/2/statuses/update.json";
	public static final String URL_UPLOAD_TEXT_URL = "https://api.weibo.com/2/statuses/upload_url_text.json";
	public static final String URL_UPLOAD_TEXT_IMAGE = "https://upload.api.weibo.com/2/statuses/upload.json";
    
	
	public static class ShowMsgActivity {
		public static final String STitle = "showmsg_title";
		public static final String SMessage = "showmsg_message";
		public static final String BAThumbData = "showmsg_thumb_data";
	}
}
