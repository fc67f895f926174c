/*
 * Background download of the upgrade file that resumes from a partial file. It compares the local
 * file's length with the saved percent and the server's content length. From that it either
 * discards the file, reports it complete at once, or fetches the rest with an HTTP Range request
 * written from the file's current end. Progress, completion, pause and failure go out through
 * activity.sendStatus, and the percent is saved with savePercent so a later run can resume.
 */
package com.lorsaren.system;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

final class DownloadRunnable implements Runnable {
	final UpgradeDownloading activity;

	DownloadRunnable(UpgradeDownloading paramUpgradeDownloading) {
		this.activity = paramUpgradeDownloading;
	}

	public final void run() {
		if (Thread.interrupted())
			return;

		Log.i(activity.logTag, "url=" + activity.url);
		Log.i(activity.logTag, "fileName=" + activity.fileName);

		// Cleared so that a stop left from an earlier run does not end this one at once.
		activity.stopRequested = false;

		Log.i(activity.logTag, "loadFile");
		try {
			File localFile = new File(activity.getDownloadDir(),
					activity.fileName);

			long downloadLength = localFile.length(); // 下载了多少
			// A partial file with a saved percent of 0 is not treated as resumable and is
			// restarted from zero.
			if (downloadLength > 0 && activity.getPercent() == 0) {
				Log.e(activity.logTag, "====下载时=不是断点续传的文件，删掉====");
				localFile.delete();
				downloadLength = 0;
			}

			URL localURL = new URL(activity.url);
			URLConnection localURLConnection = localURL.openConnection();

			int fileLength = localURLConnection.getContentLength();
			// 从网络中读取到的文件大小

			if (downloadLength > fileLength && fileLength != -1) {
				// A local file longer than the server's size, such as 5000 bytes against 4000,
				// cannot be a prefix of it, so it is dropped.
				Log.e(activity.logTag, "====下载时=文件不同，删掉====");
				localFile.delete();
				downloadLength = 0;
			}

			// Equal lengths mean nothing is left to fetch. A server length of -1 is unknown and is
			// reported as code -2.
			if (fileLength == downloadLength) {
				activity.sendStatus(2, 0); // 文件已下载完毕。
			} else if (fileLength == -1) {
				activity.sendStatus(-1, -2);// 文件新建错误
			} else {

				activity.saveFileLength(fileLength);

				HttpURLConnection localHttpURLConnection = (HttpURLConnection) localURL
						.openConnection();

				localHttpURLConnection.setConnectTimeout(10000);
				localHttpURLConnection.setReadTimeout(10000);
				// Asks for the bytes after what is already saved. For example, 3000 of 10000 saved
				// gives bytes=3000-10000.
				localHttpURLConnection.addRequestProperty("Range", "bytes="
						+ (downloadLength) + "-" + fileLength);

				Log.i(this.activity.logTag, "-------------------------------"
						+ localHttpURLConnection.getRequestProperty("Range"));

				InputStream localInputStream = localHttpURLConnection
						.getInputStream();

				Log.i(activity.logTag, "is==" + localInputStream);
				RandomAccessFile localRandomAccessFile = null;
				if (localInputStream != null) {
					localRandomAccessFile = new RandomAccessFile(localFile,
							"rw");
					// Writing continues at the end of the existing bytes.
					localRandomAccessFile.seek(downloadLength);
					byte[] arrayOfByte = new byte[2048];
					float total = downloadLength;
					while (true) {
						int readSize = localInputStream.read(arrayOfByte);
						if (readSize == -1) {
							break;
						}
						localRandomAccessFile.write(arrayOfByte, 0, readSize);
						total += readSize;
						// The percent is taken over the whole file. For example, 3000 saved plus
						// 2048 read of 10000 gives (int)(5048*100/10000) = 50.
						activity.downloadPercent = (int) (total * 100 / fileLength);

						activity.sendStatus(1, activity.downloadPercent);

						// 睡眠一点以节省硬件资源（如CPU）
						TimeUnit.MICROSECONDS.sleep(10);

						// stopRequested is set by cancel or by a failure message. Throwing here,
						// or an interrupt during the sleep above, lands in the pause branch.
						if (activity.stopRequested)
						{
							throw new InterruptedException();
						}
					}
				}

				localInputStream.close();

				if (localRandomAccessFile != null)
					localRandomAccessFile.close();
				localHttpURLConnection.disconnect();

				activity.sendStatus(2, 0); // 文件已下载完毕
				activity.savePercent(100);
			}
		}
		catch (java.lang.InterruptedException e)
		{
			// Saving the last percent keeps it above 0, so the next start resumes instead of
			// deleting the partial file.
			activity.sendStatus(3, 0); // 下载暂停
			activity.savePercent(activity.downloadPercent);
			
			e.printStackTrace();
		}catch (FileNotFoundException e) {
			activity.sendStatus(-1, -2);// 文件创建失败
			activity.savePercent(activity.downloadPercent);
			
			e.printStackTrace();
		} catch (IOException e) {
			activity.sendStatus(-1, -3);// 网络异常
			activity.savePercent(activity.downloadPercent);
			
			e.printStackTrace();
		}
	}
}
