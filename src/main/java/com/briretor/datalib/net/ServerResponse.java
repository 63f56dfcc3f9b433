package com.briretor.datalib.net;

/**
 * 服务器返回的附加通知（积分等），目前不带内容
 */
public class ServerResponse {
}
