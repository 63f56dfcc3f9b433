/*
 * Lazily creates one shared xUtils DbUtils for lyl.db, stored under PathConstants.PATH_DB, and
 * hands it to every caller, such as RecordProxy. When the library reports a version change through
 * its upgrade callback, updateDb runs the version-to-version upgrade steps in order.
 */
package com.telsavan.lyl.db;

import android.content.Context;

import com.briretor.datalib.util.AppLogger;
import com.telsavan.lyl.conts.PathConstants;
import com.lidroid.xutils.DbUtils;

public class DBManager {

    private final static String TAG = DBManager.class.getSimpleName();

    public static final String DB_NAME = "lyl.db";

    private static final boolean MODE_DEBUG = true;

    /**
     * Public and static; the first getDefaultDbUtils call sets it and later calls reuse it.
     */
    public static DbUtils mDbUtils;

    public static DbUtils getDefaultDbUtils(Context context) {

        if (mDbUtils == null) {
            if (MODE_DEBUG) {
                String message = "DB_VERSION = " + DB_VERSION;
                AppLogger.d(TAG, message);
            }

            mDbUtils = DbUtils.create(context, PathConstants.PATH_DB,
                    getDBName(context), DB_VERSION, new DbUtils.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbUtils db, int oldVersion,
                                int newVersion) {
                            updateDb(db, oldVersion, newVersion);
                        }
                    });
            // MODE_DEBUG is fixed at true, so transactions are always allowed on the shared
            // instance.
            if (MODE_DEBUG) {
                boolean isAllowTransaction = true;
                mDbUtils.configAllowTransaction(isAllowTransaction);
            }

        }
        return mDbUtils;
    }

    /**
     * 注意：数据库的version从1开始
     */
    private static final int DB_VERSION = 4;

    /**
     * Ignores the context and returns DB_NAME.
     */
    private static String getDBName(Context context) {
        return DB_NAME;
    }

    private static void updateDb(DbUtils db, int oldVersion, int newVersion) {

        // 逐级升级，故意不加 break
        switch (oldVersion) {
            case 1:
                upgrade1to2(db);
            case 2:
                upgrade2to3(db);
            case 3:
                upgrade3to4(db);
                break;
            default:
                break;
        }
    }

    private static void upgrade1to2(DbUtils db) {
    }

    private static void upgrade2to3(DbUtils db) {
    }

    private static void upgrade3to4(DbUtils db) {

    }

}
