/*
 * Turns status messages from UpgradeDownloading.sendStatus into screen updates on the thread that
 * created the handler, which is the activity's UI thread. A what of -1 is a failure, and arg1 -2
 * or -3 picks the hint text. A what of 1 is progress, with arg1 as the percent. A what of 2 is
 * completion and 3 is a pause. Failure and completion both set stopRequested and interrupt the
 * download thread. Completion also opens the package installer and falls into the default branch
 * that closes the activity.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import app.log.Log2;
import app.util.AndroidUtils;
import com.zscfandroid_donghangqihuo.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

final class DownloadHandler extends Handler {
	final UpgradeDownloading activity;

	DownloadHandler(UpgradeDownloading paramUpgradeDownloading) {
		this.activity = paramUpgradeDownloading;
	}

	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);

		switch (paramMessage.what) {

		case -1:// 下载失败
			Log.e(this.activity.logTag, "下载失败");
			// Makes the percent text clickable again; its click restarts the download through
			// DownloadStartClickListener.
			this.activity.percentText.setClickable(true);

			this.activity.hintText.setVisibility(View.VISIBLE);
			// Any arg1 other than -2 or -3 leaves the previous hint text in place.
			if (paramMessage.arg1 == -2) {// 文件创建失败

				this.activity.hintText
						.setText(R.string.download_fail_createfail);

			} else if (paramMessage.arg1 == -3) {// 网络异常
				this.activity.hintText.setText(R.string.download_fail_checknet);
			}

			// Once stop is set, onKeyDown and onRestart close the screen.
			this.activity.stopRequested = true;

			if (this.activity.downloadThread != null) {
				this.activity.downloadThread.interrupt();
				this.activity.downloadThread = null;
			}
			break;

		case 3:// 暂停下载
			Log.e(this.activity.logTag, "下载暂停");
			// A pause only logs, and the views keep their last progress.
			break;

		case 1:// 更新显示
			// The percent text's restart click is turned off while progress messages arrive.
			this.activity.percentText.setClickable(false);

			this.activity.progressBar.setProgress(paramMessage.arg1);
			this.activity.hintText.setVisibility(View.INVISIBLE);

			this.activity.percentText.setText(paramMessage.arg1 + "%");
			break;

		case 2:// 下载完成
			Log.e(this.activity.logTag, "下载成功");
			this.activity.hintText.setText(activity
					.getString(R.string.download_success));

			this.activity.percentText.setText("100%");
			this.activity.progressBar.setProgress(100);

			// Without external storage the file sits in the app's private files directory. It is
			// read fully and rewritten with openFileOutput mode 1 (MODE_WORLD_READABLE) so that
			// the installer can read it.
			if (!AndroidUtils.isSdCardMounted()) {
				try {
					FileInputStream localFileInputStream = this.activity
							.openFileInput(this.activity.fileName);

					ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
					byte[] arrayOfByte = new byte[1024];
					while (true) {
						int i = localFileInputStream.read(arrayOfByte);
						if (i == -1)
							break;
						localByteArrayOutputStream.write(arrayOfByte, 0, i);
					}

					localFileInputStream.close();

					FileOutputStream localFileOutputStream = activity
							.openFileOutput(this.activity.fileName, 1);

					localFileOutputStream.write(localByteArrayOutputStream
							.toByteArray());
					localFileOutputStream.flush();
					localFileOutputStream.close();

					localByteArrayOutputStream.close();
				} catch (Exception e) {
					Log2.debugLogger.debugException("转换读取权限异常。", e);
				}
			}

			// downloadFile was set by updateFilePaths before the thread started.
			Uri uri = Uri.fromFile(this.activity.downloadFile);
			Log2.debugLogger.warn(uri.toString());
			Intent localIntent = new Intent("android.intent.action.VIEW");
			localIntent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			// 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000).
			localIntent.setFlags(268435456);
			this.activity.startActivity(localIntent);
			this.activity.stopRequested = true;
			if (this.activity.downloadThread != null) {
				this.activity.downloadThread.interrupt();
				this.activity.downloadThread = null;
			}
			// 无 break：继续执行 default，关闭界面
		default:
			// Reached by completion and by any what value not listed above. The cases -1, 1 and 3
			// break before this point.
			this.activity.finish();
			break;
		}
	}
}
