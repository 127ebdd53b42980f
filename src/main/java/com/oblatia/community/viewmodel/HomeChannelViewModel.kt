/*
 * Fetches home-page navigation categories from NavigationRepository on the IO dispatcher and posts
 * the result on the main thread to the navigation LiveData; fetchNavigation relies on
 * createRepository having installed a NavigationRepository.
 */
package com.oblatia.community.viewmodel

import androidx.lifecycle.MutableLiveData
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.model.NavigationModel
import com.oblatia.community.repository.NavigationRepository
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeChannelViewModel : BaseViewModel() {

    /**
     * Guards fetchNavigation against re-entry; a call returns early while it is true.
     */
    private val fetching = AtomicBoolean(false)

    var navigation = MutableLiveData<CommunityHttpResult<NavigationModel>>()

    override fun createRepository() {
        repository = NavigationRepository()
    }

    /**
     * 拉取首页分类
     */
    fun fetchNavigation() {
        if (fetching.get()) {
            return
        }
        try {
            fetching.set(true)
            scope.launch(Dispatchers.Main) {
                val result = withContext(Dispatchers.IO) {
                    (repository as NavigationRepository).loadNavigation()
                }
                // Setting value directly is allowed here because the coroutine resumes on Main
                // after withContext returns.
                navigation.value = result as CommunityHttpResult<NavigationModel>
            }
        } finally {
            fetching.set(false)
        }
    }

}
