package com.quavolix.crsdk.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.wallet.assist.req.RequestConfig;

/**
 * Nested scrolling of the can-eat food list inside an outer list: when either list scrolls, the
 * rows of the inner list that come on screen are reported as stock of the page's ad position
 * (by row index), and the ads among them as shown (once per ad).
 */
public class EatNestScrollHelper extends RecyclerViewNestScrollManager {
    private RequestConfig mConfig;

    public EatNestScrollHelper(RecyclerView inRv, RecyclerView outRv) {
        super(inRv, outRv);
    }

    /** The request config of the page's ads; without one nothing is reported. */
    public void setNewConfig(RequestConfig config) {
        mConfig = config;
    }

    @Override
    protected void checkInScreen(View view, int position) {
        if (mConfig == null || mConfig.getCr_id() == null || mConfig.getPos_id() == null) {
            return;
        }
        ViewUtil.stockReport(mConfig.getCr_id(), mConfig.getPos_id(), mConfig.getLocalKey(), position);
    }

    @Override
    protected void checkShowReport(View view, int position, CRModel data) {
        if (mConfig == null || data == null) {
            return;
        }
        ViewUtil.showReport(data);
    }
}
