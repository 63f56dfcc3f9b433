/*
 * Serializable banner record; the fixed serialVersionUID keeps its stream identity stable across
 * compatible class changes.
 */
package com.briretor.ui.entity;

import java.io.Serializable;

public class BannerEntity implements Serializable {
    private static final long serialVersionUID = -5328054959484477284L;
    public String imgUrl;// 图片URL
    public String title;// 标题
    public String content;// 简单内容
}
