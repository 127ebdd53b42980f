/*
 * Exposes leukorrhea analysis data to observers: loadAnalysis reads the repository's
 * leukorrheaAnalysis property on the IO dispatcher, then sets the result into analysisList back on
 * the main thread.
 */
package com.quavolix.calendar.activity.leukorrhea.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quavolix.calendar.activity.leukorrhea.model.LeukorrheaAnalysisModel
import com.quavolix.calendar.activity.leukorrhea.repository.LeukorrheaRepository
import com.quavolix.calendar.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LeukorrheaAnalysisViewModel : BaseViewModel() {

    private val repository by lazy { LeukorrheaRepository() }

    /**
     * Written with value rather than postValue, so it may only be set on the main thread, as
     * loadAnalysis does after withContext returns.
     */
    var analysisList:MutableLiveData<ArrayList<LeukorrheaAnalysisModel>> = MutableLiveData()

    fun loadAnalysis() {
        viewModelScope.launch(Dispatchers.Main) {
            // 在 IO 线程读取分析数据
            val result = withContext(Dispatchers.IO) {
                repository.leukorrheaAnalysis
            }

            // 回到主线程后更新 LiveData
            analysisList.value = result
        }
    }
}
