/*
 * Big-image ad card that shows its content in a CRRNView placed in the image area, reusing the
 * view across binds.
 */
package com.quavolix.crsdk.view.home2;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.view.CRRNView;
import com.quavolix.crsdk.view.circle.CRCircleBase;

public class CRHomeRN2 extends CRHomeBigImageBase2 {

    private CRRNView mCRRNView;

    public CRHomeRN2(Context context) {
        super(context);
    }

    public CRHomeRN2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateContentView(Params params) {
        super.updateContentView(params);
        // The view is created on the first bind and again only when removeContentView asks for a
        // rebuild.
        if(mCRRNView == null || removeContentView()) {
            mCRRNView = new CRRNView(getContext());
            // The offset is left plus right padding, read from the home_ad_padding_lr dimension.
            mCRRNView.setMarginOffset(2 * getResources().getDimensionPixelSize(R.dimen.home_ad_padding_lr));
            mVgContainer.addView(mCRRNView);
        }

        mCRRNView.setData(params.mCRModel, null);
        CRCircleBase.setPlaceholder(mTvTitle, mCRRNView, mViewPlaceholder);
    }
}
