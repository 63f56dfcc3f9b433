// Stands in for xUtils 2's DbUtils (com.lidroid.xutils), which no registry here serves: the calls of
// DBManager and RecordProxy, done on Android's SQLite. A table is made from the entity's @Table, @Id
// and @Column annotations when an entity is first saved; queries on a table not made yet find
// nothing.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase database;
    private boolean allowTransaction;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens dbDir/dbName; a stored version other than 0 and dbVersion goes to the listener. */
    public static DbUtils create(Context context, String dbDir, String dbName, int dbVersion,
            DbUpgradeListener listener) {
        File dir = new File(dbDir);
        dir.mkdirs();
        // Each call opens a new DbUtils in this stub; xUtils 2 keeps one instance per database
        // name.
        DbUtils db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(new File(dir, dbName), null));
        int oldVersion = db.database.getVersion();
        // With a null listener, this stub only overwrites the stored version. xUtils 2 drops every
        // table when the stored version differs, is not 0 and there is no listener.
        if (oldVersion != dbVersion) {
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        try {
            return DatabaseUtils.longForQuery(database,
                    "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[] {tableName(entityType)}) > 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        if (!tableIsExist(type)) {
            return null;
        }
        List<T> list = new ArrayList<T>();
        try (Cursor cursor = database.rawQuery(selector.toSql("*", tableName(type)),
                selector.getArgs())) {
            while (cursor.moveToNext()) {
                Object entity = type.getDeclaredConstructor().newInstance();
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndexOrThrow(columnName(field));
                    // Only long, int and String fields are filled here; xUtils 2 also converts
                    // other field types, such as boolean and Date.
                    if (field.getType() == long.class) {
                        field.setLong(entity, cursor.getLong(index));
                    } else if (field.getType() == int.class) {
                        field.setInt(entity, cursor.getInt(index));
                    } else {
                        field.set(entity, cursor.getString(index));
                    }
                }
                list.add((T) entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return list;
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public long count(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        if (!tableIsExist(type)) {
            return 0;
        }
        try {
            return DatabaseUtils.longForQuery(database,
                    selector.toSql("COUNT(*)", tableName(type)), selector.getArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Replaces the row of the entity's id; a zero id without @NoAutoIncrement gets a new one. */
    public void saveOrUpdate(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        try {
            StringBuilder create = new StringBuilder();
            ContentValues values = new ContentValues();
            for (Field field : columns(type)) {
                String column = columnName(field);
                boolean isId = field.isAnnotationPresent(Id.class);
                create.append(create.length() > 0 ? ", \"" : "\"").append(column).append("\" ")
                        .append(field.getType() == String.class ? "TEXT" : "INTEGER")
                        .append(isId ? " PRIMARY KEY" : "");
                Object value = field.get(entity);
                if (isId && !field.isAnnotationPresent(NoAutoIncrement.class)
                        && ((Number) value).longValue() == 0) {
                    continue;
                }
                if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    values.put(column, (String) value);
                }
            }
            database.execSQL("CREATE TABLE IF NOT EXISTS \"" + tableName(type) + "\" (" + create + ")");
            long rowId = database.replaceOrThrow(tableName(type), null, values);
            Field id = idField(type);
            if (id.getType() == long.class) {
                id.setLong(entity, rowId);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        if (!tableIsExist(type)) {
            return;
        }
        try {
            Field id = idField(type);
            database.delete(tableName(type), "\"" + columnName(id) + "\" = ?",
                    new String[] {String.valueOf(id.get(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            for (Object entity : entities) {
                delete(entity);
            }
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
        } finally {
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Id.class) || field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        for (Field field : columns(type)) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(type + " has no @Id");
    }

    private static String columnName(Field field) {
        Id id = field.getAnnotation(Id.class);
        return id != null ? id.column() : field.getAnnotation(Column.class).column();
    }
}
