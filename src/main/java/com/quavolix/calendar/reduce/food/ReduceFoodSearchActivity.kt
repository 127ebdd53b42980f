/*
 * Runs a food search screen that keeps search history per search type and holds a cart of chosen
 * foods in a FoodHomeBehaviorHelper. entryActivityForResult starts it with request code 110 and
 * extras that initView reads back. initView builds the helper and sets ids on both fragments
 * before the base initView runs. Adding from a result item goes through the helper, and finish
 * returns the cart to the caller unless setIsCartOk was given true.
 */
package com.quavolix.calendar.reduce.food

import android.app.Activity
import android.content.Intent
import android.view.View
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.reduce.BaseReduceSearchActivity
import com.quavolix.calendar.reduce.BaseReduceSearchFragment
import com.quavolix.calendar.reduce.BaseReduceSearchHistoryFragment
import com.quavolix.calendar.reduce.model.ReduceCategoryModel
import com.quavolix.calendar.reduce.model.ReduceFoodDo
import com.quavolix.calendar.util.CalendarPrefs
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.kotlincore.runOnMainDelayed

class ReduceFoodSearchActivity : BaseReduceSearchActivity() {
    /**
     * Created in initView. addFood, getCarList, finish and onActivityResult all read it, so
     * calling any of them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mFoodHomeBehaviorHelper: FoodHomeBehaviorHelper
    /**
     * When true, finish sets no result, so the caller receives no cart list.
     */
    private var isCartOk = false
    /**
     * 搜索类型
     * 1:本食材
     * 2:本地热量
     */
    var mSearchType: Int = FOOD_SEARCH
        set(mSearchType) {
            field = mSearchType
        }


    /**
     * Returns true only for FOOD_SEARCH, and the result is never null despite the nullable type.
     */
    fun getIsFromBanner(): Boolean? {
        return mSearchType == FOOD_SEARCH
    }

    override fun addFood(
        v: View?,
        foodModel: ReduceCategoryModel?,
        params: HashMap<String, String>?,
        clickPostion: Int,
    ) {
        mFoodHomeBehaviorHelper.addFood(v, foodModel, params, clickPostion)
    }

    override fun createSearchFragment(): BaseReduceSearchFragment {
        return ReduceFoodSearchFragment()
    }

    override fun finish() {
        if (!isCartOk) {
            val intent = Intent()
            // A new ArrayList copy of the helper's foods goes back under cartGoodsKey with result
            // code 111.
            intent.putExtra("cartGoodsKey", ArrayList<Any?>(mFoodHomeBehaviorHelper.foods))
            setResult(RESULT_CODE, intent)
        }
        super.finish()
    }


    override fun getCarList(): List<*> {
        return mFoodHomeBehaviorHelper.foods
    }

    override fun getSearchHistory(): String? {
        // An unknown search type reads the food history here, while saveWord stores nothing for
        // it.
        return when (mSearchType) {
            FOOD_SEARCH -> CalendarPrefs.getInstance().foodSearchHistory
            ENERGY_SEARCH -> CalendarPrefs.getInstance().energySearchHistory
            DEFAULT_SEARCH -> CalendarPrefs.getInstance().mealsSearchHistory
            else -> CalendarPrefs.getInstance().foodSearchHistory
        }
    }

    override fun getSearchHistoryFragment(): BaseReduceSearchHistoryFragment {
        return ReduceFoodSearchHistoryFragment()
    }

    override fun getTextHint(): CharSequence? {
        return DynamicLangController.getPluginString(R.string.calendar_ReduceFoodSearchActivity_string_1)
    }

    override fun initView() {
        // When an extra is missing, the defaults are meal type 1, FOOD_SEARCH and the current
        // time. The keys match those written by entryActivityForResult.
        mMealsType = intent.getIntExtra("mealsType", 1)
        mSearchType = intent.getIntExtra(SEARCH_TYPE, FOOD_SEARCH)
        mTime = intent.getLongExtra("timeType", System.currentTimeMillis())
        val reduceFoodDos =
            intent.getSerializableExtra("reduce_food_list") as ArrayList<ReduceFoodDo>
        mFoodHomeBehaviorHelper = FoodHomeBehaviorHelper(
            this,
            findViewById<View>(R.id.cl_search_root),
            mMealsType,
            mTime,
            reduceFoodDos,
            false
        )
        // Meal types 6 and above get position id 30 and lower ones get 31. Both fragments take the
        // meal type as their index either way, and all of this is assigned before super.initView
        // runs.
        if (mMealsType >= 6) {
            mSearchFragment.posId = "30"
            mSearchHistoryFragment.posId = "30"
            mSearchFragment.navIndex = mMealsType
            mSearchHistoryFragment.selectedIndex = mMealsType
        } else {
            mSearchFragment.posId = "31"
            mSearchHistoryFragment.posId = "31"
            mSearchFragment.navIndex = mMealsType
            mSearchHistoryFragment.selectedIndex = mMealsType
        }
        super.initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 111 is handled, while entryActivityForResult starts this screen with
        // 110. After 500ms the returned food is stamped with this screen's meal type and time. It
        // is then saved through the add icon of the last clicked item. A null intent or a missing
        // clicked view throws inside the try, so nothing is saved and the trace is printed.
        if (requestCode == 111) {
            runOnMainDelayed(500L) {
                try {
                    val reduceFoodDo =
                        data!!.getSerializableExtra("food_do") as ReduceFoodDo
                    reduceFoodDo.setType(mMealsType)
                    reduceFoodDo.setDate_time(mTime)
                    try {
                        val v =
                            mCurrentClickItemView!!.findViewById<View>(R.id.mode_list_add_iv)
                        mFoodHomeBehaviorHelper.saveFood(v, reduceFoodDo, null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun saveWord(keyWord: String?) {
        if (mSearchType== DEFAULT_SEARCH) {

            CalendarPrefs.getInstance().addMealsSearchHistory(keyWord)
        }else if (mSearchType == FOOD_SEARCH) {
            CalendarPrefs.getInstance().addFoodSearchHistory(keyWord)
        } else if (mSearchType == ENERGY_SEARCH) {
            CalendarPrefs.getInstance().addEnergySearchHistory(keyWord)
        }
    }

    fun setIsCartOk(isOk: Boolean) {
        isCartOk = isOk
    }

    companion object {
        /**
         * Result code that finish sets when it returns the cart.
         */
        @JvmField
        val RESULT_CODE: Int = 111

        @JvmField
        val DEFAULT_SEARCH: Int = 0
        // 搜本食材
        @JvmField
        val FOOD_SEARCH: Int = 1

        // 搜本热量
        @JvmField
        val ENERGY_SEARCH: Int = 2

        @JvmField
        val SEARCH_TYPE: String = "search_type"

        /**
         * 进入页面方法
         */
        @JvmStatic
        fun entryActivityForResult(
            activity: Activity,
            mealsType: Int,
            time: Long,
            reduceFoodDos: ArrayList<ReduceFoodDo>?,
            itemType: Int,
            searchFoodType: Int,
        ) {
            val i = Intent()
            i.setClass(
                AppContextHolder.getContext(),
                ReduceFoodSearchActivity::class.java
            )
            i.putExtra("mealsType", mealsType)
            i.putExtra(BaseReduceSearchActivity.ITEM_TYPE, itemType)
            i.putExtra(SEARCH_TYPE, searchFoodType)
            i.putExtra("timeType", time)
            i.putExtra("reduce_food_list", reduceFoodDos)
            // Request code 110 lets the caller's onActivityResult recognise the result of this
            // screen.
            activity.startActivityForResult(i, 110)
        }
    }
}
