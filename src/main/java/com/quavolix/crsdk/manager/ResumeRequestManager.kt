/*
 * Decides when to fire a page-change callback by watching every activity's lifecycle in the app.
 * registerLifePageListener must be called first: it stores the listener, registers these callbacks
 * once and records the target activity. Pausing that target arms the trigger. A later resume of an
 * activity with the target's simple class name then calls onPageChange once, if the paused page
 * differs, at least minStayTime has passed and the last created activity is not ignored. release
 * unregisters the callbacks and clears the tracked state.
 */
package com.quavolix.crsdk.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import com.quavolix.crsdk.util.CRLogUtils
import com.oblatia.framework.ui.base.VelmefenActivity

@SuppressLint("StaticFieldLeak")

object ResumeRequestManager : Application.ActivityLifecycleCallbacks {
    /**
     * Matched against the simple class name of the most recently created activity; a match blocks
     * the callback.
     */
    private val ignorePageName = mutableListOf<String>().apply {
        add("InitCrSplashActivity")
        add("AdActivity")
        add("ModeWelcomeActivity")
        add("ModeSettingPregnancyActivity")
        add("ModeSettingActivity")
    }
    /**
     * Target activity taken from the listener; only its pause arms the trigger, and only a resumed
     * page with its simple name can fire.
     */
    private var currentContext: Context? = null
    private var currentResumePageName: String = ""
    private var currentPausePageName: String = ""
    private var lastCreatePageName: String = ""
    /**
     * Armed by the target's pause and cleared after firing, so the callback runs at most once per
     * pause of the target.
     */
    private var canRequestAd = false
    private var lastPauseTime: Long = 0
    /**
     * Milliseconds. Example: target paused at 10000 and resumed at 10800 gives 800 < 1000, so
     * nothing fires but the trigger stays armed.
     */
    private const val minStayTime = 1000
    private var pageChangeListener: OnPageLifeChangeListener? = null
    private var lastCreateActivity: Activity? = null
    private var showDialog = false
    /**
     * Keeps repeated registerLifePageListener calls from registering the callbacks more than once.
     */
    private var isRegister = false


    interface OnPageLifeChangeListener {
        fun onPageChange()
        val targetActivity: Activity?
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val pageNameTemp = activity.javaClass.simpleName
        // 标记最近已创建的页面
        this.lastCreatePageName = pageNameTemp
        lastCreateActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        val pageNameTemp = activity.javaClass.simpleName
        // Updated before any early return, so it always holds the latest resumed page.
        currentResumePageName = pageNameTemp

        if (showDialog) {
            return
        }

        if (!canRequestAd) {
            return
        }

        if (pageNameTemp.isEmpty() || currentPausePageName.isEmpty()) {
            return
        }
        // 两次切换的页面必须不同
        if (currentResumePageName == currentPausePageName) {
            return
        }
        // Compared by simple name, so any instance of the target's class passes this check.
        val temp = currentContext?.javaClass?.simpleName
        if (currentResumePageName != temp) {
            return
        }

        val currentTime = System.currentTimeMillis()
        // 停留时间太短
        if (currentTime - lastPauseTime < minStayTime) {
            return
        }
        // 忽略掉的 Activity
        if (lastCreatePageName.isNotEmpty() && (ignorePageName.contains(lastCreatePageName) || (lastCreateActivity !is VelmefenActivity<*>))) {
            CRLogUtils.i("ResumeRequestManager","忽烈的activity")
            return
        }
        if (canRequestAd) {
            pageChangeListener?.onPageChange()
        }

        // A new pause of the target is needed before the callback can fire again.
        this.canRequestAd = false
    }

    override fun onActivityPaused(activity: Activity) {
        // Example: target A opens B. A pauses, which arms the trigger. When B returns to A, B
        // pauses, so A resumes with a differing paused name and can fire.
        activity.let {
            // 与注册时的目标页面一致
            if (it == currentContext) {
                canRequestAd = true
                lastPauseTime = System.currentTimeMillis()
            }
            val pageNameTemp = it.javaClass.simpleName
            currentPausePageName = pageNameTemp
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        val pageNameTemp = activity.javaClass.simpleName
        // 清除最近已创建页面的标记
        if (lastCreatePageName.isNotEmpty() && lastCreatePageName == pageNameTemp) {
            this.lastCreatePageName = ""
        }
        if (activity == lastCreateActivity) {
            CRLogUtils.i("ResumeRequestManager","onActivityDestroyed 两个对象一样，释放activity:"+pageNameTemp)
            lastCreateActivity = null
        }
    }

    /**
     * The listener is replaced on every call; if targetActivity is null, the previous target stays
     * in place.
     */
    fun registerLifePageListener(listener: OnPageLifeChangeListener) {
        pageChangeListener = listener
        listener.let {
            val target = it.targetActivity
            if (target != null) {
                if (!isRegister) {
                    target.let { temp ->
                        temp.application.registerActivityLifecycleCallbacks(this)
                    }
                    isRegister = true
                }
                currentContext = target
            }
        }
    }

    /**
     * Unregisters through the current target's application, so this has to run before
     * currentContext is cleared.
     */
    fun release() {
        (currentContext as? Activity)?.application?.unregisterActivityLifecycleCallbacks(this)
        lastPauseTime = 0
        currentResumePageName = ""
        currentPausePageName = ""
        this.lastCreatePageName = ""
        pageChangeListener = null
        lastCreateActivity = null
        currentContext = null
        isRegister = false
    }
}
