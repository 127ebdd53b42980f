/*
 * Shows the user their recorded past pregnancies that conflict with the current one and lets them
 * either delete the selected ones or skip. The dialog gets its views in initUI, wires listeners,
 * then asks YucanqiDirtyMixManager for the conflicting data, which fills a tip line and a checkbox
 * list. Each checkbox carries a DirtyCheckBoxTag, and one shared listener uses these tags to
 * enable or disable the delete button. Either button dismisses the dialog and then invokes the
 * optional callback.
 */
package com.quavolix.calendar.dirtys

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.calendar.R
import com.quavolix.calendar.model.PregnancyModel
import com.oblatia.app.common.util.CalendarUtil
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.summer.Callback
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.widgets.wheel.BaseDialog
import java.text.SimpleDateFormat
import java.util.Calendar

class DirtyWithLoginDialog(
    context: Context,
    dialogCallback: Callback?,
    vararg params: Any
) : BaseDialog(context, *params) {
    /**
     * Can be null; both exit paths use a safe call, so a null callback just means nothing runs
     * after dismissal.
     */
    val callback: Callback? = dialogCallback

    // 下为布局上的控件
    private var tipText: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var deleteButton: View? = null
    private var skipButton: View? = null

    // 数据控件
    private var adapter: DirtyListAdapter? = null

    /**
     * 监听选中item
     */
    private var checkChangeListener: CompoundButton.OnCheckedChangeListener? = null


    /**
     * 获取选中的孕期数据
     */
    private fun getCheckedModels(): MutableList<PregnancyModel> {
        val models: MutableList<PregnancyModel> =
            ArrayList<PregnancyModel>()
        // Only rows currently attached as RecyclerView children are read, so the result covers
        // on-screen rows, not every adapter item.
        val count = recyclerView!!.getChildCount()
        for (index in 0..<count) {
            val child: View = recyclerView!!.getChildAt(index)
            val checkBox = child.findViewById<CheckBox>(R.id.checkbox)
            val t = checkBox.getTag()
            if (t is DirtyCheckBoxTag) {
                if (t.isChecked) {
                    models.add(t.pregnancyModel)
                }
            }
        }

        return models
    }

    private fun loadDirtyData() {
        YucanqiDirtyMixManager.queryDirtyPregnancy { dirtyPregnancyList ->
            dirtyPregnancyList.current?.let {
                // The tip embeds the current pregnancy's due date inside full-width parentheses,
                // which the span below relies on.
                val tip =
                    "以下历史孕期与当前孕期（预产期${CalendarUtil.formatDate(it.calendarYuchan)}）间隔小于14天，建议删除。"
                val spannableString = SpannableString(tip)
                // The span runs from the index of "（" up to one past "）", so both brackets and the
                // date between them are coloured red.
                spannableString.setSpan(
                    ForegroundColorSpan(SkinManager2.getInstance().getColor(R.color.red_a)),
                    tip.indexOf("（"),
                    tip.indexOf("）") + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                this@DirtyWithLoginDialog.tipText?.setText(spannableString)
            }
            // The adapter is built with checkChangeListener!!, which is only non-null after
            // bindListeners has run.
            dirtyPregnancyList.dirtyList?.let {
                adapter = DirtyListAdapter(it, this.checkChangeListener!!)
                this@DirtyWithLoginDialog.recyclerView?.adapter = adapter
            }
        }
    }

    private fun bindListeners() {
        // One listener instance is shared by every row; it updates the row's tag first, so
        // getCheckedModels sees the new state when it recounts.
        checkChangeListener =
            CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                val t = buttonView.getTag()
                if (t is DirtyCheckBoxTag) {
                    t.isChecked = isChecked;
                    // An empty selection makes the delete button unclickable and switches its
                    // background; any selected row restores both.
                    val checkedList = getCheckedModels()
                    if (checkedList.isEmpty()) {
                        deleteButton!!.setClickable(false)
                        deleteButton!!.setBackgroundResource(R.drawable.dratevio_dirtymix_delete_selector_clickable_false)
                    } else {
                        deleteButton!!.setClickable(true)
                        deleteButton!!.setBackgroundResource(R.drawable.dratevio_dirtymix_delete_selector_clickable_true)
                    }
                }
            }
        // The checked models are passed to the manager, and the dialog dismisses and calls back
        // only inside the manager's completion lambda.
        deleteButton?.setOnClickListener {
            YucanqiDirtyMixManager.checkDirtyHistory(getCheckedModels()) {
                this.dismiss()
                callback?.call()
            }
        }
        // Skipping leaves the data untouched but ends the same way as a delete: dismiss, then
        // callback.
        skipButton?.setOnClickListener {
            this.dismiss()
            callback?.call()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_yucanqidirty_withlogin
    }

    override fun initDatas(vararg params: Any?) {
    }


    override fun initUI(vararg params: Any?) {
        // With cancel and outside-touch dismissal off, the user can only leave through the delete
        // or skip button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tipText = findViewById<View>(R.id.dirtyTip) as TextView
        deleteButton = findViewById(R.id.dirtyDelete)
        skipButton = findViewById(R.id.dirtySkip)
        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
        recyclerView?.setLayoutManager(LinearLayoutManager(getContext()))
        // bindListeners must come before loadDirtyData; otherwise the adapter constructor would
        // dereference a null checkChangeListener.
        bindListeners()
        loadDirtyData()
    }


    /**
     * Caches the title and checkbox lookups so binding does not search the row layout again.
     */
    @Keep
    class DirtyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var checkbox: CheckBox

        init {
            title = itemView.findViewById<TextView>(R.id.title)
            checkbox = itemView.findViewById<CheckBox>(R.id.checkbox)
        }
    }

    /**
     * Per-row selection state stored as the checkbox tag, pairing the checked flag with the
     * pregnancy it stands for.
     */
    @Keep
    /**
     * 数据是否选中的辅助Tag
     *
     */
    class DirtyCheckBoxTag {
        /**
         * 数据是否选中
         */
        var isChecked: Boolean = false
        /**
         * 孕期数据模型
         */
        var pregnancyModel: PregnancyModel

        constructor(isChecked: Boolean, pregnancyModel: PregnancyModel) {
            this.isChecked = isChecked
            this.pregnancyModel = pregnancyModel
        }
    }


    /**
     * Holds the list and the dialog's shared listener, and gives each bound row a fresh tag.
     */
    class DirtyListAdapter : RecyclerView.Adapter<DirtyViewHolder> {
        var pregnancyList: List<PregnancyModel>
        var changeListener: CompoundButton.OnCheckedChangeListener

        constructor(
            list: List<PregnancyModel>,
            listener: CompoundButton.OnCheckedChangeListener
        ) {
            this.pregnancyList = list
            this.changeListener = listener
        }

        /**
         * Pattern "yyyy.M.d" does not zero-pad month or day, so month 3 and day 5 print as "3.5"
         * after the year; any exception yields an empty string.
         */
        private fun formatDate(calendar: Calendar): String {
            try {
                return SimpleDateFormat("yyyy.M.d").format(calendar.time)
            } catch (e: Exception) {
                return ""
            }
        }

        override fun getItemCount(): Int {
            return pregnancyList.size
        }

        override fun onBindViewHolder(holder: DirtyViewHolder, position: Int) {
            val item = pregnancyList.get(position)
            // When calendarEnd is null the title ends with " - " and no end date.
            var endText = ""
            item.calendarEnd?.let { endText = formatDate(it) }
            holder.title.setText(
                DynamicLangController.getPluginString(R.string.calendar_DirtyWithLoginDialog_string_1) + formatDate(item.calendarStart) + " - " + endText
            )
            // Every row starts checked, so the new tag is created with isChecked true and the row
            // counts as selected.
            holder.checkbox.setChecked(true)
            holder.checkbox.setTag(
                DirtyCheckBoxTag(
                    holder.checkbox.isChecked,
                    item
                )
            )
            // The listener is attached after setChecked and setTag, so the initial check on this
            // bind does not reach the shared listener.
            holder.checkbox.setOnCheckedChangeListener(this.changeListener)
        }

        /**
         * Inflates through ViewFactory's layoutInflater with attachToRoot false, leaving it to the
         * RecyclerView to add the row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirtyViewHolder {
            val view = ViewFactory.from(parent.context).layoutInflater
                .inflate(R.layout.dialog_yucanqidirty_withlogin_item, parent, false)
            return DirtyViewHolder(view)
        }
    }
}
