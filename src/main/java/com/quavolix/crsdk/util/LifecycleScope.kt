/*
 * Provides a coroutine scope on Dispatchers.Default that is tied to a lifecycle owner. On
 * construction it registers itself as an observer. On ON_DESTROY it unregisters and cancels the
 * scope, which stops the coroutines it launched.
 */
package com.quavolix.crsdk.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive

class LifecycleScope(
    private val lifecycleOwner: LifecycleOwner,
) : CoroutineScope by CoroutineScope(Dispatchers.Default), LifecycleObserver {
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycleOwner.lifecycle.removeObserver(this)
        // Skips cancel when the scope is already inactive. Any exception from cancel is logged
        // rather than rethrown.
        if (isActive) {
            try {
                cancel()
            } catch (e: Throwable) {
                CRLogUtils.e("LifecycleScope", "cancel", e)
            }
        }
    }
}
