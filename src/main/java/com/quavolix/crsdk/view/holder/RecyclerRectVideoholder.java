package com.quavolix.crsdk.view.holder;

import android.view.View;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.video.CRFeedsVideoView;

/**
 * Views of a video ad row in a recycler feed: the row container and the video.
 */
public class RecyclerRectVideoholder {
    public final View itemView;
    public View rlContainer;
    public CRFeedsVideoView mVideoView;

    public RecyclerRectVideoholder(View itemView) {
        this.itemView = itemView;
        rlContainer = itemView.findViewById(R.id.rl_container);
        mVideoView = itemView.findViewById(R.id.video_view);
    }
}
