/*
 * An abstract FrameLayout for popup ads. The constructor inflates a shared card shell, applies the
 * radius and padding from the subclass, inflates the subclass content layout into it and calls
 * initContentView. These hooks run inside the super constructor, before any subclass field
 * initializers, so they must rely on nothing those initializers set. setData computes the shared
 * image sizes once and installs the click listener.
 */
package com.quavolix.crsdk.view.eco;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener2;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.skin.ViewFactory;

import app.AppContextHolder;

import uc.ImageSize;

/**
 * 弹窗广告基类
 *
 */
public abstract class CREcoPopupBase extends FrameLayout {
    // 小图宽度
    protected static int sSmallImageWidth;
    // 等比计算出的图片高度
    protected static int sSmallImageHeight;
    // 大图宽度
    protected static int sBigImageWidth;
    /**
     * Read once from the application resources and shared by every popup.
     */
    protected final static int sInnerRadius = AppContextHolder.getApplication().getResources().getDimensionPixelSize(R.dimen.eco_popup_inner_radius);

    public CREcoPopupBase(Context context) {
        super(context);
        initView(context);
    }

    protected abstract int getOuteRadius();

    /**
     * 四周的边距
     */
    protected abstract int getAroundPadding();

    private void initSize(int rootViewWidth) {
        // Zero means not yet computed, so sizes are fixed by the first setData call for every
        // instance and subclass; for example, a root of 900, padding 24 and spacing 9 give small
        // 278x185 and big 852.
        if (sBigImageWidth == 0) {
            // 图片之间的间距
            int imageSpacing = AppContextHolder.getApplication().getResources().getDimensionPixelSize(R.dimen.eco_popup_image_spacing);
            int maxWidth = rootViewWidth - getAroundPadding() * 2;
            // 图片带间距计算
            sSmallImageWidth = (maxWidth - imageSpacing * 2) / 3;
            ImageSize size = new ImageSize(3, 2);
            sSmallImageHeight = sSmallImageWidth * size.getHeight() / size.getWidth();
            // 大图占满可用宽度
            sBigImageWidth = maxWidth;
        }
    }

    public CREcoPopupBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater inflater = ViewFactory.from(context).getLayoutInflater();
        View mainView = inflater.inflate(R.layout.cr_eco_popup_base, this);
        CardView rootCV = mainView.findViewById(R.id.root_cv);
        // Subclass hooks like this are called during construction.
        rootCV.setRadius(getOuteRadius());
        ViewGroup mContainer = rootCV.findViewById(R.id.container);
        int padding = getAroundPadding();
        mContainer.setPadding(padding, padding, padding, padding);
        // Attaching to mContainer returns mContainer itself, so initContentView can look up ids
        // anywhere in the padded container.
        View contentView = inflater.inflate(getContentResId(), mContainer);
        initContentView(contentView);
    }

    /**
     * 额外的内容区域
     *
     * @param contentView 内容外层的layout中
     */
    protected abstract void initContentView(View contentView);


    protected abstract int getContentResId();

    /**
     * 数据填充到视图
     *
     * @param data 数据
     */

    protected void setData(final CRModel data, int rootWidth, final OnCRClickListener2 listener) {
        initSize(rootWidth);
        // Each call replaces the previous listener, which captures this model and callback.
        this.setOnClickListener(new CREcoPopupBase$1(this, data, listener));
    }

    /**
     * By default the click is not handled here and a jump is reported, so the common clickAd path
     * runs; subclasses override this to take over.
     */
    protected CustomClickRet customClickProcess(CRModel obj) {
        CustomClickRet ret = new CustomClickRet();
        ret.mHasProcess = false;
        ret.mHasJump = true;
        return ret;
    }

    /**
     * mHasProcess suppresses the common click when true, and mHasJump is passed to the listener.
     */
    static class CustomClickRet {
        boolean mHasProcess = false;
        boolean mHasJump = true;
    }
}
