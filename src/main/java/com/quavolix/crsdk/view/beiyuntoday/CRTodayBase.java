package com.quavolix.crsdk.view.beiyuntoday;

import android.content.Context;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRCommonBottomLayout;
import com.quavolix.crsdk.view.base.CRBaseItemView;

/**
 * An ad card among the "today" tips: set up with setData, it shows the ad and reports a tap on it
 * as the ad's click.
 */
public abstract class CRTodayBase extends CRBaseItemView {

    public static class Params extends CRBaseItemView.Params {
    }

    public CRTodayBase(Context context) {
        super(context);
    }

    public void setData(Params params) {
        initData(params);
        if (mCRModel == null) {
            return;
        }
        updateView(params);
        setOnClickListener(this);
    }

    /** Fills the card's views from params.mCRModel. */
    protected abstract void updateView(Params params);

    /** The card's bottom line, null when it has none. */
    public abstract CRCommonBottomLayout getBottomLayout();

    @Override
    public void onClick(android.view.View v) {
        if (mCRModel == null) {
            return;
        }
        try {
            ViewUtil.interceptJump(getContext(), mCRModel);
            CRController.getInstance().postStatics(mCRModel, ACTION.CLICK);
            mCRModel.isClicked = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
