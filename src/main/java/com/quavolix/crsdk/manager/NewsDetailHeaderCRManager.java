/*
 * Places a single header ad into the news-detail header container and tracks its exposure while
 * the page scrolls. handleAllHeaderAD picks the model with the greatest id, clears the container
 * and builds the ad view. It then runs an on-screen check right away and again from scroll
 * listeners registered on the request config. The check posts SHOW once, when the container's top
 * enters a fixed vertical band, and for video ads it picks auto-play or pause from how much of the
 * video lies between the top and bottom bars. A separate scroll listener posts an inventory record
 * once, when the container first enters the same band.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.video.CRAutoPlayVideoTipView;
import com.quavolix.crsdk.view.NewsDetailHeaderCRView;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.ui.video2.AutoPlayable;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @desc 资讯详情头部广告位 管理类
 */
public class NewsDetailHeaderCRManager extends BaseManager {

    /**
     * Vertical screen band in pixels, used by both the exposure check and the inventory check: a
     * container top strictly between 75dp and the display height minus 50dp counts as on screen.
     */
    private int mRangStart = DeviceUtils2.dpToPx(mContext, 75.0F);
    private int mRangEnd = DeviceUtils2.getDisplayHeight(mContext) - DeviceUtils2.dpToPx(mContext, 50.0F);
    /**
     * Set once SHOW has been posted and never reset, so each manager instance reports at most one
     * show; isPostKucun does the same for the inventory post.
     */
    private boolean isbShowed;
    private boolean isPostKucun;

    //去掉header
    private static int mBottomBarHeight;
    /**
     * Static, so every instance shares the bar heights; both stay 0 until the setters run, and
     * videoShowPercentageHelper trims them off the visible window.
     */
    private static int mTopBarHeight;
    /**
     * Video view last found in the header; it is cleared whenever a non-video model is checked.
     */
    private CRAutoPlayVideoTipView mVideoView;

    public NewsDetailHeaderCRManager(Context con) {
        super(con);
    }

    /**
     * 检查是否上报
     */
    private void checkHeaderAdShow(CRModel model, CRRequestConfig crRequestConfig) {
        boolean videoType = model.isVideoType();

        // Non-video ads stop here once shown, while video ads go on through every scroll so that
        // play state follows position.
        if (!videoType) {
            mVideoView = null;
        }

        if (!videoType && isbShowed) {
            return;
        }
        int[] location = new int[2];

        // With a null container the location stays {0,0}, and a top of 0 is outside the band, so
        // nothing is reported.
        View header = crRequestConfig.getRlNewsDetailHeaderAD();
        if (header != null) {
            header.getLocationOnScreen(location);
        }
        int top = location[1];
        if (!isbShowed && top > mRangStart && top < mRangEnd) {
            isbShowed = true;
            CRController.getInstance().postStatics(model, ACTION.SHOW);
        }

        if (videoType) {
            checkVideoShowPercentage(header);
        }

    }


    private void checkVideoShowPercentage(View header) {

        if (header == null) return;

        View videoView = header.findViewById(R.id.cr_news_detail_header_video);
        if (!(videoView instanceof CRAutoPlayVideoTipView)) {
            return;
        }

        mVideoView = (CRAutoPlayVideoTipView) videoView;

        videoShowPercentageHelper(mVideoView);
    }

    /**
     * 过滤广告 ，通过比较id返回最新的一条
     */
    private CRModel filterAD(List<CRModel> list) {
        // A null or empty list gives null, and handleAllHeaderAD then skips rendering.
        if (list == null || list.isEmpty()) return null;
        try {
            // Sorts the caller's list in place by descending id, using the ids' compareTo, so
            // element 0 has the greatest id: ids 3, 9, 5 become 9, 5, 3 and the model with id 9 is
            // returned. Any exception while sorting makes the method return null.
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    CRModel crModel = (CRModel) o1;
                    CRModel crModel2 = (CRModel) o2;
                    return crModel2.id.compareTo(crModel.id);
                }

            });
            return list.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 处理广告布局
     */
    private void handleHeaderAD(final CRModel crModel, final CRRequestConfig crRequestConfig) {
        try {
            // Any previous ad is cleared first; a model whose position is not the header item
            // leaves the container empty but is still tracked below.
            crRequestConfig.getRlNewsDetailHeaderAD().removeAllViews();
            if (crModel.position == CR_ID.NEWS_DETAIL_HEADER_ITEM.value()) {
                NewsDetailHeaderCRView newsDetailHeaderView = new NewsDetailHeaderCRView(mContext);
                newsDetailHeaderView.show(new CRDataModel(crModel, 0), new OnCRRemoveListener() {
                    @Override
                    public void onRemoveAD(int rePosition) {
                        try {
                            crRequestConfig.getRlNewsDetailHeaderAD().removeAllViews();
                        } catch (Exception e) {
                        }
                    }
                });
                RelativeLayout.LayoutParams headerLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                crRequestConfig.getRlNewsDetailHeaderAD().addView(newsDetailHeaderView.getView(), headerLayout);
            }

            checkHeaderAdShow(crModel, crRequestConfig);
            // Scroll listener under key -10003 reruns the exposure check; handleAllHeaderAD
            // registers another one, under -10002, that runs the same check.
            crRequestConfig.setListViewStatusListener(-10003, new OnListViewStatusListener() {
                @Override
                public void onScrollStart() {


                }

                @Override
                public void onScrolling() {
                    checkHeaderAdShow(crModel, crRequestConfig);
                }

                @Override
                public void onScrollFinish() {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleAllHeaderAD(List<CRModel> listData, final CRRequestConfig crRequestConfig) {
        final CRModel crModel = filterAD(listData);
        // Cleared even when no model was chosen, so an empty or failing list removes the old ad.
        crRequestConfig.getRlNewsDetailHeaderAD().removeAllViews();
        if (crModel != null) {
            handleHeaderAD(crModel, crRequestConfig);

            checkHeaderAdShow(crModel, crRequestConfig);
            crRequestConfig.setListViewStatusListener(-10002, new OnListViewStatusListener() {
                @Override
                public void onScrollStart() {

                }

                @Override
                public void onScrolling() {
                    checkHeaderAdShow(crModel, crRequestConfig);
                }

                @Override
                public void onScrollFinish() {

                }
            });
        }
        // 设置头部资讯监听
        setHeaderKucunHandler(crRequestConfig);
    }

    /**
     * 检查是否需要上报库存接口
     */
    private void checkHeaderKucunPost(CRRequestConfig crRequestConfig) {
        // Runs once per instance: the flag is set when the container first enters the band, even
        // if the page-id or enabled test below fails, and after that no post can happen.
        if (isPostKucun) return;
        int[] location = new int[2];

        if (crRequestConfig.getRlNewsDetailHeaderAD() != null) {
            crRequestConfig.getRlNewsDetailHeaderAD().getLocationOnScreen(location);
        }
        int top = location[1];
        if (top > mRangStart && top < mRangEnd) {
            isPostKucun = true;
            if (crRequestConfig.getCr_id() == CR_ID.NEWS_DETAIL_HEADER.value() && crRequestConfig.isEnableNewsDetailHeaderAD()) {
                CRPositionModel crPositionModel = CRPositionModel.newBuilder()
                        .withPage_id(CR_ID.NEWS_DETAIL_HEADER.value())
                        .withPos_id(CR_ID.NEWS_DETAIL_HEADER_ITEM.value())
                        .withForum_id(crRequestConfig.getForum_id())
                        .withOrdinal("1").withlocalKey(crRequestConfig.getLocalKucunKey())
                        .build();
                CRController.getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
            }
        }
    }

    /**
     * 设置头部广告监听
     */
    private void setHeaderKucunHandler(final CRRequestConfig crRequestConfig) {
        // Checks at once so that a header already in view is counted without scrolling, then
        // checks again on each scroll under key -10004.
        checkHeaderKucunPost(crRequestConfig);
        crRequestConfig.setListViewStatusListener(-10004, new OnListViewStatusListener() {
            @Override
            public void onScrollStart() {

            }

            @Override
            public void onScrolling() {
                checkHeaderKucunPost(crRequestConfig);
            }

            @Override
            public void onScrollFinish() {

            }
        });
    }

    public static void setTopBarHeight(int topBarHeight) {
        mTopBarHeight = topBarHeight;
    }

    public static void setBottomBarHeight(int bottomBarHeight) {
        mBottomBarHeight = bottomBarHeight;
    }

    /**
     * 根据视频在顶部栏与底部栏之间的可见比例自动播放或暂停
     *
     * @param vedioContainer 视频
     */
    private void videoShowPercentageHelper(CRAutoPlayVideoTipView vedioContainer) {

        // Acts only on a video that is attached to the window and has a player; otherwise the play
        // state is left as it is.
        if (vedioContainer == null || !vedioContainer.videoAttachedToWindow())

            return;
        AutoPlayable autoPlayVideoView = vedioContainer.getAutoPlayVideoView();
        if (autoPlayVideoView == null) return;

        final int SCREEN_HEIGHT = DeviceUtils2.getDisplayHeight(vedioContainer.getContext());
        int adMeasureHeight = vedioContainer.getHeight();

        int statusBarHeight = AnimTools.getStatusBarHeight(vedioContainer.getResources());

        int[] location = new int[2];
        vedioContainer.getLocationOnScreen(location);
        int locationY = location[1];
        int locationBottom = locationY + adMeasureHeight;
        // The visible window runs from status bar plus top bar down to the screen height minus the
        // bottom bar; top and bottom tell whether each edge of the video lies strictly inside it.
        boolean top = locationY > (statusBarHeight + mTopBarHeight) && locationY < (SCREEN_HEIGHT - mBottomBarHeight);
        boolean bottom = locationBottom > (statusBarHeight + mTopBarHeight) && locationBottom < (SCREEN_HEIGHT - mBottomBarHeight);


        // Example with a window from 180 to 1900 and a 400px video: top 100 and bottom 500 give
        // (500-180)/400 = 0.8, so it plays at 0.8; top 1700 and bottom 2100 give (1900-1700)/400 =
        // 0.5, which is not above 0.5, so it pauses. With both edges inside it plays at 1.0, and
        // with both outside it pauses, even when the video spans the whole window.
        if (!top) {
            if (bottom) {
                double percent = ((locationBottom - (statusBarHeight + mTopBarHeight)) * 1.0 / adMeasureHeight);
                if (Double.compare(percent, 0.5) > 0) {
                    autoPlayVideoView.autoPlay(percent);

                } else {
                    autoPlayVideoView.autoPausePlay();
                }
            } else {
                autoPlayVideoView.autoPausePlay();
            }
        } else {
            if (bottom) {
                autoPlayVideoView.autoPlay(1.0);

            } else {
                double percent = ((SCREEN_HEIGHT - mBottomBarHeight) - locationY) * 1.0 / adMeasureHeight;
                if (Double.compare(percent, 0.5) > 0) {
                    autoPlayVideoView.autoPlay(percent);
                } else {
                    autoPlayVideoView.autoPausePlay();
                }
            }
        }
    }
}
