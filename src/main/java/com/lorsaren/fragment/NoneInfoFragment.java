/*
 * Info fragment that only supplies the empty-news layout to its base.
 */
package com.lorsaren.fragment;

import com.zscfandroid_donghangqihuo.R;

public class NoneInfoFragment extends BaseInfoFragment {

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_news_nothing;
    }
}
