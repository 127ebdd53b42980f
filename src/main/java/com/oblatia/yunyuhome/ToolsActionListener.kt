package com.oblatia.yunyuhome

import android.app.Activity

/**
 * attachActivity, start, stop, setResumed and release follow the host activity's lifecycle.
 * addTypes and removeTypes accept zero or more values.
 */
interface ToolsActionListener {

    /**
     *
     * 绑定 activity
     */
    fun attachActivity(activity: Activity)

    /**
     * Called when the attached activity is done with this listener.
     */
    fun release()

    /**
     *
     * 处于运行中
     */
    fun start()

    /**
     *
     * 处于停止状态, 后台了
     */
    fun stop()

    /**
     * 设置 resume 状态
     */
    fun setResumed(resume: Boolean)

    /**
     * 添加
     */
    fun addTypes(vararg type: Int)

    /**
     * 移除
     */
    fun removeTypes(vararg type: Int)

    fun setStatus(state: Int)
}
