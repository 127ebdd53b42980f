/*
 * Pauses the shared ImageLoader's requests while the list is settling and resumes them when the
 * user drags or scrolling stops. Each constructor registers one scroll listener that passes a
 * context and its hashCode to pauseRequests and resumeRequests.
 */
package com.oblatia.period.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.sdk.common.image.ImageLoader;

/**
 * 惯性滚动时暂停图片加载的RecycleView
 */
public class UnPicScrollRecycleView extends RecyclerView {
    public UnPicScrollRecycleView(Context context) {
        super(context);
        initScrollListener(context);
    }

    public UnPicScrollRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScrollListener(context);
    }

    public UnPicScrollRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollListener(context);
    }


    /**
     * Uses the context passed to the constructor, and that context's hashCode, as the arguments
     * for every pause and resume call.
     */
    private void initScrollListener(final Context context) {
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                // Settling follows a fling or a programmatic smooth scroll. Loading therefore
                // stops during that motion and restarts as soon as a finger is down again or the
                // motion ends.
                switch (scrollState) {
                    /*
                     * 拖拽的时候加载
                     */
                    case SCROLL_STATE_DRAGGING:
                        ImageLoader.getInstance().resumeRequests(context, context.hashCode());
                        break;
                    /*
                     * 拖拽后惯性滚动的时候停止加载
                     */
                    case SCROLL_STATE_SETTLING:
                        ImageLoader.getInstance().pauseRequests(context, context.hashCode());
                        break;
                    /*
                     * 已经停止滚动
                     */
                    case SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resumeRequests(context, context.hashCode());
                        break;
                }
            }
        };
        addOnScrollListener(onScrollListener);
    }


}
