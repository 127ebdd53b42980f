/*
 * Builds a rounded card for an exchange ad. The card has an icon, a title, optional content text,
 * a middle area filled by a subclass, and a bottom bar with a close action. getChangeView picks
 * the video, two-image or single-image subclass from the model, reuses convertView when it already
 * has that type, and binds it through setData. Shared pixel sizes are computed in the static
 * initializer and computed again in setData when the screen width changes. Subclasses read
 * sCoreContentWidth to size their media. setData fills the text, calls addContentView through
 * initContentView, and wires the close and click listeners; customClickProcess lets a subclass
 * take over the click.
 */
package com.quavolix.crsdk.view.change;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRNewStyleBottomLayout;
import com.quavolix.crsdk.view.base.RoundViewOutlineProvider;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;

import app.AppContextHolder;

/**
 * 交换广告基类  包含【图片】【标题】【内容】【作者】
 */
public abstract class CRChangeBase extends FrameLayout {

    private LoaderImageView mIvIcon;//分类图标
    private TextView mTvTitle;//列表标题
    private TextView mTvContent;//列表内容
    private View mViewPlaceholder;
    private ViewGroup mVgCoreContent;
    private CRNewStyleBottomLayout mBottom;
    private View mViewRoot;

    /**
     * Pixel paddings read from dimension resources in init: the outer one is applied to this
     * view's left and right, the inner one to all four sides of the card root.
     */
    private static int sInnerPadding;
    private static int sOuterPadding;
    /**
     * Screen width minus the outer and inner paddings on both sides; for example 1080 - 2 * (30 +
     * 20) = 980.
     */
    protected static int sCoreContentWidth;// 中间核心区域的宽度
    /**
     * Also records which display width the static sizes were computed for, so init can skip the
     * work when it has not changed.
     */
    protected static int sScreenWidth;

    static {
        /**
         * 初始化 与图片尺寸 相关需要计算的参数
         */
        init();
    }

    /**
     * initView reads the static paddings, which the static initializer has already set before any
     * instance exists.
     */
    public CRChangeBase(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 获取交换广告View
     */
    public static View getChangeView(Activity activity, View convertView, CRModel crModel, String cacheTag) {
        // A convertView is reused only when it is an instance of the needed subclass; otherwise a
        // new view is created, so a recycled video card is never bound as an image card.
        CRChangeBase changeView;
        if (crModel.isVideoType()) {
            CRChangeVideo view;
            if (convertView instanceof CRChangeVideo) {
                view = (CRChangeVideo) convertView;
            } else {
                view = new CRChangeVideo(activity);
            }
            // Set before setData so that addContentView can hand this name to the video tip view.
            view.setVideoPlayerName(cacheTag);

            changeView = view;
        } else {
            // Only image_style 2 selects the two-image card; every other value falls through to
            // the single big image.
            if (crModel.image_style == 2) {
                //两张图片
                if (convertView instanceof CRChangeTwoImages) {
                    changeView = (CRChangeTwoImages) convertView;
                } else {
                    changeView = new CRChangeTwoImages(activity);
                }
            } else {
                //一张图片
                if (convertView instanceof CRChangeBigImage) {
                    changeView = (CRChangeBigImage) convertView;
                } else {
                    changeView = new CRChangeBigImage(activity);
                }
            }
        }
        changeView.setData(crModel);
        return changeView;
    }

    /**
     * 初始化 与图片尺寸 相关需要计算的参数
     */
    private static void init() {
        Resources resources = AppContextHolder.getApplication().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Returns early unless the width differs from the last computed one, so the resource
        // lookups rerun only after a width change such as rotation.
        if (sScreenWidth == dm.widthPixels) {// 已经初始化过直接返回
            return;
        }
        sScreenWidth = dm.widthPixels;
        sOuterPadding = resources.getDimensionPixelSize(R.dimen.cr_change_outer_padding);
        sInnerPadding = resources.getDimensionPixelSize(R.dimen.cr_change_inner_padding_round);
        // The core width excludes the card's outer margin and the root's inner padding on both
        // sides.
        sCoreContentWidth = sScreenWidth - 2 * (sOuterPadding + sInnerPadding);
    }

    /**
     * 添加内容区域
     *
     * @param container 容器
     */
    protected abstract void addContentView(ViewGroup container, CRModel crModel);

    /**
     * The container's visibility follows whether the subclass left any child in it, and the
     * placeholder is kept in step with it.
     */
    private void initContentView(ViewGroup container, CRModel crModel) {
        addContentView(container, crModel);
        int visibility = container.getChildCount() > 0 ? View.VISIBLE : View.GONE;
        container.setVisibility(visibility);
        mViewPlaceholder.setVisibility(visibility);// 占位布局与中部内容布局的显示隐藏状态保持一致
    }

    private void initView(Context context) {
        // Outer padding is horizontal only, so cards stack vertically without an extra gap from
        // this view.
        setPadding(sOuterPadding, 0, sOuterPadding, 0);
        View view = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.cr_change_base, this, true);
        mViewRoot = view.findViewById(R.id.container);
        mIvIcon = (LoaderImageView) mViewRoot.findViewById(R.id.icon);
        mTvTitle = (TextView) mViewRoot.findViewById(R.id.title);
        mTvContent = (TextView) mViewRoot.findViewById(R.id.content);
        mViewPlaceholder = mViewRoot.findViewById(R.id.placeholder);
        mVgCoreContent = (ViewGroup) mViewRoot.findViewById(R.id.core_container);
        mBottom = (CRNewStyleBottomLayout) mViewRoot.findViewById(R.id.bottom_container);

        // One property object styles both the user name and the tag, so they share size, margin
        // and color.
        CRNewStyleBottomLayout.TextProperty textProperty = new CRNewStyleBottomLayout.TextProperty();
        textProperty.tvSize = 11;
        textProperty.rightMargin = 10;
        textProperty.tvColor = R.color.oblatia_black_c;
        mBottom.setUserNameProperty(textProperty);
        mBottom.setTagProperty(textProperty);

        Resources resources = getResources();
        mViewRoot.setPadding(sInnerPadding, sInnerPadding, sInnerPadding, sInnerPadding);
        setBackgroundColor(resources.getColor(R.color.transparent));
        // Clips the root and its children to rounded corners of the dimension radius on all four
        // corners.
        RoundViewOutlineProvider roundViewOutlineProvider = new RoundViewOutlineProvider();
        roundViewOutlineProvider.setRadius(resources.getDimensionPixelSize(R.dimen.cr_change_radius));
        roundViewOutlineProvider.setCornerStatus(RoundViewOutlineProvider.CornerStatus.SHOW_ALL);
        mViewRoot.setOutlineProvider(roundViewOutlineProvider);
        mViewRoot.setClipToOutline(true);
    }

    private void setIcon(String url, LoaderImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            return;
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        ImageOptions params = ViewUtil.getImageLoadParams();
        params.cacheOnDisk = true;
        // A transparent color serves as both the placeholder and the failure image, so nothing
        // shows while the icon loads or if it fails.
        int placeholderResId = R.color.transparent;
        params.placeholderDrawable = SkinManager2.getInstance().getDrawable(placeholderResId);
        params.failureDrawable = SkinManager2.getInstance().getDrawable(placeholderResId);
        params.placeholderResId = placeholderResId;
        params.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        // The icon is requested at the size the view's layout params declare.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        params.width = lp.width;
        params.height = lp.height;
        ImageLoader.getInstance().loadImageWithUrl(imageView.getContext(), imageView, url, params, null);
    }

    /**
     * Calls init first to pick up a screen width change since the static sizes were last computed.
     */
    public void setData(final CRModel crModel) {
        init();
        // A model closed earlier stays hidden when a recycled row binds it again.
        if (crModel.isClosed) {
            setVisibility(View.GONE);
            return;
        }
        setIcon(crModel.column_icon, mIvIcon);
        mTvTitle.setText(crModel.title);
        if (TextUtils.isEmpty(crModel.content)) {
            mTvContent.setVisibility(View.GONE);
        } else {
            mTvContent.setText(crModel.content);
            mTvContent.setVisibility(View.VISIBLE);
        }
        this.initContentView(this.mVgCoreContent, crModel);
        mBottom.setData(crModel);
        // Marks the model closed before hiding, so later setData calls for the same model return
        // early, and then tells the controller.
        mBottom.setOnCloseClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                crModel.isClosed = true;
                setVisibility(View.GONE);
                CRController.getInstance().closeAD(crModel);
            }
        });
        mViewRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {// 是否自定义点击处理逻辑(默认不支持自定义，子类根据需要可重写该方法，以支持自定义逻辑)
                // The default click handling runs only when the subclass does not claim the click.
                if (!customClickProcess(crModel))
                    ViewUtil.clickAd(getContext(), crModel, true);
            }
        });
        // Needed because a recycled view may have been hidden by a closed model it showed before.
        setVisibility(View.VISIBLE);
    }

    /**
     * 自定义的点击处理逻辑
     *
     * @return 是否自定义点击处理逻辑，默认返回false, 表示不支持自定义点击处理逻辑；
     *         如果子类返回true,则表示支持自定义的点击逻辑，此时root区域的点击事件不会被处理
     */
    protected boolean customClickProcess(CRModel crModel) {
        // Returning false leaves root clicks to ViewUtil.clickAd.
        return false;
    }
}
