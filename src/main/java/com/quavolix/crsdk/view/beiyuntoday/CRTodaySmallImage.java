/*
 * The base constructor inflates getLayout, and only then does this constructor look up the title,
 * picture and bottom bar. updateView runs from setData once an ad is present and fills those
 * views: it loads the main picture center-cropped and hands the whole ad to the bottom bar.
 */
package com.quavolix.crsdk.view.beiyuntoday;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRCommonBottomLayout;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * "Today" tips ad card with the title on the left and a small picture on the right.
 */
public class CRTodaySmallImage extends CRTodayBase {
    private TextView mTvTitle;
    private LoaderImageView mIvImage;
    private CRCommonBottomLayout mBottomLayout;

    public CRTodaySmallImage(Context context) {
        super(context);
        // These lookups must come after super(), because the base constructor inflates the layout;
        // before that, findView finds nothing.
        mTvTitle = findView(R.id.tv_title);
        mIvImage = findView(R.id.iv_ad);
        mBottomLayout = findView(R.id.bottom_layout);
    }

    @Override
    public int getLayout() {
        return R.layout.cr_layout_today_small_image;
    }

    @Override
    protected void updateView(Params params) {
        CRModel crModel = params.mCRModel;
        String title = crModel.getTitle();
        mTvTitle.setText(title);
        // INVISIBLE rather than GONE keeps the title's space in the layout when the ad has no
        // title.
        mTvTitle.setVisibility(TextUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);
        String imageUrl = getMainImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            mIvImage.setVisibility(View.GONE);
        } else {
            mIvImage.setVisibility(View.VISIBLE);
            ImageOptions options = ViewUtil.getImageLoadParams();
            options.scaleType = ImageView.ScaleType.CENTER_CROP;
            ImageLoader.getInstance().loadImageWithUrl(getContext(), mIvImage, imageUrl, options, null);
        }
        // The bottom bar is filled whether or not a picture was shown.
        mBottomLayout.setData(crModel);
    }

    @Override
    public CRCommonBottomLayout getBottomLayout() {
        return mBottomLayout;
    }
}
