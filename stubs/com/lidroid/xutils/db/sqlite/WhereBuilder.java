// Stands in for xUtils 2's DbUtils (com.lidroid.xutils), which no registry here serves.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/** Conditions joined by AND; each value goes to SQLite as a parameter. */
public class WhereBuilder {

    final StringBuilder sql = new StringBuilder();
    final List<String> args = new ArrayList<String>();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        sql.append('"').append(column).append("\" ").append(op).append(" ?");
        args.add(String.valueOf(value));
        return this;
    }
}
