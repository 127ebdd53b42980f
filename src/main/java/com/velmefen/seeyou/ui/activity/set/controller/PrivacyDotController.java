/*
 * Decides whether a red dot should flag a changed privacy policy by comparing a locally stored
 * version number with the version read from DoorStore under "privacy_policy". needsPrivacyDot and
 * syncPrivacyVersion both depend on whether the policy has been accepted. Before acceptance the
 * stored version is reset to 0. Once accepted, the first call that finds 0 records the current
 * version instead of showing a dot. Every public method catches its exceptions, so a failure reads
 * as "no dot".
 */
package com.velmefen.seeyou.ui.activity.set.controller;

import app.AppContextHolder;

import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.sdk.core.Logger2;

import door.DoorStore;

public class PrivacyDotController {

    private static final String TAG = "PrivacyDotController";

    /**
     * 重置本地隐私协议版本号（本地保存的最新隐私协议版本号）
     */
    private void resetLastVersion() {
        FileStorage.saveInt("last_privancy_version", 0, AppContextHolder.getContext());
    }

    /**
     * 获取当前隐私协议版本号
     */
    private int getProtocolVersion() {
        // 0 means unknown; it is returned when the value is missing, is not an Integer, or the
        // lookup throws.
        int ver = 0;
        try {
            Object object_privacy_policy = DoorStore.getValue(AppContextHolder.getContext(), "privacy_policy", "protocol_ver");
            if (object_privacy_policy instanceof Integer) {
                return (int) object_privacy_policy;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ver;
    }

    /**
     * 获取本地保存的最新隐私协议版本号
     */
    private int getLastVersion() {
        try {
            // 0 is the default for a missing key and also the value resetLastVersion writes, so
            // both mean no version recorded yet.
            return FileStorage.getInt("last_privancy_version", AppContextHolder.getContext(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * One shared instance, created by the holder class on first call.
     */
    public static PrivacyDotController getInstance() {
        return PrivacyDotControllerHolder.instance;
    }

    private static class PrivacyDotControllerHolder {
        static PrivacyDotController instance = new PrivacyDotController();
    }


    /**
     * 隐私协议是否已授权
     */
    private boolean isPrivacyPolicyAccepted() {
        return DoorStore.getStatus(AppContextHolder.getContext(), "privacy_policy", false);
    }

    /**
     * 是否需要显示隐私协议红点
     */
    public boolean needsPrivacyDot() {
        try {
            //云控是否开启
            boolean curOption = ConfigHelper.ConfigListUtils.isEnabled(AppContextHolder.getContext(), "disable_privancy_dot_opt");
            if (!curOption) {
                return false;
            }
            if (!isPrivacyPolicyAccepted()) {
                return false;
            }
            int lastVersion = getLastVersion();
            // A zero here means this is the first check after acceptance: the current version is
            // recorded and no dot is shown, so only later version bumps raise it.
            if (lastVersion == 0) {
                //还没保存过版本号
                saveVersion();
                return false;
            } else {
                // 协议版本有更新
                return lastVersion < getProtocolVersion();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 更新最新版本号到本地
     */
    public void saveVersion() {
        try {
            int newVersion = getProtocolVersion();
            // A current version of 0, as returned when the lookup fails, is never written, so a
            // recorded version is not wiped here.
            if (newVersion > 0) {
                FileStorage.saveInt("last_privancy_version", newVersion, AppContextHolder.getContext());
            }
            Logger2.info(TAG, "savePrivancyDotVersion：" + newVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步本地保存的版本号
     */
    public void syncPrivacyVersion() {
        try {
            if (!isPrivacyPolicyAccepted()) {
                //未授权,重置版本号
                resetLastVersion();
            } else {
                //未保存过，保存一次
                if (getLastVersion() == 0) {
                    saveVersion();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
