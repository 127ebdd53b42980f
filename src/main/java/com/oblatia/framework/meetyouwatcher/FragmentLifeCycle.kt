/*
 * Contract for receiving the create, start, resume, pause, stop and destroy callbacks of a
 * Fragment.
 */
package com.oblatia.framework.meetyouwatcher

import android.os.Bundle
import androidx.fragment.app.Fragment

interface FragmentLifeCycle {

    fun onCreate(fragment: Fragment, savedInstanceState: Bundle?)

    fun onStart(fragment: Fragment)

    fun onResume(fragment: Fragment)

    fun onPause(fragment: Fragment)

    fun onStop(fragment: Fragment)

    fun onDestroy(fragment: Fragment)
}
