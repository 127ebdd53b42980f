/*
 * Gives subclasses a main-dispatcher coroutine scope that is cancelled when the ViewModel is
 * cleared.
 */
package com.quavolix.calendar.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

abstract class BaseViewModel : ViewModel(){
    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling its siblings.
     */
    private val viewModelJob: CompletableJob = SupervisorJob()
    var viewModelScope: CoroutineScope = CoroutineScope(Dispatchers.Main + viewModelJob )

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }
}
