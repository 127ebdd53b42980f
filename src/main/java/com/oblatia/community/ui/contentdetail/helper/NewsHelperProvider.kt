/*
 * Factory function that builds a new NoInterestHelper for the view's host activity on every call.
 */
package com.oblatia.community.ui.contentdetail.helper

import com.oblatia.community.news.helper.NoInterestHelper
import contentdetail.FeedsContentDetailView

internal class NewsHelperProvider(private val view: FeedsContentDetailView) : () -> NoInterestHelper {
    override fun invoke(): NoInterestHelper = NoInterestHelper(view.hostActivity)
}
