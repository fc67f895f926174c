/*
 * Downloads an upgrade package and hands it to the system installer. startDownload takes the URL
 * from the intent or from SharedPreferences and uses the saved file_length and percent to judge
 * whether an existing file is complete, stale or resumable. It then starts at most one
 * DownloadRunnable thread, which reports through sendStatus to DownloadHandler for view updates on
 * the UI thread. The URL, percent and file length live in package-named SharedPreferences so a
 * later launch can resume. stopRequested is shared by the thread, the handler, the listeners and
 * the lifecycle methods.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.log.Log2;
import app.util.AndroidUtils;
import com.brilaria.config.DialogHelper;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

/**
 * 升级下载。
 */
public class UpgradeDownloading extends ActivityInterface
{
	TextView titleText;
	TextView hintText;
	TextView percentText;
	ProgressBar progressBar;
	Button cancelButton;
	
	UpgradeDownloading$UpgradeBroadcastReceiver downloadReceiver;
	
	Thread downloadThread;
	/**
	 * The text after its last slash becomes fileName, for example dir/app.apk gives app.apk.
	 */
	String url;
	String fileName;
	File downloadFile;
	/**
	 * Set by cancel, failure or completion. The download loop polls it, and once it is true, back
	 * and onRestart close the screen.
	 */
	boolean stopRequested = false;
	
	String logTag = "Upgrade";
	
	/**
	 * Written by the download thread and saved on pause or failure.
	 */
	int downloadPercent = 0;
	
	/**
	 * Created with the activity on the UI thread, so its messages are handled there.
	 */
	private Handler handler = new DownloadHandler(this);
	
	/**
	 * Safe to call from the download thread; what and arg1 use the codes DownloadHandler switches
	 * on.
	 */
	void sendStatus(int what, int arg1)
	{
		Message message = handler.obtainMessage();
		message.what = what;
		message.arg1 = arg1;
		handler.sendMessage(message);
	}
	
	/**
	 * 返回文件是否已下载完成。
	 */
	private boolean isAlreadyDownloaded(String url)
	{
		String f = url.substring(this.url.lastIndexOf("/") + 1); // 文件名
		File graFile = new File(getDownloadDir(), f);
		if (graFile.exists())
		{
			// A file exactly matching the saved file_length is complete. A mismatched file is
			// deleted only at percent 0 or 100, because any other value marks an interrupted
			// download to resume.
			if(graFile.length()==getFileLength()){
				Log.e(logTag, "====文件已存在====");
				return true;
			}else{
				Log.e(logTag, "====文件已存在，但不同====");
				Log.e(logTag, "====getPercent===="+getPercent());
				if(getPercent()==0||getPercent()==100){
					Log.e(logTag, "====不是断点续传的文件，删掉====");
					graFile.delete();
				}
			}
		}
		
		return false;
	}
	
	private void deleteOldFile(String url)
	{
		String f = url.substring(url.lastIndexOf("/") + 1);
		File file = new File(getDownloadDir(), f);
		
		if (file.exists())
			file.delete();
	}
	
	final void savePercent(int percent)
	{
		SharedPreferences sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// commit writes synchronously, and this runs on the download thread as well as the UI
		// thread.
		sp.edit().putInt("percent", percent).commit();
	}
	
	final void saveFileLength(int length)
	{
		// Skips the write when the stored length already matches.
		if(this.getFileLength()!=length){
			SharedPreferences sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
			sp.edit().putInt("file_length", length).commit();
		}
		
	}
	
	/**
	 * 启动下载。
	 */
	final void startDownload()
	{
		Bundle bundle = getIntent().getExtras();
		SharedPreferences sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		url = sp.getString("url", ""); // 初始地址。
		
		// With no extras, the stored URL is used, and an already whole file is reported complete
		// without starting a thread.
		if (bundle == null)
		{
			if (isAlreadyDownloaded(url))
			{
				updateFilePaths();
				sendStatus(2, 0);
				return;
			}
		}
		else
		{
			String tmpUrl = bundle.getString("url");
			// A different URL starts fresh: the old file is removed, the length is stored as -1,
			// the percent as 0, and the new URL is saved.
			if (!tmpUrl.equalsIgnoreCase(url))
			{
				deleteOldFile(url);
				url = tmpUrl;
				saveFileLength(-1);
				savePercent(0);
				sp.edit().putString("url", url).commit();
			}
			else
			{
				// For the same URL, a changed server length means the remote file changed, so the
				// partial file and its percent are discarded.
				try
				{
					URL tmpUrl0 = new URL(url);
					URLConnection connection = tmpUrl0.openConnection();
					connection.setConnectTimeout(10 * 1000);
					int len = connection.getContentLength(); // 从网络中读取到的文件大小，新文件。
					
					if (len != getFileLength())
					{ // 原来的文件不同
						
						deleteOldFile(url);

						saveFileLength(len);
						savePercent(0);

					}
					else
					{ // 相同
						if (isAlreadyDownloaded(url))
						{ // 文件已下载完毕。
							
							updateFilePaths();
							sendStatus(2, 0); // 发送下载完成状态。
							return;
						}
					}
				}
				catch (Exception e)
				{
					// On failure the file and the saved state are kept, and the download proceeds
					// below.
					e.printStackTrace();
				}
			}
		}
		
		// fileName and downloadFile must be set before the thread runs, because DownloadRunnable
		// and DownloadHandler read them.
		updateFilePaths();
		
		// Cancel, failure and completion clear downloadThread, so a later start can create a new
		// one.
		if (downloadThread == null)
		{ // 线程最多启动一次。谨防启动多次下载线程
			downloadThread = new Thread(new DownloadRunnable(this));
			downloadThread.start();
		}
	}
	
	private void updateFilePaths()
	{
		fileName = url.substring(url.lastIndexOf("/") + 1);
		downloadFile = new File(getDownloadDir(), fileName);
	}
	
	final int getPercent()
	{
		SharedPreferences sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		return sp.getInt("percent", 0); // 即记录下载百分比为0
	}
	
	private int getFileLength()
	{
		SharedPreferences sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// Returns 0 when nothing is stored. A new URL stores -1 until the server length is saved.
		return sp.getInt("file_length", 0);
	}
	
	final File getDownloadDir()
	{
		// Uses external storage when mounted, otherwise the app's private files directory, which
		// DownloadHandler makes readable before install.
		File dir = Environment.getExternalStorageDirectory();
		
		if (!AndroidUtils.isSdCardMounted())
		{
			dir = getFilesDir();
		}
		
		Log2.debugLogger.warn("APK保存位置：" + dir.getAbsolutePath());
		return dir;
	}
	
	@Override
	public final void handleMenuCode(int urlVal)
	{
		super.handleMenuCode(urlVal);
		// Codes other than the three below get only the base handling.
		switch (urlVal)
		{
		case 80:
			if (!deferUntilReadyWithCode(urlVal))
			{
				DialogHelper.showKickedDialog(this);
			}
			break;
		case 81:
			handleDisconnect(this, urlVal);
			break;
		case 0:
			DialogHelper.showToast(this, pendingTitle);
			break;
		}
	}
	
	/**
	 * Also called by the pause broadcast in UpgradeDownloading$UpgradeBroadcastReceiver.
	 */
	public final void stopSuspendService()
	{
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.dialog_downloading);
		
		titleText = (TextView)findViewById(R.id.n_title);
		hintText = (TextView)findViewById(R.id.n_title_hint);
		percentText = (TextView)findViewById(R.id.n_text);
		progressBar = (ProgressBar)findViewById(R.id.n_progress);
		cancelButton = (Button)findViewById(R.id.btncanceldownload);
		
		titleText.setText(getString(R.string.download_doing_title1));
		hintText.setText(getString(R.string.download_prep));
		
		percentText.setText(downloadPercent + "%");
		progressBar.setProgress(downloadPercent);
		
		// The receiver gets the package-added and install broadcasts and is unregistered in
		// onDestroy.
		downloadReceiver = new UpgradeDownloading$UpgradeBroadcastReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addDataScheme("package");
		intentFilter.addAction("com.zscf.broadcast.install");
		registerReceiver(downloadReceiver, intentFilter);
		
		startDownload();
		
		// percentText stays unclickable until a failure message enables it as a restart button.
		percentText.setClickable(false);
		percentText.setOnClickListener(new DownloadStartClickListener(this));
		cancelButton.setOnClickListener(new DownloadCancelClickListener(this));
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		unregisterReceiver(downloadReceiver);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is swallowed while a download is running and closes the screen only once
		// stopRequested is set.
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			if (stopRequested)
			{
				finish();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Returning to a screen whose download was stopped or failed closes it.
		if(stopRequested)
		{
			finish();
		}
	}
}
