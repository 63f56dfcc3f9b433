/*
 * Holds the app's server addresses, page URL prefixes, screen-size defaults, cache path and the
 * numeric codes for API methods, OS types and record property types.
 */
package com.telsavan.lyl.utils;

import android.os.Environment;

/**
 * 定义常量
 * 
 */
public class Constants {

	private static final String BASE_IP = "http://images.timeline-app.example/";

	public static final String BASE_API_URL = "http://api.timeline-app.example/m.api?";
	/**
	 * Image and page URLs build on BASE_IP, and callers append the rest: URL_RECORD_DETAIL_H5 + 42
	 * opens the detail page for record 42, and PREFIX_IMAGE_URL + path names an image.
	 */
	public static final String PREFIX_IMAGE_URL = BASE_IP + "images/";
	public static final String URL_RECORD_DETAIL_H5 = BASE_IP
			+ "timeline/detail.html?id=";
	public static final String URL_RECORD_LIST_H5 = BASE_IP
			+ "timeline/list.html?ids=";

	/** 使用教程动图地址 */
	public static String URL_COURSE_GIF = "http://203.0.113.10/images/course_show.gif";

	public static final String APP_DOWN_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.telsavan.lyl";

	/**
	 * Non-final defaults that other code can overwrite at runtime.
	 */
	public static int windosWith = 720;
	public static int windosHeight = 1280;

	/**
	 * Resolved once, when the class loads, from the external storage directory at that moment.
	 */
	public static String CACHE_PATH = Environment.getExternalStorageDirectory()
			+ "/lyl/image_cache/";

	/**
	 * Method codes grouped by leading digit: 1 for app checks, 2 for account, 3 for records, 4 for
	 * feedback, 5 for messages and packages, 6 for payment and member info.
	 */
	public interface IHttpMt {
		/**
		 * app更新
		 */
		int MT_APP_UPDATE_CHECK = 10001;
		/**
		 * app配置信息及广告
		 */
		int MT_APP_CONFIG_AD = 10002;

		/**
		 * 获取注册验证码
		 */
		int MT_GET_REGISTER_SMS_CODE = 20001;
		/**
		 * 注册
		 */
		int MT_REGISTER = 20002;
		/**
		 * 登录
		 */
		int MT_LOGIN = 20003;
		/**
		 * 找回密码
		 */
		int MT_PASSWORD_RETRIEVE = 20004;

		int MT_RECORD_NEW = 30001;
		int MT_RECORD_LIST = 30002;
		int MT_RECORD_DETAIL = 30003;
		int MT_RECORD_UPDATE = 30004;
		int MT_RECORD_IMAGE_UPLOAD = 30005;
		int MT_RECORD_DELETE = 30007;

		/**
		 * 用户反馈
		 */
		int MT_FEEDBACK = 40001;

		/**
		 * 个人消息
		 */
		int MT_MEMBER_MSG = 50000;

		/**
		 * 套餐列表
		 */
		int MT_PACKAGE_LIST = 50001;

        /**
         * 预支付
         */
        int MT_PAY_GET_PRE_PAY_ID = 60001;

        /**
         * 充值列表
         */
        int MT_PAY_RECHARGE_LIST = 60002;

        /**
         * 查询订单
         */
        int MT_PAY_QUERY_PAY_STATUS = 60003;

        /**
         * 用户中心
         */
        int MT_MEMBER_INFO = 60004;
	}

	/**
	 * 手机操作系统
	 */
	public interface IOsType {
		int OS_TYPE_IOS = 0;
		int OS_TYPE_ANDROID = 1;
	}

	/**
	 * 属性类型
	 */
	public interface IPropertyType {
		/**
		 * 手动记录
		 */
		int PROPERTY_TYPE_MANUAL = 1;

		/**
		 * 图片记录
		 */
		int PROPERTY_TYPE_IMAGE = 2;
	}

}
