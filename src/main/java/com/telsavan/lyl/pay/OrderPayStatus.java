/*
 * Fixed order payment states, each pairing a numeric id (2, 3 or 4) with an English code and a
 * Chinese label, all read back through the three getters.
 */
package com.telsavan.lyl.pay;

public enum OrderPayStatus {

	STATUS_WAIT(2, "wait", "等待付款"), STATUS_COMPLETE(3, "finish", "交易完成"),STATUS_CLOSE(4, "close", "交易关闭"),;

	private int id;
	private String engName;
	private String cnName;

	OrderPayStatus(int id, String engName, String cnName) {
		this.id = id;
		this.engName = engName;
		this.cnName = cnName;
	}

	public int getId() {
		return id;
	}

	public String getCnName() {
		return cnName;
	}
	
	public String getEngName()
	{
		return engName;
	}
}
