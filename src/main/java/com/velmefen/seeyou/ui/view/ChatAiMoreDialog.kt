/*
 * Bottom-anchored, full-width dialog offering clear history, cancel and an entry to the memories
 * screen, and reporting the clear choice through listener. showWithMemoriesIcon shows it with a
 * red-dot memories icon while ChatAiBiHelper.pendingKeys is not empty. showDeleteSheet opens a
 * separate BottomDialog on the top activity and reports a choice there as onDeleteSelected. Its
 * own dismissals go through dismissDialogEx, which catches exceptions from dismiss.
 */
package com.velmefen.seeyou.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import app.AppContextHolder
import com.velmefen.seeyou.chat.R
import com.velmefen.seeyou.ui.helper.ChatAiBiHelper
import com.velmefen.seeyou.ui.memories.MemoriesAssembleActivity
import com.velmefen.seeyou.ui.model.ChatAiClearMoreRedDotEvent
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.ui.base.VelmefenDialog
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem
import com.oblatia.sdk.core.DisplayUtils
import org.greenrobot.eventbus.EventBus

class ChatAiMoreDialog(context: Context?) : VelmefenDialog(context) {

    private var clearButton: TextView? = null
    private var cancelButton: TextView? = null
    private var memoriesButton: TextView? = null
    /**
     * Receives both delete and clear actions; when null, those actions only close the UI.
     */
    var listener: MemoriesMoreListener? = null
    private var normalIcon: Drawable? = null
    private var redDotIcon: Drawable? = null

    init {
        initView()
    }

    /**
     * Catches exceptions from dismiss, for example when the host window is already gone.
     */
    fun dismissDialogEx() {
        try {
            dismiss()
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    fun showWithMemoriesIcon() {
        try {
            show()
            // The icon is picked after show, so it reflects pendingKeys at the moment of showing.
            memoriesButton?.setCompoundDrawables(
                null,
                if (ChatAiBiHelper.pendingKeys.isEmpty()) normalIcon else redDotIcon,
                null,
                null
            )
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    fun showDeleteSheet() {
        val itemList = arrayListOf<BottomDialogItem>()
        val item = BottomDialogItem()
        item.text =
            DynamicLangController.getPluginString(R.string.chat_clear_history_delete)
        itemList.add(item)
        // Attached to the activity on top at call time, not to this dialog.
        val dialog = BottomDialog(
            WatcherManager2.getInstance().activityWatcher.topActivity,
            itemList
        )
        dialog.setTitleText(DynamicLangController.getPluginString(R.string.chat_clear_history_sure))
        dialog.setOnItemClickListener { position, it ->
            if (position >= 0) {
                listener?.onDeleteSelected()
            }
        }
        dialog.show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        dismissDialogEx()
    }

    /* PRIVATE METHODS ================================================================================================== */
    private fun initView() {
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(R.layout.dialog_chat_ai_more)

        val window: Window? = window
        if (window != null) {
            if (Build.VERSION.SDK_INT >= 22) {
                window.setElevation(0f)
            }
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes
            if (lp != null) {
                // Half-dims what is behind and stretches the window across the full display width,
                // pinned to the bottom.
                lp.dimAmount = 0.5f
                lp.width = DisplayUtils.getDisplayWidth(context)
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                lp.gravity = Gravity.BOTTOM
            }
            // Writing the attributes back applies the changes made above.
            window.attributes = lp
        }
        setCanceledOnTouchOutside(true)

        clearButton = findViewById(R.id.tv_clear)
        cancelButton = findViewById(R.id.tv_cancel)
        clearButton?.setOnClickListener {
            dismissDialogEx()
        }

        // Replaces the listener set just above, so a clear tap dismisses and then notifies the
        // listener.
        clearButton?.setOnClickListener {
            dismissDialogEx()
            listener?.onClearConfirmed()
        }
        cancelButton?.setOnClickListener { dismissDialogEx() }

        memoriesButton = findViewById(R.id.tv_memories)
        memoriesButton?.setOnClickListener {
            // Posts the event before opening the memories screen, then closes this dialog.
            EventBus.getDefault().post(ChatAiClearMoreRedDotEvent())
            MemoriesAssembleActivity.start()
            dismissDialogEx()
        }
        normalIcon =
            AppContextHolder.getContext().resources.getDrawable(R.drawable.ai_icon_memories_more)
        // setCompoundDrawables draws only with bounds set, so both icons are sized to their
        // minimum dimensions here.
        normalIcon?.setBounds(
            0,
            0,
            normalIcon?.minimumWidth ?: 0,
            normalIcon?.minimumHeight ?: 0
        )
        redDotIcon =
            AppContextHolder.getContext().resources.getDrawable(R.drawable.ai_icon_memories_more_red)
        redDotIcon?.setBounds(
            0,
            0,
            redDotIcon?.minimumWidth ?: 0,
            redDotIcon?.minimumHeight ?: 0
        )

    }

}
