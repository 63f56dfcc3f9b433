/*
 * Holds the image source choice handed to menu listeners and read by CameraPop.process; it starts
 * as the camera.
 */
package com.briretor.ui.utils.camera.options;

import com.briretor.ui.utils.camera.type.OpenType;

/**
 * 取图选项
 */
public class CameraOptions {

    private OpenType mOpenType = OpenType.OPEN_CAMERA;

    public void setOpenType(OpenType openType) {
        mOpenType = openType;
    }

    public OpenType getOpenType() {
        return mOpenType;
    }
}
