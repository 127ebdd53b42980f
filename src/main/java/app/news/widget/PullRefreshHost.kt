/*
 * Extends Pinnable with pull-refresh callbacks that default to no-ops, plus a required
 * pinnedRefreshView.
 */
package app.news.widget

import android.view.View
import com.quavolix.news.ui.knowleage.widget.Pinnable

interface PullRefreshHost : Pinnable {

    fun onRefreshReset() {}

    val pinnedRefreshView: View?

    fun onLoadFinished() {}

    fun onOffsetChanged(offset: Float) {}
}
