/*
 * Implements TreadActions by forwarding each tread request to a TreadViewModel scoped to the given
 * activity. If the activity is null, no view model is obtained and calls do nothing.
 */
package com.oblatia.community.news.helper

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.oblatia.community.viewmodel.TreadActions
import com.oblatia.community.viewmodel.TreadViewModel

/**
 * 踩内容桥接器 —— 将 TreadActions 接口的调用转发给 TreadViewModel
 */
class NewsTreadBridge(val activity: FragmentActivity?) :
    TreadActions {

    var viewModel: TreadViewModel? = activity?.let {
        ViewModelProviders.of(it).get(TreadViewModel::class.java)
    }

    override fun treadContent(type: Int, contentId: Long, itemType: Int) {
        viewModel?.treadContent(type, contentId, itemType)
    }
}
