/*
 * Binds the add-food screen's remaining-calorie header to its scroll view. A scroll listener shows
 * a floating sticky header once the divider line's top scrolls out of view, and plays an animation
 * only when that state flips. The meal-food and base-value callbacks read the calorie balance from
 * dataController. They either count the displayed number toward the balance or set the text
 * directly, and a meal change may also scroll so the changed meal's section comes into view. Every
 * view field starts null and is null-checked, so nothing is shown or scrolled until bindViews has
 * run.
 */
package com.quavolix.calendar.reduce.addfood.viewmodel

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.reduce.addfood.listener.ReduceAddFoodManager
import com.quavolix.calendar.reduce.model.ReduceFoodDo
import com.quavolix.calendar.reduce.util.ReducePlanUtils
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DisplayUtils
import java.util.Calendar
import kotlin.math.abs

/**
 * 减肥加餐热量与滚动绑定。
 *
 * 负责 scrollView 滚动监听、悬浮标题显示/隐藏、滚动到运动区域，
 * 以及剩余热量文字与数值动画。
 */
class ReduceCalorieViewModel(
    activity: Activity,
    reduceAllDataController: ReduceAddFoodManager,
    val foodViewModel: List<MealFoodViewModel>,
) : BaseReduceViewModel(activity, reduceAllDataController) {
    var scrollView: NestedScrollView? = null
    var contentRoot: View? = null
    var dividerLine: View? = null
    var countContent: View? = null
    var titleRoot: View? = null
    var stickyRoot: View? = null
    var descView: TextView? = null
    var calorieView: TextView? = null
    var sportLayout: LinearLayout? = null

    var stuck = false

    /**
     * The last value drawn by the counter animation, starting at 0. Each new animation starts from
     * it, so the count runs from the previous balance to the new one.
     */
    private var displayValue = 0

    /**
     * The sticky state from the previous scroll event, compared with stuck so the in or out
     * animation starts only when the state changes.
     */
    var wasStuck = false
    /**
     * Both animations are loaded once at construction and reused every time the sticky header is
     * shown or hidden.
     */
    var floatingInAnim: Animation = AnimationUtils.loadAnimation(AppContextHolder.getContext(), R.anim.reduce_floating_window_in)
    var floatingOutAnim: Animation = AnimationUtils.loadAnimation(AppContextHolder.getContext(), R.anim.reduce_floating_window_out)

    val visibleRect = Rect()
    val titleRect = Rect()

    private fun setCalorieText(remainingStr: String){
        calorieView?.let { ReducePlanUtils.showStyledText(AppContextHolder.getContext(), it, remainingStr, DynamicLangController.getPluginString(R.string.calendar_ScrollControlViewModel_string_1), 24) }
    }

    private fun updateRemainingText(calender: Calendar, remaining: Int) {
        val data = dataController.formatMonthTitle(dataController.selectedCalendar)
        val remainingStr = abs(remaining).toString()
        // A balance of exactly 0 still counts as food left to eat. For -120 the text says the user
        // has eaten too much and shows 120, because the number is always shown as an absolute
        // value.
        if (remaining >= 0) {
            descView?.setText(data + "还可摄入")
        }else{
            descView?.setText(data + "你已吃超")
        }
        setCalorieText(remainingStr)
    }

    fun animateDisplayValue(degree: Int) {
        val animator = ValueAnimator.ofFloat(displayValue.toFloat(), degree.toFloat())
        animator.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Float
            // Rounds to two decimals, then truncates toward zero: 123.456 becomes 123.46 and then
            // 123, and -5.7 becomes -5.
            displayValue = (Math.round(animatedValue * 100) / 100f).toInt()
            val display = Math.abs(displayValue).toString()
            setCalorieText(display)
            calorieView?.invalidate()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // The description and its sign are set only here, so while the animation runs only the
            // absolute number changes.
            override fun onAnimationEnd(animation: Animator) {
                updateRemainingText(dataController.selectedCalendar, displayValue)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 500
        // The count waits 500 ms, then runs for 500 ms, easing in and out.
        animator.setStartDelay(500)
        animator.start()
    }

    private fun onStickyClick(view: View?){

    }

    fun scrollToTitleView() {
        try {
            sportLayout?.getLocalVisibleRect(titleRect)
            val offsetPx = DisplayUtils.dpToPx(AppContextHolder.getContext(), 60f) // 目标位置留出 60dp 间距
            // Scrolls to the top of sportLayout's local visible rect minus 60 dp. If any exception
            // is thrown, it is printed and the scroll does not happen.
            scrollView?.scrollTo(0, titleRect.top - offsetPx)
        }catch (e : Exception){
            e.printStackTrace()
        }


    }

    override fun onRecycle() {
    }

    override fun onMealFoodChanged(
        optList: Map<Int, List<ReduceFoodDo>>,
        calender: Calendar,
        mealType: Int
    ) {
        // Keys 1 and 2 of optList decide the path. If either holds a list, the balance is
        // animated, and otherwise the text is updated at once.
        val targetFoods = optList[1]
        val emptyFoods = optList[2]
        if (targetFoods != null || emptyFoods != null){

            animateDisplayValue(dataController.getCalorieBalance(calender).toInt())
            val vm = foodViewModel.find{it.mealType == mealType}
            val isOut = vm?.isBelowScreenBottom()
            // isOut is null when no view model matches mealType, and then no scroll happens.
            if (isOut != null && isOut) {
                val foodHeight = vm?.rootView?.top ?: 0
                val countH = contentRoot?.bottom ?: 0
                val titleH = titleRoot?.bottom ?: 0
                val stickyH = stickyRoot?.bottom ?: 0
                // The target offset adds the meal section's top to the bottoms of the header
                // content and title, then subtracts the sticky header's bottom. Any missing view
                // counts as 0.
                scrollView?.scrollTo(0,foodHeight + countH + titleH  - stickyH )
            }
        }else{
            updateRemainingText(calender,dataController.getCalorieBalance(calender).toInt())
        }
    }

    override fun onBaseValueChanged(calender: Calendar, baseValue: Int) {
        updateRemainingText(calender,dataController.getCalorieBalance(calender).toInt())

    }

    override fun bindViews() {
        scrollView = findView(R.id.aa_scroll) as? NestedScrollView
        contentRoot = findView(R.id.aabh_root)
        dividerLine = findView(R.id.aabh_v_line)
        countContent = findView(R.id.aabh_ll_count_content)
        titleRoot = findView(R.id.aait_include_title_root)
        stickyRoot = findView(R.id.aaicw_root)
        descView = findView(R.id.aaicw_tv_unit_tv_desc) as? TextView
        calorieView = findView(R.id.aaicw_tv_unit_tv_calorie) as? TextView
        sportLayout = findView(R.id.ll_sport) as? LinearLayout

        // 滚动时根据分隔线的可见区域显示/隐藏悬浮标题
        scrollView?.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            // 读取分隔线自身的可见区域
            dividerLine?.getLocalVisibleRect(visibleRect)

            // 分隔线顶部滚出可见区域时显示悬浮标题
            if (visibleRect.top < 0) {
                // Visibility is set on every scroll event, while the animations below run only
                // when the state flips.
                stickyRoot?.visibility = View.VISIBLE
                stuck = true
            } else {
                stickyRoot?.visibility = View.GONE
                stuck = false
            }

            // 让 sticky 显示与隐藏带动画，且避免重复触发相同状态
            if (wasStuck != stuck) {
                if (stuck) {
                    stickyRoot?.startAnimation(floatingInAnim)
                } else {
                    stickyRoot?.startAnimation(floatingOutAnim)
                }
                wasStuck = stuck
            }
        }

        // 拦截悬浮标题上的点击
        stickyRoot?.setOnClickListener{
            onStickyClick(it)
        }
    }
}
