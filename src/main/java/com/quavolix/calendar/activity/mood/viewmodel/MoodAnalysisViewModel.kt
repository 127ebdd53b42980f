/*
 * Loads a list of mood analysis entries from the repository off the main thread and exposes it to
 * observers through LiveData.
 */
package com.quavolix.calendar.activity.mood.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quavolix.calendar.activity.mood.model.MoodAnalysisModel
import com.quavolix.calendar.activity.mood.repository.MoodAnalysisRepository
import com.quavolix.calendar.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MoodAnalysisViewModel : BaseViewModel() {
    /**
     * Created on first use, so the repository is not constructed until analysis is loaded.
     */
    private val repository: MoodAnalysisRepository by lazy { MoodAnalysisRepository() }
    var analysisLiveData = MutableLiveData<ArrayList<MoodAnalysisModel>>()

    fun loadAnalysis() {
        // Builds the analysis on the IO dispatcher and publishes it on the main thread.
        viewModelScope.launch(Dispatchers.Main) {
            val analysis = withContext(Dispatchers.IO) {
                repository.buildMoodAnalysis()
            }
            // Setting value directly needs the main thread, which the Main launch provides; each
            // call replaces the previous list.
            analysisLiveData.value = analysis
        }
    }
}
