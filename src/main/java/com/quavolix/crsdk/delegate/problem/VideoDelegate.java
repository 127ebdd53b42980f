/*
 * Binds the video row of the problem list for item type 1013, in the same sequence as the other
 * problem delegates. In addition, it configures the row's auto-play video view with the player
 * name and pause-recording flag fixed at construction. Those two values are the same for every row
 * this delegate binds.
 */
package com.quavolix.crsdk.delegate.problem;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.CRProblemQuickAdapter;
import com.quavolix.crsdk.delegate.ProblemBaseAMultiAdapterDelegate;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.problem.CRProblemBase;
import com.quavolix.crsdk.view.problem.CRProblemVideo;
import com.oblatia.sdk.core.StringUtils;

public class VideoDelegate extends ProblemBaseAMultiAdapterDelegate {

    /**
     * Passed to setRecordStatuWhenPause on each bind, but only when a player name is present.
     */
    private boolean mRecordStateWhenPause;
    private String mPlayerName;

    public VideoDelegate(RecyclerView.Adapter adapter, CRProblemQuickAdapter quickAdapter, String playerName, boolean recordStateWhenPause) {
        super(adapter, quickAdapter);
        mPlayerName = playerName;
        mRecordStateWhenPause = recordStateWhenPause;
    }

    @Override
    public int getItemType() {
        return 1013;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_item_problem_video;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CRModel mCRModel) {
        View view = baseViewHolder.itemView;
        if (view instanceof CRProblemVideo) {
            CRProblemVideo video = (CRProblemVideo) view;
            CRProblemBase.Companion.Params params = new CRProblemBase.Companion.Params();
            params.setMCRModel(mCRModel);
            video.setData(params);
            ViewUtil.setAreaShowReportTag(video, mCRModel);
            // Both settings are skipped together: an empty player name or a missing auto-play view
            // leaves the pause flag unapplied as well.
            if (!StringUtils.isEmpty(mPlayerName) && video.getAutoPlayVideoView() != null) {
                video.getAutoPlayVideoView().setPlayer(mPlayerName);
                video.getAutoPlayVideoView().setRecordStatuWhenPause(mRecordStateWhenPause);
            }
            // Attached after the player is configured, so a closed row already carries these
            // settings.
            setCloseListener(baseViewHolder, video, mQuickAdapter, mCRModel);
        }
    }
}
