package com.briretor.datalib.net.client;

/**
 * Fixed client settings for timeouts, user agent, gzip and server address; apiUrl is baseUrl plus
 * /m.api, resolved at compile time.
 */
public class ApiConfig {

	//创建客户端和服务器连接时创建连接等待的时间
	public static final int connectionTimeout = 5000;
	//请求超时
	public static final int requestTimeout = 30000;
	
	// 当一个Socket是长连接接的时候保持的时间
	public static final int keepaliveTime = 5000;
	
	/** 网站代理信息 */
	public static final String webAgent = "JKX Android App";


	public static final boolean isTestServer = false;//true: 测试服务器   false:正式服务器

	public static final boolean useHttpGzip = false;
	
	public static final String baseUrl = "http://192.168.100.35";
	
	public static final String apiUrl = baseUrl + "/m.api";
	
	
	
	/**
	 * Unlike the other fields, this one is not final, so code can switch it at run time.
	 */
	public static boolean isDebug = true;
	
}
