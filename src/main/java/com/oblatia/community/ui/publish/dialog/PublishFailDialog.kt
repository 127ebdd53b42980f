/*
 * Shows a centered dialog with an optional title, an optional tip and up to three tappable text
 * items, each paired with a divider line. The constructor inflates the layout and binds all views
 * once. Callers then fill in and reveal parts through setTitle, setTip and setItemText, and assign
 * listener. Tapping any item first dismisses the dialog and then reports that item's index and
 * current text to the listener.
 */
package com.oblatia.community.ui.publish.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.oblatia.community.R
import com.oblatia.framework.ui.base.VelmefenDialog
import app.helpers.AppHelper

/**
 * @ClassName: PublishFailDialog.kt
 * @Description: 发帖失败弹框
 */
class PublishFailDialog @JvmOverloads constructor(context: Context?, theme: Int = 0) :
    VelmefenDialog(context, theme), View.OnClickListener {

    /***********************************ALL Param*********************************************/
    // 事件监听
    var listener: PublishFailListener? = null
    private var titleView: TextView? = null
    private var tipView: TextView? = null
    private var firstView: TextView? = null
    private var secondView: TextView? = null
    private var threeView: TextView? = null
    private var firstLine: View? = null
    private var secondLine: View? = null
    private var threeLine: View? = null
    /***********************************ALL Param End*********************************************/
    private fun getLayout(): Int {
        return R.layout.community_dialog_publish_fail
    }

    /**
     * setContentView has to run before the findViewById calls. The window attributes are read,
     * edited and assigned back so that the width and gravity take effect.
     */
    private fun initView() {
        setContentView(getLayout())
        window?.setWindowAnimations(R.style.alertDialogWindowAnimation)
        // ColorDrawable takes an ARGB value, and this value's alpha byte is zero, so the window
        // background is transparent.
        val colorDrawable = ColorDrawable(0x00FF00)
        window?.setBackgroundDrawable(colorDrawable)
        //resource
        titleView = findViewById(R.id.tv_title)
        tipView = findViewById(R.id.tv_tip)
        firstView = findViewById(R.id.tv_first)
        secondView = findViewById(R.id.tv_second)
        threeView = findViewById(R.id.tv_three)
        firstLine = findViewById(R.id.view_first_line)
        secondLine = findViewById(R.id.view_second_line)
        threeLine = findViewById(R.id.view_three_line)
        firstView?.setOnClickListener(this)
        secondView?.setOnClickListener(this)
        threeView?.setOnClickListener(this)
        val layoutParams = window?.attributes
        layoutParams?.width = AppHelper.getScreenWidth() - AppHelper.dpToPx(104f)
        layoutParams?.gravity = Gravity.CENTER
        window?.attributes = layoutParams
    }


    /**
     * This block must stay below the fields, because Kotlin runs property initializers and init
     * blocks in order. Otherwise the null initializers would run after it and wipe the bound
     * views.
     */
    init {
        initView()
    }


    /**
     * Positions 0 to 2 reveal the matching item and its divider and set the item's text; any other
     * position is ignored.
     */
    fun setItemText(position: Int, itemStr: String) {
        when (position) {
            0 -> {
                firstLine?.visibility = View.VISIBLE
                firstView?.visibility = View.VISIBLE
                firstView?.text = itemStr
            }
            1 -> {
                secondLine?.visibility = View.VISIBLE
                secondView?.visibility = View.VISIBLE
                secondView?.text = itemStr
            }
            2 -> {
                threeLine?.visibility = View.VISIBLE
                threeView?.visibility = View.VISIBLE
                threeView?.text = itemStr
            }
        }
    }

    /**
     * Exceptions from dismiss are caught and printed, never thrown to the caller.
     */
    fun dismissDialogEx() {
        try {
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setTip(tip: String) {
        tipView?.text = tip
        tipView?.visibility = View.VISIBLE
    }

    fun setTitle(title: String) {
        titleView?.text = title
        titleView?.visibility = View.VISIBLE
    }

    /**
     * Dismisses before notifying the listener. A null TextView sends the text "null", and clicks
     * on any id other than the three items only dismiss.
     */
    override fun onClick(view: View?) {
        dismissDialogEx()
        when (view?.id) {
            R.id.tv_first -> listener?.onItemSelected(0, "${firstView?.text}")
            R.id.tv_second -> listener?.onItemSelected(1, "${secondView?.text}")
            R.id.tv_three -> listener?.onItemSelected(2, "${threeView?.text}")
        }
    }
}
