/*
 * Fallback TaiDongCsi that records, loads and syncs nothing. Its status queries report no records,
 * not loading and not recording. Every callback or listener passed in is dropped without being
 * called. Only getActivityClass, getTaiDongData and toCalendar return real objects: DebugActivity,
 * a freshly constructed TaiDongDO and a calendar set to the current time.
 */
package com.oblatia.yunyuhome

import android.app.Activity
import android.content.Context
import com.oblatia.pregnancy.data.TaiDongDO
import com.oblatia.pregnancy.plugin.utils.ValueCallback2
import java.util.Calendar

/**
 * 空胎动实现。
 * */
internal object NoopFetalMoveProvider : TaiDongCsi {
    override fun getActivityClass(): Class<out Activity> {
        return DebugActivity::class.java
    }

    override fun hasRecords(): Boolean = false

    override fun startRecord(){ }

    override fun stopRecord(){ }

    /**
     * The callback is stored nowhere and never called, so a caller awaiting onStart, onTick or
     * onStop gets nothing; fetchData below behaves the same way.
     */
    override fun requestData(callback: FetalMoveCallback) { }

    override fun cancelRequest() { }

    override fun clearAll() { }

    /**
     * Returns null for every input, not timeMaxDefault.
     */
    override fun formatTime(timeSec: Int, timeMaxDefault: String): String? { return null }

    override fun isLoading(): Boolean = false

    override fun getTaiDongData(): TaiDongDO = TaiDongDO()

    override fun syncWithServer(context: Context, withUpload: Boolean) { }

    override fun clearTaiDongData(){ }

    override fun isRecording(): Boolean = false

    /**
     * Listeners are not kept, so removeListener has nothing to remove and no change or refresh
     * event is ever sent.
     */
    override fun addListener(listener: ToolListener){ }

    override fun removeListener(listener: ToolListener){ }

    override fun fetchData(callback: FetalMoveCallback){ }

    override fun setSource(from: Int){ }

    override fun refreshData(){ }

    override fun loadLocal(){ }

    override fun operateData(operateCallback: ValueCallback2<Map<String?, TaiDongDO?>?>?) { }

    /**
     * Ignores the time argument and returns the current moment; for example, toCalendar(0) does
     * not give the epoch.
     */
    override fun toCalendar(time: Long): Calendar { return Calendar.getInstance() }
}
