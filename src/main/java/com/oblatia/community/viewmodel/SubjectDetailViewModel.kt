/*
 * Loads a subject's detail by content id and name and publishes the result through detailLiveData
 * for observers.
 */
package com.oblatia.community.viewmodel

import androidx.lifecycle.MutableLiveData
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.model.SubjectDetailModel
import com.oblatia.community.repository.SubjectDetailRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubjectDetailViewModel : BaseViewModel() {

    /**
     * Receives each fetch result; loadDetail writes it on the main dispatcher, as LiveData's value
     * setter requires.
     */
    var detailLiveData = MutableLiveData<CommunityHttpResult<SubjectDetailModel>>()

    override fun createRepository() {
        this.repository = SubjectDetailRepository()
    }

    fun loadDetail(contentId: Long, name: String) {
        // Each call starts its own coroutine, so with overlapping calls the fetch that finishes
        // last sets the value.
        scope.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO) {
                (repository as SubjectDetailRepository).fetchSubjectDetail(contentId, name)
            }
            detailLiveData.value = result
        }
    }
}
