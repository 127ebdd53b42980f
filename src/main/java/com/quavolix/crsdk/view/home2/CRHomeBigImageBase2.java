/*
 * Home-feed cell laid out as a title, a content container and a bottom bar, all inflated from one
 * layout into the base's content area. initContentView looks up the views once. updateContentView
 * then fills the title and bottom bar for each ad, and subclasses add their own content to
 * mVgContainer after calling it. The two modify methods resize the placeholder and move the bottom
 * bar once the views exist.
 */
package com.quavolix.crsdk.view.home2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.view.CRNewsHomeBottomLayout;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.skin.ViewFactory;

/**
 * Home-feed cell with a title, a full-width content area (mVgContainer) and the bottom bar.
 * Subclasses put their big content (image, video, hot zone, RN view) into mVgContainer after
 * calling super.updateContentView.
 */
public abstract class CRHomeBigImageBase2 extends CRHomeBase2 {

    protected TextView mTvTitle;
    protected View mViewPlaceholder;
    protected ViewGroup mVgContainer;
    protected CRNewsHomeBottomLayout mBottomLayout;

    protected CRHomeBigImageBase2(Context context) {
        super(context);
    }

    protected CRHomeBigImageBase2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView(Context context, LinearLayout llContent) {
        llContent.setOrientation(LinearLayout.VERTICAL);
        // With a non-null root, inflate attaches the layout to llContent and returns llContent.
        // The lookups below therefore search the whole content area.
        View rootView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_home_big_image_content2, llContent);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mViewPlaceholder = rootView.findViewById(R.id.placeholder);
        mVgContainer = (ViewGroup) rootView.findViewById(R.id.core_container);
        mBottomLayout = (CRNewsHomeBottomLayout) rootView.findViewById(R.id.bottom_layout);
    }

    @Override
    protected void updateContentView(Params params) {
        CRCircleBase.setTitle(params.mCRModel, mTvTitle, View.GONE);
        // Subclasses call this through super before filling mVgContainer, so the title and bottom
        // bar are set first.
        mBottomLayout.setData(params.mCRModel);
    }

    @Override
    protected void modifyPlaceholderHeight(int placeholderHeight) {
        // The view fields stay null until initContentView runs, so an early call does nothing.
        if (mViewPlaceholder == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mViewPlaceholder.getLayoutParams();
        lp.height = placeholderHeight;
        // Setting the params again makes the view request a new layout, so the new height takes
        // effect.
        mViewPlaceholder.setLayoutParams(lp);
    }

    @Override
    protected void modifyBottomContainerMarginTop(int placeholderMarginTop) {
        if (mBottomLayout == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mBottomLayout.getLayoutParams();
        // Only margin layout params carry topMargin. With any other kind, the call leaves the
        // bar's position unchanged.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = placeholderMarginTop;
            mBottomLayout.setLayoutParams(lp);
        }
    }

    @Override
    protected TextView getTitleView() {
        return mTvTitle;
    }

    @Override
    public CRNewsHomeBottomLayout getBottomLayout() {
        return mBottomLayout;
    }
}
