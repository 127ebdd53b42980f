/*
 * Tracks activity lifecycles across the app to notice when the user comes back to one registered
 * target Activity from a different page, and then calls the listener's onPageChange.
 * registerLifePageListener stores the listener and target and registers the callbacks with the
 * Application once. A pause of the target arms the trigger, and a later resume of the target fires
 * it if the page differs from the last paused one, at least minStayTime has passed, and no flag or
 * ignored page blocks it. Each trigger disarms itself.
 */
package com.quavolix.crsdk.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.quavolix.crsdk.CRSDK

@SuppressLint("StaticFieldLeak")
class HomeRequestManager : Application.ActivityLifecycleCallbacks {

    /**
     * Entries are matched against activity simple class names, not full names.
     */
    private val ignorePageName = mutableListOf<String>()
    private var canRequestAd = false
    /**
     * Milliseconds between the target's pause and its resume.
     */
    private val minStayTime = 1000
    private var lastPauseTime: Long = 0
    private var currentResumePageName: String = ""
    private var currentPausePageName: String = ""
    private var lastCreatePageName: String = ""
    private var pageChangeListener: OnPageLifeChangeListener? = null
    private var currentContext: Context? = null
    private var isRegister = false
    private var showDialog = false

    init {
        ignorePageName.add("InitCrSplashActivity")
        ignorePageName.add("AdActivity")
    }


    /**
     * Reads the page name from CRSDK, not this class's field; a null or empty name counts as not
     * ignored.
     */
    fun ignorePage(): Boolean {
        val pageName: String? = CRSDK.Instance().lastCreatePageName
        if (pageName.isNullOrEmpty()) return false
        return ignorePageName.contains(pageName)
    }


    interface OnPageLifeChangeListener {
        fun getTargetActivity(): Activity?
        fun onPageChange()
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        lastCreatePageName = activity.javaClass.simpleName
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        val resumePageName = activity.javaClass.simpleName
        currentResumePageName = resumePageName
        if (showDialog) return
        if (!canRequestAd) return
        // Example: the target pauses at t=0, so the trigger is armed. If the target resumes at
        // t=600, it returns early and stays armed. If it resumes at t=1500 after another page
        // paused, onPageChange fires.
        if (resumePageName.isEmpty() || currentPausePageName.isEmpty()) {
            return
        }
        if (resumePageName == currentPausePageName) return
        // Resumes of pages other than the target leave the trigger armed.
        if (resumePageName != currentContext?.javaClass?.simpleName) return
        if (System.currentTimeMillis() - lastPauseTime < minStayTime) return
        // While the most recently created page is ignored, no trigger fires until another creation
        // or resetLastCreatePageName clears the name.
        if (lastCreatePageName.isNotEmpty() && ignorePageName.contains(lastCreatePageName)) return
        if (canRequestAd) {
            pageChangeListener?.onPageChange()
        }
        // Disarms, so the next trigger needs another pause of the target.
        canRequestAd = false
    }


    override fun onActivityPaused(activity: Activity) {
        // Identity check against the stored target; pauses of other activities only record the
        // page name.
        if (activity === currentContext) {
            canRequestAd = true
            lastPauseTime = System.currentTimeMillis()
        }
        currentPausePageName = activity.javaClass.simpleName
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * 注册生命周期监听
     *
     * @param listener
     */
    fun registerLifePageListener(listener: OnPageLifeChangeListener) {
        pageChangeListener = listener
        // If the listener has no Activity, it is still stored, but registration and the target are
        // left unchanged.
        val activity = listener.getTargetActivity() ?: return
        // Prevents registering twice; a later call with another Activity only replaces the target.
        if (!isRegister) {
            activity.application.registerActivityLifecycleCallbacks(this)
            isRegister = true
        }
        currentContext = activity
    }

    fun release() {
        val applicationContext = currentContext
        // The callbacks are unregistered only when a target Activity is stored.
        if (applicationContext is Activity) {
            applicationContext.application?.unregisterActivityLifecycleCallbacks(this)
        }
        lastPauseTime = 0
        currentResumePageName = ""
        currentPausePageName = ""
        lastCreatePageName = ""
        pageChangeListener = null
        currentContext = null
        isRegister = false
    }

    /**
     * Clears the block on ignored pages so it no longer suppresses the next trigger.
     */
    fun resetLastCreatePageName() {
        lastCreatePageName = ""
    }

}
