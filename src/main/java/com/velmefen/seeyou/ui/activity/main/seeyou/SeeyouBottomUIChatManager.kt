/*
 * Manages the AI chat entry of the bottom navigation bar. init binds the views, lets an AB test
 * decide whether the entry shows, applies the "new" badge, and shortly afterwards posts a red-dot
 * event if a message was stored earlier. One promotion TextView serves as both the NEW badge and
 * the red dot. The stored NEW flag takes priority and is cleared the first time the chat tab is
 * selected.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.AppContextHolder
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.model.ChatAiRedDotEvent
import com.velmefen.seeyou.ui.util.ChatAiPrefs
import com.oblatia.app.common.abtest.ABTestManager2
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.Logger2
import org.greenrobot.eventbus.EventBus

/**
 * Chat（AI小助手）tab 管理器
 * 负责底部导航栏 chat 按钮的显示、样式
 */
class SeeyouBottomUIChatManager : SeeyouBottomUIBase() {

    private var chatContainer: ViewGroup? = null
    private var chatIcon: ImageView? = null
    private var chatNameTv: TextView? = null
    private var promotionView: TextView? = null
    private var bottomLayout: ConstraintLayout? = null
    private var guideImage: ImageView? = null

    private var activity: Activity? = null
    private var viewRoot: ViewGroup? = null

    private val iconResId: Int = R.drawable.icon_navbar_ai_chat
    /**
     * Both ids name the same drawable, so selection changes only the label colour and the bar
     * background, never the icon.
     */
    private val iconSelectedResId: Int = R.drawable.icon_navbar_ai_chat
    private val TAG = "SeeyouBottomUIChatManager"

    /**
     * 初始化 Chat Tab
     */
    fun init(activity: Activity?, viewRoot: ViewGroup) {
        this.activity = activity
        this.viewRoot = viewRoot

        // 获取容器
        chatContainer = viewRoot.findViewById(R.id.rlSix)
        // The container is made visible first and may then be hidden again by the AB test check.
        chatContainer?.visibility = View.VISIBLE
        updateVisibility()

        // 获取图标
        chatIcon = viewRoot.findViewById(R.id.chat_tab_iv)
        chatIcon?.apply {
            layoutParams?.apply {
                // A null activity throws at these !! calls, and again when the guide image is
                // looked up from the activity.
                width = getBottomWidth(activity?.applicationContext!!)
                height = getBottomHeight(activity?.applicationContext!!)
            }
            requestLayout()
        }

        // 获取文字
        chatNameTv = viewRoot.findViewById(R.id.tv_chat_name)
        chatNameTv?.text = DynamicLangController.getPluginString(R.string.ai_chat)

        // 获取促销标签
        promotionView = viewRoot.findViewById(R.id.tvChatPromotion)
        // 获取背景布局
        bottomLayout = viewRoot.findViewById(R.id.llSeeyouBottom)
        // 获取引导图
        guideImage = activity!!.findViewById(R.id.iv_guide_bg)

        // 应用NEW标识样式
        applyNewBadge(promotionView)

        // 更新促销标签显示
        updatePromotion()

        // 延迟500ms后显示红点
        promotionView?.postDelayed(
            {
                // This is scheduled on promotionView, so nothing runs if that view was not found.
                postRedDotEvent()
            },
            500L
        )
    }

    /**
     * 根据 ABTest 更新显示/隐藏
     */
    fun updateVisibility() {
        Logger2.info(TAG, "handleShowOrNot")
        if (isChatAiEnabled()) {
            chatContainer?.visibility = View.VISIBLE
        } else {
            chatContainer?.visibility = View.GONE
        }
    }

    /**
     * 更新促销标签显示
     */
    fun updatePromotion() {
        if (BottomPromotionPrefs.isBottomChatNew()) {
            promotionView?.visibility = View.VISIBLE
        } else {
            promotionView?.visibility = View.GONE
        }
    }

    /**
     * 更新AI聊天红点显示
     */
    fun updateRedDot(show: Boolean) {
        // 如果有红色的NEW标识，不显示红点
        if (BottomPromotionPrefs.isBottomChatNew()) {
            // While the NEW flag is set, red dot requests are ignored and the badge stays as it
            // is.
            return
        }

        // 使用 promotionView 显示红点
        if (show) {
            promotionView?.visibility = View.VISIBLE
            val context = AppContextHolder.getContext()
            // Both branches restyle the shared view as a small dot; if promotionView was never
            // found, the !! throws.
            styleTextView(context, promotionView!!)
            // 标记有消息
            ChatAiPrefs.getInstance().markHasMessage()
        } else {
            promotionView?.visibility = View.GONE
            val context = AppContextHolder.getContext()
            styleTextView(context, promotionView!!)
        }
    }

    /**
     * 处理 Tab 切换
     */
    fun onTabChanged(position: Int) {
        // chat 的 tab index 是 2
        val isSelected = position == 2
        if (isSelected) {
            applySelected()
        } else {
            applyUnselected()
        }
    }

    /**
     * 样式：未选中
     */
    private fun applyUnselected() {
        // The guide image is hidden only on this path; applySelected leaves it as it is.
        guideImage?.visibility = View.GONE
        val color = SkinManager2.getInstance().getColor(R.color.colour_c)
        chatNameTv?.apply {
            setTextColor(color)
        }
        chatIcon?.setImageDrawable(SkinManager2.getInstance().getDrawable(iconResId))
        bottomLayout?.setBackgroundResource(R.drawable.apk_all_bottombg)
    }

    /**
     * 样式：选中
     */
    private fun applySelected() {
        val color = SkinManager2.getInstance().getColor(R.color.colour_b)
        chatNameTv?.apply {
            setTextColor(color)
        }
        chatIcon?.setImageDrawable(SkinManager2.getInstance().getDrawable(iconSelectedResId))
        // 清除new标志
        BottomPromotionPrefs.setBottomChatNew(false)
        // The flag was just cleared, so this hides the NEW badge, and updateRedDot stops ignoring
        // requests from now on.
        updatePromotion()
        // 去掉顶部分割线
        bottomLayout?.setBackgroundResource(R.drawable.apk_all_bottombg_noline)
    }

    private fun postRedDotEvent() {
        if (ChatAiPrefs.getInstance().hasMessage()) {
            // Only a true event is posted, and only when a message was recorded earlier, for
            // example by updateRedDot(true).
            EventBus.getDefault().post(ChatAiRedDotEvent(true))
        }
    }

    private fun isChatAiEnabled(): Boolean {
        // A null alias compares null with 2, and a missing key falls back to 0, so the entry shows
        // only when chat_switch is exactly 2.
        return ABTestManager2.getAlias(
            AppContextHolder.getContext(),
            "AI_chat"
        )?.getInt("chat_switch", 0) == 2
    }
}
