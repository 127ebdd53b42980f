/*
 * A LoadingLayout whose four state hooks do nothing; its only content is one blank child 48 dp
 * tall, for example 144 px at density 3.0, truncated by the int cast.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.view.View;

/**
 * 空白的下拉头：只占出固定高度，不显示文字和图片，各状态下样子不变。
 */
public class EmptyImageLoadingLayout extends LoadingLayout {

    public EmptyImageLoadingLayout(Context context) {
        super(context);
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void pullToRefresh() {
    }

    @Override
    public void releaseToRefresh() {
    }

    @Override
    public void refreshing() {
    }

    @Override
    public void reset() {
    }
}
