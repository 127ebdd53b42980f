/*
 * Builds the single-image ad item: inside the container handed over by CRCircleBase it inflates a
 * title and one image into a horizontal row, fills the title from the model and loads one small
 * image sized by the base class.
 */
package com.quavolix.crsdk.view.circle;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 广告：单图标题
 */
public class CRCircleSmallImage extends CRCircleBase {
    /**
     * Set in addContentView and returned by getTitleView, so it stays null until the content has
     * been added.
     */
    private TextView mTvTitle;

    public CRCircleSmallImage(Context context) {
        super(context);
    }

    @Override
    protected void addContentView(LinearLayout container, Params params) {
        // Orientation is set before inflating so the children added into this container are laid
        // out side by side.
        container.setOrientation(LinearLayout.HORIZONTAL);
        View contentView = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.cr_circle_small_image_content, container);

        mTvTitle = contentView.findViewById(R.id.tv_title);
        LoaderImageView adImage = contentView.findViewById(R.id.iv_ad);

        setTitle(params.mCRModel, mTvTitle, 4);

        setSmallImageSize(adImage);
        setSmallImage(getContext(), getImageUrl(params.mCRModel), adImage);
    }

    @Override
    protected TextView getTitleView() {
        return mTvTitle;
    }
}
