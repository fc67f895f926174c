/*
 * Launch screen that shows a paged first-run guide built from image assets. onCreate closes at
 * once when the activity is brought to front or flagged as already in the foreground. Otherwise it
 * initializes the trade client and app settings, decodes png, jpg and gif assets into bitmaps,
 * records whether a guide exists, and decides whether to show it. If the guide is not shown, JMain
 * starts with the launch extras. If it is, each bitmap becomes a page and GuideFinishListener
 * opens JMain after the last page.
 */
package com.lorsaren;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.log.Log2;
import app.util.AndroidUtils;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.service.PushBundle;
import com.lorsaren.widget.PageControlView;
import com.lorsaren.widget.ScrollViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewGroupTestActivity extends Activity {
	/**
	 * Package-visible so GuideFinishListener can read the current page and the child count.
	 */
	ScrollViewGroup scrollView;
	/**
	 * Decoded guide images in asset-list order; whether this list is empty sets hasGuide.
	 */
	private List bitmaps;
	private PageControlView pageControl;

	@Override
	public void onCreate(Bundle savedState) {
		boolean rv;
		Intent intent;
		int intentFlags;
		boolean isAppOnForeground;

		super.onCreate(savedState);

		intent = getIntent();
		intentFlags = intent.getFlags();
		// Defaults to false when the extra is absent.
		isAppOnForeground = intent.getBooleanExtra("isAppOnForeground", false);

		// 从后台唤起或应用已在前台时直接关闭
		if (((intentFlags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
				|| isAppOnForeground) {
			// Finishing here skips all setup below, including trade client initialization and the
			// guide.
			finish();
		} else {
			// Window format, dithering and the no-title feature are set before setContentView,
			// since requestWindowFeature must be called before content is added.
			getWindow().setFormat(PixelFormat.RGBA_8888);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.viewbegin);

			// 初始化客户端
			GlobalConfig.initTradeClient(this);
			new AppInitializer(this).initialize();

			Log2.debugLogger.debugWithTag("ViewGroupTestActivity", "onCreate()");

			AssetManager asset = getAssets();
			InputStream is = null;
			String[] fileList = null;
			bitmaps = new ArrayList();

			try {
				fileList = asset.list("");
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// Only files in the assets root are checked, and suffixes match case-sensitively, so a
			// name such as a.PNG is not loaded.
			for (int i = 0, n = fileList.length; i < n; i++) {
				if (fileList[i].endsWith(".png") || fileList[i].endsWith(".jpg")
						|| fileList[i].endsWith(".gif")) {
					try {
						is = asset.open(fileList[i]);
					} catch (IOException e) {
						e.printStackTrace();
						is = null;
					}

					if (is != null) {
						bitmaps.add(BitmapFactory.decodeStream(is));
					}
				}
			}

			// 获取应用程序的当前版本号
			int curVersion = AndroidUtils.getVersionCode(this);

			// 如果没有新手引导，则直接跳过
			if (bitmaps.size() == 0) {
				GlobalConfig.getTradeClient().guideState.hasGuide = false;
				GlobalConfig.getTradeClient().guideState.save();
			} else {
				GlobalConfig.getTradeClient().guideState.hasGuide = true;
				GlobalConfig.getTradeClient().guideState.save();
			}

			// 版本号升级后重新显示引导
			if (GlobalConfig.getTradeClient().guideState.savedVersion < curVersion) {
				// For example, with savedVersion 3 and current version 4, savedVersion becomes 4.
				// The guide then shows if hasGuide is true, even when guideStatus is already 1.
				GlobalConfig.getTradeClient().guideState.savedVersion = curVersion;
				rv = GlobalConfig.getTradeClient().guideState.hasGuide;
			} else if (GlobalConfig.getTradeClient().guideState.guideStatus != 1) {
				rv = GlobalConfig.getTradeClient().guideState.hasGuide;
			} else {
				rv = false;
			}

			PushBundle pushBundle;
			// The launch extras are wrapped once and passed both to the direct JMain start and to
			// GuideFinishListener.
			pushBundle = new PushBundle(getIntent().getExtras());

			// 不显示新手引导时直接进入主界面
			if (!rv) {
				Intent jmainIntent = new Intent(this, JMain.class);
				jmainIntent.putExtras(pushBundle.getBundle());
				startActivity(jmainIntent);
				finish();
			}

			pageControl = (PageControlView) findViewById(R.id.pagecontrol);
			scrollView = (ScrollViewGroup) findViewById(R.id.scrollview);

			// Each bitmap becomes one page in asset order, so the number of pages added equals the
			// size of bitmaps.
			for (Iterator localItr = bitmaps.iterator(); localItr.hasNext();) {
				Bitmap localBitmap = (Bitmap) localItr.next();
				ImageView localImageView = new ImageView(this);
				localImageView.setImageBitmap(localBitmap);
				scrollView.addView(localImageView);
			}

			pageControl.bindScrollView(scrollView);

			// 设置完成引导的事件监听
			scrollView.setOnPageChangeListener(new GuideFinishListener(this, pushBundle));
		}
	}
}
