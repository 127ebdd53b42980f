/*
 * Abstract row view for video-type ads on a news detail page: it inflates a fixed frame with top
 * and bottom dividing lines around a content container, and subclasses fill that container.
 * setData drives each bind: it may clear and rebuild the content through initContentView, always
 * calls updateContentView, then stores the model and installs a click listener that reports an ad
 * click for the stored model. Image sizes are computed once, when the class loads, from the screen
 * width and are shared by all subclasses.
 */
package com.quavolix.crsdk.view.newsdetail_video;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRCommonBottomLayout;
import com.quavolix.crsdk.view.CRDividingLine;
import com.quavolix.crsdk.view.base.MonitorEventLinearLayout;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;

import app.AppContextHolder;

import uc.ImageSize;

/**
 * 新闻详情页视频类型广告的抽象基类
 */
public abstract class CRNewsDetailVideoBase extends MonitorEventLinearLayout {
    /**
     * Static sizes in pixels, read from resources when the class loads; every instance and
     * subclass shares them.
     */
    private static final int sPaddingLeftRight;
    private static final int spacing;
    private static final int screenWidth;
    protected static final int sBigImageWidth;

    protected static final int sSmallImageWidth;
    protected static final int sSmallImageHeight;

    // ContentView 是否已初始化
    protected boolean mHasInit = false;
    protected View mViewRoot;
    protected CRDividingLine mTopLine;
    protected CRDividingLine mBottomLine;
    private LinearLayout mLlContent;
    // 当前绑定数据对应的CRModel
    CRModel mCRModel = null;

    static {
        Resources resources = AppContextHolder.getApplication().getResources();
        sPaddingLeftRight = resources.getDimensionPixelSize(R.dimen.dp_value_15);
        spacing = resources.getDimensionPixelSize(R.dimen.dp_value_3);
        screenWidth = resources.getDisplayMetrics().widthPixels;
        sBigImageWidth = screenWidth - sPaddingLeftRight * 2;
        // With a 1080px-wide screen, 45px padding and 9px spacing, the big image is 1080 - 90 =
        // 990px wide and each of three small images is (1080 - 90 - 18) / 3 = 324px, with two gaps
        // between the three images.
        sSmallImageWidth = (screenWidth - sPaddingLeftRight * 2 - spacing * 2) / 3;

        ImageSize imageSize = new ImageSize(113, 80);
        // Height keeps the ImageSize ratio using integer division; if getWidth() is 113 and
        // getHeight() is 80, the height is 324 * 80 / 113 = 229px.
        sSmallImageHeight = sSmallImageWidth * imageSize.getHeight() / imageSize.getWidth();
    }

    public CRNewsDetailVideoBase(@NonNull Context context) {
        super(context);
        // Only the outer frame is built here; subclass content waits for the first setData, so
        // subclass fields assigned after super(context) are already set when initContentView runs.
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true returns the parent, so mViewRoot is this view itself.
        mViewRoot = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_news_detail_video_base, this, true);
        mTopLine = mViewRoot.findViewById(R.id.top_line);
        mLlContent = mViewRoot.findViewById(R.id.content_container);
        mBottomLine = mViewRoot.findViewById(R.id.bottom_line);

        mTopLine.setState(false, false);
        mBottomLine.setState(true, false);
        // The bottom line is inset on the right by the same padding used in the image widths.
        mBottomLine.setMarginRight(sPaddingLeftRight);
    }

    protected int getTextViewWidth() {
        // Width left for text beside one small image: the screen minus both paddings, one spacing
        // and the image; with the numbers above, 1080 - 90 - 9 - 324 = 657px.
        return screenWidth - sPaddingLeftRight * 2 - spacing - sSmallImageWidth;
    }

    /**
     * 是否需要初始化 ContentView；
     * - 首次绑定数据；
     * - {@link #removeContentView()} 返回 true 时
     */
    protected boolean needInit() {
        // Calls removeContentView() a second time in the same setData, so an override must give
        // the same answer both times, or the container could be cleared without being rebuilt.
        return !mHasInit || removeContentView();
    }

    /**
     * 是否需要移除已经加载的ContentView
     */
    protected boolean removeContentView() {
        // The default keeps the content built on the first bind for all later binds.
        return false;
    }

    protected void setBigImage(CRModel crModel, LoaderImageView imageView) {
        CRCircleBase.setBigImage(getContext(), crModel, imageView, sBigImageWidth);
    }

    public void setData(Params params) {
        // Clearing first lets initContentView inflate into an empty container.
        if (removeContentView()) {
            mLlContent.removeAllViews();
        }

        if (needInit()) {
            initContentView(getContext(), mLlContent);
            mHasInit = true;
        }

        // The model is stored only after updateContentView, so during the update mCRModel still
        // holds the previous bind's model and subclasses read the new one from params.
        updateContentView(params);

        mCRModel = params.mCRModel;
        // A new listener replaces the old one on each bind; it reads mCRModel when clicked, so it
        // reports the latest bound model.
        setOnClickListener(new CRNewsDetailVideoBaseClickListener(this));
    }

    protected void setSmallImage(String imageUrl, LoaderImageView imageView) {
        // An empty URL hides the view with GONE and starts no load.
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(GONE);
            return;
        }

        // Sizing must come before the load request, which copies the width and height from the
        // view's layout params.
        setSmallImageSize(imageView);
        imageView.setVisibility(VISIBLE);

        ImageOptions imageLoadParams = ViewUtil.getImageLoadParams();
        imageLoadParams.showPlaceholder = true;
        imageLoadParams.placeholder = SkinManager2.getInstance().getColor(R.color.white_an);
        imageLoadParams.failedPlaceholder = SkinManager2.getInstance().getColor(R.color.black_f);
        ViewUtil.setFailedPlaceholder(imageLoadParams);
        imageLoadParams.scaleType = ImageView.ScaleType.FIT_XY;
        imageLoadParams.width = imageView.getLayoutParams().width;
        imageLoadParams.height = imageView.getLayoutParams().height;
        ImageLoader.getInstance().loadImageWithUrl(getContext(), imageView, imageUrl, imageLoadParams, null);
    }

    /**
     * 初始化一次ContentView，主要是进行布局
     */
    protected abstract void initContentView(Context context, LinearLayout llContent);

    /**
     * 根据CRModel更新Base和对应Content的显示
     */
    protected abstract void updateContentView(Params params);

    /**
     * The view must already have layout params, as views found in an inflated layout do; both
     * dimensions are overwritten with the shared small size.
     */
    protected void setSmallImageSize(LoaderImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = sSmallImageWidth;
        layoutParams.height = sSmallImageHeight;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 获取底部显示 相关信息的 容器
     */
    public abstract CRCommonBottomLayout getBottomLayout();

    protected void setTitle(CRModel crModel, TextView tvTitle, int noTitleVisibility) {
        // A missing TextView makes this a no-op; the model must be non-null because its title is
        // read.
        if (tvTitle == null) {
            return;
        }
        if (TextUtils.isEmpty(crModel.title)) {
            // The caller's visibility decides whether an empty title collapses (GONE) or keeps its
            // space (INVISIBLE).
            tvTitle.setVisibility(noTitleVisibility);
            return;
        }

        CRCircleBase.setTitleColor(crModel, tvTitle);

        tvTitle.setText(crModel.title);
        tvTitle.setVisibility(VISIBLE);
    }

    public static class Params {
        // 当前组件对应的CRModel
        public CRModel mCRModel;
        /**
         * Defaults to -1 when no position is given.
         */
        public int mPosition = -1;
    }
}
