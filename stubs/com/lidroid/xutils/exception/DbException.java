// Stands in for xUtils 2's DbUtils (com.lidroid.xutils), which no registry here serves.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
