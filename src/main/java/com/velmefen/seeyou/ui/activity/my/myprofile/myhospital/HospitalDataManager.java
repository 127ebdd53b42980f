/*
 * Supplies region and hospital lists from two sources. A bundled asset JSON is read once and its
 * RECORDS array is parsed into Hospital objects. The text and the parsed list both stay cached in
 * the singleton for the life of the process. getProvinces and getRegionsByType filter that cached
 * list by parentId. fetchRegionsFromServer instead asks the account server on every call and
 * caches nothing.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalDataManager {

    private HospitalDataManager() {
    }

    /**
     * Holder-class idiom: the single instance is created the first time getInstance touches
     * InstanceHolder.
     */
    static HospitalDataManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        public static final HospitalDataManager INSTANCE = new HospitalDataManager();
    }

    private String cachedJson;

    private String readAssetJson(Context mContext) {
        // The asset is read only while nothing is cached; if opening or reading throws, the trace
        // is printed and the unchanged cache, null on the first call, is returned.
        if (StringUtils.isEmpty(cachedJson)) {
            String assetsName = "provience_city_hospital.json";
            try {
                InputStream inputStream = mContext.getResources().getAssets().open(assetsName);
                int length = inputStream.available();
                byte[] buffer = new byte[length];
                inputStream.read(buffer);
                cachedJson = new String(buffer, "utf-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cachedJson;
    }

    private List<Hospital> cachedRegions;

    private List<Hospital> loadRegions(Context context) {
        if (cachedRegions == null) {
            // The list is cached before parsing, so a JSONException leaves it empty or partly
            // filled, and later calls return that list without parsing again.
            cachedRegions = new ArrayList<>();
            try {
                JSONObject obj = new JSONObject(readAssetJson(context));
                JSONArray array = obj.getJSONArray("RECORDS");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    Hospital region = new Hospital(item);
                    cachedRegions.add(region);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cachedRegions;
    }

    List<Hospital> getRegionsByType(Context context, int type) {
        List<Hospital> regions = new ArrayList<>();
        List<Hospital> list = loadRegions(context);
        for (Hospital region : list) {
            // Keeps entries whose parentId equals the argument; passing 0 gives the same result as
            // getProvinces.
            if (region.parentId == type) {
                regions.add(region);
            }
        }
        return regions;
    }


    List<Hospital> getProvinces(Context context) {
        List<Hospital> regions = new ArrayList<>();
        List<Hospital> list = loadRegions(context);
        for (Hospital region : list) {
            // Top-level entries are those with parentId 0.
            if (region.parentId == 0) {
                regions.add(region);
            }
        }
        return regions;
    }

    List<Hospital> fetchRegionsFromServer(Context context, int fatherId) {
        List<Hospital> regions = new ArrayList<>();
        try {
            HttpResult result = AccountManager.getInstance().fetchCityInfo(context, fatherId);
            // A null or unsuccessful result, or any exception while parsing, yields an empty list
            // rather than an error.
            if (result != null && result.isSuccess()) {
                JSONArray array = new JSONArray(result.getResult().toString());
                for (int i = 0; i < array.length(); i++) {
                    Hospital region = new Hospital(array.getJSONObject(i));
                    regions.add(region);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return regions;
    }
}
