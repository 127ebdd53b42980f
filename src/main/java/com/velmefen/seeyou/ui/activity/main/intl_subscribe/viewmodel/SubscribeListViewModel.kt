/*
 * Holds one subscription's list entity, which it fetches through a SubscribeController created
 * lazily, and hands the result to observers through LiveData.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.controller.SubscribeController
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.entity.SubscribeListEntity

class SubscribeListViewModel : ViewModel() {
    var listLiveData = MutableLiveData<SubscribeListEntity>()

    private val controller by lazy { SubscribeController() }

    fun loadList(subscribeId: Int) {
        // postValue accepts a callback from any thread; observers receive the value on the main
        // thread.
        controller.requestSubscribeList(subscribeId) { listEntity ->
            listLiveData.postValue(listEntity)
        }
    }

}
