/*
 * Concrete base for big-image rows: initContentView inflates the title, placeholder, core
 * container and bottom layout into the shared content container. updateContentView fills only the
 * title and the bottom layout, leaving the core container to subclasses.
 */
package com.quavolix.crsdk.view.newsdetail_video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.CRCommonBottomLayout;
import com.oblatia.framework.skin.ViewFactory;

public class CRNewsDetailVideoBigImageBase extends CRNewsDetailVideoBase {
    protected TextView mTvTitle;
    protected View mViewPlaceholder;

    protected ViewGroup mVgContainer;
    private CRCommonBottomLayout bottomLayout;

    public CRNewsDetailVideoBigImageBase(@NonNull Context context) {
        super(context);
    }

    private void setBottomLayout(CRModel crModel) {
        // Skips a null model or a layout that has no bottom_layout view.
        if (crModel != null && bottomLayout != null) {
            bottomLayout.setData(crModel);
        }
    }

    @Override
    public CRCommonBottomLayout getBottomLayout() {
        return bottomLayout;
    }

    @Override
    protected void initContentView(Context context, LinearLayout llContent) {
        // Inflating with a parent attaches the layout and returns that parent, so findViewById
        // searches the attached views.
        View root = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_news_detail_video_image_content, llContent);
        mTvTitle = root.findViewById(R.id.tv_title);
        mViewPlaceholder = root.findViewById(R.id.placeholder);
        mVgContainer = root.findViewById(R.id.core_container);
        bottomLayout = root.findViewById(R.id.bottom_layout);
    }

    @SuppressLint("RtlHardcoded")
    @Override
    protected void updateContentView(Params params) {
        CRModel crModel = params.mCRModel;
        // An empty title collapses with GONE.
        setTitle(crModel, mTvTitle, GONE);
        setBottomLayout(crModel);
    }
}
