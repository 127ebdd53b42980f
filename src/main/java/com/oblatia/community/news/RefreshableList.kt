/*
 * Optional refresh contract: by default load-more is off and onRefresh ignores its type.
 */
package com.oblatia.community.news

interface RefreshableList {

    fun canLoadMore() : Boolean {
        return false
    }

    fun onRefresh(refreshType: Int){}
}
