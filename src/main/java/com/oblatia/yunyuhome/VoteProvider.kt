/*
 * Contract for voting UI and data: a string cache keyed by name, factories for the vote view and
 * its options adapter, a vote request through HttpHelper with a nullable result, and a source
 * string plus a settable parameter.
 */
package com.oblatia.yunyuhome

import android.content.Context
import com.oblatia.pregnancy.data.VoteOptionsDO
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.HttpResult

interface VoteProvider {

    /**
     * Pairs with cacheValue, which takes a JSON string for the same key.
     */
    fun getCachedValue(key: String?): String?

    fun cacheValue(key: String?, json: String?)

    fun createVoteView(context: Context, from: Int): VoteLinkView

    fun createVoteAdapter(
        context: Context?, voteOptionsDOList: List<VoteOptionsDO>?, iVote: VoteOptionsCallback?, useNewsStyleForMotherABTest: Boolean
    ): CsiListAdapter

    fun requestVote(httpHelper: HttpHelper?, infoId: Int, optionsId: Int): HttpResult<*>?

    fun getVoteSource(): String?

    fun setVoteParam(param: String?)
}
