/*
 * Builds the ad request and banner size list that every ad type in this package uses, and reads
 * the mute setting from an ad configuration. createAdRequest first calls setRequestConfig, which
 * rewrites the process-wide MobileAds request configuration (test devices and the child-directed
 * tag) starting from its current values. It then builds an AdManagerAdRequest whose AdMobAdapter
 * extras carry the privacy flags. Because the global configuration is rewritten on every request,
 * settings from earlier requests carry into later loads unless they are overwritten.
 * getMuteAudioStatus prefers the configuration's own mute value and falls back to the mediation
 * extras only when that value is -1.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.gam;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerSize;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMLog;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.common.util.DeviceProperties;

import java.util.ArrayList;
import java.util.List;

public class GAMUtils {

    //请求错误码
    public static final int ERROR_INVALID_SERVER_PARAMETERS = 101;
    //播放错误码
    public static final int ERROR_AD_SHOW_FAIL = 102;
    //横幅广告
    public static final int ERROR_BANNER_SIZE_INVALID = 103;

    //=================================Key====================================
    public static final String KEY_AD_UNIT_ID = "adn_slot_id";

    /**
     * Child-directed value that setRequestConfig compares against; it starts at -1, so any
     * configuration value other than -1 leads into the tagging switch.
     */
    private static int sChildDirected = -1;

    /**
     * 创建请求对象 AdManagerAdRequest
     */
    public static AdManagerAdRequest createAdRequest(@NonNull PAGMAdConfiguration configuration) {
        // 设置请求配置
        setRequestConfig(configuration);


        // 构建广告请求对象
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        builder.setRequestAgent("pangle");

        Bundle bundle = new Bundle();
        // -1 means no do-not-sell value was given; any other value, such as 1, is forwarded
        // unchanged under the rdp key.
        if (configuration.getDoNotSell() != -1) {
            bundle.putInt("rdp", configuration.getDoNotSell());
        }
        // Only an explicit consent value of 0 adds npa=1; any other consent value adds nothing.
        if (configuration.getGdprConsent() == 0) {
            bundle.putString("npa", "1");
        }
        // The bundle is attached even when it is empty, and it is keyed to AdMobAdapter so the SDK
        // hands it to that adapter as its network extras.
        builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        return builder.build();
    }


    /**
     * 横幅广告尺寸
     */
    public static PAGMBannerUtils.PAGMBannerCollection getBannerSizeCollections(Context context) {
        ArrayList<PAGMBannerSize> sizes = new ArrayList<>();
        // Tablets get only the 468x60 and 728x90 sizes; phones get 320x50, 320x100 and 300x250,
        // and GAMBannerAd maps each of these widths to a fixed AdSize constant.
        if (DeviceProperties.isTablet(context)) {
            //平板
            sizes.add(new PAGMBannerSize(468, 60));
            sizes.add(new PAGMBannerSize(728, 90));
        } else {
            sizes.add(new PAGMBannerSize(320, 50));
            sizes.add(new PAGMBannerSize(320, 100));
            sizes.add(new PAGMBannerSize(300, 250));
        }

        return new PAGMBannerUtils.PAGMBannerCollection(sizes, true);
    }

    /**
     * 获取静音状态,用于全屏视频广告的静音
     */
    public static int getMuteAudioStatus(@NonNull PAGMAdConfiguration configuration) {
        BaseBundle mediationExtras = configuration.getMediationExtras();
        int muteStatus = configuration.getMuteStatus();
        // -1 means the configuration has no mute setting. Example: muteStatus -1 with extras
        // global_mute=1 returns 1, and with no global_mute key the result stays -1.
        if (muteStatus == -1) {
            //尝试从mediationExtras获取
            if (mediationExtras != null) {
                if (mediationExtras.containsKey(GAMExtras.Keys.GLOBAL_MUTE)) {
                    muteStatus =
                            mediationExtras.getInt(GAMExtras.Keys.GLOBAL_MUTE);
                }
            }
        }
        PAGMLog.e("gam_in_pangle", "gam muteStatus is : ", muteStatus);
        return muteStatus;
    }

    private static void setRequestConfig(@NonNull PAGMAdConfiguration configuration) {
        Bundle mediationExtras = configuration.getMediationExtras();
        RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();
        // Ids from the extras are appended to the ids already registered with MobileAds, so
        // repeated requests add to the list rather than replace it.
        if (mediationExtras != null && mediationExtras.containsKey(GAMExtras.Keys.TEST_DEVICE_IDS)) {
            List<String> testDeviceIds = MobileAds.getRequestConfiguration().getTestDeviceIds();
            ArrayList<String> devicesList =
                    mediationExtras.getStringArrayList(GAMExtras.Keys.TEST_DEVICE_IDS);
            if (devicesList != null) {
                testDeviceIds.addAll(devicesList);
            }
            builder.setTestDeviceIds(testDeviceIds);
        }

        //COPPA 目标儿童保护
        if (sChildDirected != configuration.getChildDirected()) {
            // Values 0 and 1 are passed to setTagForChildDirectedTreatment unchanged; every other value is passed as -1.
            switch (configuration.getChildDirected()) {
                case 0:
                    builder.setTagForChildDirectedTreatment(0).build();
                    break;
                case 1:
                    builder.setTagForChildDirectedTreatment(1).build();
                    break;
                default:
                    builder.setTagForChildDirectedTreatment(-1).build();
                    break;

            }
        }
        // This runs before createAdRequest builds its request, so the tag and the test ids are
        // already applied when that request is loaded.
        MobileAds.setRequestConfiguration(builder.build());

    }


}
