/*
 * Holds one row of tb_record as mapped by xUtils; RecordProxy refers to these column names through
 * RecordTable.IRecordColumn.
 */
package com.telsavan.lyl.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "tb_record")
public class RecordEntity implements Serializable {

    private static final long serialVersionUID = -1735018067960921611L;

    @Id(column = "id")
    @NoAutoIncrement
    public long id;

    /**
     * The local queries in RecordProxy select rows where this equals
     * RecordTable.DEFAULT_SERVER_ID, which is 0.
     */
    @Column(column = "server_id")
    public long serverId;

    @Column(column = "user_id")
    public long userId;

    @Column(column = "title")
    public String title;

    @Column(column = "detail")
    public String detail;

    @Column(column = "property_arr")
    public String propertyArr;

    @Column(column = "img_path")
    public String imgPath;

    @Column(column = "img_path_local")
    public String imgPathLocal;// 本地路径

    @Column(column = "gmt_create")
    public long gmtCreate;

    public List<PropertyEntity> meterageProList;// 计量属性
}
