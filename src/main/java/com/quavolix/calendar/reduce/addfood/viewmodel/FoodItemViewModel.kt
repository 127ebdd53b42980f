/*
 * Builds and drives one swipeable row for a selected food or sport entry on the add-food screen.
 * The constructor inflates the row, stores the entry as the layout's tag, finds the child views,
 * wires the listeners and fills the texts; updateItem later swaps the entry and fills the row
 * again. A tap opens a unit ruler dialog, using the category cached in foodInfoMap or, if it is
 * not cached, fetching it behind a loading dialog. Confirming the dialog rewrites the entry's
 * unit, quantity and heat, saves it on a background task and, when the save returns a positive
 * Int, passes it to the parent through saveFoodToMeal. The delete button and the long-press menu
 * both hand the entry to parentViewModel.removeFoodItem, while locked sport rows cannot be swiped
 * and only show a toast when tapped.
 */
package com.quavolix.calendar.reduce.addfood.viewmodel

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.http.ToolStatistics
import com.quavolix.calendar.reduce.activity.FoodDetailActivity
import com.quavolix.calendar.reduce.addfood.listener.AddFoodImageListener
import com.quavolix.calendar.reduce.addfood.view.SwipeMenuLayout
import com.quavolix.calendar.reduce.controller.ReduceController
import com.quavolix.calendar.reduce.controller.ReduceSportController
import com.quavolix.calendar.reduce.db.ReduceFoodDBManager
import com.quavolix.calendar.reduce.db.ReduceSportDao
import com.quavolix.calendar.reduce.dialog.QuavolixRulerDialog
import com.quavolix.calendar.reduce.model.CategorySelectUnitModel
import com.quavolix.calendar.reduce.model.CategoryUnitModel
import com.quavolix.calendar.reduce.model.ReduceCategoryModel
import com.quavolix.calendar.reduce.model.ReduceFoodDo
import com.quavolix.calendar.reduce.model.ReduceSportDo
import com.quavolix.calendar.reduce.util.DoubleUtil
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.framework.ui.views.RoundedImageView
import com.oblatia.framework.ui.widgets.dialog.DialogManager
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.app.common.util.StringUtil
import home.reduce.ReduceCategoryInfoEvent
import java.math.RoundingMode

// 添加食物页面 -> 选中的食物Item ViewModel
class FoodItemViewModel(
    val activity: Activity,
    var listType: Int, // 列表类型
    initFoodDo: ReduceFoodDo, val parentViewModel: MealFoodViewModel, val foodInfoMap: MutableMap<Int, ReduceCategoryModel>
) {
    /**
     * Replaced by updateItem; bindData and the long-press check read the entry from
     * swipeMenuLayout's tag, so the tag must be kept equal to this field.
     */
    var foodDo: ReduceFoodDo = initFoodDo // 食物项

    /**
     * Inflated with no parent; if the root is not a SwipeMenuLayout the cast gives null, every
     * view field stays null and the safe calls below do nothing.
     */
    val swipeMenuLayout: SwipeMenuLayout? =
            ViewFactory.from(AppContextHolder.getContext()).layoutInflater.inflate(R.layout.activity_addfoodhomeactivity_body_food_tobe, null) as? SwipeMenuLayout
    private var rootView: View? = null // 食物item根view
    private var deleteView: View? = null // 移除按钮view
    private var foodNameView: TextView? = null // 食物名称
    private var foodImageView: RoundedImageView? = null // 食物图片
    private var numAndUnitView: TextView? = null // 食物数量和单位
    private var calorieView: TextView? = null // 食物热量

    private var itemRootLine: View? = null

    // 侧滑菜单UI元素初始化
    init {
        // The tag must be set before bindData, which reads the entry only from the tag.
        swipeMenuLayout?.tag = foodDo
        // Views must be looked up before listeners and data are bound, or those steps find only
        // nulls.
        bindViews()
        bindListeners()
        bindData()
    }

    /**
     * 设置事件监听
     */
    private fun bindListeners() {
        // 整个根布局点击事件
        rootView?.setOnClickListener {
            // 处理根布局点击事件
            try {
                // Errors from the click path are swallowed so that recordEvent below still runs
                // for every tap.
                handleItemClick(it, foodDo)
            } catch (ex: Exception) {
            }
            recordEvent() // 记录事件
        }
        rootView?.setOnLongClickListener {
            // 处理根布局长按事件
            swipeMenuLayout?.tag?.let {
                // Locked sport rows get no menu, but the long press is still reported as consumed.
                if (!isLockedSport(it)) {
                    showBottomMenu()
                }
            }
            true
        }
        // 食物移除
        deleteView?.setOnClickListener {
            // 处理移除按钮点击事件
            swipeMenuLayout?.closeMenu()
            // The menu is closed before removal so the row is not handed back to the parent while
            // still open.
            parentViewModel.removeFoodItem(foodDo, this)
        }
    }


    // 显示长按菜单
    private fun showBottomMenu(): Boolean {
        val items = ArrayList<BottomDialogItem>()
        val foodInfo = BottomDialogItem()
        foodInfo.title = DynamicLangController.getPluginString(R.string.calendar_FoodItemViewHolder_string_1)
        items.add(foodInfo)
        val dialog = BottomDialog(activity, items)
        // Only one item exists, so the match is made on its localized title rather than on
        // position.
        dialog.setOnItemClickListener { position, content ->
            if (content == DynamicLangController.getPluginString(R.string.calendar_FoodItemViewHolder_string_1)) {
                parentViewModel.removeFoodItem(foodDo, this@FoodItemViewModel)
            }
        }
        dialog.setOnCancelListener { dialog.dismiss() }
        dialog.setOnDismissListener { dialog.dismiss() }
        dialog.show()
        return true
    }

    /**
     * 显示单位选择弹窗
     * @param food 食物项
     * @param reduceCategoryModel 食物分类（对应的单位列表和详情）
     */
    private fun showUnitDialog(food: ReduceFoodDo, reduceCategoryModel: ReduceCategoryModel?) {
        val categorySelectUnitModel = CategorySelectUnitModel()
        // The ruler opens at the entry's current amount and unit.
        categorySelectUnitModel.selectValue = food.quantity.toFloat()
        categorySelectUnitModel.unitId = food.item_unit_id
        // A unit list saved on the entry by an earlier confirmation takes precedence over the
        // category's list.
        val categoryUnitModels = if (food.categoryUnitModels != null) {
            food.categoryUnitModels
        } else reduceCategoryModel?.categoryUnitModels
        // With no units the dialog is not shown, so the tap has no visible effect.
        if (categoryUnitModels != null &&
            categoryUnitModels.size > 0) {
            var categoryModel: ReduceCategoryModel? = null
            // 非运动类型才传入分类模型
            if (food.type != 5) {
                categoryModel = ReduceCategoryModel()
                categoryModel.categoryId = food.item_id
            }
            val dialog: QuavolixRulerDialog = QuavolixRulerDialog(
                activity, categoryModel, -1, food.item_name,
                categoryUnitModels,
                categorySelectUnitModel, food.type != 5, food.date_time, food.type, false
            )
            dialog.setCallback(object : QuavolixRulerDialog.DialogCallback() {
                // 弹窗确认回调
                override fun onConfirm(unitModel: CategorySelectUnitModel, time: Long, type: Int) {
                    try {
                        // If applying the selection throws, saveToDb is skipped and the entry may
                        // be partly updated.
                        applyUnitSelection(food, unitModel, categoryUnitModels) // 应用单位选择结果
                        saveToDb() // 保存到数据库
                    } catch (ex: Exception) {
                    }
                }

                // 跳转食物详情页
                override fun onGoDetail(model: ReduceCategoryModel?, position: Int) {
                    // Opens the detail page for the category the dialog reports, with the entry's
                    // date and type.
                    FoodDetailActivity.entryActivity(activity, model!!.categoryId, true, true, true, "", food.date_time, food.type)
                }
            })
            dialog.show()
        }
    }

    /**
     * 处理条目点击事件
     * 1、判断是否是锁定的运动记录，若是则toast提示
     * 2、判断是否存在食物数据，若存在则直接显示单位选择弹窗(回调进行保存）
     * 3、若不存在则请求食物数据，请求完成后显示单位选择弹窗
     */
    private fun handleItemClick(view: View, reduceFoodDo: ReduceFoodDo) {
        // The lock is checked before any cache lookup or network request.
        if (isLockedSport(reduceFoodDo)) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.calendar_FoodItemViewHolder_string_3))
            return
        }
        val itemId = reduceFoodDo.item_id
        // The map is supplied by the caller, so rows given the same map reuse a category once it
        // has been fetched.
        if (foodInfoMap.containsKey(itemId)) { // 本地存在食物信息，直接显示单位选择弹窗
            showUnitDialog(reduceFoodDo!!, foodInfoMap[itemId]) // 直接用本地存储的分类信息
        } else {
            // 显示加载弹窗
            DialogManager.showMessage(activity, "")
            // The request is chosen by the list's type, not by the entry's own type field.
            if (listType == 5) { // 运动记录
                // 获取运动详情和单位
                ReduceSportController.getInstance().addSportRecord(itemId) { res ->
                    try {
                        onFoodInfoResult(res, itemId, reduceFoodDo)
                    } catch (ex: Exception) {
                    }
                }
            } else {
                ReduceController.getInstance().fetchCategoryUnits(itemId) { res ->
                    try {
                        onFoodInfoResult(res, itemId, reduceFoodDo)
                    } catch (ex: Exception) {
                    }
                }
            }
        }
    }

    /**
     * 应用用户选中的食物单位
     * @param reduceFoodDo 食物项
     * @param unitModel 单位
     */
    private fun applyUnitSelection(
        reduceFoodDo: ReduceFoodDo, unitModel: CategorySelectUnitModel, categoryUnitModels: List<CategoryUnitModel>
    ) {
        reduceFoodDo?.let {
            // 单位改变，重新计算热量
            it.item_unit_id = unitModel.unitId
            it.item_unit_name = unitModel.unitName
            it.quantity = unitModel.selectValue.toDouble()
            // The unit's calories and the selected amount are passed as strings to
            // DoubleUtil.multiplyStrings, and its result becomes the stored heat.
            it.heat = DoubleUtil.multiplyStrings(unitModel.getCalories().toString(), unitModel.selectValue.toString()).toDouble()
            it.categoryUnitModels = categoryUnitModels
        }
    }

    // 记录事件
    private fun recordEvent() {
        // List types 1, 2 and 3 send the food event, type 5 sends the sport event, and any other
        // type sends nothing.
        when (listType) {
            1, 2, 3 -> {
                ToolStatistics.sendEvent("2", "jyshome_swxq")
            }

            5 -> {
                ToolStatistics.sendEvent("2", "jyshome_ydxq")
            }
        }
    }

    private fun bindViews() {
        rootView = swipeMenuLayout?.findViewById(R.id.aabft_ll_root)
        foodNameView = swipeMenuLayout?.findViewById(R.id.aabft_ll_tv_foodname)
        numAndUnitView = swipeMenuLayout?.findViewById(R.id.aabft_ll_tv_num_and_unit)
        calorieView = swipeMenuLayout?.findViewById(R.id.aabft_ll_tv_calorie)
        foodImageView = swipeMenuLayout?.findViewById(R.id.aabft_liv_foodimg)
        deleteView = swipeMenuLayout?.findViewById(R.id.aabft_tv_delete)
        itemRootLine = swipeMenuLayout?.findViewById(R.id.aabf_v_item_root_line)
    }

    // 当前的FoodDo是否代表一个锁定的运动表格, 不可侧滑和点击
    private fun isLockedSport(it: Any?): Boolean {
        // A row is locked only when the list is of type 5, the entry is a ReduceSportDo and its
        // source is 2.
        return listType == 5 && it is ReduceSportDo && it.source == 2
    }

    // 处理食物信息查询结果 公共方法
    private fun onFoodInfoResult(obj: Any?, foodID: Int, reduceFoodDo: ReduceFoodDo) {
        // The loading dialog is closed first, whatever type the result has.
        DialogManager.dismissDialog(activity) // 关闭加载弹框

        // Results of any other type are dropped, with no dialog and no toast.
        if (obj is ReduceCategoryInfoEvent) {
            val event = obj as ReduceCategoryInfoEvent?
            if (event!!.isSuccess) {
                // 获取数据成功
                val categoryModel = event.category
                // Caching the category here lets the next tap on this item open the dialog without
                // a request.
                foodInfoMap[foodID] = categoryModel
                showUnitDialog(reduceFoodDo!!, categoryModel)
            } else {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), event.errorMsg)
            }
        }
    }

    /**
     * Calling this without an argument fills the row again from the current entry.
     */
    fun updateItem(newItem: ReduceFoodDo = foodDo) {
        foodDo = newItem
        swipeMenuLayout?.tag = newItem
        bindData()
    }

    fun closeSwipeMenu() {
        swipeMenuLayout?.closeMenu()
    }

    private fun saveToDb() {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {
            override fun onExcute(): Any {
                try {
                    // Sport entries are saved through the sport DAO and other entries through the
                    // food database manager; if the save throws, Unit is returned.
                    return if (foodDo is ReduceSportDo) {
                        ReduceSportDao.getInstance().save(foodDo as ReduceSportDo, false)
                    } else {
                        ReduceFoodDBManager.getInstance().save(foodDo, false)
                    }
                } catch (ex: java.lang.Exception) {
                }
                return Unit
            }

            override fun onFinish(result: Any?) {
                try {
                    // A Unit result fails this cast and the exception is swallowed, so only a
                    // positive Int result reaches saveFoodToMeal.
                    val ret = result as Int?
                    if (null != ret) {
                        if (ret > 0) {
                            parentViewModel.saveFoodToMeal(1, foodDo)
                        }
                    }
                } catch (ex: java.lang.Exception) {
                }
            }
        })
    }

    private fun bindData() {
        // The entry is taken from the tag, which the constructor and updateItem keep in step with
        // foodDo.
        val rfd = swipeMenuLayout?.tag as? ReduceFoodDo
        if (rfd != null) {
            // 锁定的表格不可以被侧滑
            swipeMenuLayout?.setSwipeEnable(!isLockedSport(rfd))

            // 加载具体食物信息到view中
            // 食物名称
            foodNameView?.text = rfd.item_name
            // 食物图片
            try {
                foodImageView?.let { fi ->
                    if (StringUtil.containsSpecialByte(rfd.item_img)) {
                        fi.setImageResource(R.color.black_fn)
                    } else {
                        val options = ImageOptions()
                        options.placeholderRes = R.color.black_fn
                        options.failHolder = R.color.black_fn
                        // The image is requested at 36dp square, converted to pixels for the
                        // current device.
                        options.width = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 36F)
                        options.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 36F)
                        ImageLoader.getInstance().loadImageFile(AppContextHolder.getContext(), rfd.item_img, options, FoodImageLoadCallback(fi))
                    }
                }
            } catch (ex: Exception) {
            }
            // 份量
            numAndUnitView?.text = DoubleUtil.formatHalfUp(rfd.quantity, DoubleUtil.oneDecimalOptFormat) + rfd.item_unit_name
            // 热量
            calorieView?.setText(com.google.common.math.DoubleMath.roundToInt(rfd.heat, RoundingMode.HALF_UP).toString() + DynamicLangController.getPluginString(R.string.calendar_FoodItemViewHolder_string_2))
        }
    }

    fun setItemLineVisibility(visibility: Int) {
        itemRootLine?.visibility = visibility
    }

    /**
     * Holds the row's image view and sets the bitmap on it once loading succeeds; a null bitmap
     * leaves the placeholder in place.
     */
    class FoodImageLoadCallback(private val view: RoundedImageView) : AddFoodImageListener() {
        // 加载成功回调
        override fun handleSuccess(iv: ImageView?, bitmap: Bitmap?, url: String?) {
            if (bitmap != null) {
                try {
                    view.setImageBitmap(bitmap)
                } catch (ex: Exception) {
                }
            }
        }
    }
}
