/*
 * Fills a caller-supplied map, under the "IApmStub_Key" protocol, with the saved location and
 * city. "location" is added only when both latitude and longitude are non-empty, and "cityName"
 * and "cityCode" are always put.
 */
package com.velmefen.seeyou.protocol;

import android.text.TextUtils;

import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.framework.summer.Protocol;

import java.util.Arrays;
import java.util.HashMap;

import app.AppContextHolder;

@Protocol("IApmStub_Key")
public class ApmStubImpl {


    public void onWifi(HashMap args) {
        DataSaverPrefs prefs = DataSaverPrefs.getInstance(AppContextHolder.getContext());
        String latitude = prefs.getLatitude();
        String lonitude = prefs.getLongitude();
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(lonitude)) {
            // Order is [latitude, longitude].
            args.put("location", Arrays.asList(new String[]{latitude, lonitude}));
        }
        args.put("cityName", prefs.getAmapCity());
        args.put("cityCode", prefs.getAmapCityCode());
    }
}
