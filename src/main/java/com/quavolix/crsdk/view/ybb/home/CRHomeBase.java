/*
 * Base layout for ad items in a home list. It inflates a shell with top and bottom dividers and a
 * content container. setData fills the container through the subclass hooks initContentView and
 * updateContentView, sets the background and installs a click listener. Image sizes are computed
 * once for the whole class from the screen width when the class loads. Subclasses supply the
 * content, title and bottom layout. The click listener uses the title and bottom layout, and
 * customClickAd.
 */
package com.quavolix.crsdk.view.ybb.home;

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
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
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

import uc.ImageSize;

public abstract class CRHomeBase extends MonitorEventLinearLayout {

    /**
     * Input to setData; mCRModel must be non-null, because setData and the click path dereference
     * it.
     */
    public static class Params {
        public CRModel mCRModel;
        public CRRequestConfig mConfig;
        public boolean mShowTopThinLine = true;
    }

    protected View mViewRoot;
    private CRDividingLine mTopLine;
    private LinearLayout mLlContent;
    private CRDividingLine mBottomLine;
    /**
     * Static sizes are computed in the static block below and shared by all instances.
     */
    private static final int sPaddingLeftRight;//padding左右距离
    private static final int sSmallImageWidth;
    //小图高度
    protected static final int sSmallImageHeight;
    protected static final int sBigImageWidth;

    /**
     * Set after the first initContentView; together with removeContentView it decides whether the
     * content is rebuilt.
     */
    protected boolean mHasInit = false;

    static {
        // Runs on class load and needs AppContextHolder's application to exist by then. Example:
        // screen 1080, padding 30, spacing 10 gives small width (1080-60-20)/3 = 333 after integer
        // division. The 111:82 aspect ratio gives height 333*82/111 = 246, and big width 1080-60 =
        // 1020.
        Resources resources = AppContextHolder.getApplication().getResources();
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        sPaddingLeftRight = resources.getDimensionPixelSize(R.dimen.ybb_home_ad_padding_lr);

        final int imageSpacing = resources.getDimensionPixelSize(R.dimen.ybb_home_ad_image_spacing);
        final ImageSize imageSize = new ImageSize(111, 82);
        sSmallImageWidth = (screenWidth - sPaddingLeftRight * 2 - imageSpacing * 2) / 3;
        sSmallImageHeight = sSmallImageWidth * imageSize.getHeight() / imageSize.getWidth();
        sBigImageWidth = screenWidth - sPaddingLeftRight * 2;
    }

    protected CRHomeBase(Context context) {
        super(context);
        initView(context);
    }

    protected CRHomeBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflation attaches the layout to this view; mViewRoot is the inner root view, which
        // later receives the background.
        mViewRoot = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.cr_ybb_home_base, this, true).findViewById(R.id.root);
        mTopLine = (CRDividingLine) mViewRoot.findViewById(R.id.top_line);
        mLlContent = (LinearLayout) mViewRoot.findViewById(R.id.content_container);
        mBottomLine = (CRDividingLine) mViewRoot.findViewById(R.id.bottom_line);

        mTopLine.setState(true, false);
        mBottomLine.setState(false, false);
        int resId = R.color.yq_black_f;
        mTopLine.setThinLineColor(resId);
        mBottomLine.setThinLineColor(resId);

        // Both dividers are inset by the same horizontal padding as the content.
        mTopLine.setMarginLeft(sPaddingLeftRight);
        mBottomLine.setMarginLeft(sPaddingLeftRight);
    }

    /**
     * Returns the default white selector unless ViewUtil.isJingqi() is true and the model's
     * position is one of the four listed IDs. The model is only dereferenced when isJingqi() is
     * true.
     */
    protected int getBgResId(CRModel CRModel) {
        int bgResId = R.drawable.apk_all_white_selector;
        if (ViewUtil.isJingqi() && (CRModel.position == CR_ID.YBB_PREGNANCY_HOME_2.value() || CRModel.position == CR_ID.YBB_PREGNANCY_TODAY_SUGGESTION_2.value() || CRModel.position == CR_ID.YBB_MOTHER_HOME_2.value() || CRModel.position == CR_ID.YBB_MOTHER_TODAY_SUGGESTION_2.value())) {
            bgResId = R.drawable.cr_ybb_apk_all_white_selector_v2;
        }
        return bgResId;
    }

    /**
     * 更新布局内容
     *
     * @param params
     */
    public void setData(final Params params) {
        // Order matters: old views are cleared before a rebuild, content is built before
        // updateContentView fills it, and the listener is replaced last. By default the content is
        // built once and then only updated.
        if (removeContentView()) {
            mLlContent.removeAllViews();
        }
        if (needInit()) {
            initContentView(getContext(), mLlContent);
            mHasInit = true;
        }
        updateContentView(params);

        int bgResId = getBgResId(params.mCRModel);
        // A non-positive id leaves the current background in place.
        if(bgResId > 0){
            SkinManager2.getInstance().setBackground(mViewRoot, bgResId);
        }

        mTopLine.setVisibility(params.mShowTopThinLine ? View.VISIBLE : View.INVISIBLE);

        final CRModel adGiftModel = params.mCRModel;
        // 设置条目点击监听器
        setOnClickListener(new CRHomeBase$1(this, adGiftModel));
    }

    /**
     * 是否创建内部布局
     *
     * @return
     */
    protected boolean needInit() {
        // True on first use; always true when a subclass makes removeContentView return true,
        // which rebuilds the content on every setData.
        return !mHasInit || removeContentView();
    }

    /**
     * Override to return true to clear and rebuild the content on every setData.
     */
    protected boolean removeContentView() {
        return false;
    }

    protected void setSmallImageSize(LoaderImageView ivImage) {
        // Assumes the image view already has layout params, for example from inflation; otherwise
        // this is a null dereference.
        ViewGroup.LayoutParams lp = ivImage.getLayoutParams();
        lp.width = sSmallImageWidth;
        lp.height = sSmallImageHeight;
        ivImage.setLayoutParams(lp);
    }

    protected void setSmallImage(String imageUrl, LoaderImageView ivImage) {
        // An empty or null URL hides the image with GONE, which removes its space from the layout.
        if (TextUtils.isEmpty(imageUrl)) {
            ivImage.setVisibility(GONE);
        } else {
            setSmallImageSize(ivImage);
            ivImage.setVisibility(VISIBLE);

            ImageOptions imgOptions = ViewUtil.getImageLoadParams();
            imgOptions.fixedSize = true;
            imgOptions.backgroundColor = SkinManager2.getInstance().getColor(R.color.white_an);
            imgOptions.placeholderColor = SkinManager2.getInstance().getColor(R.color.black_f);
            ViewUtil.setFailedPlaceholder(imgOptions);
            imgOptions.scaleType = ImageView.ScaleType.FIT_XY;

            // The loader gets the exact size just set on the layout params, so it loads at the
            // small-image size with FIT_XY.
            imgOptions.width = ivImage.getLayoutParams().width;
            imgOptions.height = ivImage.getLayoutParams().height;

            ImageLoader.getInstance().loadImageWithUrl(getContext(), ivImage, imageUrl, imgOptions, null);
        }
    }

    protected void setBigImage(CRModel model, LoaderImageView ivImage) {
        // Uses the class-wide big width (screen width minus both paddings).
        CRCircleBase.setBigImage(getContext(), model, ivImage, sBigImageWidth);
    }

    /**
     * 初始化内部内容布局
     *
     * @param context
     * @param container
     */
    protected abstract void initContentView(Context context, LinearLayout container);

    /**
     * 更改内容布局
     */
    protected abstract void updateContentView(Params params);

    /**
     * Returns true when ViewUtil's download check handled the click, which makes CRHomeBase$1$1
     * skip the default ad click. Uses the subclass's bottom layout.
     */
    protected boolean customClickAd(Object entrance, CRModel adGiftModel, ClickParams params) {
        return ViewUtil.checkClickTencentDownload(entrance, getContext(), adGiftModel, getBottomLayout(), params);
    }

    public abstract CRBaseHomeBottomLayout getBottomLayout();

    protected abstract TextView getTitleView();
}
