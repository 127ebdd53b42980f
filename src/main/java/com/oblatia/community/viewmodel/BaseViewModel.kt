/*
 * Holds a repository that each subclass assigns in createRepository during construction, plus a
 * main-thread coroutine scope whose supervisor job is cancelled in onCleared.
 */
package com.oblatia.community.viewmodel

import androidx.lifecycle.ViewModel
import com.oblatia.community.repository.CommunityFeedCacheApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

abstract class BaseViewModel : ViewModel() {

    var repository: CommunityFeedCacheApi? = null

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the others in scope.
     */
    private val job = SupervisorJob()
    var scope = CoroutineScope(Dispatchers.Main + job)

    init {
        createRepository()
    }

    abstract fun createRepository()

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
