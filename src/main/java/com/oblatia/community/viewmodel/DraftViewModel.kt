/*
 * Runs draft operations from DraftRepository on the IO dispatcher inside scope, and five of the
 * six methods publish the returned DraftResult to result2 on the main thread. initData must set
 * value to a DraftRepository first. While value is null, each repository call is skipped and the
 * posting methods publish null.
 */
package com.oblatia.community.viewmodel

import androidx.lifecycle.MutableLiveData
import com.oblatia.community.db.entity.DraftTopicModel
import com.oblatia.community.model.DraftResult
import com.oblatia.community.model.DraftWrapperModel
import com.oblatia.community.repository.DraftRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DraftViewModel: BaseFeedsViewModel<DraftWrapperModel, DraftRepository>() {

    /**
     * Every posting method writes here, so observers see only the latest result and cannot tell
     * which call produced it.
     */
    var result2: MutableLiveData<DraftResult> = MutableLiveData()

    override fun initData() {
        value = DraftRepository()
    }

    /**
     * Forwards topicId and page to the repository's deleteDraft.
     */
    fun loadDraftPage(topicId: Long, page: Int){
        scope.launch(Dispatchers.Main) {
            val result: DraftResult? = withContext(Dispatchers.IO){
                value?.deleteDraft(topicId, page)
            }
            // Runs after withContext resumes on Main, so setting value directly is allowed.
            result2.value = result
        }
    }

    fun loadDraft(topicId: Long){
        scope.launch(Dispatchers.Main) {
            val result: DraftResult? = withContext(Dispatchers.IO){
                value?.clearUserDrafts(topicId)
            }
            result2.value = result
        }
    }

    fun fetchDraft(topicId: Long){
        scope.launch(Dispatchers.Main) {
            val result: DraftResult? = withContext(Dispatchers.IO){
                value?.countUserDrafts(topicId)
            }
            result2.value = result
        }
    }

    fun saveDraft(draft: DraftTopicModel){
        scope.launch(Dispatchers.Main) {
            val res: DraftResult? = withContext(Dispatchers.IO){
                value?.submitDraft(draft)
            }
            result2.value = res
        }
    }

    fun uploadDraft(draft: DraftTopicModel){
        scope.launch(Dispatchers.Main) {
            val res: DraftResult? = withContext(Dispatchers.IO){
                value?.saveDraft(draft)
            }
            result2.value = res
        }
    }

    /**
     * Unlike the other methods, this drops updateDraft's result and leaves result2 unchanged.
     */
    fun deleteDraft(draft: DraftTopicModel){
        scope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO){
                value?.updateDraft(draft)
            }
        }
    }
}
