/*
 * Builds a news-detail header that shows an auto-play video tip view next to tag, title, close and
 * download views. initContentView inflates the layout and keeps the child views. updateContentView
 * feeds the model and the measured video width to the video view, then fills the shared header
 * views. The player comes from the inflated tip view, so nothing is available before inflation.
 */
package com.quavolix.crsdk.view.newsh5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.video.CRAutoPlayVideoTipView;
import com.quavolix.crsdk.video.CRCommonVideoView;
import com.quavolix.crsdk.view.base.MonitorEventRelativeLayout;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;

public class CRNewsDetailHeaderVideoImage  extends CRNewsDetailHeaderH5Base{

    CRAutoPlayVideoTipView videoView;
    TextView tvTitle;
    TextView tvTag;
    View vClose;
    DownLoadScheduleView dsv;

    public CRNewsDetailHeaderVideoImage(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns null until initContentView has found the tip view. After that it returns whatever
     * the tip view reports as its auto-play player.
     */
    @Override
    public CRCommonVideoView getCommonVideoView() {
        if(videoView == null)
            return null;
        return videoView.getAutoPlayVideoView();
    }

    @Override
    protected void initContentView(Context context, MonitorEventRelativeLayout parent) {
        View view = ViewFactory.from(context)
                .getLayoutInflater()
                .inflate(R.layout.cr_news_detail_header_video_image, parent);
        videoView = view.findViewById(R.id.cr_news_detail_header_video);
        tvTag = view.findViewById(R.id.tag);
        vClose = view.findViewById(R.id.close);
        tvTitle = view.findViewById(R.id.tv);
        dsv = view.findViewById(R.id.download);
    }

    @Override
    @SuppressLint("RtlHardcoded")
    protected void updateContentView(Params params) {
        if (params == null) {
            return;
        }
        final CRModel crModel = params.mCRModel;
        // The width is measured on videoView itself, so setData gets the space the video really
        // has. Both calls wait for that callback; a null params returns early and changes nothing.
        getViewWidth(videoView, new OnFetchViewWidth() {
            @Override
            public void viewWidth(int width) {
                videoView.setData(crModel, width);
                initCommon(crModel, tvTag, tvTitle, vClose, dsv, false);
            }
        });
    }
}
