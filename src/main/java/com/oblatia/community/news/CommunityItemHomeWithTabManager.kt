/*
 * Tab home manager that leaves all behaviour to BaseItemHomeWithTabManager: it adds no child
 * views, resetFeeds does nothing, and it offers a static create factory.
 */
package com.oblatia.community.news

class CommunityItemHomeWithTabManager(callback: TorreVelTab.TorreVelCallback): BaseItemHomeWithTabManager(callback) {

    override fun initChildViews() {

    }

    override fun resetFeeds() {

    }

    companion object FACTORY {
        @JvmStatic
        fun create(callBack: TorreVelTab.TorreVelCallback): CommunityItemHomeWithTabManager {
            return CommunityItemHomeWithTabManager(callBack)
        }
    }

}
