/*
 * Small-image ad row with a title, one small image and bottom info; isThreeTv picks a vertical
 * layout variant and a larger negative title margin. Each bind sets the title and loads the image.
 * It then makes the content container follow the image's visibility, fills the bottom layout and
 * finally shifts the title up by a margin chosen from its measured line count.
 */
package com.quavolix.crsdk.view.newsdetail_video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ImageUtils;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRCommonBottomLayout;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

public class CRNewsDetailVideoSmallImage extends CRNewsDetailVideoBase {
    private TextView mTvTitle;
    private LoaderImageView mIvImage;
    private CRCommonBottomLayout mBottomLayout;
    private View mImageContainer;
    private boolean isThreeTv;

    public CRNewsDetailVideoSmallImage(@NonNull Context context, boolean isThreeTv) {
        super(context);
        // Assigned after super(context), which works because the base builds content only in
        // setData.
        this.isThreeTv = isThreeTv;
    }

    private void justTitleTopLine(final CRModel crModel) {
        // Nothing is measured without a title view, a model or title text.
        if (mTvTitle == null || crModel == null || TextUtils.isEmpty(crModel.title)) {
            return;
        }

        Context context = mTvTitle.getContext();
        int textViewWidth = getTextViewWidth();
        // 用于测量标题行数
        TextView tempTextView = new TextView(context);
        // 18 is in sp, the unit setTextSize(float) uses.
        tempTextView.setTextSize(18);

        // Counts lines at the width left beside the image, as given by getTextViewWidth().
        int lineCount = ViewUtil.getTextViewLineCount(tempTextView, crModel.title, textViewWidth);
        // The cast requires the title's parent to be a LinearLayout.
        LinearLayout.LayoutParams lpTitle = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
        // One line moves the title up 2dp; two or more lines move it up 5dp, or 6dp in the
        // isThreeTv layout.
        if (lineCount == 1) {
            lpTitle.topMargin = DisplayUtils.dpToPx(context, -2);
        } else {
            if (isThreeTv) {
                lpTitle.topMargin = DisplayUtils.dpToPx(context, -6);
            } else {
                lpTitle.topMargin = DisplayUtils.dpToPx(context, -5);
            }
        }
        mTvTitle.setLayoutParams(lpTitle);
    }

    @Override
    public CRCommonBottomLayout getBottomLayout() {
        return mBottomLayout;
    }

    @Override
    protected void initContentView(Context context, LinearLayout llContent) {
        // Horizontal is the default orientation; isThreeTv switches it to vertical before
        // inflating its own layout.
        llContent.setOrientation(LinearLayout.HORIZONTAL);
        llContent.setPadding(llContent.getPaddingLeft(), llContent.getPaddingTop(), llContent.getPaddingRight(), llContent.getPaddingBottom());
        if (isThreeTv) {
            llContent.setOrientation(LinearLayout.VERTICAL);
            // Inflating with a parent returns that parent, so mImageContainer is llContent itself,
            // and the visibility set on it in updateContentView applies to the whole content.
            mImageContainer = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_news_detail_video_small_image_content_b, llContent);
        } else {
            mImageContainer = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_news_detail_video_small_image_content, llContent);
        }

        // The container's height is fixed to the small image height when it has layout params.
        ViewGroup container = mImageContainer.findViewById(R.id.container);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = sSmallImageHeight;
            container.setLayoutParams(layoutParams);
        }

        mTvTitle = mImageContainer.findViewById(R.id.tv_title);
        mBottomLayout = mImageContainer.findViewById(R.id.bottom_layout);
        mIvImage = mImageContainer.findViewById(R.id.iv_ad);
    }

    @Override
    protected void updateContentView(Params params) {
        CRModel crModel = params.mCRModel;
        // INVISIBLE keeps the title's space when the title is empty.
        CRCircleBase.setTitle(crModel, mTvTitle, INVISIBLE);
        String imageUrl = ImageUtils.getImageUrl(crModel);
        ImageUtils.setSmallImage(getContext(), imageUrl, mIvImage, sSmallImageWidth, sSmallImageHeight);
        // The content follows the image view's visibility, as left by ImageUtils.setSmallImage.
        mImageContainer.setVisibility(mIvImage.getVisibility());

        mBottomLayout.setData(crModel);

        // Runs last so the margin matches the title just bound.
        justTitleTopLine(crModel);
    }
}
