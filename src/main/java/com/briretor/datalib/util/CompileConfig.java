package com.briretor.datalib.util;

/**
 * 编译时配置
 *
 */
public class CompileConfig {

    /**
     * 指示这是测试版还是正式版
     */
    public static final boolean isDebug = true;

}
