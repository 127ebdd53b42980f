/*
 * Feed item view for a video ad in a tab video stream. initView binds the child views, and setData
 * fills them from a Params bundle, sets up the video player and decides which children send clicks
 * back to this view. onClick does not handle the click itself: it packs this view, the clicked
 * view and a join point into FeedsTabVideoItemView$OnClickClosure and hands it to
 * AspectJFix.aroundOnClick. The closure's run calls onClickAroundBody, which does the base click
 * handling and then opens the ad video for the container, play button and guide views.
 * isSwitchFullScreen is written by the screen-change listener and read by setData, so a rebind
 * during a full-screen switch does not stop playback.
 */
package com.quavolix.crsdk.view.tabvideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRCommonVideoView;
import com.quavolix.crsdk.view.CRSponsorBottomTitleView;
import com.quavolix.crsdk.view.base.CRBaseView;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.oblatia.sdk.common.image.LoaderImageView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Tab视频流样式
 */
public class FeedsTabVideoItemView extends CRBaseView {

    /**
     * Static join-point part for onClick. The static initializer fills it, so it is set before any
     * instance exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    public CRCommonVideoView mAdVideoCommonView;
    public View llContent;
    public LoaderImageView ivAvatar;
    public TextView tvName;
    public TextView tvContent;
    public ImageView ivClose;
    public LinearLayout llContentContainer;
    public ViewGroup mVideoGuide;
    private ImageView mIVPlayer;
    private CRSponsorBottomTitleView mAvatarBottom;
    public View rlContainer;
    public View v_divider; // 分割线
    public View top_divider; // 顶部分割线
    CRRequestConfig crRequestConfig;
    /**
     * Set to the player state when full screen is entered.
     */
    boolean isPlaying;//记录当前是否播放
    /**
     * Set to true on entering full screen and cleared 300 ms after returning to normal screen;
     * while true, setData leaves playback running.
     */
    boolean isSwitchFullScreen;//是否全屏 横竖屏切换
    /**
     * List position from the last setData, passed to onContentClick when the item is clicked.
     */
    private int adapterPosition;

    static {
        ajc$preClinit();
    }

    public FeedsTabVideoItemView(Context context, int layoutResId) {
        super(context, layoutResId);

    }

    public FeedsTabVideoItemView(Context context, View contentView) {
        super(context, contentView);
    }

    // 构建onClick的AspectJ连接点
    private static void ajc$preClinit() {
        Factory factory = new Factory("FeedsTabVideoItemView.java", FeedsTabVideoItemView.class);
        // Describes the public void onClick(View v) of this class, so the join points built in
        // onClick refer to that method.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.tabvideo.FeedsTabVideoItemView", "android.view.View", "v", "", "void"), 199);
    }

    @Override
    public void initView(Context context) {
        v_divider = view.findViewById(R.id.divider);
        top_divider = view.findViewById(R.id.top_divider);
        rlContainer = view.findViewById(R.id.rl_ad_container);
        ivAvatar = (LoaderImageView) view.findViewById(R.id.iv_avatar);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        ivClose = (ImageView) view.findViewById(R.id.iv_title_close);
        llContentContainer = view.findViewById(R.id.ll_content_container);
        mAdVideoCommonView = view.findViewById(R.id.v_videocontainder);
        // The play button is looked up inside the video view, so v_videocontainder must exist in
        // the layout or this line throws.
        mIVPlayer = mAdVideoCommonView.findViewById(R.id.video_operate_play_imv);
        mVideoGuide = (ViewGroup) findViewById(R.id.video_guide);
        mAvatarBottom = (CRSponsorBottomTitleView) findViewById(R.id.ll_avatar_bottom);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Only the container is registered here. setData and dealVideoTips later register the play
        // button and the guide views, and onClickAroundBody checks the ids of all four.
        rlContainer.setOnClickListener(this);

    }

    /**
     * Everything setData needs for one bind. data, crRequestConfig and feedsAdapter are
     * dereferenced without null checks.
     */
    public static class Params {
        public CRDataModel data;
        public int iconWH;
        public int imageWidth;
        public int bottomMargin;
        public int rangStart;
        public int rangEnd;
        public int position;//条目所在列表的索引
        public FeedsAdapter feedsAdapter;
        public CRRequestConfig crRequestConfig;
        public OnCRRemoveListener onCRRemoveListener;
    }

    /***
     * 数据处理
     */
    public void setData(Params params) {
        // The model is stored first because dealVideoTips and onContentClick read mCRModel.
        mCRModel = params.data.getCRModel();
        // 广告样式为视频流时，广告的    样式类型不能手动控制的
        if (!params.crRequestConfig.isVideoTab() && params.crRequestConfig.isTuiguangLeft()) {// 支持广告左对齐的配置，只支持非视频流广告
            mAvatarBottom.setAdTagGravity(Gravity.LEFT);
        } else {
            mAvatarBottom.setAdTagGravity(Gravity.RIGHT);
        }
        // The first adapter flag is true when this position is not the adapter's current last
        // item. The second comes from upIsOrginalLastItem for the same position.
        params.data.handleFeedsTabVideoItemView(getContext(), params.crRequestConfig, this, params.onCRRemoveListener, params.iconWH, !params.feedsAdapter.currentIsLast(params.position), params.feedsAdapter.upIsOrginalLastItem(params.position));

        crRequestConfig = params.crRequestConfig;
        adapterPosition = params.position;
        mAdVideoCommonView.setAdapterPosition(params.position);
        mAdVideoCommonView.playVideo(params.data.getCRModel());
        String autoVideoPlayerName = params.crRequestConfig.getAutoVideoPlayerName();
        // The tags are set only when a player name is configured. Without a name, this call sets
        // neither tag, so any tags from an earlier bind of this view stay in place.
        if (!TextUtils.isEmpty(autoVideoPlayerName)) {
            mAdVideoCommonView.setTag(R.id.auto_play_position_tag_id, Integer.valueOf(params.position));
            mAdVideoCommonView.setPlayer(autoVideoPlayerName);
            setTag(R.id.auto_play_video_view_tag_id, mAdVideoCommonView);
        }
        if (mAdVideoCommonView.getOperateLayout() != null) {
            // A new listener replaces the old one on each bind. onNormalScreen clears the flag
            // only after 300 ms, so a rebind right after leaving full screen still counts as part
            // of the switch.
            mAdVideoCommonView.getOperateLayout().setOnScreenChangeListener(new VideoOperateLayout.ScreenChangeListener() {

                @Override
                public void onFullScreen() {
                    isSwitchFullScreen = true;
                    isPlaying = mAdVideoCommonView.isPlaying();
                }

                @Override
                public void onNormalScreen() {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isSwitchFullScreen = false;
                        }
                    }, 300);
                }
            });
        }
        // Playback is stopped on rebind only when all of these hold: the video is playing, an
        // operate layout exists, it is neither full screen nor switching, and no switch is
        // recorded. For example, a playing video rebound 100 ms after returning from full screen
        // keeps playing.
        if (mAdVideoCommonView.isPlaying() && mAdVideoCommonView.getOperateLayout() != null && !mAdVideoCommonView.getOperateLayout().isFullScreen() && !mAdVideoCommonView.getOperateLayout().isFullScreenSwitching() && !isSwitchFullScreen) {//播放中且不在全屏切换时停止播放
            isSwitchFullScreen = false;
            mAdVideoCommonView.stopPlay();
        }
        // The play button routes clicks here only when CRSource.isNeedVideoMix accepts the model.
        // Otherwise this call does not register it.
        if (mIVPlayer != null && CRSource.isNeedVideoMix(params.data.getCRModel())) {
            mIVPlayer.setOnClickListener(this);
        }
        dealVideoTips();
        mAvatarBottom.initData(params.data.getCRModel(), params.iconWH);
    }

    /**
     * 处理视频引导提示
     */
    private void dealVideoTips() {
        // With no model, the guide is left as it is.
        if (mCRModel == null) {
            return;
        }

        // The guide is filled and shown only when at least one of lead_title and btn_txt is
        // non-empty. For example, a title with an empty btn_txt shows the title and sets the tips
        // view GONE. When both are empty, the guide's visibility is not changed here.
        if (!TextUtils.isEmpty(mCRModel.lead_title) || !TextUtils.isEmpty(mCRModel.btn_txt)) {
            TextView tvTitle = mVideoGuide.findViewById(R.id.video_guide_info);
            TextView tvTips = mVideoGuide.findViewById(R.id.video_guide_tips);

            if (!TextUtils.isEmpty(mCRModel.lead_title)) {
                tvTitle.setText(mCRModel.lead_title);
            } else {
                // This method never sets a view hidden here back to VISIBLE.
                tvTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mCRModel.btn_txt)) {
                tvTips.setText(mCRModel.btn_txt);
            } else {
                tvTips.setVisibility(View.GONE);
            }

            mVideoGuide.setVisibility(VISIBLE);

            // Both views use this view's listener, so their ids reach the check in
            // onClickAroundBody.
            tvTips.setOnClickListener(this);
            mVideoGuide.setOnClickListener(this);
        }
    }

    /**
     * The real click body, called from the closure's run. It is static, so it reaches the base
     * class through superOnClick and reads fields through itemView.
     */
    static final void onClickAroundBody(FeedsTabVideoItemView itemView, View v, JoinPoint joinPoint) {
        itemView.superOnClick(v);
        // Only these four ids open the ad video. Any other clicked view gets only the base
        // handling.
        if (v.getId() == R.id.rl_ad_container || v.getId() == R.id.video_operate_play_imv || v.getId() == R.id.video_guide || v.getId() == R.id.video_guide_tips) {
            itemView.onContentClick(itemView.adapterPosition);
            // After a click, the name text is recolored to black_b through SkinManager2.
            itemView.tvName.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Depends on ajc$tjp_0, which the static initializer has already set.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix obj = AspectJFix.getInstance();
            Object[] objArr = new Object[]{this, v, joinPoint};
            // onClickAroundBody runs only when the closure's run is invoked. This method itself
            // never calls it.
            obj.aroundOnClick(new FeedsTabVideoItemView$OnClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, propagates unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    /**
     * 条目触发点击事件
     */
    public void onContentClick(int position) {
        // The position argument is not read. The click goes to ViewUtil.clickAdVideo with the
        // video view and the model bound in setData.
        ViewUtil.clickAdVideo(getContext(), mAdVideoCommonView, mCRModel, true);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static onClickAroundBody access to the base onClick, because super cannot be used
     * in a static context.
     */
    private void superOnClick(View v) {
        super.onClick(v);
    }
}
