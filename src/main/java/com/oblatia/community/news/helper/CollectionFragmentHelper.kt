package com.oblatia.community.news.helper

import com.oblatia.community.ui.collection.CollectionHost

/**
 * The BI codes and page-from name depend on isEmptyPage, which is read again on every call.
 */
class CollectionFragmentHelper(val collectionPage: CollectionHost) :
    FeedItemActionHelper(collectionPage) {
    // BI position code: personal collection or collection
    override fun getPosition(): Int {
        return if (collectionPage.isEmptyPage()) 122 else 4
    }

    // BI entrance code: personal collection or default
    override fun getEntrance(): Int {
        return if (collectionPage.isEmptyPage()) 21 else 0
    }

    override fun getPageFromName(): String {
        return if (collectionPage.isEmptyPage()) "pageFromPersonalCollection" else "pageFromCollection"
    }

}
