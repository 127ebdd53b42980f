/*
 * Loads a user's personal info by id. fetchInfo launches on the Main dispatcher, calls
 * PersonalRepository on IO, and assigns the returned result to `result` on the main thread for
 * observers.
 */
package com.oblatia.community.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.model.PersonalModel
import com.oblatia.community.repository.PersonalRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PersonalInfoViewModel : BaseViewModel() {
    var result = MutableLiveData<CommunityHttpResult<PersonalModel>>()

    override fun createRepository() {
        repository = PersonalRepository()
    }

    @SuppressLint("CheckResult")
    fun fetchInfo(id: Long) {
        scope.launch(Dispatchers.Main) {
            // Each fetchInfo overwrites the previous value, so with overlapping calls the one that
            // finishes last wins.
            result.value = withContext(Dispatchers.IO) {
                (repository as PersonalRepository).getPersonalInfo(id)
            }
        }
    }

}
