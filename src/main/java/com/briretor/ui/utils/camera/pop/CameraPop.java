/*
 * Shows a bottom menu of photo actions, launches the camera or gallery, and turns the activity
 * result into a local image path. Take and pick clicks only hand the shared options object to
 * CameraPopListern; nothing in this class calls process, so the host does, and must route its
 * onActivityResult to forResult. process stores the camera target file in this instance, so
 * forResult must be called on the same object.
 */
package com.briretor.ui.utils.camera.pop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.briretor.ui.R;
import com.briretor.ui.utils.PopuWindowUtil;
import com.briretor.ui.utils.camera.FileConstants;
import com.briretor.ui.utils.camera.callback.CameraImageListern;
import com.briretor.ui.utils.camera.options.CameraOptions;
import com.briretor.ui.utils.camera.type.OpenType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 取图菜单：拍照、从相册选择、删除、取消。process() 按选项打开相机或图库，
 * forResult() 把返回结果转成图片文件路径交给 onSelectedAsy。
 */
public class CameraPop implements View.OnClickListener {

    /**
     * Fixed request codes that forResult matches on; the host activity's own request codes must
     * not collide with them.
     */
    public static final int REQUEST_CODE_CAMERA = 3021;
    public static final int REQUEST_CODE_GALLERY = 3022;

    private Activity mActivity;
    private CameraPopListern mPopListern;
    private CameraImageListern mImageListern;
    private CameraOptions mOptions = new CameraOptions();
    private PopupWindow mPop;
    /**
     * Set by process for camera captures and read back in forResult; null until then, so a camera
     * result arriving at a new instance is ignored.
     */
    private File mCameraFile;

    public CameraPop(Activity activity, CameraPopListern popListern, CameraImageListern imageListern) {
        mActivity = activity;
        mPopListern = popListern;
        mImageListern = imageListern;
        View view = activity.getLayoutInflater().inflate(R.layout.dlg_menu_camera, null);
        view.findViewById(R.id.btn_take_photo).setOnClickListener(this);
        view.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        view.findViewById(R.id.btn_del_photo).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        mPop = PopuWindowUtil.CreatePop(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void showMenu(View parent) {
        mPop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        mPop.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Take and pick leave the menu open; delete and every other button, including cancel,
        // dismiss it first.
        if (id == R.id.btn_take_photo) {
            mPopListern.onCamreaClick(mOptions);
        } else if (id == R.id.btn_pick_photo) {
            mPopListern.onPickClick(mOptions);
        } else if (id == R.id.btn_del_photo) {
            dismiss();
            mPopListern.onDelClick();
        } else {
            dismiss();
        }
    }

    /**
     * 按选项打开相机（照片写入图片缓存目录下的新文件）或图库
     */
    public void process() {
        if (mOptions.getOpenType() == OpenType.OPEN_CAMERA) {
            // Each capture gets its own timestamped file name.
            mCameraFile = newImageFile();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
            mActivity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mActivity.startActivityForResult(intent, REQUEST_CODE_GALLERY);
        }
    }

    public void forResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A zero-length file means the camera wrote nothing, so the result is dropped even with
        // RESULT_OK.
        if (requestCode == REQUEST_CODE_CAMERA && mCameraFile != null && mCameraFile.length() > 0) {
            mImageListern.onSelectedAsy(mCameraFile.getAbsolutePath());
        } else if (requestCode == REQUEST_CODE_GALLERY && data != null && data.getData() != null) {
            // toFilePath returns null when copying fails, and that null is passed on to the
            // listener.
            mImageListern.onSelectedAsy(toFilePath(data.getData()));
        }
    }

    private File newImageFile() {
        File dir = new File(FileConstants.getImageDirPath(mActivity));
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 图库返回 file: 地址时直接用其路径，否则把内容复制到图片缓存目录
     */
    private String toFilePath(Uri uri) {
        // file URIs already name a path; other schemes are copied because their data may not be
        // readable as a file.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = newImageFile();
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns a non-positive count.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            Log.e("CameraPop", "read " + uri, e);
            return null;
        }
        return file.getAbsolutePath();
    }
}
