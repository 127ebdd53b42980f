/*
 * Builds the three-image ad item: it inflates a title above a row of three image views, loads up
 * to the first three URLs of the model's image list into them in order, and hides the whole row
 * when the list is null or empty. After the row's visibility is settled it hands the title, row
 * and placeholder views to setPlaceholder. The title view is kept in a field for getTitleView.
 */
package com.quavolix.crsdk.view.circle;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * 广告：三图标题
 */
public class CRCircleThreeImages extends CRCircleBase {

    private TextView mTvTitle;

    public CRCircleThreeImages(Context context) {
        super(context);
    }

    @Override
    protected void addContentView(LinearLayout container, Params params) {
        Context context = getContext();
        View contentView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_circle_three_images_content, container);

        mTvTitle = contentView.findViewById(R.id.tv_title);
        View placeholder = contentView.findViewById(R.id.placeholder);
        View imageView = contentView.findViewById(R.id.image_container);
        LoaderImageView firstImage = imageView.findViewById(R.id.iv_ad1);
        LoaderImageView secondImage = imageView.findViewById(R.id.iv_ad2);
        LoaderImageView thirdImage = imageView.findViewById(R.id.iv_ad3);

        setTitle(params.mCRModel, mTvTitle, 8);

        // A null or empty list hides the row rather than showing three blank views; in the else
        // branch the list has at least one entry, so get(0) is safe to call.
        if (params.mCRModel.images == null || params.mCRModel.images.isEmpty()) {
            imageView.setVisibility(View.GONE);
        } else {
            // All three views are sized even when fewer URLs exist, so the row keeps its shape.
            setSmallImageSize(firstImage);
            setSmallImageSize(secondImage);
            setSmallImageSize(thirdImage);

            setSmallImage(context, params.mCRModel.images.get(0), firstImage);
            int size = params.mCRModel.images.size();
            // Views are filled only as far as the list reaches: with two URLs the first two load
            // and the third stays empty; entries past the third are ignored.
            if (size > 1) {
                setSmallImage(context, params.mCRModel.images.get(1), secondImage);
                if (size > 2) {
                    setSmallImage(context, params.mCRModel.images.get(2), thirdImage);
                }
            }
            imageView.setVisibility(View.VISIBLE);
        }
        // Called after either branch has set the row's visibility.
        setPlaceholder(mTvTitle, imageView, placeholder);
    }

    @Override
    protected TextView getTitleView() {
        return mTvTitle;
    }
}
