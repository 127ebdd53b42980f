/*
 * Abstract ad card for a home feed: a LinearLayout that inflates a shared frame with divider,
 * logo, titles, tag, close and download button, plus a container for subclass content. setData
 * binds one CRModel per call. It may clear and rebuild the subclass content through
 * initContentView, lets updateContentView fill it, then installs a click listener and refreshes
 * the frame. Subclasses choose per-bind rebuilding through removeContentView and can intercept
 * clicks through customClickAd. The big-image width is static and shared by all instances.
 */
package com.quavolix.crsdk.view.home;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppContextHolder;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.manager.CRBottomDownLoadManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.util.TouchAreaExtender;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRDividingLine;
import com.quavolix.crsdk.view.base.MonitorEventLinearLayout;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

public abstract class CRHomeKnowledgeBase extends MonitorEventLinearLayout {

    protected CRDividingLine mTopLine;
    protected LoaderImageView mIvLogoView;
    protected TextView mTvBottomTitle;
    protected TextView mTvBottomSubTitle;
    protected DownLoadScheduleView mDownLoadScheduleView;
    protected TextView mTvTag;
    protected View mCloseView;
    protected View mViewRoot;
    protected boolean mHasInit = false;
    private LinearLayout mLlContent;

    /**
     * Static, so every card instance shares one screen width and big-image width.
     */
    protected static int sScreenWidth;
    protected static int sBigImageWidth;

    static {
        init();
    }

    /**
     * Runs from the static initializer. sScreenWidth starts at 0, so the first call computes the
     * values unless the width is also 0. For example, a 1080 px screen with a 15 px padding dimen
     * gives 1080 - 2*15 = 1050.
     */
    private static void init() {
        Resources resources = AppContextHolder.getApplication().getResources();
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        if (screenWidth == sScreenWidth) {
            return;
        }

        sScreenWidth = screenWidth;
        final int padding = resources.getDimensionPixelSize(R.dimen.jingqi_knowledge_ad_padding_lr) * 2;
        sBigImageWidth = sScreenWidth - padding;
    }

    protected CRHomeKnowledgeBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected CRHomeKnowledgeBase(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Each findViewById below depends on these ids existing in cr_home_knowledge_base.
        mViewRoot = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_home_knowledge_base, this, true);
        mLlContent = mViewRoot.findViewById(R.id.content_container);
        mIvLogoView = mViewRoot.findViewById(R.id.iv_logo);
        mTvBottomTitle = mViewRoot.findViewById(R.id.tv_bottom_title);
        mTvBottomSubTitle = mViewRoot.findViewById(R.id.tv_bottom_sub_title);
        mDownLoadScheduleView = mViewRoot.findViewById(R.id.tv_action);
        mTvTag = mViewRoot.findViewById(R.id.tv_tag);
        mCloseView = mViewRoot.findViewById(R.id.v_close);
        mTopLine = mViewRoot.findViewById(R.id.top_line);

        // The top divider gets a 16 dp thick part and a transparent thin part; setTopLineHeight
        // can later change the thick height.
        int thickLineHeight = DeviceUtils2.dpToPx(context, 16);
        mTopLine.setThickLineHeight(thickLineHeight);
        mTopLine.setThinLineColor(R.color.transparent);
        mTopLine.setState(false, true);
    }

    public void setData(Params params) {
        // When a subclass rebuilds content on every bind, old children are removed first so
        // initContentView does not stack a second copy.
        if (removeContentView()) {
            mLlContent.removeAllViews();
        }

        if (needInit()) {
            initContentView(getContext(), mLlContent);
            mHasInit = true;
        }

        // Runs on every bind, after any initContentView, so views created there are ready to fill.
        updateContentView(params);

        // params.mCRModel is dereferenced below without a null check, so it must be set.
        final CRModel model = params.mCRModel;
        // A fresh listener each bind replaces the previous one, so clicks always use the latest
        // model.
        setOnClickListener(new CRHomeKnowledgeBase$1(this, model));

        // Subclasses can override getTagView or getCloseView to return null and skip these
        // updates.
        TextView tagView = getTagView();
        if (tagView != null) {
            if (TextUtils.isEmpty(model.getTag())) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(model.getTag());
            }
        }

        View closeView = getCloseView();
        if (closeView != null) {
            if (model.showCloseBtn()) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.GONE);
            }
        }

        mTvBottomTitle.setText(model.getTitle());
        // An empty screen name leaves the subtitle with whatever text it already held.
        if (!TextUtils.isEmpty(model.screenName())) {
            mTvBottomSubTitle.setText(model.screenName());
        }
        // Enlarges the download button's touch area by 10 dp on each side, measured within this
        // card.
        TouchAreaExtender.Builder.with(mDownLoadScheduleView).parentView(CRHomeKnowledgeBase.this).all(DeviceUtils2.dpToPx(getContext(), 10)).build();
        CRBottomDownLoadManager.getInstance().initBtn(model, mDownLoadScheduleView);
        if (TextUtils.isEmpty(model.application_logo)) {
            mIvLogoView.setVisibility(GONE);
        } else {
            mIvLogoView.setVisibility(VISIBLE);
            setSmallImage(model.application_logo, mIvLogoView);
        }
    }

    /**
     * True on the first bind, and on every bind when removeContentView returns true.
     */
    protected boolean needInit() {
        return !mHasInit || removeContentView();
    }

    protected boolean removeContentView() {
        return false;
    }

    /**
     * Returning true marks the click as handled, which stops CRHomeKnowledgeBase$1$1 from calling
     * ViewUtil.clickAd.
     */
    protected boolean customClickAd(Object view, CRModel model, ClickParams cp) {
        return ViewUtil.checkClickTencentDownload(view, getContext(), model, mDownLoadScheduleView, cp);
    }

    protected abstract void initContentView(Context context, LinearLayout llcontent);

    protected abstract void updateContentView(Params params);

    /**
     * Every subclass's big image is sized to the shared sBigImageWidth, screen width minus both
     * side paddings.
     */
    protected void setBigImage(CRModel model, LoaderImageView target) {
        CRCircleBase.setBigImage(getContext(), model, target, sBigImageWidth);
    }

    public View getCloseView() {
        return mCloseView;
    }

    public TextView getTagView() {
        return mTvTag;
    }

    /**
     * 较小的图片
     */
    public void setSmallImage(String url, LoaderImageView smallImage) {
        if (TextUtils.isEmpty(url)) {
            smallImage.setVisibility(View.GONE);
        } else {
            smallImage.setVisibility(View.VISIBLE);
            ImageOptions options = ViewUtil.getImageLoadParams();
            options.useSkin = true;
            options.overlayColor = SkinManager2.getInstance().getColor(R.color.white_an);
            options.backgroundColor = SkinManager2.getInstance().getColor(R.color.black_f);
            ViewUtil.setFailedPlaceholder(options);
            options.scaleType = ImageView.ScaleType.FIT_XY;
            // The request size copies the view's layout params, so the view must already have
            // them, as inflated views do.
            ViewGroup.LayoutParams layoutParams = smallImage.getLayoutParams();
            options.width = layoutParams.width;
            options.height = layoutParams.height;
            ImageLoader.getInstance().loadImageWithUrl(getContext(), smallImage, url, options, null);
        }
    }

    /**
     * Zero or negative values are ignored; positive values are converted from dp to pixels.
     */
    public void setTopLineHeight(int dpHeight) {
        if (dpHeight > 0) {
            // 顶上分隔线
            if (mTopLine != null) {
                int thickLineHeight = DeviceUtils2.dpToPx(getContext(), dpHeight);
                mTopLine.setThickLineHeight(thickLineHeight);
            }
        }
    }

    /**
     * Carries the model that setData binds; mPosition defaults to -1 when no position is set.
     */
    public static class Params {
        public CRModel mCRModel;
        public int mPosition = -1;
    }
}
