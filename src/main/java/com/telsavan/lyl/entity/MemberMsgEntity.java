/*
 * Public-field holder for membership data: expiry flag and time, amount, months, balance, version,
 * ids and start time. Unlike the other entities, it is not Serializable.
 */
package com.telsavan.lyl.entity;

public class MemberMsgEntity {

    public boolean expire;

    public long gmtCreate;
    public long gmtModify;

    public int amount;
    public int months;
    public int balance;

    public int version;
    public long expireTime;

    public long id;
    public long userId;
    
    public long startTime;
}
