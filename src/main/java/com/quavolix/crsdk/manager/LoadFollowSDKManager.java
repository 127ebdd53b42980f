package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.LoadCRModel;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Places the ads of a "follow" style feed (a ListView) once their loads are over. Each list
 * position has its candidates in priority order; no third-party SDK is bundled, so the first
 * candidate served by the ad server itself is shown and the SDK candidates end with no fill.
 */
public class LoadFollowSDKManager extends BaseLoadSDKManager {

    public LoadFollowSDKManager(Context context) {
        super(context);
    }

    public void handleFollowItemCR(TreeMap<Integer, List<LoadCRModel>> loadCRModels, CRRequestConfig crInfo, AdapterModel adapterModel) {
        if (loadCRModels == null) return;
        List<CRDataModel> shown = new ArrayList<>();
        for (Map.Entry<Integer, List<LoadCRModel>> entry : loadCRModels.entrySet()) {
            List<LoadCRModel> candidates = entry.getValue();
            if (candidates == null) continue;
            for (LoadCRModel candidate : candidates) {
                candidate.setHadGetOver(true);
                if (candidate.getCRModel() != null && CRSource.isAPISource(candidate.getCRModel())
                        && candidate.getCRDataModel() != null && !candidate.isCheckValidate()) {
                    shown.add(candidate.getCRDataModel());
                    break;
                }
                if (candidate.getCRModel() != null && !CRSource.isAPISource(candidate.getCRModel())) {
                    reportNullToServer(candidate.getCRModel(), false);
                }
            }
        }
        if (!shown.isEmpty() && adapterModel != null && adapterModel.getFeedsAdapter() != null) {
            adapterModel.getFeedsAdapter().addObjectAd(shown);
        }
    }
}
