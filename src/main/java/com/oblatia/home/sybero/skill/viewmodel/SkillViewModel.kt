/*
 * Fetches a skill for two integer arguments and publishes the result to skillLiveData for
 * observers.
 */
package com.oblatia.home.sybero.skill.viewmodel

import androidx.lifecycle.MutableLiveData
import com.oblatia.community.api.CommunityHttpResult as HttpResult
import com.oblatia.home.sybero.skill.api.SkillRepository
import com.oblatia.home.sybero.skill.model.SkillModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SkillViewModel : BaseViewModel() {
    var skillLiveData: MutableLiveData<HttpResult<SkillModel>> = MutableLiveData()
    private val loading = AtomicBoolean(false)
    private val api = SkillRepository()

    fun loadSkill(first:Int, second:Int) {
        if (loading.get()) return
        try {
            loading.set(true)
            // The request runs on the IO dispatcher and its result is posted from the main thread;
            // the coroutine lives in the base scope, so clearing the ViewModel cancels it.
            scope.launch(Dispatchers.Main) {
                skillLiveData.postValue(withContext(Dispatchers.IO) {
                    api.fetchSkill(first, second)
                } as HttpResult<SkillModel>)
            }
        } finally {
            loading.set(false)
        }
    }
}
