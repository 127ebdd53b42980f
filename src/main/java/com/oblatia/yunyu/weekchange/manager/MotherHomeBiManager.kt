/*
 * Routes home-screen BI reports to BiHelper and registers view exposure tracking with
 * AnalyticsAgent, using listeners that run a callback or send an event once exposure completes. It
 * remembers the last plant reported with action 2, together with its params, and re-reports it:
 * action 6 when the app goes to background, action 4 on return to foreground after such a report,
 * and action 5 on ON_RESUME, which then clears it. register subscribes to EventBus and keeps a
 * weak activity reference for the ignore-resume check, and onDestroy undoes both. onBiResume runs
 * only if this object is added as an observer to a Lifecycle.
 */
package com.oblatia.yunyu.weekchange.manager

import analytics.exposure.ExposureListener
import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.quavolix.wukong.analytics.entity.QuavolixBiType
import com.oblatia.yunyu.babyweek.dratevio.utils.BiHelper
import com.oblatia.yunyu.babyweek.dratevio.viewmodel.MotherBabyInfoViewModel
import java.lang.ref.WeakReference
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import appstate.AppBackgroundEvent
import appstate.AppForegroundEvent

/**
 * 家里BI管理类
 *
 */
object MotherHomeBiManager : LifecycleObserver {

    /**
     * An empty value means there is nothing to re-report; it is set only by action 2 reports and
     * cleared only in onBiResume after action 5.
     */
    private var pendingPlant = ""
    /**
     * reportPlantAction resets this to null so params from an earlier plant are not re-sent with a
     * new one.
     */
    private var pendingParams: Map<String, String>? = null
    /**
     * Held weakly so this singleton does not keep the activity alive; a cleared reference only
     * skips the ignore check.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null
    /**
     * Set only after a background re-report and consumed on the next foreground event, so action 4
     * follows only an action 6.
     */
    private var wasBackgrounded = false

    /**
     * Exposed to Java as a plain public field; LinkedHashMap keeps insertion order.
     */
    @JvmField
    val pendingEvents: MutableMap<String, String> = LinkedHashMap()

    @JvmField
    val pendingClicks: MutableMap<String, String> = LinkedHashMap()

    /**
     * Clears the recorded exposures of these two event names so they can be reported again; any
     * exception is swallowed.
     */
    fun trackItemCenterView(activity: Any?) {
        try {
            AnalyticsAgent.cleanExposuredByEventName(activity, "bbj_item_center_view_1")
            AnalyticsAgent.cleanExposuredByEventName(activity, "bbj_item_center_view_0")
        } catch (e: Exception) {
            e.toString()
        }
    }

    fun report(action: String, event: String) {

        BiHelper.sendSimpleEvent(action, event)
    }

    fun reportWithParams(action: String, event: String, map: Map<String, String>?) {

        BiHelper.sendEventWithParams(action, event, map)
    }

    // action 为 2 时记录 plant，供切后台、回前台与 onResume 时补报
    fun reportPlantAction(plant: String, action: String) {
        // Every action is sent. The later re-reports call reportPlantEvent with actions 6, 4 and
        // 5, which are never "2", so they do not overwrite the pending plant.
        BiHelper.sendHomeModule(plant, action)
        if (BiActionCodes.BI_ACTION_2 == action) {
            pendingPlant = plant
            pendingParams = null
        }
    }

    // action 为 2 时记录 plant 与 params，供切后台、回前台与 onResume 时补报
    fun reportPlantEvent(plant: String, action: String, map: Map<String, String>?) {
        // The map reference is stored as is and re-sent with actions 6, 4 and 5.
        BiHelper.sendHomeModuleWithParams(plant, action, map)
        if (BiActionCodes.BI_ACTION_2 == action) {
            pendingPlant = plant
            pendingParams = map
        }
    }

    fun trackExposure(
        fragmentOrActivity: Any?,
        itemView: View?,
        eventName: String,
        position: Int,
        runnable: Runnable?
    ) {
        // Unique exposure that fires only when the whole view is visible (ratio 1.0). A scope that
        // is neither a Fragment nor an Activity, including null, sets no scope. Unlike the other
        // methods, this one registers through trackClick. Any exception is printed and swallowed,
        // so a tracking failure never breaks the caller.
        try {
            val builder = ExposureEntityBuilder.newBuilder()
                .setEventName(eventName)
                .setBiType(QuavolixBiType.TYPE_EXPOSURE_UNIQUE)
                .setCheckVisible(true)
                .setExposureRatio(1.0f)
                .setPosition(position)
                .setExposureListener(RunnableExposureListener(runnable))
            if (fragmentOrActivity is Fragment) {
                builder.setFragment(fragmentOrActivity)
            } else if (fragmentOrActivity is Activity) {
                builder.setActivity(fragmentOrActivity)
            }
            AnalyticsAgent.trackClick(itemView, builder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun trackExposureSimple(
        fragmentOrActivity: Any?,
        itemView: View,
        eventName: String,
        position: Int,
        runnable: Runnable?
    ) {
        try {
            // This is the only builder here without setBiType, so the library's default type
            // applies.
            val builder = ExposureEntityBuilder.newBuilder()
                .setEventName(eventName)
                .setCheckVisible(true)
                .setExposureRatio(1.0f)
                .setPosition(position)
                .setExposureListener(RunnableOnlyExposureListener(runnable))
            when (fragmentOrActivity) {
                is Fragment -> builder.setFragment(fragmentOrActivity)
                is Activity -> builder.setActivity(fragmentOrActivity)
            }
            AnalyticsAgent.trackViewDeprecated(itemView, builder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun trackExposureNoParams(
        fragmentOrActivity: Any?,
        itemView: View,
        eventName: String,
        position: Int
    ) {
        try {
            // No callback is taken; on exposure the listener sends the fixed action 1 event.
            val builder = ExposureEntityBuilder.newBuilder()
                .setEventName(eventName)
                .setBiType(QuavolixBiType.TYPE_EXPOSURE_UNIQUE)
                .setCheckVisible(true)
                .setExposureRatio(1.0f)
                .setPosition(position)
                .setExposureListener(LmsyExposureListener())
            if (fragmentOrActivity is Fragment) {
                builder.setFragment(fragmentOrActivity)
            } else if (fragmentOrActivity is Activity) {
                builder.setActivity(fragmentOrActivity)
            }
            AnalyticsAgent.trackViewDeprecated(itemView, builder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 带 map 的曝光方法，曝光时上报 plant 的 action 1
    fun trackExposureWithPlant(
        fragmentOrActivity: Any?,
        itemView: View,
        eventName: String,
        position: Int,
        plant: String,
        map: Map<String, String>?,
        runnable: Runnable?
    ) {
        try {
            // Exposure reports the plant with action 1, which does not mark it as pending.
            val builder = ExposureEntityBuilder.newBuilder()
                .setEventName(eventName)
                .setBiType(QuavolixBiType.TYPE_EXPOSURE_UNIQUE)
                .setCheckVisible(true)
                .setExposureRatio(1.0f)
                .setPosition(position)
                .setExposureListener(PlantExposureListener(plant, map, runnable))
            if (fragmentOrActivity is Fragment) {
                builder.setFragment(fragmentOrActivity)
            } else if (fragmentOrActivity is Activity) {
                builder.setActivity(fragmentOrActivity)
            }
            AnalyticsAgent.trackViewDeprecated(itemView, builder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal class PlantExposureListener(
        private val plant: String,
        private val map: Map<String, String>?,
        private val runnable: Runnable?
    ) : ExposureListener {
        override fun onInterpectExposure(key: String?, biEntity: BiEntity?): Boolean {
            return false
        }

        /**
         * The plant is reported before the runnable runs.
         */
        override fun onExposureCompelete(isCellExposure: Boolean, key: String?, biEntity: BiEntity?) {
            reportPlantEvent(plant, BiActionCodes.BI_ACTION_1, map)
            runnable?.run()
        }
    }

    internal class RunnableExposureListener(private val runnable: Runnable?) : ExposureListener {
        override fun onInterpectExposure(key: String?, biEntity: BiEntity?): Boolean {
            return false
        }

        override fun onExposureCompelete(isCellExposure: Boolean, key: String?, biEntity: BiEntity?) {
            runnable?.run()
        }
    }

    internal class RunnableOnlyExposureListener(private val runnable: Runnable?) : ExposureListener {
        override fun onInterpectExposure(key: String?, biEntity: BiEntity?): Boolean {
            return false
        }

        /**
         * Behaves exactly like RunnableExposureListener; only the tracking call it is attached to
         * differs.
         */
        override fun onExposureCompelete(isCellExposure: Boolean, key: String?, biEntity: BiEntity?) {
            runnable?.run()
        }
    }

    internal class LmsyExposureListener : ExposureListener {
        override fun onInterpectExposure(key: String?, biEntity: BiEntity?): Boolean {
            return false
        }

        override fun onExposureCompelete(isCellExposure: Boolean, key: String?, biEntity: BiEntity?) {
            BiHelper.sendSimpleEvent(BiActionCodes.BI_ACTION_1_Z, "ye_lmsy_qyzj")
        }
    }

    /**
     * Repeat calls do not register twice; a null activity keeps the earlier reference.
     */
    fun register(fragmentActivity: FragmentActivity?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (fragmentActivity != null) {
            activityRef = WeakReference(fragmentActivity)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppBackgroundEvent(event: AppBackgroundEvent?) {
        if (!TextUtils.isEmpty(pendingPlant)) {
            reportPlantEvent(pendingPlant, BiActionCodes.BI_ACTION_6, pendingParams)
            wasBackgrounded = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppForgroundEvent(event: AppForegroundEvent?) {
        // For example, reportPlantAction("p", "2") followed by background, foreground and resume
        // sends p with 6, then 4, then 5. The flag is reset even when nothing is sent.
        if (wasBackgrounded && !TextUtils.isEmpty(pendingPlant)) {
            reportPlantEvent(pendingPlant, BiActionCodes.BI_ACTION_4, pendingParams)
        }
        wasBackgrounded = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onBiResume() {
        try {
            if (!TextUtils.isEmpty(pendingPlant)) {
                val activity = activityRef?.get()
                if (activity != null) {
                    val mVM: MotherBabyInfoViewModel = MotherBabyInfoViewModel.getInstance(activity)
                    // The flag is consumed, and the method returns without reporting or clearing,
                    // so the pending plant waits for the next resume.
                    if (mVM.isIgnoreBiResume()) {
                        MotherBabyInfoViewModel.getInstance(activity).setIgnoreBiResume(false)
                        return
                    }
                }
                reportPlantEvent(pendingPlant, BiActionCodes.BI_ACTION_5, pendingParams)
                pendingParams = null
                pendingPlant = ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onDestroy() {
        // Pending plant and params are kept, so a later register with a resume still reports them.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        activityRef = null
    }
}
