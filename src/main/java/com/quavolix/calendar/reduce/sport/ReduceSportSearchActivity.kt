/*
 * Sport version of the reduce search screen. It gives the base activity a sport search fragment, a
 * sport history fragment, the hint text and the history saved in CalendarPrefs. Items added from
 * results go to a SportHomeBehaviorHelper, which holds the cart list. entryActivityForResult
 * starts the screen with a time, the current sport list and an item type, and initView reads those
 * extras to build the helper before super.initView. On finish, unless setIsCartOk(true) was
 * called, the helper's list is returned under "cartGoodsKey" with RESULT_CODE.
 */
package com.quavolix.calendar.reduce.sport

import android.app.Activity
import android.content.Intent
import android.view.View
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.reduce.BaseReduceSearchActivity
import com.quavolix.calendar.reduce.BaseReduceSearchFragment
import com.quavolix.calendar.reduce.BaseReduceSearchHistoryFragment
import com.quavolix.calendar.reduce.model.ReduceCategoryModel
import com.quavolix.calendar.reduce.model.ReduceSportDo
import com.quavolix.calendar.util.CalendarPrefs
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

class ReduceSportSearchActivity : BaseReduceSearchActivity() {
    /**
     * Created in initView, so addFood, getCarList and finish need initView to have run first.
     */
    private lateinit var mSportHomeBehaviorHelper: SportHomeBehaviorHelper

    override fun addFood(view: View?, reduceCategoryModel: ReduceCategoryModel?, params: HashMap<String, String>?, position: Int) {
        mSportHomeBehaviorHelper.addCategoryItem(view, reduceCategoryModel, params)
    }

    override fun createSearchFragment(): BaseReduceSearchFragment {
        return ReduceSportSearchFragment()
    }

    override fun finish() {
        //购物车未确认时回传当前运动列表
        if (!cartOk) {
            val intent = Intent()
            // Copying into a new ArrayList gives the extra a serializable snapshot of the helper's
            // list.
            intent.putExtra("cartGoodsKey", ArrayList<ReduceSportDo>(mSportHomeBehaviorHelper.goods))
            setResult(
                RESULT_CODE,
                intent
            )
        }
        super.finish()
    }

    override fun getCarList(): List<*> {
        return mSportHomeBehaviorHelper.goods
    }

    override fun getSearchHistory(): String? {
        return CalendarPrefs.getInstance().sportSearchHistory
    }

    override fun getSearchHistoryFragment(): BaseReduceSearchHistoryFragment {
        return ReduceSportSearchHistoryFragment()
    }

    override fun getTextHint(): CharSequence? {
        return DynamicLangController.getPluginString(R.string.calendar_ReduceSportSearchActivity_string_1)
    }

    override fun initView() {
        // A missing timeType extra falls back to the current time.
        val mDate = intent.getLongExtra("timeType", System.currentTimeMillis())
        // Without the extra, the cast yields null and the helper receives null.
        val goods = intent.getSerializableExtra("reduce_sport_list") as ArrayList<ReduceSportDo>?
        val clContainer = findViewById<View>(R.id.cl_search_root)
        mSportHomeBehaviorHelper = SportHomeBehaviorHelper(this, clContainer, mDate, goods)
        mSearchFragment.posId = "32"
        mSearchHistoryFragment.posId = "32"
        super.initView()
    }

    /**
     * False by default, so finish returns the list unless the cart was confirmed.
     */
    private var cartOk = false
    override fun saveWord(keyWord: String?) {
        CalendarPrefs.getInstance().addSportSearchHistory(keyWord)
    }

    fun setIsCartOk(isOk: Boolean) {
        cartOk = isOk
    }

    companion object {

        @JvmField
        val RESULT_CODE = 444

        @JvmStatic
        fun entryActivityForResult(
            activity: Activity,
            time: Long,
            list: ArrayList<ReduceSportDo>?,
            itemType: Int
        ) {
            val intent: Intent =
                Intent(AppContextHolder.getContext(), ReduceSportSearchActivity::class.java)
            intent.putExtra("timeType", time)
            // The list may be null, and initView then reads it back as null.
            intent.putExtra("reduce_sport_list", list)
            intent.putExtra(BaseReduceSearchActivity.ITEM_TYPE, itemType)
            // Request code 120 identifies this screen's result to the starting activity.
            activity.startActivityForResult(intent, 120)
        }
    }
}
