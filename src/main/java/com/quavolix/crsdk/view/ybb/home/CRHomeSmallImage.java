/*
 * Ad item with a title and bottom info on one side and a small image on the other, laid out
 * horizontally. initContentView runs once per instance, since this class keeps the default
 * removeContentView. It inflates the content and caches the views. Each setData then calls
 * updateContentView, which fills in the title, bottom layout and image. The image frame is hidden
 * whenever the ad has no image URL.
 */
package com.quavolix.crsdk.view.ybb.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.view.CRNewsHomeBottomLayout;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

public class CRHomeSmallImage extends CRHomeBase {
    private View mImageContainer;
    private CRNewsHomeBottomLayout mBottomLayout;
    private TextView mTvTitle;

    public CRHomeSmallImage(Context context) {
        super(context);
    }

    public CRHomeSmallImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView(Context context, LinearLayout container) {
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Adds 4 dp to the existing bottom padding. Because this runs only once here, the padding
        // does not grow across setData calls.
        container.setPadding(container.getPaddingLeft(), container.getPaddingTop(),
                container.getPaddingRight(), container.getPaddingBottom() + DeviceUtils2.dpToPx(context, 4.0F));
        View view = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.cr_ybb_home_small_image_content, container);
        ViewGroup content = (ViewGroup) view.findViewById(R.id.container);
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        if (layoutParams != null) {
            // Matches the text column's height to the small image height, so the text and image
            // rows line up.
            layoutParams.height = sSmallImageHeight;
            content.setLayoutParams(layoutParams);
        }
        mTvTitle = (TextView) content.findViewById(R.id.tv_title);

        mBottomLayout = (CRNewsHomeBottomLayout) content.findViewById(R.id.bottom_layout);

        mImageContainer = view.findViewById(R.id.image_container);
        mIvImage = (LoaderImageView) mImageContainer.findViewById(R.id.iv_ad);
    }

    @Override
    public CRNewsHomeBottomLayout getBottomLayout() {
        return mBottomLayout;
    }

    @Override
    protected TextView getTitleView() {
        return mTvTitle;
    }

    @Override
    protected void updateContentView(Params params) {
        // The title is limited by the value 4 passed to CRCircleBase.setTitle.
        CRCircleBase.setTitle(params.mCRModel, mTvTitle, 4);
        mBottomLayout.setData(params.mCRModel);
        setSmallImage(CRCircleBase.getImageUrl(params.mCRModel), mIvImage);
        // Copies the image's visibility to its frame. When setSmallImage hides an image that has
        // no URL, the whole frame is hidden with it.
        mImageContainer.setVisibility(mIvImage.getVisibility());
    }

    /**
     * Set in initContentView; used only after that by updateContentView.
     */
    private LoaderImageView mIvImage;

    /**
     * RecyclerView holder that keeps a typed reference to the item view, so binding can call
     * setData without a cast.
     */
    public static class SmallImageVH extends RecyclerView.ViewHolder {
        public CRHomeSmallImage mView;
        public SmallImageVH(CRHomeSmallImage view) {
            super(view);
            mView = view;
        }
    }
}
