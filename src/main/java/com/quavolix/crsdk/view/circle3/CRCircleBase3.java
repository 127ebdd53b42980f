/*
 * Base of the rounded feed ad cards: it inflates a shared frame of top line, header, title,
 * placeholder, content container and bottom line, and leaves the content area to subclasses.
 * setData fills the header and title, lets the subclass build the content area on the first bind
 * (or again when removeContentView asks for it), then has the subclass refresh it. It then shows
 * the spacer only when both title and content are visible, and installs a click handler. The click
 * handler runs the third-party click statistics first and then either the subclass's customClickAd
 * or the default ad click. Screen width, side padding and corner radius are static, so every
 * instance and subclass shares them, and they are refreshed on each bind.
 */
package com.quavolix.crsdk.view.circle3;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppContextHolder;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.listener.OriginalClickAction;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRDividingLine;
import com.quavolix.crsdk.view.base.MonitorEventLinearLayout;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.quavolix.crsdk.view.circleexperiment.CRCircleHead;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 圆角信息流-样式基类
 *
 */
public abstract class CRCircleBase3 extends MonitorEventLinearLayout {
    /**
     * Header style value passed to resetCircleHeader at the end of every bind.
     */
    private static final int sHeaderNewtyle = 1;
    protected boolean mHasInit = false; //标志位，是否已经初始化了内容（图片或者视频）
    private LinearLayout mLlContainer;
    private CRCircleHead mViewHead;
    private CRDividingLine mTopLine;
    private CRDividingLine mBottomLine;
    private View mViewPlaceholder;
    private View mViewRoot;
    /**
     * Subclasses also write this field in their own init methods, so its value is shared and may
     * be set from several places.
     */
    protected static int sScreenWidth; // 屏幕宽度
    protected static int sPaddingLeftRight; // 左右边距
    protected static int sRadius; // 图片四角圆角弧度
    TextView mTvTitle;// 标题

    static {
        // Runs when the class loads, and the JVM initializes this class before any subclass's
        // static block, so subclasses can read the padding and radius there.
        init();
    }

    protected CRCircleBase3(Context context) {
        super(context);
        initView(context);
    }

    private static void init() {
        Resources resources = AppContextHolder.getApplication().getResources();
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        // The first time through, sScreenWidth is still 0, so the values load unless the display
        // reports a width of 0; afterwards they are reloaded only when the width changes.
        if (screenWidth == sScreenWidth) {
            return;
        }

        sScreenWidth = screenWidth;
        sPaddingLeftRight = resources.getDimensionPixelSize(R.dimen.circle_ad_padding_lr3);
        sRadius = resources.getDimensionPixelSize(R.dimen.home_ad_radius3);
    }

    private void initView(Context context) {
        //信息流容器
        mViewRoot = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.cr_circle_base2, this, true);

        mTopLine = mViewRoot.findViewById(R.id.top_line);
        mViewHead = mViewRoot.findViewById(R.id.head);
        mTvTitle = mViewRoot.findViewById(R.id.title);
        mViewPlaceholder = mViewRoot.findViewById(R.id.placeholder);
        mLlContainer = mViewRoot.findViewById(R.id.image_container);
        mBottomLine = mViewRoot.findViewById(R.id.bottom_line);
        View bottom = mViewRoot.findViewById(R.id.bottom);
        bottom.setVisibility(GONE);

        // Top and bottom dividers get fixed states here, once per view, and setData never changes
        // them again.
        mTopLine.setState(false, false);
        mBottomLine.setState(true, false);
    }

    /**
     * 判断容器里面是否有可视化的控件
     *
     * @return true=有，反之否
     */
    private boolean hasVisibleChild(ViewGroup container) {
        // A hidden or missing container counts as empty, whatever the visibility of its children.
        if (container == null || container.getVisibility() != VISIBLE) {
            return false;
        }
        int count = container.getChildCount();
        if (count < 1) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            View v = container.getChildAt(i);
            if (v != null && v.getVisibility() == VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public void setData(Params params, OnRemoveCRListener onRemoveCRListener) {
        // Re-reads the display width on every bind, so a changed screen width refreshes the shared
        // padding and radius before the subclass uses them.
        init();
        // 头部用户信息等
        mViewHead.setData(params.mCRModel, onRemoveCRListener);
        // 标题
        CRCircleBase.setTitle(params.mCRModel, mTvTitle, GONE);
        CRCircleBase.setTitleColor(params.mCRModel, mTvTitle);

        // The old content is removed before the needInit check, so a subclass that asks for
        // removal gets a freshly inflated content area in the same call.
        if (removeContentView()) {
            mLlContainer.removeAllViews();
        }

        // With the default removeContentView, this builds the content only on the first bind, and
        // later binds reuse the same views.
        if (needInit()) {
            initContentView(getContext(), mLlContainer);
            mHasInit = true;
        }

        updateContentView(params);

        // The placeholder spaces the title from the content, so it is shown only when both are
        // visible.
        if (mTvTitle.getVisibility() != GONE && hasVisibleChild(mLlContainer)) {
            mViewPlaceholder.setVisibility(VISIBLE);
        } else {
            mViewPlaceholder.setVisibility(GONE);
        }

        // A new listener replaces the previous one on each bind, so a click always acts on the
        // model from the latest setData.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final Params param = params;
                // The size is read at click time, not at bind time, so the statistics get the
                // view's current laid-out dimensions.
                final ClickParams params1 = new ClickParams(getWidth(), getHeight(), CRCircleBase3.this);
                ViewUtil.clickAdThirdPartyStatistics(params.mCRModel, params1, new OriginalClickAction() {
                    @Override
                    public void onClick(Object o) {
                        // 自定义广告事件优先，主要用于块儿需要重写该方法，用于自定义广告事件，例如播放视频
                        if (!customClickAd(o, param.mCRModel)) {
                            ViewUtil.clickAd(getContext(), param.mCRModel, true, params1);
                        }
                        // The title color is computed again from the model once the click has been
                        // handled.
                        CRCircleBase.setTitleColor(param.mCRModel, mTvTitle);
                    }
                });
            }
        });
        mViewHead.resetCircleHeader(sHeaderNewtyle);
    }

    /**
     * 标志位，是否需要重新初始化内容区，主要用于控制none -> 一图 这种 进行初始化
     *
     * @return true=需要对内容进行初始化
     */
    protected boolean needInit() {
        // True on the first bind, and again on every bind where the subclass asks for its old
        // content to be removed.
        return !mHasInit || removeContentView();
    }

    /**
     * 是否需要移除已经有的content view
     *
     * @return true=需要;
     */
    protected boolean removeContentView() {
        // Default: the content area is never discarded, so it is built once per view.
        return false;
    }

    /**
     * 子类初始化自定义配置
     *
     * @param context 上下文
     * @param vgRoot  内容容器布局
     */
    protected abstract void initContentView(Context context, LinearLayout vgRoot);

    /**
     * 子类负责、更新内容
     *
     * @param params 参数
     */
    protected abstract void updateContentView(Params params);

    /**
     * 自定义广告点击事件，主要用于块儿需要重写该方法，用于自定义广告事件，例如播放视频
     *
     * @param target          点击区域
     * @param crModel1        广告信息
     */
    protected boolean customClickAd(Object target, CRModel crModel1) {
        // Returning false hands the click to the default ViewUtil.clickAd path.
        return false;
    }

    protected void setImageSize(LoaderImageView imageView, int width, int height) {
        // Changes the view's existing layout params in place, so the view must already have them,
        // as views from an inflated layout do.
        ViewGroup.LayoutParams lpiv = imageView.getLayoutParams();
        lpiv.width = width;
        lpiv.height = height;
        imageView.setLayoutParams(lpiv);
    }

    /**
     * 数据model
     */
    public static class Params {
        public CRModel mCRModel;
    }
}
