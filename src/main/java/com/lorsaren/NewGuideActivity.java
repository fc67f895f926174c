/*
 * Shows a paged guide built from the .png, .jpg and .gif files at the root of the app's assets.
 * onCreate decodes each image into a Bitmap, wraps each in an ImageView added to the scroll view,
 * then binds the page indicator to that scroll view and registers a page-change listener.
 */
package com.lorsaren;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.widget.PageControlView;
import com.lorsaren.widget.ScrollViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NewGuideActivity extends Activity
{
  /**
   * Raw list of decoded Bitmaps, one per page, in asset listing order.
   */
  private List guideImages;
  private PageControlView pageControl;
  ScrollViewGroup scrollView;

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    getWindow().setFormat(1);
    getWindow().addFlags(4096);
    requestWindowFeature(1);
    setContentView(R.layout.viewbegin);
    this.pageControl = ((PageControlView)findViewById(R.id.pagecontrol));
    this.scrollView = ((ScrollViewGroup)findViewById(R.id.scrollview));
    AssetManager localAssetManager = getAssets();
    this.guideImages = new ArrayList();
    String[] arrayOfString;
    try
    {
      // Lists only names at the asset root, not files inside subfolders.
      arrayOfString = localAssetManager.list("");
    }
    catch (IOException localIOException1)
    {
      localIOException1.printStackTrace();
      arrayOfString = null;
    }
    int j = arrayOfString.length;
    for (int i = 0; i < j; i++)
    {
      // The suffix match is case-sensitive, so a name ending in .PNG is skipped.
      if ((arrayOfString[i].endsWith(".png")) || (arrayOfString[i].endsWith(".jpg")) || (arrayOfString[i].endsWith(".gif")))
      {
        InputStream localInputStream;
        try
        {
          localInputStream = localAssetManager.open(arrayOfString[i]);
        }
        catch (IOException localIOException2)
        {
          localIOException2.printStackTrace();
          localInputStream = null;
        }
        // Files that fail to open are skipped.
        if (localInputStream != null)
          this.guideImages.add(BitmapFactory.decodeStream(localInputStream));
      }
    }
    if (this.guideImages.size() == 0)
      finish();
    for (Bitmap localBitmap : (List<Bitmap>)this.guideImages)
    {
      ImageView localImageView = new ImageView(this);
      localImageView.setImageBitmap(localBitmap);
      this.scrollView.addView(localImageView);
    }
    this.pageControl.bindScrollView(this.scrollView);
    this.scrollView.setOnPageChangeListener(new NewGuidePageListener(this));
  }
}
