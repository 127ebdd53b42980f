package com.quavolix.crsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the ad slot managers: the context they work in, the ads they hold by position id, and
 * the show report of an ad.
 */
public class BaseManager {
    protected Context mContext;

    /** The ads of each position id; null until the manager has data. */
    protected Map<Integer, List<CRModel>> mAdDataMap;

    public BaseManager(Context context) {
        this.mContext = context;
    }

    /** Keeps the ads of each position id the manager was given. */
    public void initData(HashMap<Integer, List<CRModel>> adDataMap) {
        mAdDataMap = adDataMap;
    }

    /** Lifecycle of the activity the manager works in; managers that need it override these. */
    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestory(Activity activity) {
    }

    /** Builds the manager's views; managers with views override this. */
    public void initView() {
    }

    /** Shows the manager's ad in parent; managers that show one override this. */
    public void show(ViewGroup parent, OnInsertCRListener onInsertCRListener) {
    }

    /** Reports that the ad was shown. */
    public void showImpression(CRModel model) {
        if (model != null) {
            CRController.getInstance().postStatics(model, ACTION.SHOW);
        }
    }
}
