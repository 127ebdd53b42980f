/*
 * Turns BbidListener callbacks into feed page loads: onBbidAdded requests the first page and
 * onBbidRemoved the next one, and both pass their Long argument straight to the
 * CommunityFeedLoader that createRepository installs. Each load runs on Dispatchers.IO inside a
 * coroutine launched in scope on the main dispatcher. Its result is then assigned to
 * resultLiveData on the main thread, so observers get first and next pages through one stream.
 * Each callback checks its own atomic flag before launching.
 */
package com.oblatia.community.viewmodel

import androidx.lifecycle.MutableLiveData
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.model.CommunityFeedWrapModel
import com.oblatia.community.repository.CommunityFeedLoader
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeFeedsViewModel : HomeFeedsCacheViewModel(), BbidListener {

    private val isRefreshing = AtomicBoolean(false)

    private val isLoadingMore = AtomicBoolean(false)

    var resultLiveData = MutableLiveData<CommunityHttpResult<CommunityFeedWrapModel>>()

    override fun onBbidAdded(
        isInsert: Long,
    ) {
        // Returns without loading when the refresh flag is already set at this check.
        if (isRefreshing.get()) {
            return
        }
        try {
            isRefreshing.set(true)
            scope.launch(Dispatchers.Main) {
                // The cast only holds because createRepository installs a CommunityFeedLoader.
                val pageResult = withContext(Dispatchers.IO) {
                    (repository as CommunityFeedLoader).loadFirstPage(
                        isInsert
                    )
                }
                // Setting value directly is allowed here because the coroutine resumes on
                // Dispatchers.Main after withContext.
                resultLiveData.value = pageResult
            }
        } finally {
            isRefreshing.set(false)
        }
    }

    override fun onBbidRemoved(
        isInsert: Long,
    ) {
        if (isLoadingMore.get()) {
            return
        }
        try {
            isLoadingMore.set(true)
            scope.launch(Dispatchers.Main) {
                val pageResult = withContext(Dispatchers.IO) {
                    (repository as CommunityFeedLoader).loadNextPage(
                        isInsert
                    )
                }
                resultLiveData.value = pageResult
            }
        } finally {
            isLoadingMore.set(false)
        }
    }

    override fun createRepository() {
        // Both load paths downcast to this type, so it must stay a CommunityFeedLoader.
        repository = CommunityFeedLoader()
    }
}
