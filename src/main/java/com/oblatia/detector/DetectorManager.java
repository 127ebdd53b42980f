package com.oblatia.detector;

import android.content.Context;
import android.os.Build;

import com.oblatia.detector.emulator.EmulatorDetector;
import com.oblatia.sdk.core.DigestUtils;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gathers what the app reports about the device it runs on: brand, model, system version, whether
 * it looks like an emulator, and the identifiers (imei, imsi, mac) that an InfoFiller set by the
 * app fills in. The report is JSON text carrying an md5 "sign" of its other fields.
 */
public class DetectorManager {

    /** Fills the identifier keys already present in the map; returns the map. */
    public interface InfoFiller {
        Map<String, Object> fillInfo(Map<String, Object> info);
    }

    private static volatile DetectorManager instance;

    private final Context context;
    private InfoFiller infoFiller;

    private DetectorManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DetectorManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DetectorManager.class) {
                if (instance == null) {
                    instance = new DetectorManager(context);
                }
            }
        }
        return instance;
    }

    public void setInfoFiller(InfoFiller infoFiller) {
        this.infoFiller = infoFiller;
    }

    public String getDetectionInfoWithSign() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("imei", "");
        info.put("imsi", "");
        info.put("mac", "");
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("emulator", EmulatorDetector.isEmulator() ? 1 : 0);
        if (infoFiller != null) {
            Map<String, Object> filled = infoFiller.fillInfo(info);
            if (filled != null) {
                info = filled;
            }
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : info.entrySet()) {
                json.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            json.put("sign", DigestUtils.md5(json.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
