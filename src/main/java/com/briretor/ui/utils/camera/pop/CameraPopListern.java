/*
 * Receives menu clicks; camera and pick clicks get the shared CameraOptions object.
 */
package com.briretor.ui.utils.camera.pop;

import com.briretor.ui.utils.camera.options.CameraOptions;

/**
 * 取图菜单的按钮回调
 */
public interface CameraPopListern {
    void onCamreaClick(CameraOptions options);

    void onPickClick(CameraOptions options);

    void onDelClick();
}
