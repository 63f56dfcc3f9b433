/*
 * The two sources CameraPop.process can open; any value but OPEN_CAMERA opens the gallery.
 */
package com.briretor.ui.utils.camera.type;

/**
 * 图片来源：拍照或图库
 */
public enum OpenType {
    OPEN_CAMERA, OPEN_GALLERY
}
