// Stands in for xUtils 2's DbUtils (com.lidroid.xutils), which no registry here serves.
package com.lidroid.xutils.db.sqlite;

/** A SELECT on the table of an entity class: conditions, order and limit. */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where;
    private String orderBy = "";
    private int limit;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public Selector where(String column, String op, Object value) {
        return where(WhereBuilder.b(column, op, value));
    }

    public Selector and(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        orderBy = " ORDER BY \"" + column + "\"" + (desc ? " DESC" : "");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The statement that selects the given result columns from the given table. */
    public String toSql(String columns, String table) {
        return "SELECT " + columns + " FROM \"" + table + "\""
                + (where == null ? "" : " WHERE " + where.sql) + orderBy
                + (limit > 0 ? " LIMIT " + limit : "");
    }

    public String[] getArgs() {
        return where == null ? null : where.args.toArray(new String[0]);
    }
}
