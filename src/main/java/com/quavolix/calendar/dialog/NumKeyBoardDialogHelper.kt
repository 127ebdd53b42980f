/*
 * Drives an on-screen numeric keypad bound to a value label, holding the typed value as a string
 * and reporting edits to a ValueChangeListener. The constructor finds the keypad views under
 * rootView, fills the grid through NumKeyBoardAdapter, shows the initial value and unit label, and
 * sets digit limits from the unit. Every key view sends its click to this helper. handleClick
 * turns a digit or point tap into appendKey and a delete tap into deleteLastChar. Only if the
 * string changed since the last notice does it recolor the label, ask the listener about validity
 * and report the new value.
 */
package com.quavolix.calendar.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub
import com.quavolix.intl.IntlManager
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.sdk.core.DeviceUtils2

/** 数字键盘和数据操作处理帮助类。 */
class NumKeyBoardDialogHelper(private val rootView: View?, initValue: String?, private val valueUnit: String?, private val changeListener: ValueChangeListener?) : View.OnClickListener {

    /**
     * The starting value; each later edit is compared with it to tell the listener whether the
     * value differs from where it began.
     */
    private var originalValue = "0"
    private var currentValue = "0"
    /**
     * Lets a tap that leaves the string unchanged, such as 0 on "0", produce no callbacks.
     */
    private var lastNotifiedValue = "0" // 记录上次通知监听器的值

    private var maxIntegerPartLength = 2 // 最大整数位数
    private var maxDecimalPartLength = 2 // 最大小数位数
    /**
     * With the defaults of two integer and two decimal digits this is 5, so "12.34" is the longest
     * value; applyUnitLimits recomputes it.
     */
    private var maxTotalLength = maxIntegerPartLength + maxDecimalPartLength + 1 // 最大总长度（包含小数点）

    /**
     * These property initializers run before the init block and resolve against rootView; any view
     * not found stays null and later calls skip it.
     */
    private val keyboardRoot: View? = findView(R.id.dltp_ll_keyboard_root)
    private val valueView: TextView? = findView(R.id.dltp_tv_value) as? TextView
    private val unitView: TextView? = findView(R.id.dltp_tv_unit) as? TextView
    private val keyboardGrid: GridView? = findView(R.id.dltp_gl_keyboard) as? GridView
    private var okView: TextView? = findView(R.id.ok_tv) as? TextView
    private var deleteView: TextView? = findView(R.id.delete_tv) as? TextView
    /**
     * Twelve keys in grid order; the last slot is drawn with the delete layout, so its character
     * is never shown or typed.
     */
    private val keyList = arrayListOf('1', '2', '3', '4', '5', '6', '7', '8', '9', '.', '0', '-')

    /**
     * The empty listener on the keypad root consumes taps on its background so they do not reach
     * views behind it; all setup shares one try, so an exception skips the remaining steps.
     */
    init {
        try {
            //----------------------------------> 键盘根元素拦截点击事件
            keyboardRoot?.setOnClickListener {

            }

            //----------------------------------> 初始化键盘
            keyboardGrid?.also {
                ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub::class.java)
                    .clearListViewWhiteList()
                // The grid height is split into four rows, so 224 dp gives each key 56 dp.
                val gridHeight: Int = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 224f)
                it.adapter = NumKeyBoardAdapter(gridHeight)
            }

            //----------------------------------> 值信息初始化显示
            currentValue = initValue ?: currentValue
            lastNotifiedValue = currentValue
            originalValue = currentValue
            valueView?.text = currentValue

            //----------------------------------> 单位信息
            unitView?.text = when (valueUnit) {
                // Any unit other than the two constants shows an empty label.
                UNIT_CELSIUS -> IntlManager.getInstance().getTempUnitLabel()
                UNIT_KG -> IntlManager.getInstance().getWeightUnitLabel()
                else -> ""
            }

            applyUnitLimits()
            refreshState()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 数字键盘数据列表 Adapter */
    inner class NumKeyBoardAdapter(private val keyHeight: Int) : BaseAdapter() {

        override fun getCount(): Int = keyList.size

        override fun getItem(position: Int): Any = keyList[position]

        override fun getItemId(position: Int): Long = 0

        /**
         * Layout params and the fast-click whitelist are applied only when a view is inflated,
         * while the text and click listener are set on every bind.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            var view: View? = convertView
            var viewHolder: TextView? = null
            try {
                //-------------------------> 创建 View
                if (view == null) {
                    val lp = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyHeight / 4) // 每项固定高度
                    // handleClick treats an ImageView as delete and a TextView as a key, so
                    // deletion happens only when the view inflated from the delete layout is an
                    // ImageView.
                    view = if (position == keyList.size - 1) { //创建View
                        // 删除View
                        ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.dialog_subview_numkeboard_item_delete, null)
                    } else {
                        // 普通 View
                        ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.dialog_subview_numkeboard_item, null)
                    }
                    view?.layoutParams = lp
                    // 添加到快速点击白名单中
                    ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub::class.java).addMuchClickViewWhiteList(view)
                }

                //-------------------------> 初始化数据
                if (position != keyList.size - 1) {//当前位置非最后一个（最后一个为删除键）
                    viewHolder = view as? TextView?
                    if (viewHolder != null && position < keyList.size) {
                        viewHolder.text = keyList[position].toString()
                    }
                }
                //-------------------------> 设置元素监听器
                view?.setOnClickListener(this@NumKeyBoardDialogHelper)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return view
        }
    }

    // ********************************************************  view 点击事件处理  ****************************************************** //
    private fun handleClick(view: View?) {
        try {
            when (view) {
                is TextView -> {
                    // 处理数字键 [点击小数点 或 点击数字]

                    appendKey(view.text as String)
                }

                is ImageView -> {
                    // 处理删除键
                    deleteLastChar()
                }
            }

            // 检查元素值是否发生变化，如果变化，则通知监听器。
            if (lastNotifiedValue != currentValue) {
                // The second argument of onValueChanged is true whenever the string differs from
                // the initial one, e.g. initial "36.5" and current "36.6".
                refreshState()
                changeListener?.onValueChanged(currentValue, currentValue != originalValue)
                // 在刷新状态后更新最后通知的值
                lastNotifiedValue = currentValue
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 处理字符输入。 */
    private fun appendKey(addValue: String) {
        // With the default limits, "0" then "5" gives "5" because the lone zero is replaced; "2"
        // gives "52", "." gives "52.", and "3" and "4" give "52.34". Any further digit is refused
        // because the length 5 reaches maxTotalLength.
        if (currentValue == "0" && addValue == "0") return  //初始值为0，不允许再次输入0。

        if (addValue == ".") {
            if (currentValue.contains(".")) return //已存在小数点，无效。
            // A point is accepted while the integer part is no longer than maxIntegerPartLength;
            // "0." keeps its zero because only the bare "0" is replaced.
            if (currentValue.length > maxIntegerPartLength) return // 整数部分，超过最大长度，无效。
            currentValue = "$currentValue."

        } else {
            if (currentValue.contains(".")) {
                // 数值包含小数点
                if (currentValue.length >= maxTotalLength) return // 数值长度达到最大总长度
                val parts: List<String> = currentValue.split(".")
                if (parts.isNotEmpty() && parts.size > 1 && parts[1].length >= maxDecimalPartLength) return  //小数部分长度已满
            } else {
                // 数值不包含小数点
                if (currentValue.length >= maxIntegerPartLength) return //整数部分已满
            }
            if (currentValue == "0") currentValue = "" //当前值，为初始值0，则覆盖。
            currentValue += addValue // 追加数字键
        }

        valueView?.text = currentValue
    }

    /** 删除上一个字符。 */
    private fun deleteLastChar() {
        // Deleting from a single character resets to "0", so "5" becomes "0" and "0" stays "0".
        if (currentValue.length <= 1) {
            currentValue = "0"
        } else {
            currentValue = currentValue.substring(0, currentValue.length - 1)
        }

        valueView?.text = currentValue
    }

    /** 刷新当前UI效果。 */
    private fun refreshState() {
        // The label is dimmed for "0". Validity is reported only when the string parses as a
        // float. It is true when the listener accepts the value and it differs from the initial
        // one, or when it equals a nonzero initial value: initial 36.5 with current 36.5 gives
        // true, while initial 0 with current 0 gives false.
        if (currentValue != "0") {
            // 非0值颜色
            valueView?.setTextColor(SkinManager2.getInstance().getColor(R.color.black_a))
        } else {
            // 0值颜色
            valueView?.setTextColor(SkinManager2.getInstance().getColor(R.color.black_d))
        }

        currentValue.toFloatOrNull()?.run {
            changeListener?.apply {
                // This local shadows the field with its parsed float, while this@run is the parsed
                // current value.
                val originalValue = originalValue.toFloatOrNull()
                onValidityChanged((isValidValue(this@run) && originalValue != this@run) || (originalValue != 0F && originalValue == this@run))
            }
        }
    }

    // ********************************************************  程序逻辑处理  ****************************************************** //
    /** 设置体重和体温边界 */
    private fun applyUnitLimits() {
        // Weight always allows three integer digits; temperature does only when the temperature
        // unit equals imperialUnit. Otherwise the two-digit defaults remain.
        if (valueUnit == UNIT_CELSIUS) {
            if (IntlManager.getInstance().getTempUnit() == IntlManager.imperialUnit) {
                maxIntegerPartLength = 3 // 最大整数位数
                maxDecimalPartLength = 2 // 最大小数位数
                maxTotalLength = maxIntegerPartLength + maxDecimalPartLength + 1 // 最大总长度（包含小数点）
            }
        } else if (valueUnit == UNIT_KG) {
            maxIntegerPartLength = 3 // 最大整数位数
            maxDecimalPartLength = 2 // 最大小数位数
            maxTotalLength = maxIntegerPartLength + maxDecimalPartLength + 1 // 最大总长度（包含小数点）
        }
    }

    // ********************************************************  获取实例成员变量  ****************************************************** //
    fun getRootView(): View? = rootView

    fun getUnit(): String? = valueUnit

    fun getListener(): ValueChangeListener? = changeListener

    /**
     * split always returns at least one element, so this yields the number before any point, e.g.
     * 12 for "12.5", or null if that part does not parse.
     */
    fun getIntegerPart(): Int? {
        val split = currentValue.split(".")
        return if (split.isNotEmpty()) {
            split[0].toIntOrNull()
        } else null
    }

    /**
     * Returns the text after the point, which is empty for "12." and null when there is no point.
     */
    fun getDecimalPart(): String? {
        val split = currentValue.split(".")
        return if (split.size > 1) split[1] else null
    }

    private fun findView(viewId: Int): View? = rootView?.findViewById(viewId)

    /** 键值改变监听器。 */
    interface ValueChangeListener {
        /** 是否为有效值。 */
        fun isValidValue(value: Float): Boolean

        /** 新值改变回调。*/
        fun onValueChanged(result: String, isFinalChange: Boolean)

        /** 当前值是否可用回调。*/
        fun onValidityChanged(isOk: Boolean)
    }

    // ********************************************************  组件点击事件处理  ****************************************************** //
    override fun onClick(v: View?) {
        handleClick(v)
    }

    /**
     * The unit constants are matched against valueUnit by string equality to choose the unit label
     * and the digit limits.
     */
    companion object {
        /** The click body as the around closure (ClickTargetClosure) runs it. */
        @JvmStatic
        fun handleClick(helper: NumKeyBoardDialogHelper, view: View?, joinPoint: org.aspectj.lang.JoinPoint?) {
            // Delegates to the instance's private handler, so calling this has the same effect as
            // onClick on that helper.
            helper.handleClick(view)
        }

        // 单位
        const val UNIT_CELSIUS = "℃"
        const val UNIT_KG = "公斤"
    }
}
