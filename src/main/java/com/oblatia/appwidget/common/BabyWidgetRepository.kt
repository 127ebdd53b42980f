/*
 * Supplies the baby widget with data: it fetches from the photo API only when a refresh window has
 * passed, and otherwise serves the JSON copy kept in FileStorage. loadBabyData checks two
 * timestamps: a daily one, and a one-minute one that counts only when pictures are requested.
 * Every path ends by giving the callback either fresh data or the cached copy. Successful
 * responses overwrite the cache, so later cache reads return the newest server data.
 */
package com.oblatia.appwidget.common

import android.content.Context
import com.google.gson.Gson
import com.quavolix.calendar.controller.CalendarController2
import com.oblatia.appwidget.common.AppWidgetHelper.AppWidgetCallback
import com.oblatia.appwidget.common.model.AppWidgetBabyData
import com.oblatia.framework.io.FileStorage
import com.oblatia.period.base.net.NetResponse
import com.oblatia.sdk.common.http.mountain.Call
import com.oblatia.sdk.common.http.mountain.Callback
import com.oblatia.sdk.common.http.mountain.Mountain
import com.oblatia.sdk.common.http.mountain.Response
import com.oblatia.sdk.core.Logger2
import java.util.Calendar

object BabyWidgetRepository : AppWidgetBase() {

    private const val lastUpdateTimeKey = "app_widget_baby_last_update_time"
    private const val lastRefreshServerTimeKey = "app_widget_baby_last_refresh_server_time"
    private const val lastUpdateDataKey = "app_widget_baby_last_update_data"
    private val api =
        Mountain.getInstance("https://api.widget-service.example").createService(BabyPhotoApi::class.java)

    /**
     * The premium state is stamped onto the cached model on every read, because the stored value
     * may be older; the callback receives null when nothing is cached.
     */
    private fun deliverCachedData(
        context: Context,
        isVip: Boolean,
        callBack: AppWidgetCallback<AppWidgetBabyData>?
    ) {
        val dataModel = readCachedData(context)
        dataModel?.isVip = isVip
        callBack?.call(dataModel)
    }

    fun loadBabyData(
        context: Context,
        isLoadPic: Boolean,
        callBack: AppWidgetCallback<AppWidgetBabyData>?
    ) {
        CalendarController2.getInstance().cycleManager.getMode()
        val isVip = this.isPremium()
        // Order matters because both checks store the current time when they return true. If the
        // daily check fires, || skips the server check and its timestamp stays as it was.
        val shouldRequest =
            isUpdateDue(context) || (isLoadPic && isServerRefreshDue(context))

        if (shouldRequest) {
            Logger2.errorLegacy("超过24h，去请求并刷新baby min widget")
            api.getBabyPhotos().enqueue(object : Callback<NetResponse<AppWidgetBabyData>> {
                override fun onFailure(call: Call<NetResponse<AppWidgetBabyData>>, t: Throwable) {
                    deliverCachedData(context, isVip, callBack)
                }

                override fun onResponse(
                    call: Call<NetResponse<AppWidgetBabyData>>,
                    response: Response<NetResponse<AppWidgetBabyData>>
                ) {
                    // A successful response without a body passes null to the callback and leaves
                    // the cache unchanged; failures and unsuccessful responses fall back to the
                    // cache.
                    if (response.isSuccessful()) {
                        val data = response.body()?.data
                        data?.isVip = isVip
                        saveCachedData(context, data)
                        callBack?.call(data)
                    } else {
                        deliverCachedData(context, isVip, callBack)
                    }
                }
            })
        } else {
            deliverCachedData(context, isVip, callBack)
            Logger2.errorLegacy("未超过24h，无需刷新 baby min widget")
        }
    }

    fun readCachedData(context: Context): AppWidgetBabyData? {
        val oldModel = FileStorage.getString(lastUpdateDataKey, context)
        // Null or empty stored text yields null instead of being parsed.
        return if (oldModel?.isNotEmpty() == true) {
            Gson().fromJson(
                oldModel,
                AppWidgetBabyData::class.java
            )
        } else {
            null
        }
    }

    fun getTimeSlot(): Int {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // Splits the day into four six-hour slots: hours 0–5 give 0, hour 14 gives 14 / 6 = 2, and
        // hours 18–23 give 3.
        return hour / 6
    }

    fun isServerRefreshDue(context: Context): Boolean {
        val last = FileStorage.getLong(lastRefreshServerTimeKey, context, 0L)
        val now = System.currentTimeMillis()
        // 1 * 60 * 1000 = 60,000 ms. With no stored time the default 0 makes the first call due,
        // and a due result stores now, so calls within the next minute return false.
        val needRefresh = (now - last) > 1 * 60 * 1000
        if (needRefresh) {
            saveLastRefreshServerTime(context, now)
        }
        return needRefresh
    }

    fun isUpdateDue(context: Context): Boolean {
        val last = FileStorage.getLong(lastUpdateTimeKey, context, 0L)
        val now = System.currentTimeMillis()
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in Int. A true result stores now
        // at the moment of asking, before any request is made.
        val needRefresh = (now - last) > 24 * 60 * 60 * 1000
        if (needRefresh) {
            saveLastUpdateTime(context, now)
        }
        return needRefresh
    }

    fun saveCachedData(context: Context, baby: AppWidgetBabyData?) {
        // Null data is skipped, so a response without a body never erases the previous cache.
        baby?.let {
            val data = Gson().toJson(it)
            FileStorage.saveString(lastUpdateDataKey, data, context)
        }
    }

    fun saveLastRefreshServerTime(context: Context, time: Long) {
        FileStorage.saveLong(lastRefreshServerTimeKey, context, time)
    }

    fun saveLastUpdateTime(context: Context, time: Long) {
        FileStorage.saveLong(lastUpdateTimeKey, context, time)
    }

}
