/*
 * Fallback vote provider that supplies placeholder UI instead of real voting. The cache, source
 * and parameter methods keep nothing, and requestVote ignores the HttpHelper and returns null.
 * createVoteView builds a private VoteLinkItemView, a full-width strip tinted with the skin's
 * red_b color. createVoteAdapter returns a private adapter that ignores the options list and
 * callback and always shows one fixed text row. Both views read their colors through SkinManager2
 * when they are created, so they take whichever skin is active at that moment.
 */
package com.oblatia.yunyuhome

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.pregnancy_middleware.R
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.pregnancy.data.VoteLinkDO
import com.oblatia.pregnancy.data.VoteOptionsDO
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.HttpResult

internal object DefaultVoteProvider : VoteProvider {

    /**
     * Returns null for any key, because cacheValue stores nothing.
     */
    override fun getCachedValue(key: String?): String? { return null }

    override fun cacheValue(key: String?, json: String?) { }

    override fun createVoteView(context: Context, from: Int): VoteLinkView {
        return VoteLinkItemView(context).apply {
            // The fixed height of 200 is in pixels, not dp, so the strip's on-screen size varies
            // with screen density.
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                200
            )
            setBackgroundColor(SkinManager2.getInstance().getColor(R.color.red_b))
        }
    }

    override fun createVoteAdapter(
        context: Context?,
        voteOptionsDOList: List<VoteOptionsDO>?,
        iVote: VoteOptionsCallback?,
        useNewsStyleForMotherABTest: Boolean
    ): CsiListAdapter {
        // Only the context reaches the adapter; the options list, vote callback and style flag are
        // dropped.
        return VoteItemAdapter(context)
    }

    override fun requestVote(
        httpHelper: HttpHelper?, infoId: Int, optionsId: Int
    ): HttpResult<*>? {
        return null
    }

    override fun getVoteSource(): String? {
        return null
    }

    override fun setVoteParam(param: String?) { }


    private class VoteLinkItemView(context: Context) : VoteLinkView(context) {

        /**
         * The only state this view keeps: setHomeItem writes it and isHomeItem reads it back,
         * while the model, mode, position logic and runnable are discarded.
         */
        private var homeItem: Boolean = false
        override var position: Int = 0
        override fun bindVoteLink(model: VoteLinkDO?) { }
        override fun setMode(mode: Int) { }
        fun isHomeItem(): Boolean { return homeItem }
        override fun setHomeItem(isHome: Boolean) { this.homeItem = isHome }
        override fun setRunnable(runnable: Runnable?) { }
        /**
         * Always false, so the view never reports that a vote was cast.
         */
        override fun isVoted(): Boolean { return false }
    }

    /**
     * getCount always yields one row, so a list shows exactly one placeholder view; getItem
     * returns a fresh Any and every item id is 0.
     */
    private class VoteItemAdapter(private val context: Context?) : CsiListAdapter() {

        override fun refresh() { }
        override fun hasItems(): Boolean { return false }
        override fun getCount(): Int { return 1 }
        override fun getItem(position: Int): Any { return Any() }
        override fun getItemId(position: Int): Long { return 0 }

        /**
         * convertView is never reused, so each call builds a new TextView with the fixed text, a
         * white background and black text from the current skin.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return TextView(context)
                .apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        200
                    )
                    setBackgroundColor(SkinManager2.getInstance().getColor(R.color.white))
                    setTextColor(SkinManager2.getInstance().getColor(R.color.black))
                    text = "每日测一测item"
                }
        }

    }
}
