/*
 * Big-image ad card whose image area is a hot-zone container, which shows the image and also
 * decides how a click is handled.
 */
package com.quavolix.crsdk.view.home2;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.view.base.CRHotZoneContainer;
import com.quavolix.crsdk.view.circle.CRCircleBase;

public class CRHomeHotZone2 extends CRHomeBigImageBase2 {

    public CRHotZoneContainer mHZContainer;

    public CRHomeHotZone2(Context context) {
        super(context);
    }

    public CRHomeHotZone2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean customClickAd(Object originalContentView, CRModel mCRModel, ClickParams clickParams) {
        // Before the first bind there is no container, so the click counts as unhandled and the
        // default ad click runs.
        return mHZContainer != null && mHZContainer.customClickProcess(mCRModel, clickParams);
    }

    @Override
    protected void updateContentView(Params params) {
        super.updateContentView(params);
        // The container is created on the first bind and again only when removeContentView asks
        // for a rebuild; otherwise the same one is refilled.
        if(mHZContainer == null || removeContentView()) {
            mHZContainer = new CRHotZoneContainer(getContext());
            mVgContainer.addView(mHZContainer);
        }

        // The image is sized to sBigImageWidth, the padded screen width.
        mHZContainer.setData(params.mCRModel, CRCircleBase.getImageUrl(params.mCRModel), sBigImageWidth);
        CRCircleBase.setPlaceholder(mTvTitle, mHZContainer, mViewPlaceholder);
    }
}
