/*
 * Reads feeds from CommunityFeedCache and writes them back, both on the IO dispatcher, as a
 * FeedsView. loadFeeds pairs the cached list with the caller's position in a FeedsCacheModel and
 * publishes it through cache on Main, while showFeeds stores the given list. Both cast repository,
 * so createRepository must have installed a CommunityFeedCache.
 */
package com.oblatia.community.viewmodel

import androidx.lifecycle.MutableLiveData
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.FeedsCacheModel
import com.oblatia.community.repository.CommunityFeedCache
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class HomeFeedsCacheViewModel : BaseViewModel(), FeedsView {

    /**
     * Separate flags let a cache read and a cache write be guarded independently of each other.
     */
    private val cacheFetching = AtomicBoolean(false)
    private val feedUpdating = AtomicBoolean(false)

    var cache = MutableLiveData<FeedsCacheModel>()

    override fun loadFeeds(position: Int) {
        if (cacheFetching.get()) {
            return
        }
        try {
            cacheFetching.set(true)
            scope.launch(Dispatchers.Main) {
                val cache = withContext(Dispatchers.IO) {
                    FeedsCacheModel(
                        (repository as CommunityFeedCache).getCachedFeeds(),
                        position
                    )
                }
                // The qualified name is needed because the local val cache shadows the LiveData
                // property.
                this@HomeFeedsCacheViewModel.cache.value = cache
            }
        } finally {
            cacheFetching.set(false)
        }
    }

    override fun showFeeds(data: List<CommunityFeedModel>) {
        if (feedUpdating.get()) {
            return
        }
        try {
            feedUpdating.set(true)
            scope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    (repository as CommunityFeedCache).cacheFeeds(data)
                }
            }
        } finally {
            feedUpdating.set(false)
        }
    }

    override fun createRepository() {
        repository = CommunityFeedCache()
    }

}
