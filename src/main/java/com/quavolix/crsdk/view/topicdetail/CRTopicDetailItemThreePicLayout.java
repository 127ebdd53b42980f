package com.quavolix.crsdk.view.topicdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * A three-picture item in the topic detail list: the title and text of the base item over a row of
 * up to three images, each a third of the content width.
 */
public class CRTopicDetailItemThreePicLayout extends CRBaseTopicDetailItemLayout {
    private static final int IMAGE_COUNT = 3;
    /**
     * Set from initContentView, which runs inside the base constructor, so it has no initializer.
     */
    private LoaderImageView[] mIvImages;

    public CRTopicDetailItemThreePicLayout(Context context) {
        super(context);
    }

    public CRTopicDetailItemThreePicLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CRTopicDetailItemThreePicLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        // The image row is built in code in initContentView.
        return 0;
    }

    @Override
    protected void initContentView(Context context, LinearLayout llContent) {
        super.initContentView(context, llContent);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        if (mIvImages == null) {
            mIvImages = new LoaderImageView[IMAGE_COUNT];
        }
        for (int i = 0; i < IMAGE_COUNT; i++) {
            if (mIvImages[i] == null) {
                mIvImages[i] = new LoaderImageView(getContext());
            }
            row.addView(mIvImages[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        llContent.addView(row);
    }

    @Override
    public void setData(CRModel adModel, CRRequestConfig config) {
        super.setData(adModel, config);
        if (adModel == null || adModel.images == null || mIvImages == null) {
            return;
        }
        for (int i = 0; i < IMAGE_COUNT; i++) {
            if (mIvImages[i] == null) {
                continue;
            }
            if (i < adModel.images.size()) {
                CRTopicDetailItemBigPicLayout.setBigImage(adModel, mIvImages[i], adModel.images.get(i), mImageWidth / IMAGE_COUNT, i);
            } else {
                mIvImages[i].setVisibility(View.GONE);
            }
        }
    }
}
