/*
 * Fills the content area of a detail card with optional text and up to three images in a row.
 * initContentView, an override from the base class, inflates the row into the given root and
 * caches the text, cards and image views. updateContentView then fills them from a Params. Image
 * sizes are computed once per process from the screen width. When exactly three images are
 * present, the outer cards are clipped so the row reads as one strip with rounded outer corners,
 * and a placeholder is finally shown or hidden from the text and row visibility.
 */
package com.quavolix.crsdk.view.eat;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ImageUtils;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

import app.AppContextHolder;

import uc.ImageSize;

/**
 * MVC Group:
 * 3图
 */
public class CRCanEatOrNotThreeImages extends CRCanEatOrNotDetailBase {


    /**
     * Shared by all instances: each image takes a third of the usable row width and keeps a 103:73
     * aspect ratio.
     */
    private static final int sImageWidth;
    private static final int sImageHeight;

    static {
        int imageSpacing = AppContextHolder.getApplication().getResources().getDimensionPixelSize(R.dimen.circle_ad_three_images_spacing2);
        // Example: with sScreenWidth 1080, sPaddingLeftRight 30 and a spacing of 10, the width is
        // (1080 - 120 - 20) / 3 = 313 and the height 313 * 73 / 103 = 221 after integer division.
        sImageWidth = (sScreenWidth - sPaddingLeftRight * 4 - imageSpacing * 2) / 3;
        ImageSize imageSize = new ImageSize(103,73);
        sImageHeight = sImageWidth * imageSize.getHeight() / imageSize.getWidth();
    }

    private LinearLayout lContainer;
    private View mImageContainer;
    private TextView tvContent;

    private LoaderImageView mIvImage1,mIvImage2,mIvImage3;

    private CardView mVgImge1,mVgImge2,mVgImge3;

    protected View mViewPlaceholder;
    public CRCanEatOrNotThreeImages(Context context) {
        super(context);
    }

    public CRCanEatOrNotThreeImages(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 设置三图的图片大小
     * @param loaderImageView
     */
    private void setThreeImagesSize(LoaderImageView loaderImageView) {
        ImageUtils.setImageSize(loaderImageView, sImageWidth, sImageHeight);
    }

    @Override
    protected void initContentView(Context context, LinearLayout llRoot) {
        // Inflating into llRoot attaches the layout and returns llRoot, so the lookups below
        // search the root's whole subtree.
        mImageContainer = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_can_eat_not_three_image_view, llRoot);
        lContainer = mImageContainer.findViewById(R.id.container_img);
        tvContent =  (TextView) mImageContainer.findViewById(R.id.tv_content);
        mVgImge1 = mImageContainer.findViewById(R.id.cv_ad1);
        mIvImage1 = mVgImge1.findViewById(R.id.iv_ad1);

        mVgImge2 = mImageContainer.findViewById(R.id.cv_ad2);
        mIvImage2 = mVgImge2.findViewById(R.id.iv_ad2);

        mVgImge3 = mImageContainer.findViewById(R.id.cv_ad3);
        mIvImage3 = mVgImge3.findViewById(R.id.iv_ad3);

        mViewPlaceholder = mImageContainer.findViewById(R.id.placeholder);
    }

    @Override
    protected void updateContentView(Params param) {
        if (param == null||param.mCRModel  ==null){
            return;
        }
        //文本
        if (TextUtils.isEmpty(param.mCRModel.content)) {
            tvContent.setVisibility(GONE);
        } else {
            tvContent.setText(param.mCRModel.content);
            tvContent.setVisibility(View.VISIBLE);
        }

        // images must be non-null at this point, because its size is read before the null check
        // further down.
        final int numOfImg = param.mCRModel.images.size();
        if(numOfImg == 3) {
            // The cards' own corner rounding is cleared so that only the outlines below shape the
            // row; the middle card stays square.
            mVgImge1.setRadius(0);
            mVgImge2.setRadius(0);
            mVgImge3.setRadius(0);
            final int curveRadius = getContext().getResources().getDimensionPixelSize(R.dimen.home_ad_radius2);
            mVgImge1.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {

                    // Extending the rectangle curveRadius past the right edge pushes its right
                    // corners out of view, so only the left corners show as rounded.
                    outline.setRoundRect(0, 0, view.getWidth() + curveRadius, view.getHeight(), curveRadius);
                }
            });
            mVgImge1.setClipToOutline(true);

            mVgImge3.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int width = view.getWidth();
                    // Starting the rectangle curveRadius left of the view hides its left corners,
                    // leaving only the right ones rounded.
                    outline.setRoundRect(-curveRadius, 0, width, view.getHeight(), curveRadius);
                }
            });
            mVgImge3.setClipToOutline(true);
        }
        // All three slots are sized even when fewer images exist, so the row keeps its spacing.
        setThreeImagesSize(mIvImage1);
        setThreeImagesSize(mIvImage2);
        setThreeImagesSize(mIvImage3);
        if (param.mCRModel.images != null && param.mCRModel.images.size() > 0) {
            Context context = getContext();
            ImageUtils.setSmallImage(context, param.mCRModel.images.get(0), mIvImage1);
            // Missing slots become INVISIBLE rather than GONE so the remaining images keep their
            // third-width positions; with one image, slots two and three are hidden.
            if (numOfImg >1) {
                ImageUtils.setSmallImage(context, param.mCRModel.images.get(1), mIvImage2);
                if(numOfImg >2){
                    ImageUtils.setSmallImage(context, param.mCRModel.images.get(2), mIvImage3);
                }else {
                    //仅显示2图
                    mIvImage3.setVisibility(View.INVISIBLE);
                }
            } else {
                mIvImage2.setVisibility(View.INVISIBLE);
                mIvImage3.setVisibility(View.INVISIBLE);
            }
        }
        // Each card copies its image's visibility so an empty slot hides its card frame too.
        mVgImge1.setVisibility(mIvImage1.getVisibility());
        mVgImge2.setVisibility(mIvImage2.getVisibility());
        mVgImge3.setVisibility(mIvImage3.getVisibility());

        lContainer.setVisibility(View.VISIBLE);
        // lContainer was just made visible, so the placeholder now follows the text alone: it is
        // shown only when the text is not GONE.
        CanEatViewUtil.setPlaceholder(tvContent, lContainer, mViewPlaceholder);
    }
}
