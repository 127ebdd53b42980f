/*
 * Forwards content and comment praise requests to a PraiseViewModel scoped to the given activity;
 * when the activity is null the view model stays null and each call is silently dropped.
 */
package com.oblatia.community.news.helper

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.oblatia.community.viewmodel.PraiseActions
import com.oblatia.community.viewmodel.PraiseViewModel
import com.melnerix.ifunctions.IConsumer

class PraiseHelper : PraiseActions {
    val activity: FragmentActivity?

    constructor(activity: FragmentActivity?) {
        this.activity = activity
        activity?.let {
            viewModel = ViewModelProviders.of(activity).get(PraiseViewModel::class.java)
        }
    }
    /**
     * This null initializer runs before the constructor body, so the view model assigned there is
     * kept and not overwritten.
     */
    var viewModel: PraiseViewModel? = null
    override fun praiseComment(contentId: Long, type: Int, itemType: Int, itemId: Long, parentId: Long, itemUserId: Long, callback: IConsumer<Boolean?>, dispatcherEventBus: Boolean) {
        viewModel?.praiseComment(contentId, type, itemType, itemId, parentId, itemUserId, callback, dispatcherEventBus)
    }

    override fun praiseContent(type: Int, contentId: Long, itemType: Int, itemUserId: Long) {
        viewModel?.praiseContent(type, contentId, itemType, itemUserId)
    }
}
