package com.quavolix.crsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.delegate.news.ImmersiveStateChange;

/**
 * Auto-play video of an immersive (up/down swipe) ad row. When the video ends, the row scrolls the
 * list on to the next item, as the image rows do when their countdown ends.
 */
public class CRAutoPlayNextVideoView extends CRAutoPlayVideoView {

    private View mRootView;
    private RecyclerView mRecyclerView;

    public CRAutoPlayNextVideoView(Context context) {
        super(context);
    }

    public CRAutoPlayNextVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRAutoPlayNextVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The row layout holding this view and the list it sits in; set on every bind.
     */
    public void setRootView(View rootView, RecyclerView recyclerView) {
        mRootView = rootView;
        mRecyclerView = recyclerView;
    }

    public View getRootLayout() {
        return mRootView;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // The bind-time position is kept on this view under the auto-play position tag.
        Object position = getTag(R.id.auto_play_position_tag_id);
        if (mRecyclerView != null && mRootView instanceof ImmersiveStateChange && position instanceof Integer) {
            ((ImmersiveStateChange) mRootView).scrollToTop((Integer) position + 1, false, false);
        }
    }
}
