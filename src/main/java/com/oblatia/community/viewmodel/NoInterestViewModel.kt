/*
 * Sends report and revoke requests through ReportRepository from coroutines on `scope`. Each
 * public method launches on the Main dispatcher, runs its repository call on IO, then resumes on
 * Main. Only revoke publishes its outcome, by assigning it to `result` for observers;
 * cancelInterest and submitRevoke drop whatever the repository returns.
 */
package com.oblatia.community.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.model.CommunityUserModel
import com.oblatia.community.model.RevokeModel
import com.oblatia.community.repository.ReportRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoInterestViewModel : BaseViewModel() {
    /**
     * Holds the latest revoke outcome; each call replaces the previous value.
     */
    var result = MutableLiveData<CommunityHttpResult<RevokeModel>>()
    /**
     * The repository casts below hold only because this assigns a ReportRepository.
     */
    override fun createRepository() {
        repository = ReportRepository()
    }

    @SuppressLint("CheckResult")
    fun revoke(content: Long, type: Int, classificationId: Long, contentType: Long, tags: CommunityUserModel? = null) {
        scope.launch(Dispatchers.Main) {
            // withContext suspends until the IO work returns, and setting `value` is allowed here
            // because the coroutine is back on Main.
            result.value = withContext(Dispatchers.IO){
                (repository as ReportRepository).reportItemWithResult(content, type, classificationId, contentType, tags)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun cancelInterest(content: Long) {
        scope.launch(Dispatchers.Main) {
            // The return value of revokeFeedback is discarded, so callers get no completion or
            // error signal.
            withContext(Dispatchers.IO) {
                (repository as ReportRepository).revokeFeedback(content)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun submitRevoke(content: Long, type: Int, classificationId: Long, contentType: Long, tags: CommunityUserModel? = null) {
        scope.launch(Dispatchers.Main) {
            // Same request shape as revoke but through reportItem, and nothing is published to
            // `result`.
            withContext(Dispatchers.IO) {
                (repository as ReportRepository).reportItem(content, type, classificationId, contentType, tags)
            }
        }
    }

}
