/*
 * Double-flow channel fragment that puts a newly published feed at the top of its list when the
 * publish event comes from home, scrolls to it, then redraws the whole list 500 ms later.
 */
package com.oblatia.community.news

import com.oblatia.community.ui.publish.event.PublishSuccessEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecommendChannelFragment : CRChannelDoubleFlowFragment() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPublishSuccessEvent(event: PublishSuccessEvent) {
        if (event.isFromHome) {
            // A null feedModel is ignored.
            event.feedModel?.let {
                items.add(0, it)
                adapter?.notifyItemInserted(0)
                recyclerView?.scrollToPosition(0)
                this@RecommendChannelFragment.recyclerView?.postDelayed({
                    this@RecommendChannelFragment.adapter?.notifyDataSetChangedWrap()
                }, 500)
            }
        }
    }
}
