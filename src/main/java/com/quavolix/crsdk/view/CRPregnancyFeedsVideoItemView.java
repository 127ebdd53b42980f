/*
 * Binds one video item in a feed. initView looks up the child views in the layout from getLayout,
 * setListener wires the container click, and setData fills the item from a Params bundle. setData
 * stores the model, config and position, starts the video view on the model, can register the view
 * for auto-play, and installs a screen-change listener. That listener shares the
 * isSwitchFullScreen and isPlaying fields with setData, so a rebind during a full-screen switch
 * leaves playback running. checkIsScrollOut stops playback on scroll, and a container click is
 * handed to ViewUtil.clickAdVideo and recolors the name and promotion labels.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRCommonVideoView;
import com.quavolix.crsdk.view.base.CRItemReleaseView;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 孕妈，资讯poi 视频
 */
public class CRPregnancyFeedsVideoItemView extends CRItemReleaseView {
    public View llContent;
    public View v_divider;
    public View top_divider;
    public View rlContainer;
    public LoaderImageView ivAvatar;
    public TextView tvName;
    public LinearLayout llContentContainer;
    public TextView tvContent;
    public CRCommonVideoView mAdVideoCommonView;
    public ImageView ivClose;
    public TextView tvTuiguang;

    /**
     * Position from the most recent setData; onClick passes it to onContentClick.
     */
    private int adapterPosition;

    public CRPregnancyFeedsVideoItemView(Context context, int hashCode) {
        super(context, hashCode);
    }

    public CRPregnancyFeedsVideoItemView(Context context, View view) {
        super(context, view);
    }

    @Override
    public int getLayout() {
        return R.layout.cr_item_pregnancy_feeds_video;
    }


    @Override
    public void initView(Context context) {
        super.initView(context);
        v_divider = findView(R.id.divider);
        top_divider = findView(R.id.top_divider);
        rlContainer = findView(R.id.rl_ad_container);
        ivAvatar = (LoaderImageView) findView(R.id.iv_avatar);
        tvName = (TextView) findView(R.id.tv_name);
        tvContent = (TextView) findView(R.id.tv_content);
        tvTuiguang = (TextView) findView(R.id.tv_tuiguang);
        ivClose = (ImageView) findView(R.id.iv_title_close);
        llContentContainer = (LinearLayout) findView(R.id.ll_content_container);
        mAdVideoCommonView = (CRCommonVideoView) findView(R.id.v_videocontainder);
    }


    @Override
    public void setListener() {
        super.setListener();
        // Only rlContainer is registered with this listener here, which is why onClick checks for
        // R.id.rl_ad_container.
        rlContainer.setOnClickListener(this);
        setOnScreenStrategy();
    }

    CRRequestConfig crRequestConfig;

    /**
     * Playing state captured in onFullScreen when the video enters full screen.
     */
    boolean isPlaying;


    /**
     * 是否切换了横屏
     */
    boolean isSwitchFullScreen;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first for every click; only the container id gets the extra handling
        // below.
        if (v.getId() == R.id.rl_ad_container) {
            onContentClick(adapterPosition);
            tvName.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
            tvTuiguang.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
        }
    }


    /**
     * 内容点击
     */
    public void onContentClick(int adapterPosition) {
        // Reads mCRModel, so the item must have been bound by setData before it is clicked.
        ViewUtil.clickAdVideo(getContext(), mAdVideoCommonView, mCRModel, true);

    }

    /**
     * 设置数据
     */
    public void setData(Params params) {
        // params.data and params.crRequestConfig are dereferenced here without checks, so both
        // must be non-null.
        mCRModel = params.data.getCRModel();
        // Gravity is LEFT only when the config is not the video tab and isTuiguangLeft is true.
        // For example, the video tab with isTuiguangLeft true still gives RIGHT.
        if (params.crRequestConfig.isVideoTab() || !params.crRequestConfig.isTuiguangLeft()) {
            tvTuiguang.setGravity(Gravity.RIGHT);
        } else {
            tvTuiguang.setGravity(Gravity.LEFT);
        }
        crRequestConfig = params.crRequestConfig;
        adapterPosition = params.position;
        mAdVideoCommonView.setAdapterPosition(params.position);
        mAdVideoCommonView.playVideo(params.data.getCRModel());
        String playerName = params.crRequestConfig.getAutoVideoPlayerName();
        // Auto-play setup happens only when a player name is configured: the video view is tagged
        // with the position, and this item is tagged with the video view.
        if (!TextUtils.isEmpty(playerName)) {
            mAdVideoCommonView.setTag(R.id.auto_play_position_tag_id, params.position);
            mAdVideoCommonView.setPlayer(playerName);
            setTag(R.id.auto_play_video_view_tag_id, mAdVideoCommonView);
        }


        // A new listener is installed on every bind, replacing whatever the operate layout held
        // before.
        if (mAdVideoCommonView.getOperateLayout() != null) {
            mAdVideoCommonView.getOperateLayout().setOnScreenChangeListener(new VideoOperateLayout.ScreenChangeListener() {
                @Override
                public void onFullScreen() {
                    isSwitchFullScreen = true;
                    isPlaying = mAdVideoCommonView.isPlaying();
                }

                @Override
                public void onNormalScreen() {
                    // The 300 ms delay keeps the flag true briefly after leaving full screen. A
                    // rebind caused by that screen change therefore does not reach stopPlay.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isSwitchFullScreen = false;
                        }
                    }, 300);
                }
            });
        }

        // A video still playing from an earlier bind is stopped only when it is not in full
        // screen, not switching screens, and not within the full-screen grace period.
        if (mAdVideoCommonView.isPlaying() && mAdVideoCommonView.getOperateLayout() != null && !mAdVideoCommonView.getOperateLayout().isFullScreen()
                && !mAdVideoCommonView.getOperateLayout().isSwitchingScreen() && !isSwitchFullScreen) {
            isSwitchFullScreen = false;
            mAdVideoCommonView.stopPlay();
        }
        // The item is registered with the config's RecyclerView only when the config provides one.
        if (params.crRequestConfig != null && params.crRequestConfig.getRecyclerView() != null) {
            registerRecyclerView(params.crRequestConfig.getRecyclerView());
        }


    }

    @Override
    public void checkIsScrollOut(int first, int last, int total, boolean isScrollDown, int scrollValue) {
        super.checkIsScrollOut(first, last, total, isScrollDown, scrollValue);
        // Playback stops whenever the reported scroll is not downward; downward scrolls leave it
        // playing.
        if (!isScrollDown && mAdVideoCommonView.isPlaying()) {
            mAdVideoCommonView.stopPlay();
        }
    }

    /**
     * Inputs for setData, which reads only data, position and crRequestConfig.
     */
    public static class Params {
        public CRDataModel data;
        public OnCRRemoveListener onCRRemoveListener;
        public int position;
        public FeedsAdapter feedsAdapter;
        public FeedsRecyclerAdapter recyclerAdapter;
        public CRRequestConfig crRequestConfig;
        public int mSmallImageHeight;
        public int mSmallImageWidth;
        public int imageWidth;
        public int iconWH;

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


}
