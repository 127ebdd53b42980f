/*
 * Shows a video ad in the topic detail list by adding a CRAutoPlayVideoTipView to the content area
 * the base class provides. initContentView attaches the video view, setData passes it the model
 * and the base image width, and clicks go to ViewUtil.clickAdVideo.
 */
package com.quavolix.crsdk.view.topicdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRAutoPlayVideoTipView;

public class CRTopicDetailItemAutoVideoLayout extends CRBaseTopicDetailItemLayout {
    private CRAutoPlayVideoTipView mCRAutoPlayVideoTipView;

    public CRTopicDetailItemAutoVideoLayout(Context context) {
        super(context);
    }

    public CRTopicDetailItemAutoVideoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CRTopicDetailItemAutoVideoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean customClickAd(CRModel adModel) {
        ViewUtil.clickAdVideo(getContext(),mCRAutoPlayVideoTipView.getAutoPlayVideoView(),adModel,true);
        return true;
    }

    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    protected void initContentView(Context context, LinearLayout llContent) {
        super.initContentView(context, llContent);
        // The tip view is created only once and reused on a repeated call. Its inner auto-play
        // view is stored as a tag on this layout so it can be fetched from the item view.
        if(mCRAutoPlayVideoTipView==null){
            mCRAutoPlayVideoTipView = new CRAutoPlayVideoTipView(context);
        }
        llContent.addView(mCRAutoPlayVideoTipView);
        setTag(R.id.auto_play_video_view_tag_id,mCRAutoPlayVideoTipView.getAutoPlayVideoView());
    }
    @Override
    public void setData(CRModel model, CRRequestConfig config) {
        super.setData(model, config);
        if (model == null) {
            return;
        }
        // config must be non-null. When auto-play is turned off in config, the tip view is told to
        // record its status when paused.
        mCRAutoPlayVideoTipView.setRecordStatuWhenPause(!config.isEnableVideoAutoPlay());
        mCRAutoPlayVideoTipView.setData(model,mImageWidth);
    }

    public void setPlayerName(String name) {
        mCRAutoPlayVideoTipView.setAutoPlayerName(name);
    }

}
