/*
 * Sends a tread request for content in a coroutine started on the main dispatcher, with the
 * repository call on the IO dispatcher. createRepository must have installed the TreadRepository
 * that treadContent casts repository to.
 */
package com.oblatia.community.viewmodel

import com.oblatia.community.repository.TreadRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

class TreadViewModel : BaseViewModel(), TreadActions {

    private val inProgress = AtomicBoolean(false)

    /**
     * Returns as soon as the coroutine is launched; the tread result is discarded.
     */
    override fun treadContent(type: Int, contentId: Long, itemType: Int) {
        try {
               inProgress.set(true)
            scope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    (repository as TreadRepository).tread(type, contentId, itemType)
                }
            }
        } finally {
            inProgress.set(false)
        }
    }

    override fun createRepository() {
        this.repository = TreadRepository()
    }
}
