package com.oblatia.community.news

/**
 * Both overrides do nothing; behaviour comes from BaseItemHomeWithTabManager.
 */
class CommunityItemHomeWithTabManager(callback: ItemHomeManager.TorreVelCallback): BaseItemHomeWithTabManager(callback) {

    override fun initChildViews() {

    }

    override fun requestFeedsData() {

    }

    companion object {
        @JvmStatic
        fun create(callBack: ItemHomeManager.TorreVelCallback): CommunityItemHomeWithTabManager {
            return CommunityItemHomeWithTabManager(callBack)
        }
    }

}
