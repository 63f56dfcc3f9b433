/*
 * Receives the path of a chosen or captured image file.
 */
package com.briretor.ui.utils.camera.callback;

/**
 * 取到图片后回调图片文件路径
 */
public interface CameraImageListern {
    void onSelectedAsy(String path);
}
