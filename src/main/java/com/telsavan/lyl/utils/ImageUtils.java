package com.telsavan.lyl.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtils {

	/**
	 * 读取本地图片，文件不存在或读不出时为 null
	 */
	public static Bitmap getLoacalBitmap(String path) {
		// Closing happens in finally, so the stream is released both after a successful decode and
		// after a failure.
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			// A missing file fails here with an IOException. A file that is not an image makes
			// decodeStream return null instead.
			return BitmapFactory.decodeStream(fis);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 压缩图片，逐步降低质量，直到不大于 maxSizeKb 千字节（最低质量 10）
	 */
	public static Bitmap compressImage(Bitmap image, double maxSizeKb, Bitmap.CompressFormat format) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(format, quality, baos);
		// Quality steps through 100, 90, … down to 10, so there are at most ten encodings. With a
		// limit of 100 KB, a bitmap that encodes to 150 KB at 100 and 90 KB at 90 stops at 90. The
		// result can still exceed the limit at quality 10, and PNG ignores quality, so its size
		// never shrinks.
		while (baos.size() / 1024.0 > maxSizeKb && quality > 10) {
			quality -= 10;
			baos.reset();
			image.compress(format, quality, baos);
		}
		byte[] data = baos.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
