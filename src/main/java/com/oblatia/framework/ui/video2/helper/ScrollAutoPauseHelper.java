/*
 * Pauses a video that sits inside a ListView or RecyclerView item once that item scrolls off
 * screen. findScrollContainer climbs the view tree to find the list and the item that holds the
 * video, registers this helper for the video's start events and for scroll changes, and records
 * the item's adapter position. Each scroll compares that position with the first and last visible
 * positions. When the item falls outside, playback is paused, the view is reset and the position
 * is cleared until the next start records it again.
 */
package com.oblatia.framework.ui.video2.helper;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.media.player.client.player.IPlayerCallback;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.sdk.core.Logger2;

/**
 * Description 当视频在listview中滑出屏幕的时候，自动停止视频的播放
 */
public class ScrollAutoPauseHelper implements ViewTreeObserver.OnScrollChangedListener, IPlayerCallback.OnStartListener {
    private static final String TAG = "g";
    /**
     * item的下标
     * 在listview中的下标
     */
    private int itemPosition = -1;
    /**
     * The direct child of the list that contains the video, whose adapter position identifies the
     * video's row.
     */
    private ViewGroup listItemView;
    private BaseVideoView videoView;
    /**
     * findScrollContainer sets whichever list it meets first; wherever both lists are set, the
     * ListView branch is taken.
     */
    private ListView listView;
    private RecyclerView recyclerView;

    public ScrollAutoPauseHelper(BaseVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * 检测当前itemView的位置
     */
    private void updateItemPosition() {
        try {
            if (listView != null) {
                // ListView and RecyclerView both return -1 for a view that is not in the list,
                // which leaves checkScrollOut inactive.
                itemPosition = listView.getPositionForView(listItemView);
                Logger2.error(TAG, "item in ListView position is " + itemPosition + ",first visible position=" + listView.getFirstVisiblePosition() + ",last visible position=" + listView.getLastVisiblePosition());
            } else if (recyclerView != null) {
                itemPosition = recyclerView.getChildAdapterPosition(listItemView);
                Logger2.error(TAG, "item in RecyclerView position is" + itemPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测item是否有滑出屏幕
     */
    private void checkScrollOut(int firstVisiblePosition, int lastVisibleItem) {
        if (itemPosition != -1) {
            Logger2.debug(TAG, "checkIsScrollOut...firstVisiblePosition=" + firstVisiblePosition + ",lastVisibleItem=" + lastVisibleItem + ",itemPosition=" + itemPosition);
            // Example: with rows 3 to 7 visible, position 2 or 8 counts as scrolled out, while 5
            // keeps playing.
            if (firstVisiblePosition > itemPosition || itemPosition > lastVisibleItem) {
                //滑出了屏幕,暂停播放
                Logger2.error(TAG, "checkIsScrollOut...pausePlay,firstVisiblePosition=" + firstVisiblePosition + ",lastVisibleItem=" + lastVisibleItem + ",itemPosition=" + itemPosition);
                videoView.pausePlay();
                videoView.pausePlayByUser(false);
                videoView.initView();
                // Resetting to -1 stops later scroll events from pausing again; onStart records
                // the position afresh when playback starts.
                itemPosition = -1;
            }
        }
    }

    private void setScrollListener() {
        Logger2.error(TAG, "setScrollListener");
        if (listView != null) {
            // Removing before adding keeps the helper registered only once if this runs
            // repeatedly.
            listView.getViewTreeObserver().removeOnScrollChangedListener(this);
            listView.getViewTreeObserver().addOnScrollChangedListener(this);
        } else if (recyclerView != null) {
            recyclerView.getViewTreeObserver().removeOnScrollChangedListener(this);
            recyclerView.getViewTreeObserver().addOnScrollChangedListener(this);
        }
    }

    /**
     * 从parent中找出listview
     */
    public void findScrollContainer() {
        if (videoView.getOperateLayout().isMuteMode() || videoView.getOperateLayout().isAccompanyMode()) {
            return;
        }
        ViewParent parent = null;
        // Walks up from the video view one parent at a time, stopping at the first parent that is
        // not a ViewGroup. When the parent is a list, parentView is that list's item view.
        ViewGroup parentView = videoView;
        while (parentView != null) {
            parent = parentView.getParent();
            //找到顶层时返回
            if (!(parent instanceof ViewGroup)) {
                break;
            } else {
                if (parent instanceof ListView) {
                    listView = (ListView) parent;
                    listItemView = parentView;
                    break;
                } else if (parent instanceof RecyclerView) {
                    recyclerView = (RecyclerView) parent;
                    listItemView = parentView;
                    break;
                }
            }
            parentView = (ViewGroup) parent;
        }
        Logger2.error(TAG, "mListView=" + listView + "\nmRecyclerView=" + recyclerView);
        // Listeners are attached only when a list was found; otherwise listItemView stays null and
        // updateItemPosition below does nothing.
        if (listView!=null||recyclerView!=null){
            //为了防止重复注册监听器，先移除再添加
            videoView.removeOnStartListener(this);
            videoView.addOnStartListener(this);
            //添加视频滑动监听器
            setScrollListener();
        }
        //检查当前listview的item的位置
        updateItemPosition();
    }

    /**
     * 移除监听器
     */
    public void removeScrollListener() {
        if (videoView.getOperateLayout().isMuteMode() || videoView.getOperateLayout().isAccompanyMode()) {
            return;
        }
        if (listView != null) {
            listView.getViewTreeObserver().removeOnScrollChangedListener(this);
        } else if (recyclerView != null) {
            recyclerView.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
    }

    @Override
    public void onScrollChanged() {
        // Only the video for which isCurrentBridge is true, and whose item is known, reacts to
        // scrolling.
        if (videoView.isCurrentBridge() && listItemView != null) {
            if (videoView.getOperateLayout().isAccompanyMode() || videoView.getOperateLayout().isMuteMode()) {
                return;
            }
            if (listView != null) {//listView
                checkScrollOut(listView.getFirstVisiblePosition(), listView.getLastVisiblePosition());
            } else if (recyclerView != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Other layout managers give no visible range here, so RecyclerViews using them
                // never auto-pause.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    checkScrollOut(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition());
                }
            }
        }
    }

    @Override
    public void onStart() {
        if (videoView.isCurrentBridge() && listItemView != null) {
            if (videoView.getOperateLayout().isAccompanyMode() || videoView.getOperateLayout().isMuteMode()) {
                return;
            }
            // Re-reads the position at each start, since the item may have moved or been reset to
            // -1 by an earlier pause.
            updateItemPosition();
        }
    }
}
