/*
 * Fans each fragment lifecycle callback out to every registered FragmentLifeCycle, in registration
 * order. The class implements the same interface it dispatches to, so one instance can be handed
 * wherever a single listener is expected. Each dispatch times the listener with wall-clock
 * milliseconds and logs the listener's class name when a call takes 5 ms or more. An exception
 * from one listener is printed and the loop moves on to the next. Listeners can only be registered
 * from the main thread, while removal has no thread check.
 */
package com.oblatia.framework.meetyouwatcher

import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.AppContextHolder
import com.oblatia.framework.R
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.config.ConfigManager
import com.oblatia.sdk.core.Logger2
import java.util.ArrayList
import java.util.Collections

class FragmentWatcher : FragmentLifeCycle {

    companion object {
        val TAG: String = "FragmentWatcher-Page"
    }

    /**
     * Holds the listeners in registration order, each at most once because addFragmentWatcher
     * checks contains first. The synchronized wrapper makes each single add, remove or contains
     * call atomic.
     */
    private val lifeCycles: MutableList<FragmentLifeCycle> = Collections.synchronizedList(ArrayList<FragmentLifeCycle>())

    override fun onStop(fragment: Fragment) {
        for (lifeCycle in lifeCycles) {
            try {
                val startTime = System.currentTimeMillis()
                lifeCycle.onStop(fragment)
                // Elapsed wall-clock time for this listener: 3 ms is not logged, while 5 ms or
                // more is logged.
                val study: Long = System.currentTimeMillis() - startTime
                if (study >= 5) {
                    Logger2.info(TAG, "onStop Cost:$study ms ==>${lifeCycle.javaClass.name}")
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun onPause(fragment: Fragment) {
        for (lifeCycle in lifeCycles) {
            try {
                val startTime = System.currentTimeMillis()
                lifeCycle.onPause(fragment)
                val study: Long = System.currentTimeMillis() - startTime
                if (study >= 5) {
                    Logger2.info(TAG, "onPause Cost:$study ms ==>${lifeCycle.javaClass.name}")
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun onCreate(fragment: Fragment, savedInstanceState: Bundle?) {
        for (lifeCycle in lifeCycles) {
            try {
                val startTime = System.currentTimeMillis()
                lifeCycle.onCreate(fragment, savedInstanceState)
                val study: Long = System.currentTimeMillis() - startTime
                if (study >= 5) {
                    Logger2.info(TAG, "onCreate Cost:$study ms ==>${lifeCycle.javaClass.name}")
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun onStart(fragment: Fragment) {
        for (lifeCycle in lifeCycles) {
            try {
                val startTime = System.currentTimeMillis()
                lifeCycle.onStart(fragment)
                val study: Long = System.currentTimeMillis() - startTime
                if (study >= 5) {
                    Logger2.info(TAG, "onStart Cost:$study ms ==>${lifeCycle.javaClass.name}")
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun onDestroy(fragment: Fragment) {
        for (lifeCycle in lifeCycles) {
            try {
                val startTime = System.currentTimeMillis()
                lifeCycle.onDestroy(fragment)
                val study: Long = System.currentTimeMillis() - startTime
                if (study >= 5) {
                    Logger2.info(TAG, "onDestory Cost:$study ms ==>${lifeCycle.javaClass.name}")
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun onResume(fragment: Fragment) {
        for (lifeCycle in lifeCycles) {
            try {
                val startTime = System.currentTimeMillis()
                lifeCycle.onResume(fragment)
                val study: Long = System.currentTimeMillis() - startTime
                if (study >= 5) {
                    Logger2.info(TAG, "onResume Cost:$study ms ==>${lifeCycle.javaClass.name}")
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    fun addFragmentWatcher(fragmentLifeCycle: FragmentLifeCycle?): Boolean {
        // Off the main thread the call logs an error and, in debug mode with a context available,
        // shows a toast. It then returns false without registering.
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            Log.e(TAG, "禁止在线程调用addFragmentWatcher")
            if (AppContextHolder.getContext() != null && ConfigManager.getInstance(AppContextHolder.getContext()).isDebugMode()) {
                Toast.makeText(AppContextHolder.getContext(), FrameworkApplication.getApplication().getString(R.string.framework_FragmentWatcher_string_1), Toast.LENGTH_SHORT).show()
            }
            return false
        }
        // A null listener is ignored and reported as not added.
        if (fragmentLifeCycle == null) return false
        // Returns true only for a newly added listener. A listener that is already registered
        // leaves the list unchanged and returns false.
        if (!lifeCycles.contains(fragmentLifeCycle)) {
            return lifeCycles.add(fragmentLifeCycle)
        }
        return false
    }

    /**
     * Alias of addFragmentWatcher with the same thread and duplicate rules.
     */
    fun addFragmentLifeCycle(fragmentLifeCycle: FragmentLifeCycle?): Boolean = addFragmentWatcher(fragmentLifeCycle)

    /**
     * Returns false for null or for a listener that is not registered, otherwise the result of
     * removing it.
     */
    fun removeFragmentWatcher(fragmentLifeCycle: FragmentLifeCycle?): Boolean {
        if (fragmentLifeCycle == null) return false
        if (lifeCycles.contains(fragmentLifeCycle)) {
            return lifeCycles.remove(fragmentLifeCycle)
        }
        return false
    }


}
