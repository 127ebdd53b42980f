/*
 * Renders a feed item with optional text above a row of up to three equally sized images. Only
 * when exactly three images are present are the outer corners of the row rounded. Image sizes are
 * computed once, when the class loads, from the screen width and side padding that the base class
 * provides. initContentView inflates the layout and caches the views, and it must run before
 * updateContentView, which binds the text and images, mirrors each image's visibility onto its
 * card, and then sets the divider through CanEatViewUtil.setPlaceholder.
 */
package com.quavolix.crsdk.view.eat1;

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
import com.quavolix.crsdk.util.ImageUtils;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

import app.AppContextHolder;

import uc.ImageSize;

public class CRCanEatOrNotThreeImages extends CRCanEatOrNotDetailBase {

    private View mImageContainer;
    protected View mViewPlaceholder;
    /**
     * Each image width is one third of the screen width, after four side paddings and two
     * inter-image gaps are removed; for example, a 1080 screen with padding 30 and spacing 12
     * gives (1080-120-24)/3 = 312.
     */
    private static final int sImageWidth;
    private static final int sImageHeight;
    private LoaderImageView mIvImage1;
    private LoaderImageView mIvImage2;
    private LoaderImageView mIvImage3;

    private LinearLayout lContainer;
    private TextView tvContent;

    private CardView mVgImge1;
    private CardView mVgImge2;
    private CardView mVgImge3;

    static {
        // Runs once per class load, so every instance shares the same sizes read from the
        // application resources at that moment.
        int spacing = AppContextHolder.getApplication().getResources().getDimensionPixelSize(R.dimen.circle_ad_three_images_spacing2);
        sImageWidth = (sScreenWidth - sPaddingLeftRight * 4 - spacing * 2) / 3;
        ImageSize size = new ImageSize(103, 73);
        // Keeps a 103:73 ratio using integer division; a width of 312 gives 312*73/103 = 221, with
        // the fraction dropped.
        sImageHeight = sImageWidth * size.getHeight() / size.getWidth();
    }

    public CRCanEatOrNotThreeImages(Context context) {
        super(context);
    }
    public CRCanEatOrNotThreeImages(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    private void setThreeImagesSize(LoaderImageView iv) {
        ImageUtils.setImageSize(iv, sImageWidth, sImageHeight);
    }

    @Override
    protected void initContentView(Context context, LinearLayout lContainer) {
        // Because a root is passed, the layout is attached to lContainer and inflate returns that
        // same container, so the lookups below search the whole container.
        mImageContainer = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_can_eat1_not_three_image_view, lContainer);

        // This field shadows the parameter of the same name and refers to the inner image row, not
        // to the container passed in.
        this.lContainer = mImageContainer.findViewById(R.id.container_img);
        this.tvContent = mImageContainer.findViewById(R.id.tv_content);
        mVgImge1 = mImageContainer.findViewById(R.id.cv_ad1);
        mIvImage1 = mVgImge1.findViewById(R.id.iv_ad1);
        mVgImge2 = mImageContainer.findViewById(R.id.cv_ad2);
        mIvImage2 = mVgImge2.findViewById(R.id.iv_ad2);
        mVgImge3 = mImageContainer.findViewById(R.id.cv_ad3);
        mIvImage3 = mVgImge3.findViewById(R.id.iv_ad3);
        mViewPlaceholder = mImageContainer.findViewById(R.id.placeholder);
    }

    @Override
    protected void updateContentView(Params params) {
        // A null params or model returns early and leaves the views showing whatever was bound
        // before.
        if (params == null || params.mCRModel == null) {
            return;
        }

        if(!TextUtils.isEmpty(params.mCRModel.content)){
            this.tvContent.setText(params.mCRModel.content);
            this.tvContent.setVisibility(View.VISIBLE);
        }else{
            this.tvContent.setVisibility(View.GONE);
        }

        // A null image list counts as zero images.
        int count = params.mCRModel.images == null ? 0 : params.mCRModel.images.size();
        // The card radii are cleared so that only the outline providers below shape the corners;
        // the middle card stays square.
        if (count == 3) {
            mVgImge1.setRadius(0);
            mVgImge2.setRadius(0);
            mVgImge3.setRadius(0);
            int curveRadius = this.getContext().getResources().getDimensionPixelSize(R.dimen.home_ad_radius2);
            mVgImge1.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Extending the rectangle one radius past the right edge pushes the right-hand
                    // rounded corners out of view, so only the left corners of the first card
                    // appear rounded.
                    outline.setRoundRect(0, 0, view.getWidth() + curveRadius, view.getHeight(), curveRadius);
                }
            });
            mVgImge1.setClipToOutline(true);
            mVgImge3.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // This mirrors the first card: starting one radius before the left edge leaves
                    // only the right corners of the third card rounded.
                    outline.setRoundRect(-curveRadius, 0, view.getWidth(), view.getHeight(), curveRadius);
                }
            });
            mVgImge3.setClipToOutline(true);
        }
        // All three slots are sized on every bind, whatever the image count.
        setThreeImagesSize(mIvImage1);
        setThreeImagesSize(mIvImage2);
        setThreeImagesSize(mIvImage3);
        List<String> imgUrls = params.mCRModel.images;
        // With one image, slots 2 and 3 become INVISIBLE rather than GONE, so they keep their
        // space and image 1 stays at one-third width; an empty list loads nothing.
        if (imgUrls != null && imgUrls.size() > 0) {
            Context context = getContext();
            ImageUtils.setSmallImage(context, params.mCRModel.images.get(0), mIvImage1);
            if (count > 1) {
                ImageUtils.setSmallImage(context, params.mCRModel.images.get(1), mIvImage2);
                if (count > 2) {
                    ImageUtils.setSmallImage(context, params.mCRModel.images.get(2), mIvImage3);
                } else {
                    mIvImage3.setVisibility(View.INVISIBLE);
                }
            } else {
                mIvImage2.setVisibility(View.INVISIBLE);
                mIvImage3.setVisibility(View.INVISIBLE);
            }
        }
        // Each card takes its image's visibility, so a hidden image also hides its card
        // background.
        mVgImge1.setVisibility(mIvImage1.getVisibility());
        mVgImge2.setVisibility(mIvImage2.getVisibility());
        mVgImge3.setVisibility(mIvImage3.getVisibility());

        // The image row is always shown here, so whether the divider appears depends only on
        // whether the text is visible.
        this.lContainer.setVisibility(View.VISIBLE);
        CanEatViewUtil.setPlaceholder(this.tvContent, this.lContainer, mViewPlaceholder);
    }

}
