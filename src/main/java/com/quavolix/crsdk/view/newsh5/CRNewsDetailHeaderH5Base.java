/*
 * Shows one ad (a CRModel) inside an inflated content container and leaves the layout of that
 * content to subclasses. setData clears and builds the content through initContentView only when
 * needed, fills it through updateContentView, then stores the model and attaches a click listener
 * that opens the ad. Callers invoke checkHeaderAdShow and checkHeaderKuCunPost while scrolling.
 * These report a show or a stock event once the header's top enters a fixed vertical screen band.
 * For video ads they also auto-play or pause by how much of the video lies between the top and
 * bottom bars.
 */
package com.quavolix.crsdk.view.newsh5;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.manager.CRBottomDownLoadManager;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.manager.AnimTools;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRAutoPlayVideoTipView;
import com.quavolix.crsdk.video.CRCommonVideoView;
import com.quavolix.crsdk.view.base.MonitorEventRelativeLayout;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.video2.AutoPlayable;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

import app.AppContextHolder;

import uc.ImageSize;

public abstract class CRNewsDetailHeaderH5Base extends MonitorEventRelativeLayout {

    protected View mViewRoot;
    /**
     * Set after the first initContentView; needInit combines it with removeContentView to decide
     * whether to build the content again.
     */
    protected boolean mHasInit = false;
    private MonitorEventRelativeLayout mLlContent;
    private OnCRRemoveListener listener;
    /**
     * Package-visible so the header click listener can read it at click time; null until the first
     * setData.
     */
    CRModel mCRModel = null;
    /**
     * Set by checkVideoShowPercentage when the header holds a video tip view, and cleared when
     * checkHeaderAdShow sees a non-video ad.
     */
    private CRAutoPlayVideoTipView mVideoView; // 布局内的视频 view
    /**
     * Added to the status bar height to give the top edge of the area where video counts as
     * visible; 0 until setTopBaHeight is called.
     */
    private int mTopBarHeight;  //顶部栏高度
    /**
     * Limits the SHOW statistic to at most one post per header instance.
     */
    private boolean isbShowed = false;

    /**
     * Subtracted from the display height to give the bottom edge for video visibility; nothing
     * here assigns it, so that edge is the full display height.
     */
    private static int mBottomBarHeight;
    protected static final int sBigImageWidth;
    protected static final int sSmallImageWidth;
    protected static final int sSmallImageHeight;
    private static final int sPaddingLeftRight;
    private static final int spacing;
    private static final int screenWidth;

    /**
     * Limits checkHeaderKuCunPost to at most one report per instance.
     */
    private boolean isPostKuCun;
    /**
     * mRangStart and mRangEnd bound, exclusively and in screen pixels, where the header's top must
     * sit to count as visible: from 75dp down to 50dp above the bottom of the display.
     */
    private static final int mRangStart;
    private static final int mRangEnd;

    static {
        // Runs once at class load with the application's resources, so sizes follow the screen
        // width at that time. Example: width 1080, padding 45, spacing 9 gives a big width of 990
        // and a small width of (1080-90-18)/3 = 324. Three small images and two gaps fill the
        // padded width.
        Resources resources = AppContextHolder.getApplication().getResources();
        sPaddingLeftRight = resources.getDimensionPixelSize(R.dimen.dp_value_15);
        spacing = resources.getDimensionPixelSize(R.dimen.dp_value_3);
        screenWidth = resources.getDisplayMetrics().widthPixels;
        sBigImageWidth = screenWidth - sPaddingLeftRight * 2;
        sSmallImageWidth = (screenWidth - sPaddingLeftRight * 2 - spacing * 2) / 3;
        ImageSize size = new ImageSize(113, 80);
        sSmallImageHeight = sSmallImageWidth * size.getHeight() / size.getWidth();
        mRangStart = DeviceUtils2.dpToPx(AppContextHolder.getApplication(), 75.0F);
        mRangEnd = DeviceUtils2.getDisplayHeight(AppContextHolder.getApplication()) - DeviceUtils2.dpToPx(AppContextHolder.getApplication(), 50.0F);
    }

    public CRNewsDetailHeaderH5Base(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context mContext) {
        mViewRoot = ViewFactory.from(mContext).getLayoutInflater().inflate(R.layout.cr_news_detail_header_base, this, true);
        mLlContent = (MonitorEventRelativeLayout) mViewRoot.findViewById(R.id.content_container);
    }

    public void setData(Params params) {
        // If removeContentView is true, needInit is also true, so the content is cleared and
        // rebuilt. The model is stored only after updateContentView, so during that call mCRModel
        // still holds the previous model (null on the first call); subclasses should read params
        // instead. Each call attaches a new click listener, replacing the old one.
        if (removeContentView()) mLlContent.removeAllViews();
        if (needInit()) {
            initContentView(getContext(), mLlContent);
            mHasInit = true;
        }
        updateContentView(params);
        mCRModel = params.mCRModel;
        setOnClickListener(new CRNewsDetailHeaderH5Base$1(this));
    }

    public void setOnRemoveCRListener(OnCRRemoveListener listener) {
        this.listener = listener;
    }

    /**
     * 是否需要初始化
     *
     * @return
     */
    protected boolean needInit() {
        // With the default removeContentView (false), the content is built once, on the first
        // setData. A subclass that returns true rebuilds it on every call.
        return !mHasInit || removeContentView();
    }

    /**
     * 把数据源替换了
     *
     * @return
     */
    protected boolean removeContentView() {
        return false;
    }

    protected abstract void initContentView(Context context, MonitorEventRelativeLayout llContent);

    protected abstract void updateContentView(Params params);

    public static class Params {
        public CRModel mCRModel;
        /**
         * Defaults to -1 when the caller does not set a position.
         */
        public int mPosition = -1;
    }

    /**
     * 设置标题
     *
     * @param cr
     * @param iv
     */
    protected void setTitle(CRModel cr, TextView iv, int whenTitleIsNull) {
        // whenTitleIsNull is a View visibility value used when the title is null or empty. cr must
        // not be null, because cr.title is read.
        if (iv == null) {
            return;
        }
        if (TextUtils.isEmpty(cr.title)) {
            iv.setVisibility(whenTitleIsNull);
        } else {
            CRCircleBase.setTitleColor(cr, iv);
            iv.setText(cr.title);
            iv.setVisibility(VISIBLE);
        }
    }

    /**
     * 图片
     *
     * @param cr
     * @param iv
     */
    protected void setBigImage(CRModel cr, LoaderImageView iv) {
        CRCircleBase.setBigImage(getContext(), cr, iv, sBigImageWidth);
    }

    /**
     * Returns null here; a subclass that has a video can return it.
     */
    public CRCommonVideoView getCommonVideoView() {
        return null;
    }

    /**
     * Returns the first image URL, or an empty string when the model is null or its image list is
     * null or empty.
     */
    public String getMainImageUrl(CRModel crModel) {
        String mainImageUrl = "";

        if (crModel == null) {
            return mainImageUrl;
        }
        List<String> images = crModel.images;
        if (null != images && images.size() > 0) {
            mainImageUrl = crModel.images.get(0);
        }
        return mainImageUrl;
    }

    /**
     * 设置关闭按钮
     *
     * @param closeImageView
     * @param commonVideoView
     * @param onCRRemoveListener
     */
    public void setCloseImageView(View closeImageView, final CRCommonVideoView commonVideoView, final OnCRRemoveListener onCRRemoveListener) {
        // Uses the mCRModel field and reports position 1 to the remove listener.
        setCloseImageView(mCRModel, commonVideoView, 1, closeImageView, onCRRemoveListener);
    }

    /**
     * 设置不喜欢按钮
     *
     * @param model
     * @param commonVideoView
     * @param position
     * @param closeImageView
     * @param onCRRemoveListener
     */
    public static void setCloseImageView(
            final CRModel model,
            final CRCommonVideoView commonVideoView,
            final int position,
            View closeImageView,
            final OnCRRemoveListener onCRRemoveListener
    ) {
        // model must not be null. Only has_shut_action == 1 shows the button and attaches a
        // listener; any other value hides it.
        if (model.has_shut_action == 1) {
            closeImageView.setVisibility(VISIBLE);
            closeImageView.setOnClickListener(new CRNewsDetailHeaderH5Base$3(onCRRemoveListener, position, commonVideoView, model));
        } else {
            closeImageView.setVisibility(GONE);
        }
    }

    /**
     * 设置小图加载参数
     */
    protected void setSmallImage(String url, LoaderImageView iv) {
        // A null or empty URL hides the view and loads nothing.
        if (TextUtils.isEmpty(url)) {
            iv.setVisibility(GONE);
        } else {
            // The size is set before the layout params are read below, so the loader is asked for
            // exactly sSmallImageWidth by sSmallImageHeight.
            setSmallImageSize(iv);
            iv.setVisibility(VISIBLE);
            ImageOptions options = ViewUtil.getImageLoadParams();
            options.usePlaceholderColor = true;
            options.placeholderColor = SkinManager2.getInstance().getColor(R.color.white_an);
            options.backgroundColor = SkinManager2.getInstance().getColor(R.color.black_f);
            ViewUtil.setFailedPlaceholder(options);
            options.scaleType = ImageView.ScaleType.FIT_XY;

            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            options.width = layoutParams.width;
            options.height = layoutParams.height;

            ImageLoader.getInstance().loadImageWithUrl(getContext(), iv, url, options, null);
        }
    }

    /**
     * A null headerLayout leaves the location at {0,0}; height 0 lies below mRangStart, so nothing
     * happens.
     */
    public void checkHeaderKuCunPost(ViewGroup headerLayout, CR_ID title_header_pos_id, int pageId,int localKey){
        if (!isPostKuCun) {
            int[] location = new int[2];
            if (null != headerLayout) {
                headerLayout.getLocationOnScreen(location);
            }
            // 屏幕上的纵坐标
            int height = location[1];
            // 进入可见范围时开始回传数据
            if (height > mRangStart && height < mRangEnd) {
                // The flag is set as soon as the header enters the band, even when the id below
                // does not match, so later calls never report.
                isPostKuCun = true;
                // Only NEWS_DETAIL_HEADER, compared by value(), triggers the stock report, always
                // with ordinal "1".
                if (title_header_pos_id.value() ==CR_ID.NEWS_DETAIL_HEADER.value()) {
                    // 开始发送库存
                    CRPositionModel  crPositionModel = CRPositionModel.newBuilder().withPage_id(CR_ID.NEWS_DETAIL_HEADER.value()).withPos_id(CR_ID.NEWS_DETAIL_HEADER_ITEM.value()).withForum_id(pageId).withOrdinal("1").withlocalKey(localKey).build();
                    CRController.getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
                }
            }
        }
    }

    public void checkHeaderAdShow(CRModel crModel, ViewGroup headerLayout) {
        if (crModel == null) {
            return;
        }
        // A non-video ad stops being checked after its first show. A video ad is checked on every
        // call so that play and pause follow scrolling.
        boolean isVideoType = crModel.isVideoType();
        // 非视频，重置 mVideoView
        if (!isVideoType) mVideoView = null;
        // 视频 ad 不限制是否已经上报，每次都要触发 是否在视图上显示了50%的判断
        if (isVideoType || !isbShowed) {
            int[] location = new int[2];
            if (null != headerLayout) {
                headerLayout.getLocationOnScreen(location);
            }
            // 屏幕上的纵坐标
            int height = location[1];
            if (!isbShowed) {
                // 进入可见范围时开始回传数据
                if (height > mRangStart && height < mRangEnd) {
                    isbShowed = true;
                    CRController.getInstance().postStatics(crModel, ACTION.SHOW);
                }
            }
            if (isVideoType) {
                // 检查一级视频的显示
                checkVideoShowPercentage(headerLayout);
            }
        }
    }


    /**
     * 检查一级视频的显示是否有 50%
     *
     * @param headerLayout
     */
    private void checkVideoShowPercentage(View headerLayout) {
        if (headerLayout == null) {
            return;
        }
        // If the view is missing or has another type, mVideoView keeps its previous value.
        Object object = headerLayout.findViewById(R.id.cr_news_detail_header_video);
        if (!(object instanceof CRAutoPlayVideoTipView)) {
            return;
        }
        mVideoView = (CRAutoPlayVideoTipView) object;
        videoShowPercentageHelper(mVideoView);
    }

    /**
     * 检测视图显示的百分比，然后处理滚动播放
     *
     * @param VideoTipView
     */
    private void videoShowPercentageHelper(CRAutoPlayVideoTipView VideoTipView) {
        // The visible area runs from the status bar plus mTopBarHeight down to the display height
        // minus mBottomBarHeight. A video fully inside plays at 1.0. When one edge is outside, the
        // visible fraction must exceed 0.5 or playback pauses. Example: area 200 to 2000, h 600,
        // top 1600 gives bottom 2200 and (2000-1600)/600 = 0.67, so it plays; top 1800 gives 0.33,
        // so it pauses.
        if (VideoTipView == null) return;
        if (!VideoTipView.videoAttachedToWindow()) return;
        AutoPlayable autoPlayVideoView = VideoTipView.getAutoPlayVideoView();
        if (autoPlayVideoView == null)
            return;

        int displayHeight = DeviceUtils2.getDisplayHeight(VideoTipView.getContext());
        int h = VideoTipView.getHeight();
        int statusBarHeight = AnimTools.getStatusBarHeight(VideoTipView.getResources());
        int[] local = new int[2];
        VideoTipView.getLocationOnScreen(local);
        int top = local[1];
        int bottom = top + h;

        int topBarH = statusBarHeight + mTopBarHeight;
        int bottomBarH = displayHeight - mBottomBarHeight;

        boolean topOk = top > topBarH && top < bottomBarH;//顶部可见
        boolean bottomOk = bottom > topBarH && bottom < bottomBarH;//底部可见

        // With h of 0, top equals bottom, so topOk equals bottomOk and neither division is
        // reached.
        if (topOk) {
            if (bottomOk) {
                autoPlayVideoView.autoPlay(1.0);
            } else {
                //滚动检测
                double percentage = (bottomBarH - top) * 1.0 / h;
                if (Double.compare(percentage, 0.5) > 0) {
                    autoPlayVideoView.autoPlay(percentage);
                } else {
                    autoPlayVideoView.autoPausePlay();
                }
            }
        } else {
            if (bottomOk) {
                double percentage = (bottom - topBarH) * 1.0 / h;
                if (Double.compare(percentage, 0.5) > 0) {
                    autoPlayVideoView.autoPlay(percentage);
                } else {
                    autoPlayVideoView.autoPausePlay();
                }
            } else {
                // Both edges outside, including a video taller than the whole area, pauses
                // playback.
                autoPlayVideoView.autoPausePlay();
            }
        }
    }

    /**
     * Call this before the scroll checks; until then the top limit is the status bar alone.
     */
    public void setTopBaHeight(int topBarHeight) {
        mTopBarHeight = topBarHeight;
    }

    /**
     * iv must already have layout params, such as those from inflation into a parent.
     */
    protected void setSmallImageSize(LoaderImageView iv) {
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = sSmallImageWidth;
        layoutParams.height = sSmallImageHeight;
        iv.setLayoutParams(layoutParams);
    }

    /**
     * Never returns null, so setText always gets a string.
     */
    private String getTitle(CRModel cr) {
        if (cr == null) {
            return "";
        }
        if (cr.getTitle() != null) {
            return cr.getTitle();
        }
        return "";
    }

    protected void initCommon(CRModel mCRModel, TextView tagTextView, TextView titleTextView, View closeView, DownLoadScheduleView dsv, boolean limit2Lines) {
        if (tagTextView != null) {
            ViewUtil.setTag(tagTextView, mCRModel);
        }
        if (titleTextView != null) {
            titleTextView.setText(getTitle(mCRModel));
        }
        if (closeView != null) {
            // Uses the mCRModel field, not the mCRModel parameter, and passes no video view.
            setCloseImageView(closeView, null, listener);
        }
        if (dsv != null) {
            if (ViewUtil.isDownLoadVideoType(mCRModel)) {
                // 下载视频类型，不绑定下载控件
                CRBottomDownLoadManager.getInstance().clear(dsv);
            } else {
                CRBottomDownLoadManager.getInstance().initBtn(mCRModel, dsv);
            }
            // The title is capped only while the download view is not shown. That state comes from
            // initBtn or clear just above, so the cap must come after that step.
            if (limit2Lines) {
                if (!dsv.isShown() && titleTextView != null) {
                    titleTextView.setMaxLines(2);
                }
            }
        }
    }

    /**
     * The listener stays registered until the parent reports a positive width. It then removes
     * itself and reports the width minus horizontal padding, e.g. 1080 - 45 - 45 = 990. If no
     * layout ever gives a positive width, the callback never fires.
     */
    protected void getViewWidth(View view, final OnFetchViewWidth onFetchViewWidth) {
        if (view == null || onFetchViewWidth == null) {
            return;
        }
        ViewParent parent = view.getParent();

        if (!(parent instanceof ViewGroup)) {
            return;
        }

        final ViewGroup parent1 = (ViewGroup) parent;
        parent1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = parent1.getWidth();
                if (width > 0) {
                    parent1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int paddingLeft = parent1.getPaddingLeft();
                    int paddingRight = parent1.getPaddingRight();
                    width = width - paddingLeft - paddingRight;
                    onFetchViewWidth.viewWidth(width);
                }
            }
        });
    }

    /**
     * Receives the parent's inner width, once, from getViewWidth.
     */
    protected interface OnFetchViewWidth {

        void viewWidth(int width);
    }
}
