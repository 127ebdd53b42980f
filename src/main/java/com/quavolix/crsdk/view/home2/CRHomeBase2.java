/*
 * Base layout for an ad card in a home news feed, plus a static factory that picks the concrete
 * card for an ad model. getAdHomeView reuses the passed view when it is already the wanted
 * subclass and creates a new one otherwise. It then calls setData, wires the bottom bar's close
 * button and calls showReport. setData refreshes the static screen widths and sizes small images.
 * It builds the subclass content once, or on every bind if removeContentView says so, fills it,
 * applies per-type padding and title settings, and installs the click listener. Subclasses supply
 * content, title view and bottom bar through the abstract hooks.
 */
package com.quavolix.crsdk.view.home2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRDividingLine;
import com.quavolix.crsdk.view.base.CRBaseHomeBottomLayout;
import com.quavolix.crsdk.view.base.MonitorEventLinearLayout;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;

import app.AppContextHolder;

import uc.ImageSize;

public abstract class CRHomeBase2 extends MonitorEventLinearLayout {
    /**
     * Width for a full-width image: the screen width minus the left and right ad padding. It is
     * shared by all cards and refreshed by init.
     */
    protected static int sBigImageWidth;
    /**
     * Starts at zero, so init computes on its first call unless the display width reads as zero.
     */
    private static int sScreenWidth;
    private static final int sPaddingLeftRight;

    static {
        // The padding must be read before init, which uses it in the width calculation.
        sPaddingLeftRight = AppContextHolder.getApplication().getResources().getDimensionPixelSize(R.dimen.home_ad_padding_lr2);
        init();
    }

    /**
     * Recomputes only when the display width has changed. With a width of 1080 and padding of 32
     * px, sBigImageWidth becomes 1080 - 64 = 1016.
     */
    private static void init() {
        int screenWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getApplication());
        if (screenWidth == sScreenWidth) {
            return;
        }
        sScreenWidth = screenWidth;
        sBigImageWidth = sScreenWidth - sPaddingLeftRight * 2;
    }

    /**
     * Input for one card. mPosition is handed to the remove listener on close, and setData
     * overwrites mType with the type it receives.
     */
    public static class Params {
        public int mPosition = -1;
        public CRRequestConfig mConfig;
        public OnCRRemoveListener mRemoveListener;

        public NewsHomeViewType mType;
        public CRModel mCRModel;
    }

    public static View getAdHomeView(Context context, View contentView, Params params) {
        CRHomeBase2 contentViewInner;
        // The checks run in a fixed order: video first, then hot zone, then image_style. An
        // image_style of 3 picks three images, 5 picks small image, and any other value picks big
        // image.
        CRModel mCRModel = params.mCRModel;
        if (mCRModel.isVideoType()) {
            // A recycled view is reused only when it is an instance of the wanted class; otherwise
            // a fresh card replaces it.
            if (contentView instanceof CRHomeVideoLayout2) {
                contentViewInner = (CRHomeVideoLayout2) contentView;
            } else {
                contentViewInner = new CRHomeVideoLayout2(context);
            }
        }
        // 热区
        else if (mCRModel.isHotZoneType()) {
            if (contentView instanceof CRHomeHotZone2) {
                contentViewInner = (CRHomeHotZone2) contentView;
            } else {
                contentViewInner = new CRHomeHotZone2(context);
            }
        }
        else {
            int image_style = mCRModel.image_style;
            if (image_style == 3) {
                if (contentView instanceof CRHomeThreeImages2) {
                    contentViewInner = (CRHomeThreeImages2) contentView;
                } else {
                    contentViewInner = new CRHomeThreeImages2(context);
                }
            } else if (image_style == 5) {
                if (contentView instanceof CRHomeSmallImage2) {
                    contentViewInner = (CRHomeSmallImage2) contentView;
                } else {
                    contentViewInner = new CRHomeSmallImage2(context);
                }
            } else {
                if (contentView instanceof CRHomeBigImage2) {
                    contentViewInner = (CRHomeBigImage2) contentView;
                } else {
                    contentViewInner = new CRHomeBigImage2(context);
                }
            }
        }
        // The type is passed as null, so params.mType becomes null and the default small-image
        // ratio is used with no per-type padding.
        contentViewInner.setData(params, null);
        CRBaseHomeBottomLayout bottomLayout = contentViewInner.getBottomLayout();
        // When the card has no bottom bar, no close handler is wired.
        if (bottomLayout != null) {
            bottomLayout.setData(mCRModel);
            bottomLayout.setOnCloseClickListener(new CRHomeBase2$1(params, mCRModel));

            CRBaseHomeBottomLayout.BottomConfig config = new CRBaseHomeBottomLayout.BottomConfig();
            config.withStyle("oblatia_new_style_1");
            bottomLayout.resetBottomStyle(config);
        }

        // Runs on every bind, including when a view is reused.
        ViewUtil.showReport(mCRModel);
        return contentViewInner;
    }

    /**
     * Small image width in px, recomputed by initSmallImageSize on every setData.
     */
    private int mSmallImageWidth;
    protected int mSmallImageHeight;
    protected View mViewRoot;
    private LinearLayout mLlContent;

    protected boolean mHasInit = false;

    /**
     * Both constructors inflate the shared frame; content is added on the first setData.
     */
    protected CRHomeBase2(Context context) {
        super(context);
        initView(context);
    }

    protected CRHomeBase2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void setBigImage(CRModel model, LoaderImageView ivImage) {
        CRCircleBase.setBigImage(getContext(), model, ivImage, sBigImageWidth);
    }


    /**
     * Fits three small images and two gaps across the padded screen width while keeping the aspect
     * ratio. The default is 111:82 with 6 dp gaps; NEW_1 to NEW_3 use 3:2 with 4 dp gaps. With
     * 1016 px after padding and 4 dp = 12 px, width = (1016 - 24) / 3 = 330 and height = 330 * 2 /
     * 3 = 220, using integer division.
     */
    private void initSmallImageSize(NewsHomeViewType type) {
        int width = 111;
        int height = 82;
        int lineSpace = 6;
        if (type != null) {
            switch (type) {
                case VIEW_TYPE_NEW_1:
                case VIEW_TYPE_NEW_2:
                case VIEW_TYPE_NEW_3: {
                    width = 3;
                    height = 2;
                    lineSpace = 4;
                    break;
                }
            }
        }
        lineSpace = DeviceUtils2.dpToPx(getContext(), lineSpace);
        ImageSize imageSize = new ImageSize(width, height);
        mSmallImageWidth = (sScreenWidth - sPaddingLeftRight * 2 - 2 * lineSpace) / 3;
        mSmallImageHeight = mSmallImageWidth * imageSize.getHeight() / imageSize.getWidth();
    }

    /**
     * Order matters. init refreshes the widths before the small size is derived, old content is
     * cleared before it is rebuilt, and patchModifyUI runs after the subclass has filled its
     * views.
     */
    public void setData(Params params, NewsHomeViewType type) {
        init();
        initSmallImageSize(type);
        // When a subclass asks for removal, the old children are dropped here and needInit then
        // rebuilds them.
        if (removeContentView()) {
            mLlContent.removeAllViews();
        }
        if (needInit()) {
            initContentView(getContext(), mLlContent);
            mHasInit = true;
        }
        // Stored so that updateContentView can branch on the type.
        params.mType = type;
        updateContentView(params);
        patchModifyUI(type);

        final CRModel mCRModel = params.mCRModel;
        // Each bind replaces the previous listener, so a click always uses the current model.
        setOnClickListener(new CRHomeBase2$2(this, mCRModel));
    }

    final private void initView(Context context) {
        // Inflates the frame into this layout and attaches it; the content container sits between
        // the top and bottom dividing lines.
        mViewRoot = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_home_base2, this, true);
        CRDividingLine topLine = mViewRoot.findViewById(R.id.top_line);
        mLlContent = (LinearLayout) mViewRoot.findViewById(R.id.content_container);
        CRDividingLine bottomLine = mViewRoot.findViewById(R.id.bottom_line);
        topLine.setState(false, false);
        bottomLine.setState(true, false);
    }

    /**
     * A zero dp value means the current value is kept. With a null or unlisted type only the
     * title's font padding is switched off, and the placeholder hooks are not called.
     */
    private void patchModifyUI(NewsHomeViewType type) {
        int paddingLeft = mLlContent.getPaddingLeft();
        int paddingTop = mLlContent.getPaddingTop();
        int paddingRight = mLlContent.getPaddingRight();
        int paddingBottom = mLlContent.getPaddingBottom();

        // dp values; zero keeps the current value
        int paddingLeftDp = 0;
        int paddingTopDp = 0;
        int paddingRightDp = 0;
        int paddingBottomDp = 0;
        int titleLineSpace = 0;
        float titleFontSize = 0.0f;
        int placeholderHeight = 0;
        int placeholderMarginTop = 0;

        Context context = getContext();
        if (type != null) {
            // NEW_1 uses 8 dp vertical padding, 16 dp horizontal padding and a 4 dp placeholder.
            // NEW_2 and NEW_3 use 12 dp and 8 dp. NEW_3 also sets the title to 18 sp with 3 dp of
            // extra line spacing.
            switch (type) {
                case VIEW_TYPE_NEW_1:
                    // top
                    paddingTopDp = placeholderMarginTop = 8;
                    // left, right
                    paddingLeftDp = paddingRightDp = 16;
                    // bottom
                    paddingBottomDp = 8;
                    placeholderHeight = 4;
                    titleFontSize = 17;
                    titleLineSpace = 0;
                    break;
                case VIEW_TYPE_NEW_2:
                    // top
                    paddingTopDp = placeholderMarginTop = 12;
                    // left, right
                    paddingLeftDp = paddingRightDp = 16;
                    // bottom
                    paddingBottomDp = 12;
                    placeholderHeight = 8;
                    titleFontSize = 17;
                    titleLineSpace = 0;
                    break;
                case VIEW_TYPE_NEW_3:
                    // top
                    paddingTopDp = placeholderMarginTop = 12;
                    // left, right
                    paddingLeftDp = paddingRightDp = 16;
                    // bottom
                    paddingBottomDp = 12;
                    placeholderHeight = 8;
                    titleFontSize = 18;
                    titleLineSpace = 3;
                    break;
            }
        }

        if (paddingLeftDp != 0) {
            paddingLeft = DeviceUtils2.dpToPx(context, paddingLeftDp);
        }
        if (paddingTopDp != 0) {
            paddingTop = DeviceUtils2.dpToPx(context, paddingTopDp);
        }
        if (paddingRightDp != 0) {
            paddingRight = DeviceUtils2.dpToPx(context, paddingRightDp);
        }
        if (paddingBottomDp != 0) {
            paddingBottom = DeviceUtils2.dpToPx(context, paddingBottomDp);
        }
        if (placeholderHeight != 0) {
            placeholderHeight = DeviceUtils2.dpToPx(context, placeholderHeight);
            modifyPlaceholderHeight(placeholderHeight);
        }
        if (placeholderMarginTop != 0) {
            placeholderMarginTop = DeviceUtils2.dpToPx(context, placeholderMarginTop);
            modifyBottomContainerMarginTop(placeholderMarginTop);
        }

        // The padding goes on the content container, not on this view.
        mLlContent.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        TextView tvTitle = getTitleView();
        if (tvTitle != null) {
            if (titleLineSpace != 0) {
                titleLineSpace = DeviceUtils2.dpToPx(context, titleLineSpace);
                // Adds the px amount between lines at multiplier 1, so normal spacing plus the
                // extra.
                tvTitle.setLineSpacing(titleLineSpace, 1f);
            }
            if (titleFontSize != 0) {
                tvTitle.setTextSize(titleFontSize);
            }
            tvTitle.setIncludeFontPadding(false);
        }
    }

    /**
     * Hook that receives the placeholder height in px; the base does nothing.
     */
    protected void modifyPlaceholderHeight(int placeholderHeight) {
    }

    /**
     * Hook that receives the top margin in px; the base does nothing.
     */
    protected void modifyBottomContainerMarginTop(int placeholderMarginTop) {

    }

    /**
     * Returning true tells the click callback the click was handled, which skips the default
     * clickAd.
     */
    protected boolean customClickAd(Object originalContentView, CRModel mCRModel, ClickParams clickParams) {
        return ViewUtil.checkClickTencentDownload(originalContentView, getContext(), mCRModel, getBottomLayout(), clickParams);
    }

    /**
     * True on the first bind, and on every bind while removeContentView returns true.
     */
    protected boolean needInit() {
        return !mHasInit || removeContentView();
    }

    /**
     * Returning true makes every bind clear and rebuild the content.
     */
    protected boolean removeContentView() {
        return false;
    }

    /**
     * Receives the emptied container and runs before updateContentView.
     */
    protected abstract void initContentView(Context context, LinearLayout llContent);

    protected abstract void updateContentView(Params params);

    /**
     * May return null; callers check for null before use.
     */
    protected abstract TextView getTitleView();

    public abstract CRBaseHomeBottomLayout getBottomLayout();

    /**
     * A null or empty URL hides the image. Otherwise the view is sized to the small slot first, so
     * the loader gets the final width and height from its layout params.
     */
    protected void setSmallImage(String imageUrl, LoaderImageView ivImage) {
        if (TextUtils.isEmpty(imageUrl)) {
            ivImage.setVisibility(GONE);
        } else {
            setSmallImageSize(ivImage);
            ivImage.setVisibility(VISIBLE);
            ImageOptions imageLoadParams = ViewUtil.getImageLoadParams();
            imageLoadParams.rounded = true;
            imageLoadParams.backgroundColor = SkinManager2.getInstance().getColor(R.color.white_an);
            imageLoadParams.borderColor = SkinManager2.getInstance().getColor(R.color.black_f);
            ViewUtil.setFailedPlaceholder(imageLoadParams);

            imageLoadParams.scaleType = ImageView.ScaleType.FIT_XY;
            ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
            imageLoadParams.width = layoutParams.width;
            imageLoadParams.height = layoutParams.height;
            ImageLoader.getInstance().loadImageIntoView(getContext(), ivImage, imageUrl, imageLoadParams, null);
        }
    }

    /**
     * Uses the size from the latest initSmallImageSize call, and expects the view to already have
     * layout params.
     */
    protected void setSmallImageSize(LoaderImageView ivImage) {
        ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
        layoutParams.width = mSmallImageWidth;
        layoutParams.height = mSmallImageHeight;
        ivImage.setLayoutParams(layoutParams);
    }
}
