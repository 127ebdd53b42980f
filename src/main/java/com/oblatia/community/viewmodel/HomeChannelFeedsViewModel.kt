/*
 * Feed view model for CommunityFeedWrapModel items backed by CommunityFeedRepository. It can also
 * read the repository's cached feeds off the main thread and publish them through the cache
 * LiveData, tagged with a channel id.
 */
package com.oblatia.community.viewmodel

import androidx.lifecycle.MutableLiveData
import com.oblatia.community.model.CommunityFeedWrapModel
import com.oblatia.community.model.FeedsCacheModel
import com.oblatia.community.repository.CommunityFeedRepository
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeChannelFeedsViewModel: BaseFeedsViewModel<CommunityFeedWrapModel, CommunityFeedRepository>() {

    /**
     * Observers receive a FeedsCacheModel that pairs the cached list with the channelId passed to
     * refreshCache.
     */
    var cache = MutableLiveData<FeedsCacheModel>()

    private val loading2 = AtomicBoolean(false)

    fun refreshCache(channelId: Int) {
        if (loading2.get())
            return
        try {
            loading2.set(true)
            scope.launch(Dispatchers.Main) {
                val model = withContext(Dispatchers.IO) {
                    // The cast relies on initData having set value to a CommunityFeedRepository.
                    val list = (value as CommunityFeedRepository).getCachedFeeds()
                    FeedsCacheModel(list,channelId)
                }
                // Assigned after returning to Dispatchers.Main, since LiveData's setValue must run
                // on the main thread.
                cache.value = model
            }
        } finally {
            loading2.set(false)
        }
    }

    override fun initData() {
        value = CommunityFeedRepository()
    }

}
