/*
 * Sends a collection action for one piece of content to CollectionRepository, running the call off
 * the main thread inside the base scope.
 */
package com.oblatia.community.viewmodel

import com.oblatia.community.repository.CollectionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CollectionViewModel: BaseViewModel(),ContentActions {

    override fun submitContent(
        sourceType: Int,
        contentId: Long,
        actionType: Int,
        remark: String?,
        timestamp: Long
    ) {
        try {
            scope.launch(Dispatchers.Main) {
                // The post runs on the IO dispatcher, and launch returns at once, so submitContent
                // neither waits for nor reports the result.
                withContext(Dispatchers.IO) {
                    (repository as CollectionRepository).postCollection(
                        sourceType,
                        contentId,
                        actionType,
                        remark,
                        timestamp
                    )
                }
                //todo 需要更新吗？
                //todo refresh?
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The cast in submitContent depends on this assignment being a CollectionRepository.
     */
    override fun createRepository() {
        repository = CollectionRepository()
    }
}
