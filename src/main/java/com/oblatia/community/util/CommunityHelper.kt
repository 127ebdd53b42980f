/*
 * Stateless helpers for community screens. They choose localized error strings by network state,
 * and read user email, avatar and nickname from the community protocol with "" when the protocol
 * returns null. They also format the current time with a fallback chain, test text for code points
 * in 0x0600..0x06E0, and read a manifest meta-data flag. Every member is @JvmStatic, so Java code
 * can call it without INSTANCE.
 */
package com.oblatia.community.util

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import app.AppContextHolder
import app.FrameworkClient
import app.helpers.AppHelper

import com.quavolix.calendar.util.format.DateFormatUtil
import com.quavolix.intl.DateFormatUtil as DateFormatKit
import com.quavolix.calendar.util.format.DateFormatHelper
import com.oblatia.community.R
import com.oblatia.community.protocol.IntelCommunityProtocol
import com.oblatia.framework.config.ConfigManager
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.sdk.core.NetworkUtils

import java.util.Locale

object CommunityHelper {
    /**
     * 加载失败时使用的颜色列表
     */
    @JvmStatic
    fun getLoadFailColors(): List<Int> = ArrayList<Int>().apply {
        clear()
        add(R.color.community_imageView_load_fail_color_1)
        add(R.color.community_imageView_load_fail_color_2)
        add(R.color.community_imageView_load_fail_color_3)
        add(R.color.community_imageView_load_fail_color_4)
        add(R.color.community_imageView_load_fail_color_5)
        add(R.color.community_imageView_load_fail_color_6)
        add(R.color.community_imageView_load_fail_color_7)
        add(R.color.community_imageView_load_fail_color_8)
    }

    @JvmStatic
    fun getNetworkErrorText(): String {
        return AppHelper.getString(R.string.commuinty_network_error_toast)
    }


    @JvmStatic
    fun getErrorText(): String {
        // Online it returns the retry text, offline the network-broken text.
        return if (CommunityHelper.isNetworkConnected()){
            CommunityHelper.getRetryText()
        }else{
            CommunityHelper.getNetworkBrokenText()
        }
    }

    @JvmStatic
    fun getRetryText(): String {
        return AppHelper.getString(R.string.failed_to_retry)
    }

    @JvmStatic
    fun getNetworkBrokenText(): String {
        return AppHelper.getString(R.string.network_broken)
    }

    @JvmStatic
    fun formatCurrentTime(function0: () -> Unit): String {
        try {
            return DateFormatKit.formatIsoCurrentLocale(System.currentTimeMillis()).toString()
        }catch (exception: Exception){
            try {
                return DateFormatHelper.getInstance().formatMillis("yyyy-MM-dd'T'HH:mm:ss.SSS", System.currentTimeMillis(), Locale.UK).toString()
            }catch (exception2: Exception){
                exception2.printStackTrace()
                function0.invoke()
            }
        }
        return ""
    }

    @JvmStatic
    fun getErrorMessage(): String{
        // Online it returns the network-error toast text rather than the retry text used by
        // getErrorText; offline both return the network-broken text.
        return if (CommunityHelper.isNetworkConnected()) {
            CommunityHelper.getNetworkErrorText()
        } else {
            CommunityHelper.getNetworkBrokenText()
        }
    }

    @JvmStatic
    fun getUserEmail2(): String {
        // Asks ProtocolInterpreter for the protocol on every call.
        return ProtocolInterpreter.getDefault().create(IntelCommunityProtocol::class.java).userEmail ?: ""
    }

    @JvmStatic
    fun getUserHeadUrl2(): String {
        return ProtocolInterpreter.getDefault().create(IntelCommunityProtocol::class.java).userHeadUrl ?: ""
    }

    @JvmStatic
    fun getUserId(): Long {
        return FrameworkClient.getInstance().userId
    }

    @JvmStatic
    fun getIntentValue(intent: Intent?): Long{
        return IntentParamsUtil.getUserId(intent)
    }

    @JvmStatic
    fun getUserNickName2(): String {
        return ProtocolInterpreter.getDefault().create(IntelCommunityProtocol::class.java).userNickName ?: ""
    }

    @JvmStatic
    fun isNetworkConnected(): Boolean{
        return NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())
    }

    /**
     * 判断字符串是否为阿拉伯语
     */
    @JvmStatic
    fun isAllArabic(str: String):Boolean{
        if (CommunityFormatUtils.isEmpty(str)){
            return false
        }

        try {
            var i = 0
            while (i < str.length) {
                val codePoint = str.codePointAt(i)
                // 阿拉伯文 Unicode 范围
                if (codePoint !in 0x0600..0x06E0) {
                    return false
                }
                // charCount steps over surrogate pairs as one code point, so supplementary
                // characters are tested whole.
                i += Character.charCount(codePoint)
            }
        }catch (exception: Exception){
            exception.printStackTrace()
        }
        return true
    }

    /**
     * 字符串是否以阿拉伯语开头
     */
    @JvmStatic
    fun startsWithArabic(str: String): Boolean {
        if (CommunityFormatUtils.isEmpty(str)){
            return false
        }

        // Leading whitespace is ignored, and a string of only whitespace returns false.
        val trimmedStr = str.trim()
        if (CommunityFormatUtils.isEmpty(trimmedStr)){
            return false
        }

        try {
            val codePoint = trimmedStr.codePointAt(0)
            // 阿拉伯文 Unicode 范围
            if (codePoint in 0x0600..0x06E0) {
                return true
            }
        }catch (exception: Exception){
            exception.printStackTrace()
        }

        return false
    }

    /**
     * 检查字符串中是否包含阿拉伯字符（不区分开头）
     */
    @JvmStatic
    fun containsArabic(text: String): Boolean {
        if (CommunityFormatUtils.isEmpty(text)){
            return false
        }

        try {
            var i = 0
            while (i < text.length) {
                val codePoint = text.codePointAt(i)
                // 阿拉伯文 Unicode 范围
                if (codePoint in 0x0600..0x06E0) {
                    return true  // 找到阿拉伯字符
                }
                i+= Character.charCount(codePoint)
            }
        }catch (exception: Exception){
            exception.printStackTrace()
        }

        return false
    }

    @JvmStatic
    fun isDevMode(activity: Activity): Boolean {
        return try {
            val bundle: Bundle? = activity.packageManager
                .getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA)
                .metaData
            val devMode = bundle?.getBoolean("DEV_MODE") ?: false
            ConfigManager.getInstance(AppContextHolder.getContext()).isProduct() && !devMode
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
