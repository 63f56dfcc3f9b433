/*
 * Two payment states with ids 1 and 2, each carrying an English code and a Chinese label exposed
 * by getters.
 */
package com.telsavan.lyl.pay;

public enum PayStatus {

	STATUS_NO(1, "no", "未付款"), STATUS_PAID(2, "paid", "已付款"),;

	private int id;
	private String engName;
	private String cnName;

	PayStatus(int id, String engName, String cnName) {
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
