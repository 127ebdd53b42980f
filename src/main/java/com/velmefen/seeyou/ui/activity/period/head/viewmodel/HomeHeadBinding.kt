package com.velmefen.seeyou.ui.activity.period.head.viewmodel

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.velmefen.seeyou.ui.activity.period.model.HomeHeadV3Model

/**
 * 头部viewBinding
 */
class HomeHeadBinding(
    val rootView: View?,//headBinding的契子View
    val fragment: Fragment?,
    var homeModel: HomeHeadV3Model?,
    val activity: Activity?) {

}
