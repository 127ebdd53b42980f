/*
 * Decides whether the home banner ad may be shown and, if so, hands the request to a lazily
 * created GoogleAdManager. showBannerAd first reports the banner slot, then runs canShow against
 * remote config flags and the country list, and only after that reads the timeout and close-button
 * settings from config before delegating.
 */
package com.quavolix.crsdk.intl.homebanner;

import android.content.Context;

import app.AppContextHolder;

import com.quavolix.crsdk.intl.base.IntlAdBaseManager;
import com.quavolix.crsdk.intl.googleads.GoogleAdManager;
import com.quavolix.crsdk.intl.manager.IntlADStatics;
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;
import com.oblatia.framework.ui.utils.CountryUtils;
import com.oblatia.sdk.core.Logger2;

import org.json.JSONArray;

public class IntlHomeBannerADManager extends IntlAdBaseManager {
    private final static String TAG = "IntlHomeBannerADManager";

    private GoogleAdManager mGoogleAdManager;


    /**
     * 判断是否可以显示
     */
    private boolean canShow(Context context) {
        try {

            // Gates are checked in order: a master switch that is off and a missing country_list
            // both give false, and ignore_country then allows every country before the local
            // country is even read.
            boolean status = ConfigCenterImpl.getInstance().getFlag(context, "quavolix_app_setting", "ad_config", "home_banner_ad_status");
            if (!status) {
                Logger2.i(TAG,"banner广告开关没开启");
                return false;
            }
            JSONArray countryList = ConfigCenterImpl.getInstance().getJsonArray(AppContextHolder.getContext(), "quavolix_app_setting", "ad_config", "country_list");
            if (countryList == null) {
                Logger2.i(TAG,"banner广告country_list 为空，不支持");
                return false;
            }

            if (ConfigCenterImpl.getInstance().getFlag(AppContextHolder.getContext(), "quavolix_app_setting", "ad_config", "ignore_country")) {
                Logger2.i(TAG,"banner广告忽略地区选择，直接返回true");
                return true;
            }
            String country = CountryUtils.getCountry2();
            Logger2.i(TAG,"banner广告 本地country:" + country + " country_list:"+countryList.toString());

            for (int i = 0; i < countryList.length(); i++) {
                String key = countryList.getString(i);
                // This is a substring match, not equality, so an entry such as "US,CA" matches a
                // local country of "US".
                if (key.contains(country)) {
                    Logger2.i(TAG,"banner广告 命中国家");
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void showBannerAd(IntlHomeBannerAdRequestParams params) {
        if(mGoogleAdManager==null) {
            mGoogleAdManager = new GoogleAdManager();
        }
        // The slot is reported before the gate, so it is counted even when canShow rejects it;
        // params must carry an activity at this point.
        IntlADStatics.INSTANCE.stockReport(mGoogleAdManager.getBannerId());
        boolean canShow = canShow(params.getActivity().getApplicationContext());
        if (!canShow) {
            return;
        }
        int defaultTimeout = 5000;
        int time = ConfigCenterImpl.getInstance().getInt(AppContextHolder.getContext(), "quavolix_app_setting", "ad_config", "ad_api_timeout");
        // Config gives seconds, so a value of 4 becomes 4000 ms, while zero or below keeps the
        // 5000 ms default.
        if(time>0){
            defaultTimeout = time * 1000;
            Logger2.i(TAG,"banner广告服务端设置时间为："+time+"秒");
        }
        // This overwrites whatever showCloseBtn the caller set with the remote flag.
        params.setShowCloseBtn(ConfigCenterImpl.getInstance().getFlag(AppContextHolder.getContext(), "quavolix_app_setting", "ad_config", "show_btn_status"));
        mGoogleAdManager.showBannerAd(params,defaultTimeout);
    }

}
