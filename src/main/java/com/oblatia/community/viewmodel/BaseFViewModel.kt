/*
 * Base ViewModel that owns a Main-dispatcher coroutine scope tied to a Job, which is cancelled in
 * onCleared. It also holds a nullable value of type T that subclasses fill in initData.
 */
package com.oblatia.community.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class BaseFViewModel<T>:ViewModel() {
    private val job = Job()

    var value: T? = null

    var scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * initData runs in the base constructor, before subclass property initializers, so subclass
     * fields are not yet set while it runs.
     */
    init {
        initData()
    }

    abstract fun initData()

    override fun onCleared() {
        super.onCleared()
        // Cancelling the job cancels every coroutine launched in scope.
        job.cancel()
    }
}
