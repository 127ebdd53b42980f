/*
 * Shared helpers that turn a PAGM ad configuration into Google Mobile Ads requests and revenue
 * data. createAdRequest first rewrites the process-wide MobileAds RequestConfiguration (test
 * devices and child-directed tag), then builds an AdRequest that carries the request agent and the
 * privacy extras. createExtraInfo flattens paid-event values and response metadata into a
 * JSONObject for the ad holders. The remaining helpers list the supported banner sizes and resolve
 * the mute setting. requestAgent is mutable static state that the adapter's initialize and
 * createAdRequest both write.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.admob;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerSize;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMLog;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.common.util.DeviceProperties;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdMobUtils {

    public static final String TAG = "admob_in_pangle";

    public static final String KEY_AD_UNIT_ID = "adn_slot_id";

    /**
     * Mutable and shared by every request. initialize may replace it with the m_label server
     * parameter, and createAdRequest may set it to empty.
     */
    public static String requestAgent = "pangleglobal";

    public static final int ERROR_INVALID_SERVER_PARAMETERS = 101;  //服务端配置的参数不对

    public static final int ERROR_AD_SHOW_FAIL = 102;  //广告展示失败

    public static final int ERROR_BANNER_SIZE_INVALID = 103;  //错误码——横幅尺寸错误

    /**
     * When the configuration's child-directed value equals this field, the tag is left as it
     * already is in the global configuration.
     */
    private static int sChildDirected = -1;

    /**
     * Needs non-null mediation extras and server parameters, because both are dereferenced. Each
     * call also replaces the global MobileAds request configuration, so its test-device and
     * child-directed settings apply to every later ad request in the process, not just this one.
     */
    public static AdRequest createAdRequest(@NonNull PAGMAdConfiguration configuration) {

        // 设置测试设备和面向儿童的全局请求配置
        setRequestConfig(configuration);

        AdRequest.Builder builder = new AdRequest.Builder();
        // For admob_m configurations, the shared field itself is set to empty before it is
        // applied.
        if ("admob_m".equals(configuration.getServerParameters().getString("adn_name"))) {
            requestAgent = "";
        }
        builder.setRequestAgent(requestAgent);

        // 设置限制数据处理（rdp）和非个性化广告（npa）
        Bundle extras = new Bundle();
        // -1 means unset, so rdp is omitted; any other value is passed through unchanged, for
        // example 1 gives rdp=1.
        if (configuration.getDoNotSell() != -1) {
            extras.putInt("rdp", configuration.getDoNotSell());
        }
        // Only an explicit consent of 0 adds npa=1; 1, -1 or any other value sends no npa key.
        if (configuration.getGdprConsent() == 0) {
            extras.putString("npa", "1");
        }
        // The bundle is attached even when it is empty, so requests with neither flag still carry
        // an AdMobAdapter extras entry.
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        return builder.build();
    }

    /**
     * Each argument may be null, and a null argument skips its group of keys. real_cpm is written
     * last and holds adValue's micro value, or -1 when adValue is null. For example, a paid event
     * of 2500000 micros yields value_micros and real_cpm both equal to 2500000.
     */
    public static JSONObject createExtraInfo(AdValue adValue, AdapterResponseInfo adapterResponseInfo, ResponseInfo responseInfo) {

        JSONObject mediaExtraInfo = new JSONObject();
        try {
            long price = -1L;
            if (adValue != null) {
                price = adValue.getValueMicros();
                mediaExtraInfo.put("value_micros", price);
                mediaExtraInfo.put("currency_code", adValue.getCurrencyCode());
                mediaExtraInfo.put("precision", adValue.getPrecisionType());
            }

            if (adapterResponseInfo != null) {
                mediaExtraInfo.put("adSource_id", adapterResponseInfo.getAdSourceId());
                mediaExtraInfo.put("adSource_instance_name", adapterResponseInfo.getAdSourceInstanceName());
                mediaExtraInfo.put("adSource_instance_id", adapterResponseInfo.getAdSourceInstanceId());
            }

            if (responseInfo != null) {
                BaseBundle extras = responseInfo.getResponseExtras();
                if (extras != null) {
                    // Absent extras keys yield null, and JSONObject.put with a null value removes
                    // the entry, so such keys are missing from the output. The ab-test keys are
                    // stored under names that differ from the ones they are read from.
                    mediaExtraInfo.put("mediation_group_name", extras.getString("mediation_group_name"));
                    mediaExtraInfo.put("mediation_abtest_name", extras.getString("mediation_ab_test_name"));
                    mediaExtraInfo.put("mediation_abtest_variant", extras.getString("mediation_ab_test_variant"));
                }
            }
            mediaExtraInfo.put("real_cpm", price);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mediaExtraInfo;
    }

    public static PAGMBannerUtils.PAGMBannerCollection getBannerSizeCollections(Context context) {
        ArrayList<PAGMBannerSize> sizes = new ArrayList<PAGMBannerSize>();
        // Tablets get 468x60 and 728x90; any other device gets 320x50, 320x100 and 300x250, in
        // that order.
        if (DeviceProperties.isTablet(context)) {
            sizes.add(new PAGMBannerSize(468, 60));// FULL_BANNER size
            sizes.add(new PAGMBannerSize(728, 90));// LEADERBOARD size
        } else {
            sizes.add(new PAGMBannerSize(320, 50));
            sizes.add(new PAGMBannerSize(320, 100));
            sizes.add(new PAGMBannerSize(300, 250)); // MEDIUM_RECTANGLE
        }
        return new PAGMBannerUtils.PAGMBannerCollection(sizes, true);
    }

    /**
     * Example: a configuration mute status of 0 or 1 is returned unchanged. With -1 and
     * global_mute=1 in the mediation extras, the result is 1. With -1 and no global_mute key, the
     * result stays -1.
     */
    public static int getMuteAudioStatus(@NonNull PAGMAdConfiguration configuration) {
        Bundle bundle = configuration.getMediationExtras();
        int muteStatus = configuration.getMuteStatus(); // 为-1时表示未设置，改用 mediation extras 中的 global_mute
        if (muteStatus == -1 && bundle != null && bundle.containsKey("global_mute")) {
            muteStatus = bundle.getInt("global_mute");
        }
        PAGMLog.e(TAG, "admob muteStatus is : ", muteStatus);
        return muteStatus;
    }

    /**
     * Starts from a builder copied from the current global configuration so that existing settings
     * carry over, applies the test device ids and the child-directed tag, then writes the result
     * back as the global configuration.
     */
    private static void setRequestConfig(@NonNull PAGMAdConfiguration configuration) {
        Bundle extra = configuration.getMediationExtras();
        RequestConfiguration.Builder requestConfigBuilder = MobileAds.getRequestConfiguration().toBuilder();
        if (extra.containsKey("test_device_ids")) {
            // Ids from the extras are appended to the ids already configured rather than replacing
            // them, so they accumulate across calls. A null list leaves the existing ids as they
            // are.
            List<String> list = MobileAds.getRequestConfiguration().getTestDeviceIds();
            ArrayList<String> testDeviceIdList = extra.getStringArrayList("test_device_ids");
            if (testDeviceIdList != null) {
                list.addAll(testDeviceIdList);
            }
            requestConfigBuilder.setTestDeviceIds(list);
        }
        if (sChildDirected != configuration.getChildDirected()) {
            // 0 and 1 pass through unchanged; any other value, such as 2, sets the tag to -1.
            switch (configuration.getChildDirected()) {
                case 0:
                    requestConfigBuilder.setTagForChildDirectedTreatment(0).build();
                    break;
                case 1:
                    requestConfigBuilder.setTagForChildDirectedTreatment(1).build();
                    break;
                default:
                    requestConfigBuilder.setTagForChildDirectedTreatment(-1).build();
            }
        }
        MobileAds.setRequestConfiguration(requestConfigBuilder.build());
    }

}
