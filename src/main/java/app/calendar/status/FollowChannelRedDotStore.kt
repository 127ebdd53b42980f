/*
 * Stores, for each signed-in user, the day on which the follow-channel red dot was last shown, and
 * decides whether it should show again. A caller checks shouldShowRedDot and calls markShowDate
 * once the dot appears. After that the dot stays hidden until a later calendar day, while
 * clearShowDate makes it eligible again at once.
 */
package app.calendar.status

import android.annotation.SuppressLint
import android.content.Context
import app.AppContextHolder
import com.oblatia.app.common.support.AnnaSupport
import com.oblatia.community.controller.CommunityConfigHelper
import com.oblatia.framework.io.PreferenceEditor
import com.oblatia.sdk.core.StringUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class FollowChannelRedDotStore private constructor(context: Context) :
    PreferenceEditor(context) {
    private val TAG = "FollowChannelRedDotSP"

    companion object{

        private const val PREF_NAME = "big_community_follow_channel"
        @Volatile
        private var instance: FollowChannelRedDotStore? = null

        /**
         * Lazy double-checked singleton built from the application context. The preference name is
         * set again on every call, not only when the instance is created.
         */
        fun getInstance(): FollowChannelRedDotStore {
            if (instance == null) {
                synchronized(FollowChannelRedDotStore::class) {
                    if (instance == null) {
                        instance = FollowChannelRedDotStore(AppContextHolder.getContext())
                    }
                }
            }
            instance!!.setPrefName(PREF_NAME)
            return instance!!
        }
    }

    /**
     * Appending the user id keeps each account's stored day separate, so a mark made under one
     * user does not hide the dot for another.
     */
    private fun getSpKey(): String {
        val userID = AnnaSupport.getInstance().getUserId(AppContextHolder.getContext())
        return SHOW_DATE_KEY + "_" + userID
    }


    fun clearShowDate() {
        putStr(getSpKey(), "")
    }


    /**
     * Read once when the single instance is built, so later changes to the config do not reach
     * this instance.
     */
    private val redDotEnabled: Boolean = CommunityConfigHelper.isFollowRedPoint

    /**
     * 是否显示红点
     */
    fun shouldShowRedDot(): Boolean {
        val spDateStr = getStoredShowDate()
        val curDateStr: String = dateFormat.format(Date())
        val curDate = parseDate(curDateStr)
        val spDate = parseDate(spDateStr)

        // Both values are midnight of their day in local time. The dot shows only when the stored
        // day is earlier than today, and a mark made earlier today gives equal values and keeps it
        // hidden.
        val showRedDotDay = spDateStr.isEmpty() || curDate > spDate

        return showRedDotDay && redDotEnabled
    }

    /**
     * 标志已展示
     */
    fun markShowDate() {
        val dateStr = dateFormat?.format(Date())
        putStr(getSpKey(), dateStr)
    }


    /**
     * 读取本地日期
     */
    private fun getStoredShowDate(): String {
        return getStr(getSpKey(), "")
    }

    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    private val SHOW_DATE_KEY = "big_community_follow_channel_red_dot_show_date"

    @SuppressLint("SimpleDateFormat")
    private fun parseDate(dateStr: String?): Long {
        var date = Date()
        if (StringUtils.isNotEmpty(dateStr)) {
            try {
                date = dateFormat?.parse(dateStr) as Date
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return date.time
    }
}
