/*
 * Base for feed ad cards whose content area is an auto-playing video inside a card. The card and
 * video view are built on the first bind and refreshed with the model and a width of the screen
 * width minus both side paddings. Every click on the card is routed to the video through
 * ViewUtil.clickAdVideo, and customClickAd returns true even when no video view exists yet. The
 * video view is also stored as a tag on this view, where the auto_play_video_view_tag_id key can
 * reach it.
 */
package com.quavolix.crsdk.view.circle3;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import app.AppContextHolder;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRAutoPlayVideoTipView;
import com.quavolix.crsdk.video.CRAutoPlayVideoView;
import com.oblatia.framework.skin.ViewFactory;

/**
 * 该类主要是包含视频的样式基类
 *
 */
public abstract class CRCircleBaseVideo3 extends CRCircleBase3 {
    /**
     * 自动播放视频控件
     */
    protected CRAutoPlayVideoTipView crAutoPlayVideoTipView;
    /**
     * The superclass is initialized first, so the screen width and padding are already loaded
     * here; for example, 1080 - 30 * 2 = 1020.
     */
    protected static int sImageWidth = (sScreenWidth - sPaddingLeftRight * 2);


    /**
     * 视频的容器
     */
    private View mContainer;

    /**
     * 视频的卡片容器
     */
    private CardView mCardView;

    /**
     * 点击事件：交给视频控件处理
     *
     * @param crModel 广告实体类
     * @return true=自定义处理完毕事件，框架不再进行
     */
    @Override
    protected boolean customClickAd(Object target, CRModel crModel) {
        // Returns true even when the video view has not been built, so the default ad click never
        // runs for video cards.
        if (crAutoPlayVideoTipView != null) {
            ViewUtil.clickAdVideo(getContext(), crAutoPlayVideoTipView.getAutoPlayVideoView(), crModel, true);
        }
        return true;
    }

    public CRCircleBaseVideo3(Context context) {
        super(context);
    }

    /**
     * A separate static method that hides, and does not override, CRCircleBase3's init; it updates
     * sImageWidth only when the display width differs from the stored sScreenWidth.
     */
    private static void init() {
        Resources resources = AppContextHolder.getApplication().getResources();
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        if (screenWidth == sScreenWidth) {
            return;
        }
        sScreenWidth = screenWidth;
        sImageWidth = sScreenWidth - sPaddingLeftRight * 2;
    }

    public CRAutoPlayVideoView getAutoPlayVideoView() {
        // Dereferences the video view without a check, so it must not be called before the first
        // setData has built the content.
        return crAutoPlayVideoTipView.getAutoPlayVideoView();
    }

    /**
     * 视频只实例化一次
     *
     * @param context 上下文
     * @param vgRoot  内容容器布局
     */
    @Override
    protected void initContentView(Context context, LinearLayout vgRoot) {
        // inflate returns vgRoot itself here, so mContainer is the content container that holds
        // the card.
        mContainer = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.cr_circle_video_container_content, vgRoot);
        mCardView = mContainer.findViewById(R.id.cv_ad);
        crAutoPlayVideoTipView = mContainer.findViewById(R.id.iv_video_ad);
        setTag(R.id.auto_play_video_view_tag_id,crAutoPlayVideoTipView.getAutoPlayVideoView());
        // The card follows the video view's visibility, so a hidden video leaves no empty card
        // frame.
        mCardView.setVisibility(crAutoPlayVideoTipView.getVisibility());
    }

    @Override
    public void setData(Params params, OnRemoveCRListener onRemoveCRListener) {
        super.setData(params, onRemoveCRListener);
        // Runs after the base bind, which has already called updateContentView, so a recomputed
        // width takes effect on the next bind.
        init();
    }

    @Override
    protected void updateContentView(Params params) {
        crAutoPlayVideoTipView.setData(params.mCRModel, sImageWidth);
    }

    /**
     * 暂停时记录视频播放状态
     */
    public void setRecordStatuWhenPause(boolean recordStatu) {
        // Guards the case where no content has been built yet; nothing is recorded then.
        if (crAutoPlayVideoTipView != null)
            crAutoPlayVideoTipView.getAutoPlayVideoView().setRecordStatuWhenPause(recordStatu);
    }

}
