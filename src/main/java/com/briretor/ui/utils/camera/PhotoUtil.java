/*
 * Saves bitmaps as JPEG files in the image cache directory and produces rotated copies of bitmaps.
 */
package com.briretor.ui.utils.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具
 */
public class PhotoUtil {

    /**
     * 把图片存为图片缓存目录下的 JPEG 文件并通知图库，返回文件路径，失败时返回 null
     */
    public static String saveImageToGallery(Context context, Bitmap bmp) {
        File dir = new File(FileConstants.getImageDirPath(context));
        dir.mkdirs();
        // Names use the current time in milliseconds, so two saves within the same millisecond
        // target the same file.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // Quality 100 keeps maximum JPEG quality; try-with-resources closes the file before the
        // media scan is requested.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            Log.e("PhotoUtil", "saveImageToGallery", e);
            return null;
        }
        // Asks the media scanner to index the new file so the gallery can show it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }

    /**
     * 按角度旋转图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Returns a new bitmap; rotating by 90 turns a 400x300 image into 300x400, with filtering
        // on to smooth the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
