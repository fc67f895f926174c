/*
 * Shows one news item. The title, the sub-title (its timestamp reformatted) and the source come
 * from the fragment arguments or from a later bindNews bundle, and the body text is looked up by
 * news index. loadData first tries the InfoContentDbHelper cache created in onAttach; on a miss it
 * asks AppConfig for the news and posts notification 86. setContent writes a body to the cache,
 * shows it and posts 87. The layout's gesture listener comes from the host activity when that
 * activity is a GestureProvider.
 */
package com.lorsaren.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.CommonUtils;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.market.update.GestureProvider;
import com.lorsaren.widget.LinearLayout2;
import com.auth.login.AppConfig;

public class NewsContentFragment extends BaseFragment {

    private String newsTitle;
    private String newsSubTitle;
    private String newsSource;
    private int newsIndex;

    private TextView mediaView;
    private TextView dateView;
    private TextView contentView;
    private TextView titleView;

    private InfoContentDbHelper newsCache;

    /** 界面切换 */
    private GestureProvider listener = null;

    /**
     * Null strings become empty so the TextViews never receive null; a missing newsIndex becomes
     * 0, which loadData treats as nothing to load.
     */
    private void readArguments(Bundle args) {
        newsTitle = args.getString("newsTitle");
        newsSubTitle = CommonUtils.reformatTimestamp(args.getString("newsSubTitle"));
        newsSource = args.getString("newsSource");

        if (newsTitle == null) {
            newsTitle = "";
        }

        if (newsSubTitle == null) {
            newsSubTitle = "";
        }

        if (newsSource == null) {
            newsSource = "";
        }

        newsIndex = args.getInt("newsIndex", 0);
    }

    @Override
    public final int getPageId() {
        return 28929;
    }

    /**
     * A null bundle keeps the current values but still re-sets the three text views; before
     * onCreateView those views are null and the exception is ignored.
     */
    public final void bindNews(Bundle news) {
        if (news != null) {
            readArguments(news);
        }

        try {
            titleView.setText(newsTitle);
            mediaView.setText(newsSubTitle);
            dateView.setText(newsSource);
        } catch (Exception e) {
        }
    }

    public final void setContent(String infoContent) {
        // Updates the cached entry when one exists for newsIndex and otherwise saves a new one;
        // with no cache the text is only displayed.
        if (newsCache != null) {
            if (newsCache.hasContent(newsIndex)) {
                newsCache.updateContent(newsIndex, infoContent);
            } else {
                newsCache.saveContent(newsIndex, infoContent);
            }
        }

        contentView.setText(infoContent);

        Notifier.post(87);
    }

    @Override
    public final void loadData() {
        // Index 0 means no news was given, so nothing is read or requested.
        if (newsIndex != 0) {
            String infoContent = null;
            if (newsCache != null) {
                infoContent = newsCache.loadContent(newsIndex);
            }

            // A cache miss triggers a request through AppConfig; a hit is shown directly if the
            // view already exists.
            if (infoContent == null) {
                AppConfig.getInstance().requestNews(newsIndex, 0, 10000000);

                Notifier.post(86);
            } else {
                if (contentView != null) {
                    contentView.setText(infoContent);
                }
            }
        }
    }

    @Override
    public final String getTitle() {
        return AppConfig.getInstance().getNewsTitle();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cache is created before the cast, so if the activity is not a GestureProvider,
        // newsCache is still set, listener stays null and onCreateView skips the gesture hookup.
        try {
            newsCache = new InfoContentDbHelper(activity);
            listener = (GestureProvider)activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments the fields keep their defaults (null strings and index 0) until
        // bindNews supplies a bundle.
        if (args != null) {
            readArguments(args);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout2 view = (LinearLayout2)inflater.inflate(R.layout.layout_news_content, null);
        if (listener != null) {
            view.setGestureListener(listener.getGestureListener());
        }

        titleView = (TextView)view.findViewById(R.id.titleview);
        mediaView = (TextView)view.findViewById(R.id.media_tv);
        contentView = (TextView)view.findViewById(R.id.show_cont_TextView01);
        dateView = (TextView)view.findViewById(R.id.date_tv);

        titleView.setText(newsTitle);
        mediaView.setText(newsSubTitle);
        dateView.setText(newsSource);
        // Runs after the views are found so a cached body can be shown at once; onCreate has
        // already read newsIndex.
        loadData();

        return view;
    }
}
