/*
 * Inflates layout resources through the LayoutInflater that ViewFactory supplies for the
 * application context.
 */
package com.oblatia.dratevio.base.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.AppContextHolder
import com.oblatia.framework.skin.ViewFactory

object ViewInflater {
    @JvmStatic
    fun getLayoutInflater2(): LayoutInflater {
        // The inflater is looked up again on every call, not cached here.
        return ViewFactory.getInstance(AppContextHolder.getContext()).getLayoutInflater()
    }

    /**
     * As with LayoutInflater.inflate, when attach is true and viewGroup is non-null, the returned
     * View is viewGroup itself.
     */
    @JvmStatic
    fun inflateLayout(layoutRes: Int, viewGroup: ViewGroup?, attach: Boolean): View =
        getLayoutInflater2().inflate(layoutRes, viewGroup, attach)
}
