/*
 * Names the tb_record table and its column strings for building queries, plus the default ids of 0
 * that RecordProxy compares server_id and user_id against.
 */
package com.telsavan.lyl.db;

public class RecordTable {

    public static final String TB_NAME = "tb_record";

    public static final int DEFAULT_SERVER_ID = 0;

    /**
     * The local count and list queries that take no user id match user_id <= 0 against this value.
     */
    public static final int DEFAULT_USER_ID = 0;
    
    
    public interface IRecordColumn {
        public static final String COLMN_ID = "id";
        public static final String COLMN_SERVER_ID = "server_id";
        public static final String COLMN_USER_ID = "user_id";
        public static final String COLMN_TITLE = "title";
        public static final String COLMN_DETAIL = "detail";
        public static final String COLMN_IMG_PATH = "img_path";
        public static final String COLMN_GMT_CREATE = "gmt_create";

    }
}
