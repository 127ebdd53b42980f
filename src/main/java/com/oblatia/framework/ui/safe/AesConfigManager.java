/*
 * Holds the process-wide switch for encrypting HTTP bodies with a per-request AES key. loadConfig
 * runs once through init and reads two things: the remote DoorStore flag, and the stored public
 * key, key version and health flag from an MmkvStore file. fetchRsaKey downloads a fresh key and
 * version and persists them, so init must run first to create that store. The interceptor checks
 * isInitFinished, canUseAes and shouldEncrypt before it encrypts. Any failure calls disableAes,
 * which clears the key and persists isNormal as false, so encryption stays off on later launches
 * too.
 */
package com.oblatia.framework.ui.safe;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import door.DoorStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AesConfigManager {
    private static AesConfigManager instance;
    private MmkvStore prefs;
    /**
     * Remote switch read from DoorStore in loadConfig; it stays false until init has run.
     */
    private boolean enabled = false;
    /**
     * Cleared by disableAes and persisted under KEY_IS_NORMAL; nothing in this class sets it back
     * to true, so one failure keeps encryption off across restarts.
     */
    private boolean isNormal = true;
    /**
     * Host fragments allowed for encryption, filled lazily from the DoorStore "list" array by
     * getAesHosts or shouldEncrypt; blank and duplicate entries are skipped.
     */
    private List<String> aesHosts = Collections.synchronizedList(new ArrayList<>());
    private String rsaPubKey = "";
    private int rsaVersion = 0;
    private boolean initStarted = false;//防止多次调用init
    private boolean requestStarted = false;//防止多次调用初始化rsa
    /**
     * Set in the finally block of init, so it becomes true even when loading threw.
     */
    private boolean initFinished = false;//init方法是否执行完
    private static final String RSA_PUB_FILE_NAME = "rsa_pub_file";
    private static final String KEY_RSA_KEY = "rsa_key";
    private static final String KEY_RSA_VERSION = "rsa_v";
    private static final String KEY_IS_NORMAL = "is_normal";
    private static final String TAG = "AesNetABController aes";
    private List<AesConfigListener> listeners = Collections.synchronizedList(new ArrayList<>());

    public static synchronized AesConfigManager getInstance() {
        if (instance == null) {
            instance = new AesConfigManager();
        }
        return instance;
    }

    /**
     * Each listener runs inside its own try, so one throwing listener does not stop the rest from
     * being told.
     */
    private void notifyListeners(boolean status) {
        for (AesConfigManager.AesConfigListener mListener : this.listeners) {
            try {
                mListener.onStateChanged(status);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Every read has a default: empty key, version 0, isNormal true. If an earlier step throws,
     * the later fields keep their old values, and prefs can stay null.
     */
    private void loadConfig() {
        try {
            enabled = DoorStore.getStatus(AppContextHolder.getContext(), "enable_aes_host");
            prefs = new MmkvStore(AppContextHolder.getContext(), RSA_PUB_FILE_NAME);
            rsaPubKey = prefs.getString(KEY_RSA_KEY, "");
            rsaVersion = prefs.getInt(KEY_RSA_VERSION, 0);
            isNormal = prefs.getBoolean(KEY_IS_NORMAL, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean isEnabled() {
        return enabled;
    }

    public void addListener(AesConfigListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * The info text goes only into the analytics event, and the toast appears only in debug
     * builds. Clearing rsaPubKey in memory makes encryptRequest pass requests through unchanged
     * from now on.
     */
    public void disableAes(String info) {
        try {
            Logger2.error(TAG, "aes 关闭!!" + "异常信息");
            this.rsaPubKey = "";
            this.rsaVersion = 0;
            this.isNormal = false;

            // Persisted so that the next loadConfig starts with no key and with isNormal false.
            prefs.remove(KEY_RSA_KEY);
            prefs.remove(KEY_RSA_VERSION);
            prefs.putBoolean(KEY_IS_NORMAL, isNormal);

            HashMap<String, Object> map = new HashMap<>();
            map.put("info", info);
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/close_http_encypty", map);
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.UIKit_AesNetABController_string_1));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Receives the canUseAes result computed at the end of init.
     */
    public interface AesConfigListener {
        void onStateChanged(boolean canAes);
    }

    /**
     * Returns null, not an empty list, when the switch is off. Otherwise the first call fills the
     * cache from DoorStore, and every call returns the live synchronized list itself.
     */
    public synchronized List<String> getAesHosts() {
        if (!enabled) return null;
        if (aesHosts.size() == 0) {
            JSONObject jsonObject = DoorStore.getData(AppContextHolder.getContext(), "enable_aes_host");
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                String host = (String) jsonArray.opt(i);
                if (!StringUtils.isNull(host) && !aesHosts.contains(host)) {
                    aesHosts.add(host);
                }
            }
        }
        return aesHosts;
    }

    public String getRsaPubKey() {
        return rsaPubKey;
    }

    public int getRsaVersion() {
        return rsaVersion;
    }

    /**
     * Runs at most once per instance. Listeners are told the canUseAes result before initFinished
     * turns true in the finally block.
     */
    public synchronized void init() {
        if (initStarted) return;
        initStarted = true;
        try {
            loadConfig();
            boolean canUseAes = canUseAes();
            notifyListeners(canUseAes);
            if (!canUseAes) {
                Logger2.error(TAG, "init 不满足开启AES条件");
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            initFinished = true;
        }
    }

    /**
     * Only the first call sends a request; requestStarted is never reset, so this instance does
     * not retry a failed fetch.
     */
    public synchronized void fetchRsaKey() {
        if (requestStarted) return;
        requestStarted = true;
        try {
            HttpResult rtn = Mountain.newInstance(HostConfig.getUsersHostAlt(), null)
                    .createRequestBuilder()
                    .method("GET")
                    .path("v2/myenc")
                    .build()
                    .execute();
            if (rtn != null && !StringUtils.isNull(rtn.getBody())) {
                Logger2.info(TAG, "init request rsa pub success:" + rtn.getBody());
                // Reads data.v and data.k; optInt gives 0 for a missing v and optString gives an
                // empty string for a missing k.
                JSONObject json = new JSONObject(rtn.getBody()).optJSONObject("data");
                if (json != null) {
                    int v = json.optInt("v");
                    String k = json.optString("k");
                    // The new key is stored and applied only when prefs exists, which means
                    // loadConfig must have run first.
                    if (prefs != null && k != null) {
                        prefs.putInt(KEY_RSA_VERSION, v);
                        prefs.putString(KEY_RSA_KEY, k);
                        rsaPubKey = k;
                        rsaVersion = v;
                        Logger2.info(TAG, "下发rsa key:" + k + "\n版本号：" + v);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Needs both the remote switch and the local health flag; a missing public key is not checked
     * here but in encryptRequest.
     */
    public boolean canUseAes() {
        if (!isNormal) {
            Logger2.error(TAG, "本地或者服务端出错过，所以客户端不加密了");
        }
        return enabled && isNormal;
    }

    /**
     * Matches by substring, so the entry "a.com" also matches the host "api.a.com".
     */
    public synchronized boolean shouldEncrypt(String host) {
        if (StringUtils.isNull(host)) return false;
        if (!enabled) return false;
        if (aesHosts.size() != 0) {
            for (String aesHost : aesHosts) {
                if (host.contains(aesHost)) {
                    return true;
                }
            }
            return false;
        }
        // With an empty cache, the DoorStore list is loaded here; each new entry is added and also
        // tested, so the first call both fills the cache and gives the answer.
        JSONObject jsonObject = DoorStore.getData(AppContextHolder.getContext(), "enable_aes_host");
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        int len = jsonArray.length();
        boolean bYes = false;
        for (int i = 0; i < len; i++) {
            String aesHost = (String) jsonArray.opt(i);
            if (!StringUtils.isNull(aesHost) && !aesHosts.contains(aesHost)) {
                aesHosts.add(aesHost);
                if (host.contains(aesHost)) {
                    bYes = true;
                }
                Logger2.info(TAG, "door aes下发域名：" + aesHost);
            }
        }
        return bYes;
    }

    public boolean isInitFinished() {
        return initFinished;
    }

    public void removeListener(AesConfigListener listener) {
        if (listener != null && listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }
}
