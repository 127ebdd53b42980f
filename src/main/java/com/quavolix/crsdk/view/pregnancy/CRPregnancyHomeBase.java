package com.quavolix.crsdk.view.pregnancy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.CRPregnancyHomeBottomLayout;

import java.util.List;

/**
 * Base of the ad items on the pregnancy home page. The subclass builds its content into this
 * layout once (initContentView) and fills it from the params on every setData.
 */
public abstract class CRPregnancyHomeBase extends LinearLayout {

    public static class Params {
        public List<CRModel> mList;
        public OnCRRemoveListener mRemoveListener;
    }

    private boolean mHasInit;

    public CRPregnancyHomeBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CRPregnancyHomeBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(Params params) {
        if (!mHasInit) {
            initContentView(getContext(), this);
            mHasInit = true;
        }
        if (params != null && params.mList != null && !params.mList.isEmpty()) {
            updateContentView(params);
        }
    }

    protected abstract TextView getTitleView();

    public abstract CRPregnancyHomeBottomLayout getBottomLayout();

    protected abstract void initContentView(Context context, LinearLayout parent);

    protected abstract void updateContentView(Params params);
}
