/*
 * Wraps the real content from a subclass in a flat CardView when the view is built, and rounds
 * that card's corners with the shared inner radius when data is bound.
 */
package com.quavolix.crsdk.view.eco;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.quavolix.crsdk.listener.OnCRClickListener2;
import com.quavolix.crsdk.model.CRModel;

/**
 * 大图样式的气泡广告基类
 */
public abstract class CREcoSignBigImageBase extends CREcoSignBase {
    private CardView mCV;
    public CREcoSignBigImageBase(Context context) {
        super(context);
    }

    public CREcoSignBigImageBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return 包裹真实内容的 CardView
     */
    @Override
    protected View getSpecialContentView() {
        Context context = getContext();
        // Created during construction through initContentView; zero elevation keeps the card from
        // drawing a shadow.
        mCV = new CardView(context);
        mCV.setCardElevation(0);
        mCV.addView(getRealContentView(context));
        return mCV;
    }

    /**
     * 子类返回真实的内容
     */
    protected abstract View getRealContentView(Context context);

    @Override
    protected void setData(CRModel data, int popupViewWidth, OnCRClickListener2 listener) {
        super.setData(data, popupViewWidth, listener);
        // The radius is applied at bind time, after the base setup and title binding, using the
        // static radius shared by all popups.
        mCV.setRadius(sInnerRadius);
    }
}
