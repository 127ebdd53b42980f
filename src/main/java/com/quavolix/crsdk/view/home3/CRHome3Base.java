/*
 * Provides the shell of a home3 feed card: a vertical layout, inflated once, holding a content
 * container, a native ad view and a bottom divider. Subclasses fill the container through
 * initContentView and refresh it through updateContentView. setData drives both, in that order,
 * and removeContentView decides whether the container is rebuilt on every call. Helpers size and
 * load small pictures for subclasses.
 */
package com.quavolix.crsdk.view.home3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRCloseListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.CRDividingLine;
import com.quavolix.crsdk.view.base.MonitorEventLinearLayout;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;

public abstract class CRHome3Base extends MonitorEventLinearLayout {

    /**
     * Set after the first initContentView; while removeContentView() is false it keeps later
     * setData calls from building the content twice.
     */
    protected boolean mHasInit = false;
    protected View mViewRoot;
    private LinearLayout mLlContent;
    private NativeAdView mNativeAdView;

    /**
     * 代码创建
     *
     * @param context
     */
    protected CRHome3Base(Context context) {
        super(context);
        initView(context);
    }

    protected CRHome3Base(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // With attachToRoot true, inflate returns the root passed in, so mViewRoot is this layout
        // itself.
        mViewRoot = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.cr_item_home3_base, this, true);
        CRDividingLine crDividingLine = mViewRoot.findViewById(R.id.bottom_line);
        mLlContent = mViewRoot.findViewById(R.id.content_container);

        mNativeAdView = mViewRoot.findViewById(R.id.gms_native_view);

        int thinkHeight = (int) getResources().getDimensionPixelOffset(R.dimen.home3_think_height);
        crDividingLine.setThickLineHeight(thinkHeight);
        crDividingLine.setState(false, true);
    }

    private void initSmallImageSize() {

    }

    protected abstract void initContentView(Context context, LinearLayout llContent);

    protected abstract void updateContentView(Params params);

    public void setData(Params params) {
        // 初始化小图尺寸
        initSmallImageSize();

        // Clearing comes before needInit(), so a rebuilding subclass inflates into an empty
        // container.
        if(removeContentView()) {
            mLlContent.removeAllViews();
        }

        if(needInit()) {
            initContentView(getContext(), mLlContent);
            mHasInit = true;
        }

        // Runs on every call; on the first call it follows initContentView, so the views it
        // touches already exist.
        updateContentView(params);
    }

    /**
     * 为true时，每次设置数据都移除旧布局并重新初始化
     * @return
     */
    protected boolean removeContentView() {
        return false;
    }

    protected boolean needInit() {
        return !mHasInit || removeContentView();
    }

    protected void setBigImage(CRModel model, LoaderImageView imageView) {

    }

    /** Gives a picture the small-picture size, a third of the row. */
    protected void setSmallImageSize(LoaderImageView imageView) {
        int[] size = CRCircleBase.getSmallImageSize(getContext());
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // A picture with no layout params yet gets LinearLayout params; otherwise the existing
        // params keep their type and only width and height change. Index 0 is the width, index 1
        // the height.
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(size[0], size[1]);
        } else {
            lp.width = size[0];
            lp.height = size[1];
        }
        imageView.setLayoutParams(lp);
    }

    /** Loads a small picture; an empty url hides it. */
    protected void setSmallImage(String url, LoaderImageView imageView) {
        CRCircleBase.setSmallImage(getContext(), url, imageView);
    }

    public NativeAdView getGmsNativeAdView() {
        return mNativeAdView;
    }

    public static class Params {
        public CRModel mCRModel;
        /**
         * -1 until a position is set.
         */
        public int mPosition = -1;
        public OnCRCloseListener mOnCRCloseListener;
    }
}
