/*
 * Optional hook that binds a feed item's analytics model to its view and does nothing by default.
 */
package community.feed.bi

import android.view.View
import com.oblatia.community.model.FeedBiModel

interface FeedBiBinder<T> {
    fun bindFeedBi(biModel: FeedBiModel, feedModel: T, view: View?) {
        // no-op by default
    }
}
