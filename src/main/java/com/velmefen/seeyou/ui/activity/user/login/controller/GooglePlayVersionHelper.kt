/*
 * Decides whether the newer Google sign-in credential API should be used by comparing the
 * installed Google Play services version against a minimum version read from the
 * "quavolix_app_setting" config group. isNewApiEnabled reads the device version and stores it in
 * the shared googleApiVersion field, then reads the "use_new" and "version" keys from the config.
 * getGoogleApiVersion and logLoginApi report whatever that field holds, so they reflect the last
 * isNewApiEnabled or setGoogleApiVersion call. Failures are swallowed, so callers get false or 0
 * instead of an exception.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller

import android.content.Context
import app.AppContextHolder
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.oblatia.framework.config.ConfigManager
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.framework.ui.utils.ToastUtils2

object GooglePlayVersionHelper {
    /**
     * Last read Play services version, where 0 means unknown or unavailable. After isNewApiEnabled
     * it may hold a truncated leading-digit prefix instead of the full APK version.
     */
    private  var googleApiVersion:Int = 0

    /**
     * 获取google play版本号
     */
    @Suppress("DEPRECATION")
    private fun getPlayServicesVersion(context: Context): Int {
        var googlePlayServicesVersion = 0
        try {
            val apiAvailability = GoogleApiAvailability.getInstance()
            // Any result other than SUCCESS, such as missing, disabled or outdated services, and
            // any exception leave the result at 0.
            if (apiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                googlePlayServicesVersion = apiAvailability.getApkVersion(context)
            }
        } catch (e: Exception) {
        }
        return googlePlayServicesVersion
    }

    fun getGoogleApiVersion():Int{
        return googleApiVersion
    }

    /**
     * 获取google api 版本信息并判断配置中是否满足新的api 集成方式
     */
    fun isNewApiEnabled():Boolean{
        try {
            // Overwritten on every call, so a value set earlier through setGoogleApiVersion is
            // replaced here.
            googleApiVersion = getPlayServicesVersion(AppContextHolder.getContext())
            val jsonObject = ConfigCenterImpl.holder.getInstance()?.getGroupJson(AppContextHolder.getContext(), "quavolix_app_setting", "new_google_credential_api")

            // A missing config object and a missing key both fall back to false or 0, so an absent
            // config keeps the old API.
            val isNewEnabled = if (jsonObject?.has("use_new") == true) {
                jsonObject.getBoolean("use_new")
            }else{
                false
            }
            var googleConfigVersion = if (jsonObject?.has("version") == true) {
                jsonObject.getInt("version")
            }else{
                0
            }
            //特殊处理version之间长度不一致的情况
            if(isNewEnabled){
                // If either version is 0, the comparison is skipped and the method falls through
                // to false.
                if (googleApiVersion == 0 || googleConfigVersion == 0) {
                } else {
                    val lengthApi = googleApiVersion.toString().length
                    val lengthConfig = googleConfigVersion.toString().length
                    // Digit counts are equalised by cutting the longer number to its leading
                    // digits. For example, API 240915000 (9 digits) and config 2409 (4 digits)
                    // gives "2409", so 2409 >= 2409 returns true.
                    if (lengthApi != lengthConfig) {
                        val minVersionLen = minOf(lengthApi, lengthConfig)
                        if (lengthApi > lengthConfig) {
                            // This writes the truncated value back into the shared field, which
                            // getGoogleApiVersion and logLoginApi then report.
                            googleApiVersion = googleApiVersion.toString().substring(0, minVersionLen).toInt()
                        } else {
                            googleConfigVersion = googleConfigVersion.toString().substring(0, minVersionLen).toInt()
                        }
                    }
                    if (googleApiVersion >= googleConfigVersion) {
                        return true
                    }
                }
            }
        }catch (e:Exception){
        }
        return false
    }

    /**
     * 保存获取到的google版本信息
     */
    fun setGoogleApiVersion(apiVersion:Int){
        googleApiVersion = apiVersion
    }

    /**
     * 满足配置条件时提示当前使用的google登录api及版本
     */
    fun logLoginApi(newApi:Boolean) {
        try {
            // The toast appears only in test or dev environments, and any exception is ignored.
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnv() || ConfigManager.getInstance(AppContextHolder.getContext()).isDevEnv()) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(),
                    String.format("google%sapi登录 version=$googleApiVersion",if(newApi) "新" else "旧"))
            }
        }catch (ignore:Exception){}
    }
}
