/*
 * Serializable holder of one purchasable package: id, timestamps, status, months, name,
 * description, image, feature, item type, price, market price and amount.
 */
package com.telsavan.lyl.entity;

import java.io.Serializable;

public class PayPackageEntity implements Serializable {
    public long id;

    public long gmtCreate;
    public long gmtModify;

    public int status;

    public int months;

    public String itemName;
    public String description;
    public String image;
    public String feature;
    public int itemType;
    public int price;
    public int marketPrice;
    public int amount;
}
