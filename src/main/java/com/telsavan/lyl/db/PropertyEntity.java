/*
 * Maps one row of the tb_property table through xUtils annotations. The three-argument constructor
 * stores name as property and desc as title, and leaves id at 0.
 */
package com.telsavan.lyl.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "tb_property")
public class PropertyEntity implements Serializable {
    @Id(column = "id")
    public long id;

    @Column(column = "property")
    public String property;
    @Column(column = "title")
    public String title;
    @Column(column = "source")
    public int source;

    public PropertyEntity() {
    }

    public PropertyEntity(String name, String desc, int source) {
        this.property = name;
        this.title = desc;
        this.source = source;
    }

}
