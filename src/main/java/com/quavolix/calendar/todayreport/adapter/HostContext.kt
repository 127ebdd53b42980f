/*
 * Groups an activity with an optional fragment and an optional recycler view into one value that
 * can be passed around.
 */
package com.quavolix.calendar.todayreport.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

data class HostContext(val activity: Activity, val fragment: Fragment?, val rv: RecyclerView?)
