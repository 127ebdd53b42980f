/*
 * Sends praise requests for comments and content, each in a coroutine started on the main
 * dispatcher whose repository call runs on the IO dispatcher. createRepository installs the
 * PraiseRepository that both methods cast repository to, so repository must still hold one when
 * they run. Neither method waits for the request: each returns once the coroutine is launched.
 */
package com.oblatia.community.viewmodel

import com.oblatia.community.repository.PraiseRepository
import com.melnerix.ifunctions.IConsumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

class PraiseViewModel : BaseViewModel(), PraiseActions {

    private val inProgress = AtomicBoolean(false)

    /**
     * The callback and dispatcherEventBus go unchanged to praiseWithCallback, so any result
     * reaches the caller only through that callback.
     */
    override fun praiseComment(
        contentId: Long,
        type: Int,
        itemType: Int,
        itemId: Long,
        parentId: Long,
        itemUserId: Long,
        callback: IConsumer<Boolean?>,
        dispatcherEventBus: Boolean
    ) {
        try {
            inProgress.set(true)
            scope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    (repository as PraiseRepository)
                        .praiseWithCallback(
                            contentId,
                            type,
                            itemType,
                            itemId,
                            parentId,
                            itemUserId,
                            callback,
                            dispatcherEventBus
                        )
                   }
            }
        } finally {
            inProgress.set(false)
        }
    }

    /**
     * The repository's result is discarded, so the caller gets no outcome back from this call.
     */
    override fun praiseContent(type: Int, contentId: Long, itemType: Int, itemUserId: Long) {
        try {
            inProgress.set(true)
            scope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    (repository as PraiseRepository).praise(
                        type,
                        contentId,
                        itemType,
                        itemUserId
                    )
                }
            }
        } finally {
            inProgress.set(false)
        }
    }

    /**
     * Supplies the PraiseRepository that both praise methods cast repository to.
     */
    override fun createRepository() {
        repository = PraiseRepository()
    }
}
