/*
 * Gives subclasses a main-thread coroutine scope that ends with the ViewModel.
 */
package com.oblatia.home.sybero.skill.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

open class BaseViewModel : ViewModel() {
    /**
     * A SupervisorJob keeps one failed child from cancelling the others, and cancelling it in
     * onCleared stops every coroutine launched in scope.
     */
    private val job: CompletableJob = SupervisorJob()
    var scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)
    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
