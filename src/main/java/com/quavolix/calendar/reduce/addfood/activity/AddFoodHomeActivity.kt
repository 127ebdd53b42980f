/*
 * Hosts the add-food screen of the reduce flow: it reads the chosen date and flags from the
 * intent, builds a ReduceAddFoodManager, checks whether a plan is active and then loads month data
 * before any view model runs its logic. Eight view models share that manager and are stored in one
 * list. Lifecycle callbacks, reloads and scroll requests reach them in list order. Food added
 * through activity results or main-thread events is passed to the manager's mergeCartFood, while
 * plan and weight events trigger a reload or a refresh. When no plan is active, the screen opens
 * WeightAssessActivity and closes itself.
 */
package com.quavolix.calendar.reduce.addfood.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import app.event2.FlagPair
import com.quavolix.calendar.R
import com.quavolix.calendar.reduce.activity.WeightAssessActivity
import com.quavolix.calendar.reduce.addfood.listener.ReduceAddFoodManager
import com.quavolix.calendar.reduce.addfood.viewmodel.BaseReduceViewModel
import com.quavolix.calendar.reduce.addfood.viewmodel.CompositeReduceViewModel
import com.quavolix.calendar.reduce.addfood.viewmodel.FoodAnalysisTipViewModel
import com.quavolix.calendar.reduce.addfood.viewmodel.ReduceCalendarViewModel
import com.quavolix.calendar.reduce.addfood.viewmodel.ReduceFoodTitleViewModel
import com.quavolix.calendar.reduce.addfood.viewmodel.ReducePlanViewModel
import com.quavolix.calendar.reduce.addfood.viewmodel.TopReduceStatusViewModel
import com.quavolix.calendar.reduce.addfood.viewmodel.WeightFeedbackViewModel
import com.quavolix.calendar.reduce.addfood.viewmodel.WeightRecordViewModel
import com.quavolix.calendar.reduce.model.ReduceFoodDo
import com.quavolix.calendar.util.CalendarPrefs
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.period.base.activity.TorneViaActivity
import home.reduce.PlanChangedEvent
import home.reduce.ReduceFoodItem
import home.reduce.ReduceFoodListWrapper
import java.util.Calendar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ActivityProtocol("/reduce/addfood_home")
class AddFoodHomeActivity : TorneViaActivity() {

    /**
     * Set in getIntentData before anything else reads it, and falls back to the current time when
     * the extra is missing or is not a Calendar.
     */
    private lateinit var selectCalendar: Calendar

    private lateinit var reduceAllDataController: ReduceAddFoodManager

    /**
     * When true, each view model gets onScrollSportY once its logic has run, on the first load and
     * on every reload.
     */
    private var isScrollSportY: Boolean = false

    /**
     * List order fixes the order in which every view model gets onInit, initLogic, scroll and
     * lifecycle calls.
     */
    private val viewModels: MutableList<BaseReduceViewModel> = mutableListOf()

    /**
     * Stays null if the view with that id is missing or is not a LoadingView, so every use goes
     * through a safe call.
     */
    private var loadingView: LoadingView? = null

    /**
     * 统一封装 ViewModel 操作，支持异常处理
     */
    private fun forEachViewModel(viewModels: List<BaseReduceViewModel>, action: (BaseReduceViewModel) -> Unit) {
        // Each action runs in its own try block, so an exception in one view model is dropped
        // silently and the rest still run.
        viewModels.forEach {
            try {
                action(it)
            } catch (e: Exception) {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_addfoodhomeactivity
    }

    private fun getIntentData() {

        // The isScrollSportY overload of enter puts no calendar in the intent, so screens opened
        // that way always show the current date.
        selectCalendar = intent.getSerializableExtra("selectCalendar") as? Calendar ?: Calendar.getInstance()

        // 从食物分析进入时使用转场动画，LT26i 机型除外
        if (intent.getBooleanExtra("isFromFoodAnalysis", false) && "LT26i" != Build.MODEL) {
            overridePendingTransition(R.anim.activity_old_in, R.anim.activity_new_out)
        }
        isScrollSportY = intent.getBooleanExtra("isScrollSportY", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before init, because the view models and the month load rely on selectCalendar
        // and isScrollSportY.
        getIntentData()
        init()
    }

    private fun init() {
        initView()
        initData()
        // Runs after initData, so reduceAllDataController is already assigned when each view
        // model's constructor receives it.
        initViewModels()
    }

    private fun initData() {
        loadingView?.setStatus(111101)
        reduceAllDataController = ReduceAddFoodManager()
        // The loading result arrives through a callback, and view model logic waits for it.
        reduceAllDataController.checkPlanStatus { onReduceAllLoaded(it) }
    }

    private fun onReduceAllLoaded(isPlanActive: Any?) {
        // Casts the callback value directly, so any value that is not a Boolean throws here.
        if (isPlanActive as Boolean) {
            reduceAllDataController.loadMonthData({
                loadingView?.setStatus(0)
                initLogic()
            }, selectCalendar)
        } else {
            // Without an active plan, the user is sent to the assessment screen and this screen is
            // finished.
            WeightAssessActivity.enterActivity(applicationContext, null, null)
            finish()
        }
    }

    internal fun initLogic() {
        forEachViewModel(viewModels) {
            it.initLogic()
        }
        if (isScrollSportY) {
            // Posting to the view's queue delays the scroll until the current message has been
            // handled, after initLogic has run. When loadingView is null, no scroll happens.
            loadingView?.post { postViewModels() }
        }
    }

    private fun postViewModels() {
        forEachViewModel(viewModels) {
            it.onScrollSportY()
        }
    }

    private fun initView() {
        titleBarCommon.setCustomTitleBar(-1)
        loadingView = findViewById<View>(R.id.aa_loadingview) as? LoadingView
    }

    private fun initViewModels() {
        viewModels += ReduceFoodTitleViewModel(this, reduceAllDataController)
        viewModels += ReduceCalendarViewModel(this, reduceAllDataController)
        viewModels += CompositeReduceViewModel(this, reduceAllDataController)
        // One instance is shared with the plan and weight record view models, so all three work
        // with the same top-status object.
        val topStatusViewModel = TopReduceStatusViewModel(this, reduceAllDataController)
        viewModels += topStatusViewModel
        viewModels += ReducePlanViewModel(this, reduceAllDataController, topStatusViewModel)
        viewModels += WeightRecordViewModel(this, reduceAllDataController, topStatusViewModel)
        viewModels += WeightFeedbackViewModel(this, reduceAllDataController)
        viewModels += FoodAnalysisTipViewModel(this, reduceAllDataController)

        forEachViewModel(viewModels) { it.onInit() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleCartResult(requestCode, resultCode, data)
    }

    private fun handleCartResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // Codes 120/120 and 110/110 take the same path. Any other pair is ignored, and an
            // extra of another type becomes null through the safe cast.
            if (requestCode == 120
                && resultCode == 120
            ) {
                data?.getSerializableExtra("cartGoodsKey")?.let {
                    reduceAllDataController.mergeCartFood(it as? ArrayList<ReduceFoodDo>)
                }
            }

            if (requestCode == 110 && resultCode == 110) {
                data?.getSerializableExtra("cartGoodsKey")?.let {
                    reduceAllDataController.mergeCartFood(it as? ArrayList<ReduceFoodDo>)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReduceFoodDetailAddEvent(event: ReduceFoodItem) {
        // Wraps the single food in a list so it can use the same merge path as cart results.
        val foodList = arrayListOf<ReduceFoodDo>().apply { add(event.food) }
        reduceAllDataController.mergeCartFood(foodList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReduceFoodAnalysisAddEvent(event: ReduceFoodListWrapper) {
        reduceAllDataController.mergeCartFood(event.foods as ArrayList<ReduceFoodDo>)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReducePlanEvent(event: PlanChangedEvent) {
        // Resets the stored dialog state to -1 before reloading. This reload passes no calendar,
        // unlike the first load.
        CalendarPrefs.getInstance().planDialogState = -1
        reduceAllDataController.loadMonthData({
            loadingView?.setStatus(0)
            initLogic()
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeightChangeEvent(event: FlagPair) {
        try {
            // Only the first WeightRecordViewModel in the list is refreshed, with the event's
            // visible flag.
            viewModels.find { it is WeightRecordViewModel }?.let {
                (it as WeightRecordViewModel).onRefresh(event.visible)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        forEachViewModel(viewModels) { it.onPause() }
    }

    override fun onResume() {
        super.onResume()
        forEachViewModel(viewModels) { it.onResume() }
    }

    override fun onStop() {
        super.onStop()
        forEachViewModel(viewModels) { it.onStop() }
    }

    override fun onDestroy() {
        // View models are torn down first, then the manager's listeners are cleared, and only then
        // does the framework destroy run.
        forEachViewModel(viewModels) { it.onDestroy() }
        reduceAllDataController.clearListeners()
        super.onDestroy()
    }

    companion object {

        @JvmStatic
        fun enter(context: Context, mCalendar: Calendar = Calendar.getInstance()) {
            // Delegates with isFromFoodAnalysis set to false, so the normal transition is kept.
            enter(context, mCalendar, false)
        }

        @JvmStatic
        fun enter(
            context: Context,
            mCalendar: Calendar = Calendar.getInstance(),
            isFromFoodAnalysis: Boolean = false
        ) {
            val intent = Intent()
            // NEW_TASK lets a context that is not an Activity start this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setClass(context, AddFoodHomeActivity::class.java)
            intent.putExtra("selectCalendar", mCalendar)
            intent.putExtra("isFromFoodAnalysis", isFromFoodAnalysis)
            context.startActivity(intent)
        }

        @JvmStatic
        fun enter(
            context: Context,
            isScrollSportY: Boolean = false
        ) {
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setClass(context, AddFoodHomeActivity::class.java)
            intent.putExtra("isScrollSportY", isScrollSportY)
            context.startActivity(intent)
        }
    }
}
