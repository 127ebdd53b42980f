/*
 * Forwards content submissions to a CollectionViewModel scoped to the given activity. With a null
 * activity no view model is fetched, and submitContent does nothing.
 */
package com.oblatia.community.news.helper

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.oblatia.community.viewmodel.CollectionViewModel
import com.oblatia.community.viewmodel.ContentActions

class CollectionViewModelHelper(val activity: FragmentActivity?): ContentActions {

    private var viewModel: CollectionViewModel? = null

    init {
        if (activity != null) {
            // Activity-scoped lookup, so every caller using the same activity shares one
            // CollectionViewModel instance.
            viewModel = ViewModelProviders.of(activity).get(CollectionViewModel::class.java)
        }
    }

    override fun submitContent(
        type: Int,
        content_id: Long,
        item_type: Int,
        pageFrom: String?,
        item_user_id: Long
    ) {
        viewModel?.submitContent(type, content_id, item_type, pageFrom, item_user_id)
    }
}
