/*
 * Chooses which video ad in an AbsListView plays when the scroll state changes.
 * onScrollStateChanged runs the scan only while the list is visible and its Activity is not
 * finishing, and it catches any exception. The scan runs at most once per 500 ms and walks
 * children from last to first. It starts the first video that is more than 40% visible, then
 * stops. Playing videos at or below 40% are paused along the way. Show and stock reports go to
 * ViewUtil unless disableStockReport was called.
 */
package com.quavolix.crsdk.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRFeedsVideoView;

/**
 * 主要处理 listview 中视频广告的自动播放
 */
public class ListViewScrollHelper2 {

    protected CRRequestConfig mConfig;
    protected int mBottomHeight;
    protected AbsListView mListView;
    protected boolean mEnableStockReport = true;
    /**
     * Holds the time of the last scan, which is used for the 500 ms throttle.
     */
    private long mFreshVideoIntervalTime;


    public ListViewScrollHelper2(AbsListView listView, int bottomHeight) {
        this.mListView = listView;
        this.mBottomHeight = bottomHeight;
    }

    public void setConfig(CRRequestConfig config) {
        mConfig = config;
    }

    /**
     * A null view counts as finishing, and a view whose context is not an Activity never does.
     */
    private static boolean isFinishing(View view) {
        if (view == null) {
            return true;
        } else {
            Context context = view.getContext();
            if (context instanceof Activity) {
                return ((Activity) context).isFinishing();
            } else {
                return false;
            }
        }
    }

    public void disableStockReport(){
        mEnableStockReport = false;
    }

    /**
     * The base version returns position unchanged.
     */
    public int getRealPosition(View visitableView, int position, int originalPosition) {
        return position;
    }

    private void videoAutoPlay(AbsListView absListView, int status) {
        // Example: a scan at 1000 ms makes a call at 1300 ms do nothing, since 300 is not above
        // 500, while a call at 1600 ms scans.
        if (System.currentTimeMillis() - mFreshVideoIntervalTime > 500) {
            mFreshVideoIntervalTime = System.currentTimeMillis();
            int count = absListView.getChildCount();
            // Scanning bottom-up means the lowest qualifying child wins. Children above it are not
            // checked, so their playback is left as it was.
            for (int i = count-1 ; i >= 0 ; i--) {
                View view1 = absListView.getChildAt(i);
                if (view1 != null) {
                    CRFeedsVideoView videoView = view1.findViewById(R.id.ad_video_view);
                    if (videoView != null) {
                        // Every video view found has its own scroll listener disabled, even when
                        // it is not visible.
                        videoView.disableScrollListener();
                    }
                    boolean available = (videoView != null) && videoView.getVisibility() == View.VISIBLE && view1.isShown();
                    if (available) {
                        int percent = VisibilityPercentsCalculator.getVisibilityPercents(view1, 0, i);
                        // The threshold is exclusive. At 41 a stopped video starts, and at 40 a
                        // playing one is paused.
                        if (percent > 40) {
                            if (!videoView.isVideoPlaying()) {
                                videoView.checkAutoPlay(i, true, status, percent);
                            }
                            break;
                        } else {
                            if (videoView.isVideoPlaying()) {
                                videoView.checkAutoPlay(i, false, status, percent);
                            }
                        }
                    }
                }
            }
        }
    }


    protected void checkInScreen(View convertView, int position, int status, double visibilityPercents) {

    }

    /**
     * Only CRModel objects are reported, and other objects are ignored.
     */
    protected void checkShowReport(View view, Object object, int position, double visibilityPercents) {
        if (!mEnableStockReport) {
            return;
        }
        if (object instanceof CRModel) {
            ViewUtil.showReport((CRModel) object);
        }
    }

    protected void checkStockReport(View view, int position, double visibilityPercents) {
        if (!mEnableStockReport) {
            return;
        }
        // Reports with the config set through setConfig, which is null if setConfig was never
        // called.
        ViewUtil.stockReport(mConfig, position);
    }

    public void onScrollStateChanged(int status) {
        if (mListView != null) {
            int visible = mListView.getVisibility();
            if (visible == View.VISIBLE) {
                boolean finished = isFinishing(mListView);
                if (finished) {
                    return;
                }
                // Any exception from the scan is printed and swallowed, so scrolling carries on.
                try{
                    videoAutoPlay(mListView, status);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
