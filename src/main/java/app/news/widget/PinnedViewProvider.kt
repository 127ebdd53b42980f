/*
 * Lets an implementer expose a pull-refresh view, or null, to pin.
 */
package app.news.widget

import com.quavolix.news.ui.home.widget.pullListview.PullRefreshView

interface PinnedViewProvider {
    val pinnedView: PullRefreshView?
}
