/*
 * Fetal movement tool contract, covering recording control (start, stop, status), fetching and
 * refreshing data through FetalMoveCallback, local loading, server sync, clearing, and formatting
 * time values. Observers register through ToolListener; TaiDongListener adds a change
 * notification.
 */
package com.oblatia.yunyuhome

import android.app.Activity
import android.content.Context

import com.oblatia.pregnancy.data.TaiDongDO
import com.oblatia.pregnancy.plugin.utils.ValueCallback2

import java.util.Calendar

interface TaiDongCsi {
    fun isRecording(): Boolean
    fun getActivityClass(): Class<out Activity>
    fun fetchData(callback: FetalMoveCallback)
    fun getTaiDongData(): TaiDongDO
    fun isLoading(): Boolean
    fun setSource(from: Int)
    fun requestData(callback: FetalMoveCallback)
    fun refreshData()
    fun cancelRequest()
    fun clearAll()
    /**
     * Callback receives a map with nullable string keys and nullable TaiDongDO values, or null.
     */
    fun operateData(operateCallback: ValueCallback2<Map<String?, TaiDongDO?>?>?)
    fun stopRecord()
    fun formatTime(timeSec: Int, timeMaxDefault: String): String?
    fun toCalendar(time: Long): Calendar
    fun startRecord()
    fun loadLocal()
    fun hasRecords(): Boolean
    /**
     * Pair every add with removeListener so the implementation does not keep the listener.
     */
    fun addListener(listener: ToolListener)
    fun removeListener(listener: ToolListener)
    /**
     * Unlike the antenatal sync, this takes a non-null Context.
     */
    fun syncWithServer(context: Context, withUpload: Boolean)
    fun clearTaiDongData()
}
