/*
 * Offers an update described by AppUpdateResult in a dialog that cannot be cancelled, then reports
 * the user's choice to IDlgListner. The left button reports cancel along with the force flag, and
 * its label reads "exit" when the update is forced. The right button starts a background download
 * and reports that the update continues in the background. The download is streamed to a .tmp
 * file, renamed to the URL's last path segment, and handed to the system installer. Failures are
 * only logged and the temp file is removed, so the listener hears nothing about them.
 */
package com.telsavan.lyl.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.briretor.datalib.util.AppLogger;
import com.briretor.ui.utils.StringUtils;
import com.telsavan.lyl.IDlgListner;
import com.telsavan.lyl.R;
import com.telsavan.lyl.conts.PathConstants;
import com.telsavan.lyl.results.AppUpdateResult;
import com.telsavan.lyl.view.CustmoDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示对话框，立即更新时在后台下载安装包到 PathConstants.DIR_UPDATE_APP，下载完成后交给系统安装
 */
public class UpdateManager {

	private static final String TAG = UpdateManager.class.getSimpleName();

	private Context mContext;
	private AppUpdateResult mUpdateResult;
	private IDlgListner mListner;
	private CustmoDialog mNoticeDlg;

	public UpdateManager(Context context, AppUpdateResult updateResult) {
		mContext = context;
		mUpdateResult = updateResult;
	}

	public void setCallbackListner(IDlgListner listner) {
		mListner = listner;
	}

	/**
	 * 显示更新提示：立即更新 / 以后再说（强制更新时为退出）
	 */
	public void showNoticeDialog() {
		mNoticeDlg = new CustmoDialog(mContext);
		// Back and outside touches cannot close the dialog, so one of the two buttons always
		// decides.
		mNoticeDlg.setCancelable(false);
		mNoticeDlg.setTitle(R.string.update_dlg_title, R.drawable.ic_launcher);
		mNoticeDlg.setMessage(mContext.getString(R.string.update_dlg_msg,
				mUpdateResult.versionName, StringUtils.formatString(mUpdateResult.detail)));
		mNoticeDlg.setLeftButton(mUpdateResult.force ? R.string.update_btn_exit : R.string.update_btn_later,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mNoticeDlg.dismiss();
						if (mListner != null) {
							mListner.onCancel(mUpdateResult.force);
						}
					}
				});
		mNoticeDlg.setRightButton(R.string.update_btn_now, R.color.dlg_btn_complete, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNoticeDlg.dismiss();
				// The download runs on its own thread, so it keeps going even if the listener
				// closes the screen in onUpdateInBack.
				downloadApk();
				if (mListner != null) {
					mListner.onUpdateInBack();
				}
			}
		});
		mNoticeDlg.showDefaultSize();
	}

	/**
	 * 后台下载安装包，下载完成后才以正式文件名保存，再打开系统的安装程序
	 */
	private void downloadApk() {
		final String url = mUpdateResult.downloadUrl;
		new Thread(new Runnable() {
			@Override
			public void run() {
				File dir = new File(PathConstants.DIR_UPDATE_APP);
				dir.mkdirs();
				// The file name comes from the URL. For example, a URL ending in /files/update.apk
				// is written to update.apk.tmp first and then becomes update.apk.
				File apk = new File(dir, Uri.parse(url).getLastPathSegment());
				File tmp = new File(dir, apk.getName() + ".tmp");
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream is = conn.getInputStream();
					OutputStream os = new FileOutputStream(tmp);
					// Copies in 8 KB chunks until read returns -1 at the end of the stream.
					byte[] buf = new byte[8192];
					int len;
					while ((len = is.read(buf)) != -1) {
						os.write(buf, 0, len);
					}
					os.close();
					is.close();
					conn.disconnect();
					// The rename happens only after the whole body is copied, so a broken download
					// never leaves a partial file under the final name.
					tmp.renameTo(apk);
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					// Starting an activity from the application context, as the next line does,
					// requires NEW_TASK.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.getApplicationContext().startActivity(install);
				} catch (Exception e) {
					AppLogger.e(TAG, "download failed: " + e);
					tmp.delete();
				}
			}
		}).start();
	}
}
