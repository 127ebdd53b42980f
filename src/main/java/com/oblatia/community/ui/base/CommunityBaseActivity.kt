package com.oblatia.community.ui.base

import android.os.Bundle
import com.oblatia.period.base.activity.TorneViaActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class CommunityBaseActivity : TorneViaActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preInit()
        initUI()
        initListener()
        loadData()
    }
    open fun preInit(){}

    abstract fun initUI()

    abstract fun initListener()

    abstract fun loadData()

    open fun delayTask(time: Long = 200, block: () -> Unit) {
        // A new scope is created for each call, and nothing here cancels it when the activity
        // finishes.
        CoroutineScope(Dispatchers.Main).launch {
            delay(time)
            block()
        }
    }
}
