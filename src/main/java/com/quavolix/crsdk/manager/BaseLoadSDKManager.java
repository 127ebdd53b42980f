package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CrsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the managers that load third-party sdk ads for ad slots, and the report to the server of
 * what an sdk load gave (SDK_GET with the loaded entries in "ads").
 */
public class BaseLoadSDKManager {

    protected Context mContext;

    public BaseLoadSDKManager(Context context) {
        this.mContext = context;
    }

    /** The sdk gave these entries for the ad's slot. */
    public static void reportSuccessToServer(CRModel crModel, List<CrsModel> crsModels) {
        if (crModel == null) {
            return;
        }
        CRModel report = new CRModel(crModel);
        report.ads = crsModels != null ? crsModels : new ArrayList<CrsModel>();
        CRController.getInstance().postStatics(report, ACTION.SDK_GET);
    }

    /**
     * The sdk gave nothing for the ad's slot: one entry with no ad id is reported, marked ignored
     * (is_ignore 1) when the slot was not to be shown.
     */
    public static void reportNullToServer(CRModel crModel, boolean isShow) {
        if (crModel == null) {
            return;
        }
        CrsModel crsModel = new CrsModel();
        crsModel.ordinal = crModel.ordinal;
        crsModel.pos_id = crModel.position;
        crsModel.is_sdk = 1;
        crsModel.is_ignore = isShow ? 0 : 1;
        List<CrsModel> crsModels = new ArrayList<>();
        crsModels.add(crsModel);
        reportSuccessToServer(crModel, crsModels);
    }
}
