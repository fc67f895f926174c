/*
 * Info fragment that differs from its base only by supplying the loading-news layout.
 */
package com.lorsaren.fragment;

import com.zscfandroid_donghangqihuo.R;

public class LoadingInfoFragment extends BaseInfoFragment {
    @Override
    protected final int getLayoutId() {
        return R.layout.layout_news_loading;
    }
}
