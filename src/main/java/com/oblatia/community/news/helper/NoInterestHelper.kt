/*
 * Forwards not-interested, revoke and feedback-cancel requests to a NoInterestViewModel scoped to
 * the given activity; with no activity the view model stays null and every call does nothing.
 */
package com.oblatia.community.news.helper

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.oblatia.community.model.CommunityUserModel
import com.oblatia.community.viewmodel.NoInterestViewModel

class NoInterestHelper constructor(val activity: FragmentActivity?) {
    var viewModel: NoInterestViewModel? = null
    /**
     * ViewModelProviders hands the same instance to every caller asking from the same activity, so
     * this state is shared with them.
     */
    init {
        activity?.let {
            viewModel = ViewModelProviders.of(activity!!).get(NoInterestViewModel::class.java)
        }

    }
    fun submitNoInterest(contentId: Long, itemType : Int, typeId: Long, reasonId: Long, publisher: CommunityUserModel? = null) {
        viewModel?.revoke(contentId, itemType, typeId, reasonId, publisher)
    }
    fun revokeFeedback(feedBackId: Long) {
        viewModel?.cancelInterest(feedBackId)
    }
    fun submitRevoke(contentId: Long, itemType: Int, typeId: Long, reasonId: Long, publisher: CommunityUserModel? = null) {
        viewModel?.submitRevoke(contentId, itemType, typeId, reasonId, publisher)
    }
}
