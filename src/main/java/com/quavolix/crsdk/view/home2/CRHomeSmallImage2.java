/*
 * Small-image ad card: a horizontal row with a text column holding the title and bottom bar, plus
 * one small image slot. initContentView inflates the row and sets the column height to the small
 * image height. The base class calls initSmallImageSize before initContentView, so that height is
 * already computed. updateContentView fills the title, bottom bar and image on each bind. The
 * column height is set only when content is built, while the image is resized on every bind.
 */
package com.quavolix.crsdk.view.home2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.view.CRNewsHomeBottomLayout;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

public class CRHomeSmallImage2 extends CRHomeBase2 {

    private LoaderImageView mIvImage;
    private View mImageContainer;
    private TextView mTvTitle;
    private CRNewsHomeBottomLayout mBottomLayout;

    public CRHomeSmallImage2(Context context) {
        super(context);
    }

    public CRHomeSmallImage2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TextView getTitleView() {
        return mTvTitle;
    }

    @Override
    protected void initContentView(Context context, LinearLayout llContent) {
        llContent.setOrientation(LinearLayout.HORIZONTAL);
        // Adds 4 dp to the bottom padding. patchModifyUI later replaces the bottom padding for
        // NEW_1 to NEW_3, so the extra remains only for other or null types.
        llContent.setPadding(llContent.getPaddingLeft(),
                llContent.getPaddingTop(),
                llContent.getPaddingRight(),
                llContent.getPaddingBottom() + DeviceUtils2.dpToPx(context, 4.0F));
        // With a non-null root the view is inflated into llContent and llContent is returned, so
        // the later lookups search the whole container.
        View rootView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_home_small_image_content2, llContent);
        ViewGroup rlContainer = (ViewGroup) rootView.findViewById(R.id.container);
        ViewGroup.LayoutParams layoutParams = rlContainer.getLayoutParams();
        // Without layout params the column keeps its inflated height.
        if(layoutParams != null) {
            layoutParams.height = mSmallImageHeight;
            rlContainer.setLayoutParams(layoutParams);
        }
        mTvTitle = (TextView) rlContainer.findViewById(R.id.tv_title);
        mBottomLayout = (CRNewsHomeBottomLayout) rlContainer.findViewById(R.id.bottom_layout);
        mImageContainer = rootView.findViewById(R.id.image_container);
        mIvImage = (LoaderImageView) mImageContainer.findViewById(R.id.iv_ad);
    }

    @Override
    protected void updateContentView(Params params) {
        CRCircleBase.setTitle(params.mCRModel, mTvTitle, 4);
        mBottomLayout.setData(params.mCRModel);
        setSmallImage(CRCircleBase.getImageUrl(params.mCRModel), mIvImage);
        // The image container follows the image's visibility, so an ad without an image hides the
        // whole slot.
        mImageContainer.setVisibility(mIvImage.getVisibility());

        // Only NEW_3 sets a 12 dp gap before the image, and only when the container's params
        // belong to a LinearLayout.
        if (params.mType == NewsHomeViewType.VIEW_TYPE_NEW_3) {
            ViewGroup.LayoutParams lp = mImageContainer.getLayoutParams();
            if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
                llp.leftMargin = DeviceUtils2.dpToPx(getContext(), 12.0F);
                mImageContainer.setLayoutParams(llp);
            }
        }
    }

    @Override
    public CRNewsHomeBottomLayout getBottomLayout() {
        return mBottomLayout;
    }
}
