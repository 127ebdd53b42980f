/*
 * Shows one picture as the content of a knowledge-feed ad card. initContentView creates the image
 * view once, and updateContentView loads the ad's first image into it on each bind.
 */
package com.quavolix.crsdk.view.konwledge;

import android.content.Context;
import android.widget.LinearLayout;

import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * Knowledge-feed ad card with the ad's first picture under its title (3:2).
 */
public class CRKnowledgeSmallImage extends CRKnowledgeBase {
    private LoaderImageView mIvImage;

    public CRKnowledgeSmallImage(Context context) {
        super(context);
    }

    @Override
    protected void initContentView(Context context, LinearLayout container) {
        mIvImage = new LoaderImageView(context);
        // The picture is a third of the content width, in a 3:2 shape. For example, 600 px gives
        // 200 by 133 px; integer division rounds the height down.
        int width = getContentWidth() / 3;
        container.addView(mIvImage, new LinearLayout.LayoutParams(width, width * 2 / 3));
    }

    @Override
    protected void updateContentView(Params params) {
        String url = params.mCRModel.images != null && params.mCRModel.images.size() > 0 ? params.mCRModel.images.get(0) : null;
        CRCircleBase.setSmallImage(getContext(), url, mIvImage);
    }
}
