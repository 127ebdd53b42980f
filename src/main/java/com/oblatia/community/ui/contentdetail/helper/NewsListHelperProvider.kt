/*
 * Factory function that builds a new PraiseHelper for the view's host activity on every call.
 */
package com.oblatia.community.ui.contentdetail.helper

import com.oblatia.community.news.helper.PraiseHelper
import contentdetail.FeedsContentDetailView

internal class NewsListHelperProvider(private val view: FeedsContentDetailView) : () -> PraiseHelper {
    override fun invoke(): PraiseHelper = PraiseHelper(view.hostActivity)
}
