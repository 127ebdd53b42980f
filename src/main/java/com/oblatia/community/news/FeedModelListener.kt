/*
 * Receives a possibly null FeedsItem on change; the default does nothing.
 */
package com.oblatia.community.news

interface FeedModelListener {

    fun onFeedModelChanged(feedModel: FeedsItem?){

    }
}
