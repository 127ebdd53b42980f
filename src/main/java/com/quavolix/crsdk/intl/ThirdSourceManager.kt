/*
 * Closes a third-party ad screen left open too long after a click. onActResume remembers the
 * latest resumed activity. startTimer starts a countdown only when the model has a positive close
 * time and its aggregation source appears in its effect source. When the countdown ends, the
 * remembered activity is finished if its class name starts with one of the listed SDK prefixes.
 * stopTimer cancels the countdown, and all state is shared across the process in this object.
 */
package com.quavolix.crsdk.intl

import android.app.Activity
import android.os.CountDownTimer
import com.quavolix.crsdk.intl.manager.IntlADStatics
import com.quavolix.crsdk.intl.model.ModelExt
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.CRLogUtils
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

/**
 *
 * 三方广告计时器处理，如果广告点击后处于聚合逻辑，进入详情，回流后就会计时，到停止时间还在详情的话，就会进行关闭
 *
 */
object ThirdSourceManager{
    /**
     * A weak reference lets a destroyed activity be collected while a timer is pending.
     */
    private var weakReAct: WeakReference<Activity>? = null

    private var closeTimer: CountDownTimer? = null

    /**
     * These prefixes are matched against the resumed activity's class name.
     */
    private val sourceList = mutableListOf<String>()
    init {
        sourceList.add("com.anythink")//聚合
        sourceList.add("com.google")
        sourceList.add("com.facebook")
        sourceList.add("com.mbridge")
        sourceList.add("com.bytedance")
    }

    @JvmStatic
    fun onActResume(activity: Activity) {
        CRLogUtils.i("ThirdSourceManager", "onActResume：$activity")
        weakReAct = WeakReference(activity)
    }

    @JvmStatic
    fun startTimer(model: CRModel) {
        val time = ModelExt.getCloseTime(model)
        if (time <= 0){
            return
        }
        val effect_source = model.effect_source
        if (effect_source.isNullOrEmpty()) return
        model.aggregation_source?.takeIf { it.isNotEmpty() } ?: return
        //判断一级逻辑中有 ->，取其后一段作为来源
        if (model.aggregation_source.contains("->")) {
            val split = model.aggregation_source.split("->")
            val source = if (split.size>1) split[1] else model.aggregation_source
            if (!effect_source.contains(source)) return
        } else {
            if (!effect_source.contains(model.aggregation_source)) return
        }
        CRLogUtils.i("ThirdSourceManager", "2startTimer：$time s")
        // The countdown ticks every 500 ms, but onTick does nothing, so only onFinish has an
        // effect.
        closeTimer = object : CountDownTimer(time, 500) {
            override fun onTick(millisUntilFinished: Long) {
            }
            override fun onFinish() {
                try {
                    weakReAct?.get()?.also { act ->
                        if (act.isFinishing || act.isDestroyed) return
                        val token = act.javaClass.name
                        CRLogUtils.i("ThirdSourceManager", "122关闭页面的名称：$token")
                        sourceList.forEach {
                            // The app's own packages are never closed, even if one of them matched
                            // a listed prefix.
                            if (token.startsWith(it) && !token.startsWith("com.seeyou") && !token.startsWith("com.quavolix") && !token.startsWith("com.velmefen")) {
                                IntlADStatics.forceClose(model)
                                act.finish()
                                weakReAct = null
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        closeTimer!!.start()
    }

    @JvmStatic
    fun stopTimer(){
        // If it is called before the countdown ends, the close is skipped. It does nothing when no
        // timer was started.
        closeTimer?.cancel()
    }
}
