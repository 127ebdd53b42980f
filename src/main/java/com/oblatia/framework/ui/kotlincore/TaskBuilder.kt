/*
 * Mutable holder filled by taskName and task; action stays null until task is called.
 */
package com.oblatia.framework.ui.kotlincore

/**
 * launchTask 的设置：任务名与要在后台执行的动作。
 */
class TaskBuilder {
    var name: String = ""
    var action: (() -> Unit)? = null

    fun taskName(name: String) {
        this.name = name
    }

    fun task(action: () -> Unit) {
        this.action = action
    }
}
