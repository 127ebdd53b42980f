/*
 * Renders the detail card as one large image plus a text block. initContentView inflates the
 * image, a placeholder and the text into the base class's content container. updateContentView
 * fills them from the model in Params. The base class calls initContentView before the first
 * updateContentView, so these fields are set by the time they are used.
 */
package com.quavolix.crsdk.view.eat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.util.ImageUtils;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class CRCanEatOrNotBigImages extends CRCanEatOrNotDetailBase {

    private View mImageContainer;
    private LoaderImageView mIvImage;
    protected View mViewPlaceholder;

    private TextView tvContent;

    public CRCanEatOrNotBigImages(Context context) {
        super(context);
    }

    public CRCanEatOrNotBigImages(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 控件初始化
     */
    @Override
    protected void initContentView(Context context, LinearLayout viewContainer) {
        // Inflating with a root and no attach flag attaches the layout to viewContainer and
        // returns that container, so the lookups below search the container itself.
        mImageContainer = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.cr_can_eat_not_big_image_view, viewContainer);
        mIvImage = (LoaderImageView) mImageContainer.findViewById(R.id.iv_ad);
        mViewPlaceholder = mImageContainer.findViewById(R.id.placeholder);
        tvContent = (TextView) mImageContainer.findViewById(R.id.tv_content);
    }


    /**
     * 更新布局内容
     */
    @Override
    protected void updateContentView(Params params) {
        if (params != null && params.mCRModel != null) {
            List<String> images = params.mCRModel.images;
            // The image is set only when the list has at least one entry. Otherwise mIvImage keeps
            // whatever an earlier setData call put there.
            if (images != null && images.size() > 0) {
                // The width is sBigImageWidth, which is the screen width minus four 15dp paddings.
                ImageUtils.setBigImage(getContext(), params.mCRModel, mIvImage, sBigImageWidth, 4);
            }
        }
        // The text is hidden only when a model is present and its content is empty. With null
        // params or a null model it stays visible and keeps its previous text.
        if (params != null && params.mCRModel != null && TextUtils.isEmpty(params.mCRModel.content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            if (params != null && params.mCRModel != null) {
                tvContent.setText(params.mCRModel.content);
            }
            tvContent.setVisibility(View.VISIBLE);
        }

        // The placeholder is decided only after the text visibility and the image have been set,
        // so this call has to remain last.
        CanEatViewUtil.setPlaceholder(tvContent,mIvImage,mViewPlaceholder);
    }
}
