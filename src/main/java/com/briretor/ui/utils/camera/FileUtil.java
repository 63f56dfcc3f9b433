package com.briretor.ui.utils.camera;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 路径中的文件名，如 /a/b/c.jpg 得 c.jpg
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
