/*
 * Specialises the RecyclerView scroll helper for a header-plus-list screen. For each attached
 * item, it starts or pauses an auto-play video from the exposure fraction the base pass computes.
 * It reports stock positions relative to a header position. The caller must set reportConfig and
 * headPos before scrolling, and totalCount, adCount and currentCount bound which positions get an
 * offset report.
 */
package com.quavolix.crsdk.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRReportConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.ui.video2.AutoPlayable;

public class ProblemScrollHelper extends RecyclerViewScrollHelper {
    private CRReportConfig reportConfig;
    /**
     * A value of -1 means no header position is known yet, so checkStockReport reports nothing.
     */
    private int headPos = -1;
    private int totalCount = -1;
    private int currentCount = 0;
    private int adCount = 0;

    public ProblemScrollHelper(RecyclerView recyclerView, int bottomHeight) {
        super(recyclerView, bottomHeight);
    }

    public void setReportConfig(CRReportConfig config) {
        this.reportConfig = config;
    }

    public void setHeadPos(int headPos) {
        this.headPos = headPos;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    /**
     * Returns the child itself when it carries an AutoPlayable tag, and null otherwise.
     */
    private View isAutoVideoPlayView(View child){
        View autoVideoPlayView = null;
        if (child == null){
            return null;
        }
        Object autoPlay = child.getTag(R.id.auto_play_video_view_tag_id);
        if (autoPlay instanceof AutoPlayable) {
            autoVideoPlayView = child;
        }
        return autoVideoPlayView;
    }

    @Override
    protected void checkInScreen(View view, int position, int scrollState, double percent) {
        super.checkInScreen(view, position, scrollState, percent);
        // Only the idle and dragging states continue, so settling (fling) returns without touching
        // playback.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE || scrollState == RecyclerView.SCROLL_STATE_DRAGGING){

        }else {
            return;
        }
        if (view == null){
            return;
        }
        if (view.getTag(R.id.area_show_report) == null){
            return;
        }
        if (!view.isShown()) {
            return;
        }
        View autoVideoView = isAutoVideoPlayView(view);
        if (autoVideoView == null) {
            return;
        }
        // This cast holds because isAutoVideoPlayView just checked the tag type.
        AutoPlayable autoPlayable = (AutoPlayable) autoVideoView.getTag(R.id.auto_play_video_view_tag_id);
        //检查playViewContainer是否有切换
        View autoPlayVideoView = autoPlayable.getAutoPlayVideoView();
        if (autoPlayVideoView == null) {
            return;
        }
        boolean playing = autoPlayable.autoIsPlaying();
        // Here percent is a fraction from 0.0 to 1.0. At 0.55 a stopped video starts, and at
        // exactly 0.4 a playing one is paused.
        if (Double.compare(percent, 0.4d) > 0) {
            if (!playing) {
                autoPlayable.autoPlay(percent);
            }
        } else {
            if (playing) {
                autoPlayable.autoPausePlay();
            }
        }
    }

    @Override
    protected void checkStockReport(View view, int position, double percent) {
        if (mEnableStockReport) {
            // reportConfig is dereferenced below, so it must be set whenever headPos is not -1.
            if (headPos == -1){
                return;
            }
            // Example: headPos 2 and position 5 give offset 3 and adoffset 2. Any position after
            // the header therefore triggers the header report at index 0.
            int offset = position - headPos;
            int adoffset = offset - 1;
            if (adoffset >= 0) {
                ViewUtil.stockReport(reportConfig.getCrId(), CR_ID.TOPIC_DETAIL_HEADER, reportConfig.getLocalKucunKey(), 0);
            }
            // With adCount 1 and currentCount 4, positions 2 through 6 qualify (offsets 0 to 4).
            // totalCount 0 or -1 disables these reports.
            if (totalCount > 0 && position < headPos + adCount + currentCount) {
                if (offset >= 0) {
                    ViewUtil.stockReport(reportConfig, offset);
                }
            }
        }
    }
}
