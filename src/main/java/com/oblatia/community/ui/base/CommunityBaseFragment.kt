package com.oblatia.community.ui.base

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class CommunityBaseFragment: BaseLazyLoadFragment() {

     override fun onPreInitView() {
        readArguments()
        hideTitleBar()
    }

    open fun readArguments(){

    }

    open fun hideTitleBar(){
        titleBarCommon.visibility = View.GONE
    }

    open fun delayTask(time: Long = 200, block: () -> Unit) {
        // A new scope is created for each call, and nothing here cancels it when the fragment goes
        // away.
        CoroutineScope(Dispatchers.Main).launch {
            delay(time)
            block()
        }
    }

}
