/*
 * Serializable holder of public fields for one ad record: timestamps, ids, type codes, action
 * data, image and text.
 */
package com.telsavan.lyl.entity;

import java.io.Serializable;

public class AdEntity implements Serializable {
    public long gmtCreate;
    public long gmtModify;
    public int id;
    public int bannerId;
    public int type;
    public int actionType;
    public String actionData;
    public String image;
    public String word;
}
