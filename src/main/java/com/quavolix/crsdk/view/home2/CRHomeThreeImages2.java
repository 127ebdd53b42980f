/*
 * Home-feed cell with a title, a row of three image slots and a bottom bar, inflated once into the
 * base's content area. Each update sets the title and bottom bar. It then fills the slots from the
 * model's image list, in order, or hides the row when the list is null or empty. Finally it passes
 * the title, row and placeholder to CRCircleBase.setPlaceholder.
 */
package com.quavolix.crsdk.view.home2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.CRNewsHomeBottomLayout;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * Three-image cell: title, a row of up to three small images, bottom bar. An ad without pictures
 * hides the row.
 */
public class CRHomeThreeImages2 extends CRHomeBase2 {

    private TextView mTvTitle;
    private View mPlaceholder;
    private View mImageContainer;
    private LoaderImageView[] mIvImages;
    private CRNewsHomeBottomLayout mBottomLayout;

    public CRHomeThreeImages2(Context context) {
        super(context);
    }

    public CRHomeThreeImages2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView(Context context, LinearLayout llContent) {
        llContent.setOrientation(LinearLayout.VERTICAL);
        View rootView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_home_three_images_content2, llContent);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mPlaceholder = rootView.findViewById(R.id.placeholder);
        mImageContainer = rootView.findViewById(R.id.image_container);
        // The array order matches the image list order: images.get(i) goes into mIvImages[i].
        mIvImages = new LoaderImageView[]{
                (LoaderImageView) mImageContainer.findViewById(R.id.iv_ad1),
                (LoaderImageView) mImageContainer.findViewById(R.id.iv_ad2),
                (LoaderImageView) mImageContainer.findViewById(R.id.iv_ad3)};
        mBottomLayout = (CRNewsHomeBottomLayout) rootView.findViewById(R.id.bottom_layout);
    }

    @Override
    protected void updateContentView(Params params) {
        CRModel model = params.mCRModel;
        CRCircleBase.setTitle(model, mTvTitle, View.GONE);
        mBottomLayout.setData(model);
        List<String> images = model.getImages();
        // A null or empty list hides the whole row instead of showing three empty slots.
        if (images == null || images.isEmpty()) {
            mImageContainer.setVisibility(View.GONE);
        } else {
            // Only the first three images are used; any beyond mIvImages.length are ignored. For
            // example, with two images, slots 0 and 1 get pictures and slot 2 is sized and made
            // INVISIBLE, so the two pictures keep their places in the row.
            for (int i = 0; i < mIvImages.length; i++) {
                if (i < images.size()) {
                    setSmallImage(images.get(i), mIvImages[i]);
                } else {
                    // Keeps the slot's place in the row without a picture.
                    setSmallImageSize(mIvImages[i]);
                    mIvImages[i].setVisibility(View.INVISIBLE);
                }
            }
            // Needed on reuse, because an earlier ad with no images leaves the row GONE.
            mImageContainer.setVisibility(View.VISIBLE);
        }
        CRCircleBase.setPlaceholder(mTvTitle, mImageContainer, mPlaceholder);
    }

    @Override
    protected void modifyPlaceholderHeight(int placeholderHeight) {
        // mPlaceholder is set only in initContentView, so this must not run before it.
        ViewGroup.LayoutParams lp = mPlaceholder.getLayoutParams();
        lp.height = placeholderHeight;
        mPlaceholder.setLayoutParams(lp);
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
