/*
 * Sign-style popup ads. The static factory picks a subclass from the model, constructs it and
 * binds the data. These popups have square outer corners, padding from a dimension resource, and a
 * content layout that holds a title plus a region the subclass fills.
 */
package com.quavolix.crsdk.view.eco;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener2;
import com.quavolix.crsdk.model.CRModel;

public abstract class CREcoSignBase extends CREcoPopupBase {
    private CREcoPopupTitle mViewTitle;

    //加载气泡广告view
    public static View getEcoSignView(Context context, int popupWidth, final CRModel data, final OnCRClickListener2 listener) {
        if (context == null || data == null) {
            return null;
        }
        CREcoSignBase adView = null;
        if (data.isVideoType()) {
            adView = new CREcoSignVideo(context);
        } else if (data.image_style == 3) {
            adView = new CREcoSignThreeImages(context);
        } else {
            adView = new CREcoSignBigImage(context);
        }
        adView.setData(data, popupWidth, listener);
        return adView;
    }

    public CREcoSignBase(Context context) {
        super(context);
    }

    public CREcoSignBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getOuteRadius() {
        return 0;
    }

    @Override
    protected int getAroundPadding() {
        return getResources().getDimensionPixelSize(R.dimen.eco_sign_outer_padding);
    }

    @Override
    protected void initContentView(View view) {
        // Called from the super constructor, so getSpecialContentView runs before the subclass
        // field initializers.
        ViewGroup specialContainer = (ViewGroup) view.findViewById(R.id.special_content);
        specialContainer.addView(getSpecialContentView());
        mViewTitle = view.findViewById(R.id.title_container);
    }

    /**
     * 标题以外的额外内容区域
     */
    protected abstract View getSpecialContentView();

    @Override
    protected int getContentResId() {
        return R.layout.cr_eco_sign_base;
    }

    @Override
    protected void setData(CRModel data, int popupViewWidth, OnCRClickListener2 listener) {
        super.setData(data, popupViewWidth, listener);
        // mViewTitle is assigned in initContentView during construction, so it exists here; an
        // empty tag leaves the tag hidden.
        mViewTitle.setData(data.title, data.getTag());
    }
}
