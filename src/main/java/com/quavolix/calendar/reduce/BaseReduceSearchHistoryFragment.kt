/*
 * Shows past search words as a wrapping row of chips inside a search activity and reports loads,
 * taps and deletes to analytics. loadSearchHistory fills mDataList from a comma-joined string, and
 * the adapter reads that list directly. The adapter is only notified in initView and when the
 * fragment is shown again. Tapping a word passes it to the host BaseReduceSearchActivity's search.
 * The delete icon calls the subclass's clearSearchHistory, hides this fragment and reopens the
 * keyboard. posId must be set before any load or click, since every event reads it and it is
 * lateinit.
 */
package com.quavolix.calendar.reduce

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.quavolix.calendar.R
import com.quavolix.calendar.reduce.controller.ReduceController
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.statistics.GaController
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.kotlincore.runOnMainDelayed
import com.oblatia.period.base.activity.TorneViaFragment
import com.oblatia.sdk.core.StringUtils

abstract class BaseReduceSearchHistoryFragment : TorneViaFragment(), View.OnClickListener{
    private lateinit var mRvSearchHistory: RecyclerView
    private lateinit var mLayoutManager: FlexboxLayoutManager
    private lateinit var mIvDelHistory: ImageView
    lateinit var posId: String
    /**
     * Shared by the adapter and the click handlers; the Int tags on item views are indexes into
     * this list.
     */
    private val mDataList = ArrayList<String>()
    /**
     * Passed to ReduceController.getTypeCode to fill prefix_nav, and stays -1 unless a caller sets
     * it.
     */
    var selectedIndex = -1

    override fun getLayout(): Int {
        return R.layout.fragment_reduce_search_history
    }


    override fun initView(view: View) {
        super.initView(view)
        // Making the root clickable consumes touches on empty space so they do not fall through to
        // views behind the fragment.
        view.setOnClickListener { }
        titleBarCommon.setCustomTitleBar(-1)
        mRvSearchHistory = view.findViewById(R.id.rv_search_history)
        mIvDelHistory = view.findViewById(R.id.iv_del_search_history)
        mLayoutManager = FlexboxLayoutManager(context)
        // Chips sit left-aligned in rows and wrap to a new row when the width runs out.
        mLayoutManager.flexWrap = FlexWrap.WRAP
        mLayoutManager.flexDirection = FlexDirection.ROW
        mLayoutManager.alignItems = AlignItems.STRETCH
        mLayoutManager.justifyContent = JustifyContent.FLEX_START
        mRvSearchHistory.layoutManager = mLayoutManager
        mRvSearchHistory.adapter = context?.let { FoodSearchHistoryAdapter(it) }
        mIvDelHistory.setOnClickListener {
            clearSearchHistory()
            if (activity is BaseReduceSearchActivity) {
                (activity as BaseReduceSearchActivity).hideSearchHistoryFragment()
                // The keyboard reopens after 500 ms, and the activity is checked again because the
                // fragment may be detached by then.
                runOnMainDelayed(500) {
                    if (activity != null) {
                        (activity as BaseReduceSearchActivity).showKeyboard()
                    }
                }
            }
            // Logs the delete with result_action 6; unlike trackSearchEvent, it never adds
            // prefix_nav or location_index.
            val stringStringHashMap = HashMap<String, String>()
            stringStringHashMap["func"] = "23"
            stringStringHashMap["pos_id"] = posId
            stringStringHashMap["result_action"] = "6"
            stringStringHashMap["location"] = DynamicLangController.getString(R.string.calendar_BaseReduceSearchHistoryFragment_string_1)
            stringStringHashMap["words_type"] = "2"
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/search-static", stringStringHashMap)
        }
        refreshAdapter()
        mRvSearchHistory.setOnTouchListener{ _, _ ->
            if (activity is BaseReduceSearchActivity) {
                (activity as BaseReduceSearchActivity).hideKeyboard()
            }
            // Returning false only hides the keyboard, so scrolling and chip clicks still work.
            false
        }
    }

    abstract fun clearSearchHistory()

    private fun refreshAdapter() {
        val adapter = mRvSearchHistory.adapter
        if (adapter != null) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Reads the index from the view's Int tag; a view without an Int tag throws
     * ClassCastException, and this path logs no event.
     */
    override fun onClick(v: View) {
        if (activity is BaseReduceSearchActivity) {
            (activity as BaseReduceSearchActivity).search(mDataList[v.tag as Int])
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshAdapter()
        }
    }

    fun loadSearchHistory(searchHistory: String) {
        // For example, "a,,b," splits into a, "", b, "". The empty entries are skipped, so
        // mDataList becomes [a, b] and words becomes "a","b".
        val organizeHistoryString = ArrayList<String>(searchHistory.split(","))
        mDataList.clear()
        val words = StringBuffer()
        for (history in organizeHistoryString) {
            if (StringUtils.isNotEmpty(history)) {
                mDataList.add(history)
                val pos = words.toString()
                // A comma is added only before entries after the first, so the list has no leading
                // separator.
                if (pos.isNotEmpty()) {
                    words.append(",")
                }
                words.append("\"${history}\"")
            }
        }

        // Logs func 22 with the quoted words as a JSON-style array, for example ["a","b"].
        trackSearchEvent("22", null, null, "[$words]")
    }


    inner class FoodSearchHistoryAdapter(var context: Context) : RecyclerView.Adapter<FoodSearchHistoryViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FoodSearchHistoryViewHolder {
            // Inflating with a null parent drops the item root's XML layout params.
            val view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_reduce_food_search_history, null)
            return FoodSearchHistoryViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mDataList.size
        }

        override fun onBindViewHolder(holder: FoodSearchHistoryViewHolder, position: Int) {
            // Each bind rewrites the tag, so after a rebind a click reads the chip's current
            // position.
            holder.textView.tag = position
            val text = mDataList[position]
            holder.bindText(text)
        }
    }

    inner class FoodSearchHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var view: View = itemView
        var textView: TextView = itemView.findViewById(R.id.tv_food_search_history)

        init {
            textView.setOnClickListener { view: View -> onItemClick(view) }
        }

        private fun onItemClick(view: View) {
            if (activity is BaseReduceSearchActivity) {
                val index = view.tag as Int
                val text = mDataList[index]
                (activity as BaseReduceSearchActivity).search(text)
                // Sends func 23 with the tapped word as key; location_index is the position plus
                // one, so the first chip is 1.
                trackSearchEvent("23", index, text, null)
            }
        }

        fun bindText(text: String) {
            textView.text = text
        }
    }

    private fun trackSearchEvent(
        func: String?,
        index: Int?,
        key: String?,
        words: String?
    ) {
        val stringStringHashMap = HashMap<String, String>()
        stringStringHashMap["func"] = "$func"
        stringStringHashMap["pos_id"] = posId
        // func 23 requires a non-null key, or the !! throws NullPointerException.
        if (func == "23") {
            stringStringHashMap["key"] = key!!
        }
        stringStringHashMap["words_type"] = "2"
        stringStringHashMap["location"] = DynamicLangController.getString(R.string.calendar_BaseReduceSearchHistoryFragment_string_1)
        if (words != null) {
            stringStringHashMap["words"] = words
        }
        if (index != null) {
            stringStringHashMap["location_index"] = "${index + 1}"
        }
        // prefix_nav is added only for posId 30 or 31 with one of the listed funcs, and an empty
        // type code is left out.
        if ((posId == "31" || posId == "30") && (func == "1" || func == "4" || func == "21" || func == "22" || func == "23")) {
            val prefixNav = ReduceController.getInstance().getTypeCode(selectedIndex)
            if (StringUtils.isNotEmpty(prefixNav)) {
                stringStringHashMap["prefix_nav"] = prefixNav
            }
        }
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/search-static", stringStringHashMap)
    }
}
