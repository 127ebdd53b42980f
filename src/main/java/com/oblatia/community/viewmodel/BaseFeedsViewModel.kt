/*
 * Loads paged feed data from the PagedRepository held in value. The repository work runs on the IO
 * dispatcher and the outcome is posted to result on Main. loadData asks for the first page and
 * refreshData calls loadMore. When value is null, either call posts null.
 */
package com.oblatia.community.viewmodel

import androidx.lifecycle.MutableLiveData
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.repository.PagedRepository
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseFeedsViewModel<F, T : PagedRepository<F>> : BaseFViewModel<T>() {
    protected val loading = AtomicBoolean(false)
    protected val refreshing = AtomicBoolean(false)
    /**
     * Both loads write to this one LiveData, so observers cannot tell which call produced a value.
     */
    var result = MutableLiveData<CommunityHttpResult<F>>()


    /**
     * 加载数据
     */
    fun loadData(u: HashMap<String, Any>?) {
        if (loading.get()) return

        try {
            loading.set(true)

            scope.launch(Dispatchers.Main) {
                // The whole call is skipped when value is null, so res is null.
                val res = withContext(Dispatchers.IO) {value?.loadFirstPage(u)}
                result.setValue(res as CommunityHttpResult<F>?)
            }
        }  finally {
            loading.set(false)
        }
    }

    /**
     * 刷新数据
     */
    fun refreshData(u: HashMap<String, Any>?) {
        if (refreshing.get()) return
        try {
            refreshing.set(true)
            scope.launch(Dispatchers.Main) {
                // Uses loadMore with the same parameter map, not loadFirstPage.
                val res = withContext(Dispatchers.IO) {value?.loadMore(u)}
                result.setValue(res as CommunityHttpResult<F>?)
            }
        }  finally {
            refreshing.set(false)
        }
    }
}
