/*
 * Base screen for a search page where one EditText drives a results fragment and a search-history
 * fragment that share the same container, with a cover view that swallows touches. Each edit goes
 * through SearchTextWatcher, which sends non-blank text to the results fragment, or, when blank,
 * flushes reports, restores history and clears results. A soft-keyboard listener keeps editFocused
 * in step with keyboard visibility and toggles the cover and the history fragment. Subclasses
 * supply the hint, both fragments, history storage, word saving and the cart list. initView must
 * run first, since the lateinit views and the results fragment are set up there.
 */
package com.quavolix.calendar.reduce

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.UserInfoHelper
import com.quavolix.calendar.reduce.activity.FoodDetailActivity
import com.quavolix.calendar.reduce.food.ReduceFoodSearchActivity
import com.quavolix.calendar.reduce.food.SoftKeyboardPopup
import com.quavolix.calendar.reduce.model.ReduceCategoryModel
import com.quavolix.calendar.reduce.model.ReduceFoodDo
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.kotlincore.runOnMainDelayed
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.core.StringUtils

/**
 * 减肥搜索页面
 */
abstract class BaseReduceSearchActivity : TorneViaActivity() {
    /**
     * Set by onDelete just before the text is cleared, then read and reset by the watcher's blank
     * branch, so clearing with the delete button skips flushReports.
     */
    var isDelClick = false
    var mMealsType = 0

    /**
     * mTime and mMealsType are passed unchanged to FoodDetailActivity.entryActivityForResult in
     * onItemClick.
     */
    var mTime: Long = 0

    /**
     * 页面的类型
     */
    private var itemType = 0

    /**
     * 输入编辑框
     */
    private lateinit var searchEdit: EditText

    /**
     * 覆盖层
     */
    private lateinit var coverView: View
    /**
     * Mirrors keyboard visibility as reported by the SoftKeyboardPopup listener; it gates the
     * delete-button updates in the watcher and the work in hideKeyboard.
     */
    private var editFocused = false
    var mCurrentClickItemView: View? = null
    /**
     * Lazy, so createSearchFragment first runs when setupSearchFragment touches it during
     * initView.
     */
    val mSearchFragment: BaseReduceSearchFragment by lazy { createSearchFragment() }

    /**
     * 搜索历史记录的fragment
     */
    val mSearchHistoryFragment: BaseReduceSearchHistoryFragment  by lazy { getSearchHistoryFragment() }


    /**
     * 搜索的模式
     */
    private var searchType = 4

    /**
     * 是否为查询模式
     */
    var mInput = true

    /**
     * Reacts on each change synchronously, including changes made by setText in onDelete, search
     * and onBackPressed.
     */
    class SearchTextWatcher(private val searchButton: View, private val activity: BaseReduceSearchActivity,
                            private val delBtn: View) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                       after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                   count: Int) {
            // The check trims, so "  " counts as empty and disables the search button.
            val isEmptyText = TextUtils.isEmpty(s.toString().trim())
            searchButton.isEnabled = !isEmptyText// 只有不空
            if (activity.editFocused) {
                delBtn.visibility = if (!isEmptyText) View.VISIBLE else View.GONE
            }
            if (!isEmptyText) {

                // mInput is false only after search(key). That path leaves searchType as search
                // set it (2) and allows loading more, while typed input sets 4 and turns loading
                // more off.
                if (activity.mInput) {
                    activity.searchType = 4
                    activity.mSearchFragment.canLoadMore = false
                } else {
                    //其他模式的一律变更为输入模式
                    activity.mInput = true
                    activity.mSearchFragment.canLoadMore = true
                }

                activity.hideSearchHistoryFragment()//隐藏搜索历史
                val newQ = activity.searchEdit.text.toString()
                activity.mSearchFragment.searchText = newQ

                // Example: inputText "apple" and new text "app" (5 > 3) clears the visible items
                // and requests again, leaving inputText as "apple"; "app" to "apple" stores the
                // new text and loads.
                if (activity.mSearchFragment.inputText.length > newQ.length) {
                    //输入变短时清空结果并重新请求
                    activity.mSearchFragment.visibleItems.clear()
                    activity.mSearchFragment.requestData()
                } else {
                    //否则按新的输入加载
                    activity.mSearchFragment.inputText = newQ
                    activity.mSearchFragment.loadData()
                }

                // Search key in whole seconds, e.g. 12,345,678 ms gives 12,345; onItemClick uses
                // it to tag detail requests.
                activity.mSearchFragment.searchKey = System.currentTimeMillis() / 1000
            } else {

                // When the delete button emptied the field, onDelete calls reportPending itself.
                if (!activity.isDelClick) {
                    //如果点击的删除按钮不需要上报
                    activity.mSearchFragment.flushReports(true)
                }
                activity.mSearchFragment.inputText = ""
                activity.isDelClick = false

                // Restores history first, so cleanData can tell whether the history fragment
                // stayed hidden and the cover is needed.
                activity.restoreSearchHistory()
                activity.cleanData()
            }

        }

    }

    protected open fun initView() {
        if (parentView != null) {
            parentView.setBackgroundColor(ContextCompat.getColor(this, R.color.white_an))
        }
        titleBarCommon.setCustomTitleBar(-1)
        searchEdit = findViewById(R.id.et_food_search)
        coverView = findViewById(R.id.v_search_cover)
        initListener()
        setupSearchFragment()
        showKeyboard()

        searchEdit.setHint(getTextHint())

        // A value of 2 removes the container's bottom margin, hides the goods and cart views, and
        // makes onItemClick open details without a result.
        itemType = intent.getIntExtra(ITEM_TYPE, 0)

        //调整布局和结算框
        if (itemType == 2) {
            findViewById<View>(R.id.fl_search_container).apply {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = 0
                layoutParams = params
            }
            val v = findViewById<View>(R.id.goods_cl)
            v.visibility = View.GONE
            findViewById<View>(R.id.reduce_cart_root_fl).visibility = View.GONE
        }
    }

    private fun initListener() {
        val searchBtn = findViewById<View>(R.id.tv_search_food)
        val delearBtn = findViewById<View>(R.id.iv_food_search_edit_del)
        // Enter is handled only on key-up and is always consumed; blank text shows a toast whose
        // string depends on pageName.
        searchEdit.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event?.action == KeyEvent.ACTION_UP) {
                if (!TextUtils.isEmpty(searchEdit.text)) {
                    submitSearch()
                } else {
                    ToastUtils2.showToastSafe(this,
                            DynamicLangController.getPluginString(if (pageName == "ReduceFoodSearchActivity") R.string.calendar_BaseReduceSearchActivity_string_1 else R.string.calendar_BaseReduceSearchActivity_string_2))
                }
                return@setOnKeyListener true
            }
            false
        }
        searchEdit.addTextChangedListener(SearchTextWatcher(searchBtn, this, delearBtn))
        delearBtn.setOnClickListener { onDelete(delearBtn, it) }
        searchBtn.setOnClickListener { onSearch(it) }
        findViewById<View>(R.id.iv_food_search_back).setOnClickListener { onBack(it) }
        // When shown with empty text, history is restored and the cover appears if there is
        // neither history nor results; when hidden, focus is cleared and the cover removed.
        SoftKeyboardPopup(this).show().setShowHideListener { isShow ->
            if (isShow) {
                //展示
                if (TextUtils.isEmpty(searchEdit.text)) {
                    restoreSearchHistory()
                }
                if (mSearchHistoryFragment.isHidden && mSearchFragment.isResultsEmpty()) {
                    coverView.visibility = View.VISIBLE
                }
            } else {
                searchEdit.clearFocus()
                if (!TextUtils.isEmpty(searchEdit.text)) {
                    hideSearchHistoryFragment()
                }
                coverView.visibility = View.GONE
            }
            editFocused = isShow
        }

        // The cover eats every touch and only closes the keyboard, which then removes the cover
        // through the listener above.
        coverView.setOnTouchListener { _, _ ->
            hideKeyboard()
            true
        }
    }


    /**
     * The flag has to be set before setText, because setText triggers the watcher at once.
     */
    private fun onDelete(delBtn: View, view: View) {
        isDelClick = true
        searchEdit.setText("")
        delBtn.visibility = View.GONE
        showKeyboard()

        mSearchFragment.reportPending()
    }


    private fun onBack(view: View) {
        onBackPressed()
    }


    private fun onSearch(view: View) = submitSearch()


    /**
     * commitNow attaches the fragment synchronously, so it is in place before the keyboard and
     * watcher callbacks can reach it.
     */
    private fun setupSearchFragment() {
        mSearchFragment.listType = intent.getIntExtra(ITEM_TYPE, 0)
        supportFragmentManager?.beginTransaction()?.apply {
            add(R.id.fl_search_container, mSearchFragment)?.commitNow()
        }
    }

    /**
     * 提交查询
     */
    private fun submitSearch() {
        // Whitespace-only input is wiped and rejected. Otherwise both searchText and inputText
        // take the full untrimmed text before loading, then the word is saved.
        if (StringUtils.isEmpty(searchEdit.text.toString().trim())) {
            searchEdit.setText("")
            ToastUtils2.showToastSafe(this,
                    DynamicLangController.getPluginString(if (pageName == "ReduceFoodSearchActivity") R.string.calendar_BaseReduceSearchActivity_string_1 else R.string.calendar_BaseReduceSearchActivity_string_2))
            return
        }

        mSearchFragment.canLoadMore = true

        searchType = 4
        hideKeyboard()
        //进行搜索
        mSearchFragment.searchText = searchEdit.text.toString()
        mSearchFragment.inputText = searchEdit.text.toString()
        mSearchFragment.loadData()

        //记录下搜索历史
        saveWord(mSearchFragment.searchText)
        mSearchFragment.reportPending()

    }

    /**
     * Adds the history fragment on first use and only shows it after that, so it is never added
     * twice to the container.
     */
    private fun showSearchHistoryFragment() {
        coverView.visibility = View.GONE
        if (!mSearchHistoryFragment.isAdded) {
            supportFragmentManager?.beginTransaction()?.apply {
                add(R.id.fl_search_container, mSearchHistoryFragment)?.commitNow()
            }
        } else {
            supportFragmentManager?.beginTransaction()?.apply {
                show(mSearchHistoryFragment)?.commitNow()
            }
        }
    }

    /**
     * The cover is shown only when there are no results and no visible history, e.g. when
     * getSearchHistory returned null.
     */
    fun cleanData() {
        mSearchFragment.clearResults()
        if (mSearchFragment.isResultsEmpty() && mSearchHistoryFragment.isHidden) {
            coverView.visibility = View.VISIBLE
        }
    }

    fun getCurrentClickItemView(): View? {
        return mCurrentClickItemView
    }

    fun getKeyWord(): String? {
        return searchEdit.text?.toString()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reduce_search
    }

    fun getSearchFragment(): BaseReduceSearchFragment {
        return mSearchFragment
    }

    /**
     * Does nothing while editFocused is false.
     */
    fun hideKeyboard() {
        if (editFocused) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(searchEdit.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 获取搜索历史缓存数据
     */
    abstract fun getSearchHistory(): String?

    fun hideSearchHistoryFragment() {
        // Skips the transaction when the fragment is not attached or is already hidden.
        if (mSearchHistoryFragment.isAdded && !mSearchHistoryFragment.isHidden) {
            supportFragmentManager?.beginTransaction()?.apply {
                hide(mSearchHistoryFragment)?.commitNow()
            }
        }
    }

    /**
     * With history visible and results present, back clears the text instead of leaving. The
     * watcher's blank branch then clears the results and restores history.
     */
    override fun onBackPressed() {
        if (mSearchHistoryFragment.isAdded && !mSearchHistoryFragment.isHidden) {
            if (mSearchFragment.hasResults()) {
                searchEdit.setText("")
                hideKeyboard()
                return
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Acts only when this is a ReduceFoodSearchActivity. The tag passed on is the user id, "_" and
     * searchKey.
     */
    open fun onItemClick(view: View?, reduceCategoryModel: ReduceCategoryModel) {
        if (this is ReduceFoodSearchActivity) {
            if (itemType == 2) {
                FoodDetailActivity.entryActivity(this, reduceCategoryModel.categoryId, true, true, true, "${UserInfoHelper.getUserId(AppContextHolder.getContext())}_${mSearchFragment.searchKey}", -1, 0)


            } else {

                var isInTheCurrentList = false
                for (reduceFoodDo in getCarList()) {
                    if ((reduceFoodDo as ReduceFoodDo).item_id == reduceCategoryModel.categoryId) {
                        isInTheCurrentList = true
                        break
                    }
                }
                // An item already in the cart always passes. A new one passes only below 50
                // entries, e.g. 49 gives true and 50 gives false.
                if (!isInTheCurrentList) {
                    // 不在购物车中时，购物车未满50条才可加入
                    isInTheCurrentList = getCarList().size < 50
                }

                FoodDetailActivity.entryActivityForResult(this, reduceCategoryModel.categoryId, isInTheCurrentList, false, "${UserInfoHelper.getUserId(AppContextHolder.getContext())}_${mSearchFragment.searchKey}", mTime, mMealsType)
            }
        }
    }

    /**
     * 按关键词进行查询
     */
    fun search(key: String) {
        // mInput is cleared before setText, so the watcher takes its non-input branch and
        // searchType keeps 2.
        mInput = false
        searchType = 2
        searchEdit.setText(key)
        hideKeyboard()
        mSearchFragment.reportPending()

        saveWord(key)//保存搜索

    }

    fun showKeyboard() {
        // Focuses the field and asks for the keyboard 200 ms later on the main thread.
        runOnMainDelayed(200) {
            searchEdit.isFocusable = true
            searchEdit.requestFocus()
            //唤起键盘
            val imm = searchEdit.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(searchEdit, 0)
        }
    }


    /**
     * 保存搜索关键词
     */
    abstract fun saveWord(keyWord: String?)

    /**
     * 恢复缓存的搜索历史
     */
    protected fun restoreSearchHistory() {
        // A null history shows nothing, leaving the history fragment as it was.
        val history = getSearchHistory()
        if (history != null) {
            mSearchHistoryFragment.loadSearchHistory(history)
            showSearchHistoryFragment()
        }
    }

    /**
     * 获取当前搜索类型
     */
    fun wordsType(): Int {
        // Returns 4 after typed or submitted searches and 2 after search(key).
        return searchType
    }


    abstract fun getTextHint(): CharSequence?

    abstract fun createSearchFragment(): BaseReduceSearchFragment

    abstract fun getSearchHistoryFragment(): BaseReduceSearchHistoryFragment

    abstract fun addFood(view: View?, reduceCategoryModel: ReduceCategoryModel?, params: HashMap<String, String>?, position: Int)

    abstract fun getCarList(): List<*>

    companion object {
        // Intent extra key read in both initView and setupSearchFragment; it defaults to 0 when
        // missing.
        @JvmField
        val ITEM_TYPE = "item_type"
    }

}
