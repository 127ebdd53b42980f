/*
 * Shares one lifecycle observer that hides the soft keyboard whenever an observed Activity or
 * Fragment pauses. Callers add `observer` to a lifecycle. Other events, and owners that are
 * neither Activity nor Fragment, are ignored.
 */
package com.velmefen.seeyou.ui.util

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

object LifecycleObserverUtils {

    /**
     * A single instance with no per-owner state, so the same observer can be added to many
     * lifecycles.
     */
    val observer = LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
        onLifecycleEvent(source, event)
    }

    // On pause, hides the soft input of the pausing Activity or Fragment.
    private fun onLifecycleEvent(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                when (source) {
                    is Activity -> {
                        source.hideSoftInput()
                    }
                    is Fragment -> {
                        source.hideSoftInput()
                    }
                }
            }
            else -> {}
        }
    }

    var enabled: Boolean = false
}
