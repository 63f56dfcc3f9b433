/*
 * Serializable holder of one recharge order: timestamps, ids of the order and its item, status and
 * pay codes, total fee, order ids, expiry time, item text, device info and phone.
 */
package com.telsavan.lyl.entity;

import java.io.Serializable;

public class RechargeEntity implements Serializable {
    public long gmtCreate;
    public long gmtModify;

    public long id;
    public long itemId;

    public int status;
    public int payType;
    public int totalFee;

    public String orderId;
    public long expireTime;

    public String feature;
    public String itemName;
    public String itemDesc;
    public String prepareId;
    public String paidOrderId;
    public String deviceInfo;
    public String phone;
    public int payStatus;
}
