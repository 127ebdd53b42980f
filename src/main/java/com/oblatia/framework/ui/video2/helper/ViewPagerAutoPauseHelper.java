/*
 * Pauses and resets a video when the ViewPager that contains it selects a page. attach searches
 * the video's ancestors for a ViewPager and adds a page-change listener, and detach removes that
 * listener. attach, detach and the search all return early in mute or accompany mode.
 */
package com.oblatia.framework.ui.video2.helper;

import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.sdk.core.Logger2;

/**
 * Description 当手指快速滑动时，如果手指滑过一个页面，那么不再播放视频
 */
public class ViewPagerAutoPauseHelper {
    private static final String TAG = "h";

    private BaseVideoView videoView;
    public ViewPagerAutoPauseHelper(BaseVideoView videoView) {
        this.videoView = videoView;
    }
    private ViewPager viewPager;
    /**
     * Only onPageSelected acts; scroll offsets and scroll state changes are ignored.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Any page selection pauses the video, but only if isCurrentBridge is true and
            // isUseVideoInViewPagerChangeHelper is turned on.
            if (videoView.isCurrentBridge() && videoView.isUseVideoInViewPagerChangeHelper()
                    ) {
                Logger2.warn(TAG, "VideoInViewPagerChangeHelper...onPageSelected....pausePlay");
                videoView.pausePlay();
                videoView.pausePlayByUser(false);
                videoView.initView();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void findViewPager() {
        if (videoView.getOperateLayout().isMuteMode() || videoView.getOperateLayout().isAccompanyMode()) {
            return;
        }
        // Takes the nearest ViewPager ancestor; the loop ends at the first parent that is not a
        // ViewGroup.
        ViewParent parent = videoView.getParent();
        while (parent != null) {
            //找到顶层时返回
            if (!(parent instanceof ViewGroup)) {
                break;
            } else {
                if (parent instanceof ViewPager) {
                    viewPager = (ViewPager) parent;
                    break;
                }
            }
            parent = parent.getParent();
        }
        Logger2.error(TAG, "findViewPager...mViewPager=" + viewPager);
    }

    public void attach() {
        findViewPager();
        // Without a ViewPager there is nothing to listen to; viewPager keeps any earlier value if
        // none is found now.
        if (viewPager == null) return;

        if (videoView.getOperateLayout().isMuteMode() || videoView.getOperateLayout().isAccompanyMode()) {
            return;
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Removes the same listener object that attach added, and does nothing if no ViewPager was
     * ever found.
     */
    public void detach() {
        if (viewPager == null) return;

        if (videoView.getOperateLayout().isMuteMode() || videoView.getOperateLayout().isAccompanyMode()) {
            return;
        }
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }
}
