/*
 * Serializable holder of a user's numeric id, phone and nick.
 */
package com.telsavan.lyl.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {

    public long uid;
    public String phone;
    public String nick;

}
