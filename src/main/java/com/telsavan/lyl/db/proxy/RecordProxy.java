/*
 * Static helpers that read, write and delete RecordEntity rows in tb_record through the shared
 * DbUtils from DBManager, fetching it on each call. Sorted queries pass true to xUtils orderBy,
 * which means descending, so the highest ids come first. The "local" queries keep only rows whose
 * server_id is 0. The paging methods use the lowest id of the previous page as a cursor instead of
 * an offset, and no method catches exceptions, so they reach the caller.
 */
package com.telsavan.lyl.db.proxy;

import android.content.Context;

import com.telsavan.lyl.db.DBManager;
import com.telsavan.lyl.db.RecordEntity;
import com.telsavan.lyl.db.RecordTable;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class RecordProxy {

    private static final String TAG = RecordProxy.class.getSimpleName();

    /**
     * Returns every record, whatever its user or server id, highest id first.
     */
    public static List<RecordEntity> queryRecordListAll(Context mContext)
            throws Exception {
        DbUtils db = DBManager.getDefaultDbUtils(mContext);
        Selector selector = Selector.from(RecordEntity.class).orderBy(
                RecordTable.IRecordColumn.COLMN_ID, true);
        return db.findAll(selector);
    }

    /**
     * Counts rows with server_id 0 for the given user; the orderBy does not change the count.
     */
    public static long queryRecordLocalCountByUserId(Context mContext,
            long userId) throws Exception {

        DbUtils db = DBManager.getDefaultDbUtils(mContext);
        Selector selector = Selector
                .from(RecordEntity.class)
                .where(RecordTable.IRecordColumn.COLMN_SERVER_ID,
                        "=", RecordTable.DEFAULT_SERVER_ID).
                and(RecordTable.IRecordColumn.COLMN_USER_ID,
                        "="
                                , userId).
                orderBy(
                        RecordTable.IRecordColumn.COLMN_ID, true);
        return db.count(selector);
    }

    /**
     * Lists the rows counted by queryRecordLocalCountByUserId, highest id first.
     */
    public static List<RecordEntity> queryRecordLocalAllByUserId(
            Context mContext, long userId) throws Exception {

        DbUtils db = DBManager.getDefaultDbUtils(mContext);
        Selector selector = Selector
                .from(RecordEntity.class)
                .where(RecordTable.IRecordColumn.COLMN_SERVER_ID,
                        "=", RecordTable.DEFAULT_SERVER_ID).
                and(
                        RecordTable.IRecordColumn.COLMN_USER_ID,
                        "=", userId).
                and(
                        RecordTable.IRecordColumn.COLMN_SERVER_ID,
                        "=", RecordTable.DEFAULT_SERVER_ID).
                orderBy(
                        RecordTable.IRecordColumn.COLMN_ID, true);
        return db.findAll(selector);
    }

    /**
     * Counts server_id 0 rows whose user_id is 0 or negative, which includes records stored with
     * RecordTable.DEFAULT_USER_ID.
     */
    public static long queryRecordLocalCount(
            Context mContext) throws Exception {

        DbUtils db = DBManager.getDefaultDbUtils(mContext);
        Selector selector = Selector
                .from(RecordEntity.class)
                .where(RecordTable.IRecordColumn.COLMN_SERVER_ID,
                        "=", RecordTable.DEFAULT_SERVER_ID).
                and(
                        RecordTable.IRecordColumn.COLMN_USER_ID,
                        "<=",
                        RecordTable.DEFAULT_USER_ID).
                orderBy(
                        RecordTable.IRecordColumn.COLMN_ID, true);
        return db.count(selector);
    }

    /**
     * This overload takes no user id and returns the rows counted by queryRecordLocalCount instead
     * of filtering on a given user.
     */
    public static List<RecordEntity> queryRecordLocalAllByUserId(
            Context mContext) throws Exception {

        DbUtils db = DBManager.getDefaultDbUtils(mContext);
        Selector selector = Selector
                .from(RecordEntity.class)
                .where(RecordTable.IRecordColumn.COLMN_SERVER_ID,
                        "=", RecordTable.DEFAULT_SERVER_ID).
                and(
                        RecordTable.IRecordColumn.COLMN_USER_ID,
                        "<=",
                        RecordTable.DEFAULT_USER_ID).
                orderBy(
                        RecordTable.IRecordColumn.COLMN_ID, true);
        return db.findAll(selector);
    }

    /**
     * Pages through one user's records in descending id order, where firstId is the lowest id
     * already shown and 0 or less starts at the top. Example with ids 1 to 25 and pageSize 10:
     * firstId 0 gives 25 down to 16, firstId 16 gives 15 down to 6, and firstId 6 gives 5 down to
     * 1.
     */
    public static List<RecordEntity> queryRecordLimitByIdAndUserId(
            Context mContext, long firstId, int pageSize, long userId)
            throws Exception {
        if (firstId > 0) {
            DbUtils db = DBManager.getDefaultDbUtils(mContext);
            // The strict less-than leaves out the cursor row itself, so it is not repeated on the
            // next page.
            Selector selector = Selector
                    .from(RecordEntity.class)
                    .where(WhereBuilder.b(RecordTable.IRecordColumn.COLMN_ID, "<",
                            firstId).and(RecordTable.IRecordColumn.COLMN_USER_ID, "=",
                            userId)).orderBy(RecordTable.IRecordColumn.COLMN_ID, true)
                    .limit(pageSize);
            return db.findAll(selector);
        } else {
            // First page: no id bound, only the user filter and the limit.
            DbUtils db = DBManager.getDefaultDbUtils(mContext);
            Selector selector = Selector
                    .from(RecordEntity.class)
                    .where(WhereBuilder.b(RecordTable.IRecordColumn.COLMN_USER_ID,
                            "=", userId))
                    .orderBy(RecordTable.IRecordColumn.COLMN_ID, true)
                    .limit(pageSize);
            return db.findAll(selector);
        }

    }

    /**
     * Uses the same cursor paging as queryRecordLimitByIdAndUserId, but both branches include only
     * rows with server_id 0.
     */
    public static List<RecordEntity> queryRecordLimitByIdAndUserIdNotServer(
            Context mContext, long firstId, int pageSize, long userId)
            throws Exception {
        if (firstId > 0) {
            DbUtils db = DBManager.getDefaultDbUtils(mContext);
            Selector selector = Selector
                    .from(RecordEntity.class)
                    .where(WhereBuilder.b(RecordTable.IRecordColumn.COLMN_ID, "<",
                            firstId).and(RecordTable.IRecordColumn.COLMN_USER_ID, "=",
                            userId)
                            .and(RecordTable.IRecordColumn.COLMN_SERVER_ID, "=",
                                    RecordTable.DEFAULT_SERVER_ID
                            ))
                    .orderBy(RecordTable.IRecordColumn.COLMN_ID, true)
                    .limit(pageSize);
            return db.findAll(selector);
        } else {
            DbUtils db = DBManager.getDefaultDbUtils(mContext);
            Selector selector = Selector
                    .from(RecordEntity.class)
                    .where(WhereBuilder
                            .b(RecordTable.IRecordColumn.COLMN_USER_ID,
                                    "=",
                                    userId).and(RecordTable.IRecordColumn.COLMN_SERVER_ID,
                                    "=", RecordTable.DEFAULT_SERVER_ID))
                    .orderBy(RecordTable.IRecordColumn.COLMN_ID, true)
                    .limit(pageSize);
            return db.findAll(selector);
        }

    }

    /**
     * A null or empty list returns without touching the database. Otherwise each record is saved
     * by its own saveOrUpdate call, and an exception stops the loop at that record.
     */
    public static void saveOrUpdateRecordList(Context mContext,
            List<RecordEntity> recordEntityList) throws Exception {
        if ((recordEntityList == null) || (recordEntityList.size() == 0)) {
            return;
        }
        for (RecordEntity recordEntity : recordEntityList) {
            saveOrUpdateRecord(mContext, recordEntity);
        }
    }

    public static void saveOrUpdateRecord(Context mContext,
            RecordEntity recordEntity) throws Exception {
        if (recordEntity == null) {
            return;
        }

        DbUtils db = DBManager.getDefaultDbUtils(mContext);
        db.saveOrUpdate(recordEntity);
    }

    /**
     * Runs the same saveOrUpdate as saveOrUpdateRecord, so a record whose id is not yet stored is
     * inserted rather than skipped.
     */
    public static void updateRecord(Context mContext,
            RecordEntity recordEntity) throws Exception {
        if (recordEntity == null) {
            return;
        }

        DbUtils db = DBManager.getDefaultDbUtils(mContext);
        db.saveOrUpdate(recordEntity);
    }

    public static void deleteRecord(Context mContext,
            RecordEntity recordEntity) throws Exception {
        DbUtils db = DBManager.getDefaultDbUtils(mContext);
        db.delete(recordEntity);
    }

    /**
     * Removes a row only when id, server_id and user_id all match; if none matches, nothing is
     * deleted.
     */
    public static void deleteRecordByIdAndServerId(Context mContext, long id,
            long serverId, long userId) throws DbException {
        String sql = "delete from tb_record where " +
                RecordTable.IRecordColumn.COLMN_ID + "=" + id + "  and "
                + RecordTable.IRecordColumn.COLMN_SERVER_ID + " = " + serverId
                + " and "+RecordTable.IRecordColumn.COLMN_USER_ID+"="+userId;
        DBManager.getDefaultDbUtils(mContext).execNonQuery(sql);
    }

    public static void deleteRecordByList(Context mContext,
            List<RecordEntity> recordEntityList) throws Exception {
        DbUtils db = DBManager.getDefaultDbUtils(mContext);
        db.deleteAll(recordEntityList);
    }

    /**
     * Clears every row but keeps the table. The existence check avoids running DELETE on a table
     * that has not been created yet, which SQLite would reject.
     */
    public static void deleteAll(Context mContext) throws DbException {
        String sql = "delete from  tb_record";
        if (DBManager.getDefaultDbUtils(mContext).tableIsExist(
                RecordEntity.class)) {
            DBManager.getDefaultDbUtils(mContext).execNonQuery(sql);
        }
    }

    /**
     * Reads the first row of a descending id sort, which is the highest id, and returns 0 when the
     * table is empty.
     */
    public static long getMaxId(Context mContext) throws Exception {
        RecordEntity recordEntity = DBManager.getDefaultDbUtils(mContext)
                .findFirst(
                        Selector.from(RecordEntity.class).orderBy(
                                RecordTable.IRecordColumn.COLMN_ID,
                                true));
        if (recordEntity == null) {
            return 0;
        }
        return recordEntity.id;
    }

    /**
     * True only when one row has both the given id and the given server_id; a local copy with
     * server_id 0 does not match a nonzero serverId.
     */
    public static boolean isRecordExits(Context mContext, long id, long serverId)
            throws Exception {
        RecordEntity recordEntity = DBManager
                .getDefaultDbUtils(mContext)
                .findFirst(
                        Selector.from(RecordEntity.class).where(
                                RecordTable.IRecordColumn.COLMN_ID, "=",
                                id).and(RecordTable.IRecordColumn.COLMN_SERVER_ID, "=",
                                serverId));

        return recordEntity != null;
    }

}
