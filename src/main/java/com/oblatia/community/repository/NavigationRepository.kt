/*
 * Produces the navigation model, preferring the server and falling back to cached or built-in
 * channels. loadNavigation checks network availability first; online it calls fetchNavigation,
 * which stores a non-empty my_channel list in ChannelCache on success, and offline or on any
 * failure it calls buildLocalNavigation. The local model holds only my_channel and is returned
 * with isSuccess false, so callers can tell fallback data from server data by that flag while
 * still getting usable channels.
 */
package com.oblatia.community.repository

import com.oblatia.community.R
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.model.ChannelModel
import com.oblatia.community.model.NavigationModel
import com.oblatia.community.news.ChannelCache
import com.oblatia.community.util.CommunityHelper
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.NetworkUtils
import app.AppContextHolder
import app.api.ApiClient

class NavigationRepository : ChannelRepository() {


    fun loadNavigation(): CommunityHttpResult<NavigationModel?> {
        val defaultMessage: String = CommunityHelper.getErrorMessage()
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            return fetchNavigation(defaultMessage)
        } else {
            return buildLocalNavigation(defaultMessage)
        }
    }

    private fun fetchNavigation(defaultMessage: String): CommunityHttpResult<NavigationModel?> {
        return try {
            val response = ApiClient.getApi().getNavigation("1").execute()
            val message = response.body()?.message ?: defaultMessage
            // A missing list becomes empty and is then not saved, so an empty reply leaves the
            // existing cache in place.
            val myChannels = response.body()?.data?.my_channel ?: arrayListOf()
            if (response.isSuccessful()) {
                if (myChannels.isNotEmpty()) {
                    ChannelCache.saveChannels(myChannels)
                }
                CommunityHttpResult(
                    data = response.body()?.data,
                    isSuccess = true,
                    message = message,
                    isLoadMore = false
                )
            } else {
                // An unsuccessful HTTP reply is handled the same way as having no network.
                buildLocalNavigation(defaultMessage)
            }
        } catch (e: Exception) {
            buildLocalNavigation(defaultMessage)
        }
    }

    private fun buildLocalNavigation(message: String): CommunityHttpResult<NavigationModel?> {
        val channels = if (ChannelCache.hasCache()) {
            // If the cache reports content but loading yields null, the model gets an empty list
            // rather than the default channel.
            ChannelCache.loadChannels() ?: arrayListOf()
        } else {
            createDefaultChannels()
        }
        val model = NavigationModel().apply {
            my_channel = channels
        }
        return CommunityHttpResult(
            data = model,
            isSuccess = false,
            message = message,
            isLoadMore = false
        )
    }

    private fun createDefaultChannels(): ArrayList<ChannelModel> {
        // The single fallback channel has id 1, the localized recommend title, and is marked
        // fixed.
        val channel = ChannelModel().apply {
            id = 1
            name = DynamicLangController.getString(com.oblatia.community.R.string.community_recommend_title)
            is_fixed = true
        }
        return arrayListOf(channel)
    }

}
