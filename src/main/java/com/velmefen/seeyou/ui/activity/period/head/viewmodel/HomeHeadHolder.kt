/*
 * Bundles the head section's root view, hosting fragment or activity, and a replaceable
 * HomeHeadV2Model; every field may be null.
 */
package com.velmefen.seeyou.ui.activity.period.head.viewmodel

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.velmefen.seeyou.ui.activity.period.model.HomeHeadV2Model

class HomeHeadHolder(
    val rootView: View?,
    val fragment: Fragment?,
    var model: HomeHeadV2Model?,
    val activity: Activity?,
)
