/*
 * Picks the guide view for a type: 1 gives a block view, 2, 3 and 5 give a trend view, and 4 or
 * any unlisted value, negatives included, gives an any-type view. Each call builds a new view on
 * the given context.
 */
package com.lorsaren.codequery;

import android.content.Context;

import com.lorsaren.widget.NewGuideAnyView;
import com.lorsaren.widget.NewGuideBlockView;
import com.lorsaren.widget.NewGuideTrendView;
import com.lorsaren.widget.NewGuideView;

public final class NewGuideViewFactory {

    public static NewGuideView createGuideView(int menuType, Context context) {
        switch (menuType) {
            case 1:
                return new NewGuideBlockView(context);
            case 2:
            case 3:
            case 5:
                return new NewGuideTrendView(context);
            case 4:
            default:
                return new NewGuideAnyView(context);
        }
    }
}
