/*
 * Fetches ads for the tool grid and merges them into the tool list at the positions the ads ask
 * for. Loaded ads wait in a map keyed by zero-based slot; insertAds consumes them and returns a
 * new list with the leading non-tool row first, then tools mixed with ads, then the trailing rows.
 * Whichever of the ad result and the tool list arrives second does the merge: the activity calls
 * insertAds on HTTP success, and the wallet callback calls it on the adapter's current tools.
 * release() detaches the activity so a late callback does nothing.
 */
package com.quavolix.calendar.activity.tool;

import android.util.ArrayMap;

import com.quavolix.calendar.model.ToolModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;

import java.util.ArrayList;
import java.util.List;

public class PregnancyToolAdLoader {
    private PregnancyToolActivity activity;
    /**
     * Key is the ad's ordinal minus one as a string, e.g. ordinal 3 is stored under "2".
     */
    private ArrayMap<String, ToolModel> adModels = new ArrayMap<>();

    private PregnancyToolAdLoader(PregnancyToolActivity tool) {
        this.activity = tool;
    }

    public static PregnancyToolAdLoader create(PregnancyToolActivity tool) {
        return new PregnancyToolAdLoader(tool);
    }

    void release() {
        // After this, the callback's null check turns any pending result into a no-op.
        activity = null;
    }

    PregnancyToolAdLoader loadAds() {
        // The result is cast to a list of CRModel.
        activity.getWallet().loadMoney(null, new WalletCallBack() {
            @Override
            public void onResult(Object o) {
                if (activity == null) {
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }
                if (o != null) {
                    List<CRModel> models = (List<CRModel>) o;
                    for (int i = 0; i < models.size(); i++) {
                        ToolModel toolModel = new ToolModel();
                        toolModel.setType(4);
                        toolModel.adPosition = models.get(i).getOrdinal();
                        toolModel.crModel = models.get(i);
                        adModels.put(String.valueOf(toolModel.adPosition - 1), toolModel);
                    }
                    // If the grid has no adapter or tools yet, ads stay in the map for the
                    // activity's later insertAds call.
                    if (adModels == null || adModels.isEmpty() || activity.justGetAdapter() == null) {
                        return;
                    }
                    List<ToolModel> toolModels = activity.justGetAdapter().getTools();
                    if (toolModels == null || toolModels.isEmpty()) {
                        return;
                    }
                    List<ToolModel> models1 = insertAds(toolModels);
                    activity.initRecycleViewData(models1);
                }
            }
        });

        return this;
    }

    List<ToolModel> insertAds(List<ToolModel> cms) {
        // With no ads or no tools the input list itself is returned unchanged.
        if (adModels == null || adModels.isEmpty() || cms == null || cms.isEmpty()) {
            return cms;
        }
        List<ToolModel> l = new ArrayList<>();
        List<ToolModel> k = new ArrayList<>();
        List<ToolModel> tools = new ArrayList<>();
        List<ToolModel> res = new ArrayList<>();

        int size = cms.size();

        //直接将homeModel分离出来，homeModel不参与广告排序
        boolean firstIsTool = cms.get(0).getType() == 0;
        // A non-tool first row is held aside and put back at the front.
        ToolModel homeModel = firstIsTool == false ? cms.get(0) : null;

        int beforeFlag = 0;
        int start = firstIsTool == true ? 0 : 1;//首项不是工具时跳过
        for (int i = start; i < size; i++) {
            ToolModel cm = cms.get(i);
            // Tools before the first type 2 row go into l and can receive ads; the type 2 row and
            // every tool after it go into k in order. Rows of other types after the first are not
            // carried over.
            if (cm.getType() == 0) {
                if (beforeFlag == 0) {
                    l.add(cm);
                } else {
                    k.add(cm);
                }
            } else if (cm.getType() == 2) {
                beforeFlag++;
                if (beforeFlag > 0) {
                    k.add(cm);
                }
            }
        }

        int len = l.size();
        for (int i = 0; i < len; i++) {
            ToolModel add = adModels.get(String.valueOf(i));
            if (add != null) {
                // Each ad found for slot i goes before the i-th tool; e.g. tools A,B,C with one ad
                // under "2" give A,B,ad,C. Used ads are removed from the map so a later call does
                // not insert them twice.
                tools.add(i, add);
                adModels.remove(String.valueOf(i));
            }
            tools.add(l.get(i));
        }

        if (!adModels.isEmpty()) {
            for (String keyStr : adModels.keySet()) {
                int key = Integer.parseInt(keyStr);
                // Slots past the tool count go in at their index when it is at most the list size;
                // others are skipped and stay in the map.
                if (key <= tools.size()) {
                    tools.add(key, adModels.get(keyStr));
                }
            }
        }

        if (homeModel != null) {
            res.add(homeModel);
        }
        // Final order: held-aside first row, tools with ads, then the trailing rows.
        res.addAll(tools);
        res.addAll(k);
        return res;
    }
}
