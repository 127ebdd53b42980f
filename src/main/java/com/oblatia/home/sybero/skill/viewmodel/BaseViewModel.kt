package com.oblatia.home.sybero.skill.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.c0_2
import kotlinx.coroutines.e3_2
import kotlinx.coroutines.h1_2

open class BaseViewModel : ViewModel() {
    /**
     * job is part of scope's context below, and onCleared cancels it when the model is cleared.
     */
    private val job: c0_2 = e3_2.c(null, 1, null)
    var scope: CoroutineScope = CoroutineScope(h1_2.e() + job)
    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
