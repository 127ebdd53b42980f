/*
 * Shows a bottom-anchored premium dialog. It can offer an incentive-ad ("experience") button, a
 * subscription button, or both, with texts, prices and visibility taken from the PremiumDialogHost
 * passed in. onViewCreated binds the title, then the experience button, then the subscription
 * button. The resulting visibilities decide the tracking label, the button styling and the
 * exposure events. onStart sets up the window: flags, bottom gravity, dimming and the back-key
 * listener. Closing goes through closeDialog, which can play an exit animation before dismissing,
 * and onDismiss and the post-layout callback report show state and height back to the host.
 */
package com.oblatia.premium

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import app.AppContextHolder
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribePayDataManager
import com.oblatia.framework.skin.SkinManager
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.sdk.core.SdkLog
import com.oblatia.sdk.core.StringUtils
import com.melnerix.listeners.SimpleAnimationListener
import app.premium.util.GuidedWindowStats
import app.premium.util.PriceFormatter

/**
 * @Description: 订阅弹窗，包含激励广告按钮和订阅按钮
 */
class PremiumDialog @JvmOverloads constructor(dialogContext: PremiumDialogHost) :
    DialogFragment(),
    DialogInterface.OnKeyListener {
    /**
     * Host that supplies entitlement, price and config data and receives click, dismiss and
     * show-state callbacks; every use goes through a safe call.
     */
    private val dialogContext: PremiumDialogHost? = dialogContext
    private val logTag: String = "PremiumDialog"
    private var subscriptionView: TextView? = null
    private var promotionView: TextView? = null
    private var rootView: View? = null
    private var bottomLayout: View? = null
    private var closeIcon: View? = null
    private var titleView: TextView? = null
    private var experienceView: TextView? = null
    private var subscriptionLayout: View? = null

    /**
     * Label sent with every GuidedWindowStats event; it stays empty until onViewCreated sets it
     * from the button visibilities, and stays empty if neither button ends up visible.
     */
    private var trackText: String = ""

    /**
     * When animated, the dialog is dismissed only in onAnimationEnd, so it stays on screen until
     * the exit animation on bottomLayout finishes; any exception is printed and swallowed.
     */
    private fun dismissWithAnimation(modelDismissDialogAnim: Boolean) {
        try {
            if (modelDismissDialogAnim) {
                val animation = AnimationUtils.loadAnimation(dialogContext?.getHostActivity(), R.anim.bottom_menu_trans_out)
                animation.setAnimationListener(object : SimpleAnimationListener() {
                    override fun onAnimationEnd(animation: Animation?) {
                        // 当动画执行完毕时调用
                        dismissAllowingStateLoss()
                    }
                })
                bottomLayout?.startAnimation(animation)
            } else {
                dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Builds the experience button text by putting amount plus unit into the "{FR}" placeholder of
     * unlock_button_content_pre.
     */
    private fun bindExperienceButton(view: View) {
        try {
            experienceView = view.findViewById<TextView>(R.id.tv_experience)
            experienceView?.setOnClickListener {
                // Click events use type 2 and whatever trackText holds at click time.
                GuidedWindowStats.logFreeGuidedAdEvent(2, trackText)
                dialogContext?.onExperienceClick()
            }
            val sb = StringBuilder()
            val tmpEntity = dialogContext?.getRightEntity()
            // Type 1 means hours and type 2 means a count. For example, tmp_type 1 with tmp_amount
            // 3 gives "3" plus the hour string. Any other type leaves sb empty, so the placeholder
            // is replaced by an empty string, and a missing unlock entry leaves the text null.
            if (tmpEntity != null && tmpEntity.tmp_type == 1) {
                sb.append(tmpEntity.tmp_amount.toString())
                sb.append(com.oblatia.common.utils.getString(R.string.subscribe_experience_hour))
            } else {
                val tmpEntity1 = dialogContext?.getRightEntity()
                if (tmpEntity1 != null && tmpEntity1.tmp_type == 2) {
                    sb.append(tmpEntity1.tmp_amount.toString())
                    sb.append(com.oblatia.common.utils.getString(R.string.subscribe_experience_count))
                }
            }

            val text = dialogContext?.getUnlockEntry()?.unlock_button_content_pre?.replace("{FR}", sb.toString())

            SdkLog.info("$logTag", "handleExperienceBtn text:$text")

            experienceView?.text = text
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * Chooses between a configured button copy and the computed price text. Only the rights
     * period_report, today_guidance and daily_insights can use the config copy.
     */
    private fun bindSubscriptionButton(view: View) {
        try {
            val intConfigIntegerSource1Btn =
                ConfigCenterImpl.getInstance()?.getGroupJson(AppContextHolder.getContext(), "subscription_plan", "subscribe_btn_copy")
            var dataSourceSelection = intConfigIntegerSource1Btn?.optInt("data_source_selection")
            var source1BtnCopy = intConfigIntegerSource1Btn?.optString("source_1_button_copy")
            SdkLog.info("$logTag",
                "handleSubscriptionbBtn data_source_selection:$dataSourceSelection source_1_button_copy:+$source1BtnCopy")

            when (dialogContext?.getRightCode()) {
                "period_report", "today_guidance", "daily_insights" -> {
                    SdkLog.info("$logTag",
                        "handleSubscriptionbBtn hit RightCode:${dialogContext?.getRightCode()}")
                    //命中权益
                    if(dataSourceSelection == 1){
                        if(!StringUtils.isEmpty(source1BtnCopy)){
                            applySubscriptionView(source1BtnCopy, view, false)
                            return
                        }
                    }
                    applySubscriptionView(null, view, true)
                }

                else -> {
                    SdkLog.info("$logTag", "handleSubscriptionbBtn No hit RightCode:${dialogContext?.getRightCode()}")
                    //没命中权益
                    applySubscriptionView(null, view, true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the subscription button and promotion label, then sets the visibility of both buttons
     * from the host's subscribe type. It also sets visibility on experienceView, so it must run
     * after bindExperienceButton.
     */
    private fun applySubscriptionView(subscriptionText :String?,view: View, isHandlePromotion : Boolean) {
        SdkLog.info("$logTag",
            "handleSubscriptionbBtnImp subscriptionText:$subscriptionText")
        subscriptionLayout = view.findViewById<View>(R.id.rl_subscription)
        subscriptionView = view.findViewById<TextView>(R.id.tv_subscription)
        promotionView = view.findViewById<TextView>(R.id.tv_subscription_promotion)

        // Best discount across the channel's SKUs, used below only as the second choice for the
        // promotion label.
        val subscriptionBackConfigEntity =
            PriceFormatter.getBestDiscount(PremiumChannelHelper.getSkuList(dialogContext?.getChannelKey()))
        val premiumChannelEntryList =
            PremiumChannelHelper.getChannelWithSkuList(dialogContext?.getChannelKey())

        var priceStr = ""
        // With no channel entries, no text or click listener is set, and priceStr stays empty, so
        // the subscription layout is hidden for both subscription types.
        if (premiumChannelEntryList.isNotEmpty()) {
            // 当前渠道可用权益
            val allEntity = SubscribePayDataManager.findUnlockEntry(dialogContext?.getRightCode() ?: "")
            val packageEntity = PriceFormatter.getPriceInfoForUnlock(
                premiumChannelEntryList,
                allEntity
            )
            priceStr = packageEntity?.replacedPriceStr ?: ""
            var entity = packageEntity?.channelWithSkuEntry
            // When no price matches the unlock entry, both the price text and entity switch to the
            // first channel entry, so the promotion logic below also reads that entry.
            if (!StringUtils.isNotEmpty(priceStr)) {
                // 当前渠道不存在指定订阅包，使用当前渠道第一个包
                entity = premiumChannelEntryList.first()
                priceStr = PriceFormatter.buildPriceText(entity, null, true)
            }
            // A non-empty config copy replaces the price on screen, but visibility below is still
            // decided by priceStr.
            if (!StringUtils.isEmpty(subscriptionText)) {
                subscriptionView?.text = subscriptionText
            } else {
                subscriptionView?.text = priceStr
            }


            subscriptionView?.setOnClickListener {
                GuidedWindowStats.logFreeGuidedPayEvent(2, trackText)
                dialogContext?.onSubscriptionClick()
            }

            //展示PROMOTION逻辑：先切新用户试用，如果不命中，再切折上折
            if (isHandlePromotion) {
                // Promotion order: trial label, then the discount save string, then the generic
                // promotion string if show_promotion is set; otherwise it is hidden. For example,
                // freeDays 0 with a non-null discount shows saveString. freeDays 7 with trial
                // enabled for the trial channel key shows trialDescribe instead.
                val freeDays = entity?.skuEntry?.period?.freeDays ?: 0
                if(freeDays >= 1 &&
                    PremiumChannelHelper.isTrialEnabled(dialogContext?.getTrialChannelKey() ?: "")){
                    //新用户&渠道配置，才展示新用户标签
                    promotionView?.visibility = View.VISIBLE
                    promotionView?.text = entity?.skuEntry?.trialDescribe ?: ""
                }else if(subscriptionBackConfigEntity != null){
                    promotionView?.visibility = View.VISIBLE
                    promotionView?.text = subscriptionBackConfigEntity.saveString
                }else{
                    val showPromotion =
                        entity?.channelEntry?.show_promotion ?: false
                    if (showPromotion) {
                        promotionView?.visibility = View.VISIBLE
                        promotionView?.text = com.oblatia.common.utils.getString(R.string.subscribe_promotion)
                    } else {
                        promotionView?.visibility = View.GONE
                    }
                }

            } else {
                promotionView?.visibility = View.GONE
            }
        }

        /**
         * 弹窗状态
         * 多状态，用于弹窗内部的区分彻底逻辑
         *
         * 1.订阅按钮
         * 2.激励按钮
         * 3.订阅按钮 + 激励按钮
         */
        val subscribeType = dialogContext?.getSubscribeType()
        // A null or other subscribe type changes no visibility, so the layout's defaults remain.
        when (subscribeType) {
            PremiumSubscribeType.Subscribe -> {
                //订阅按钮
                experienceView?.visibility = View.GONE
                // The subscription layout is shown only when the channel has entries and a
                // non-empty price text was produced.
                subscriptionLayout?.setVisibility(
                    if (premiumChannelEntryList.isNotEmpty() &&  StringUtils.isNotEmpty(priceStr)) View.VISIBLE else View.GONE
                )
            }

            PremiumSubscribeType.IncentiveVideo -> {
                //激励按钮
                experienceView?.visibility = View.VISIBLE
                subscriptionLayout?.visibility = View.GONE
            }
            PremiumSubscribeType.IncentiveVideoWithSubscribe ->{
                //订阅按钮 + 激励按钮
                experienceView?.visibility = View.VISIBLE
                subscriptionLayout?.setVisibility(
                    if (premiumChannelEntryList.isNotEmpty() &&  StringUtils.isNotEmpty(priceStr)) View.VISIBLE else View.GONE
                )
            }
            else -> {
            }
        }
    }

    /**
     * Sets the title from pub_content; a missing unlock entry leaves the title text null.
     */
    private fun bindTitle(view: View) {
        try {
            titleView = view.findViewById<TextView>(R.id.tv_title)
            var text = dialogContext?.getUnlockEntry()?.pub_content
            SdkLog.info("$logTag", "handleTitle text:$text")

            titleView?.text = text
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 关闭弹窗
     */
    fun closeDialog() {
        // With no extra params, or no value for the flag, the exit animation is used.
        dismissWithAnimation(dialogContext?.getExsParams()?.dialog_dismiss_dialog_anim ?: true)
    }

    /**
     * 展示Dialog
     */
    fun showDialog(fragmentManager: FragmentManager) {
        try {
            // showNow adds the fragment synchronously under the class name as tag; a failure is
            // printed and swallowed, so nothing is shown and no callback fires.
            showNow(fragmentManager, PremiumDialog::class.java.name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.PremiumDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated root is cached and reused if the view is created again, so the same View
        // instance is returned.
        if (rootView == null) {
            rootView = ViewFactory.from(context).getLayoutInflater()
                .inflate(R.layout.layout_home_premiu_dialog, container, false)
        }
        return rootView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reports hidden with height 0, matching the onDialogShowChanged(true, height) call after
        // layout.
        dialogContext?.onDialogShowChanged(false, 0)
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed only when dialog_disable_keycode_back is true. If the finish-activity
        // flag is also set, the host activity is finished and false is returned, so the dialog
        // still gets default back handling. All other keys return false.
        if (dialogContext?.getExsParams()?.dialog_disable_keycode_back == true && keyCode == KeyEvent.KEYCODE_BACK) {

            if (dialogContext?.getExsParams()?.dialog_disable_keycode_back_with_finish_activity == true) {
                dialogContext?.getHostActivity()?.finish()
                return false
            }

            return true
        } else {
            return false
        }
    }

    override fun onStart() {
        super.onStart()
        val window = getDialog()?.getWindow()
        if (window != null) {

            // The pair's first value is passed as the flags and the second as the mask to
            // setFlags. Missing values become -1, and nothing is applied unless both are positive.
            var win_flag_key: Int = dialogContext?.getExsParams()?.dialog_window_flag?.first ?: -1
            var win_flag: Int = dialogContext?.getExsParams()?.dialog_window_flag?.second ?: -1
            if (win_flag_key > 0 && win_flag > 0) {
                window.setFlags(
                    win_flag_key,
                    win_flag
                );
            }

            window.setGravity(Gravity.BOTTOM)
            val params = window.attributes

            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(params)
            //消除背景
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


            // Dims to WINDOW_BG_ALPHA unless the mask equals FLAG_NOT_TOUCH_MODAL or
            // dialog_translucent_background_visible is 8 (the value of View.GONE). In those cases
            // there is no dim and touching outside no longer cancels.
            if (win_flag != WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL && dialogContext?.getExsParams()?.dialog_translucent_background_visible != 8) {
                window.setDimAmount(WINDOW_BG_ALPHA)
            } else {
                window.setDimAmount(0f) // 将背景透明度设置为0
                getDialog()?.setCanceledOnTouchOutside(false) //弹窗即使在背景点击也不让关闭弹窗
            }

            // Registered on every onStart so onKey handles back presses for this dialog.
            getDialog()?.setOnKeyListener(this)

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomLayout = view.findViewById(R.id.ll_layout)
        closeIcon = view.findViewById(R.id.iv_close)
        // Visibility value from the extra params, defaulting to VISIBLE when absent.
        closeIcon?.setVisibility(
            dialogContext?.getExsParams()?.dialog_close_icon_visible ?: View.VISIBLE
        )
        closeIcon?.setOnClickListener {
            closeDialog()
        }
        // Order matters: bindExperienceButton assigns experienceView, and applySubscriptionView
        // then sets its visibility. Binding the subscription first would skip those visibility
        // changes.
        bindTitle(view)
        bindExperienceButton(view)
        bindSubscriptionButton(view)
        // Visibility alone picks the tracking label: both buttons, ad only, or subscription only.
        if (experienceView?.visibility == View.VISIBLE && subscriptionLayout?.visibility == View.VISIBLE) {
            trackText = "广告加订阅"
        } else if (experienceView?.visibility == View.VISIBLE) {
            trackText = "广告"
        } else if (subscriptionLayout?.visibility == View.VISIBLE) {
            trackText = "订阅"
        }
        // When the subscription button is the only one, it gets the red background with white
        // text, and a visible promotion label gets pink styling.
        if (experienceView?.visibility == View.GONE && subscriptionLayout?.visibility == View.VISIBLE) {
            subscriptionView?.setBackgroundResource(R.drawable.subscribe_dialog_button_bg_red)
            subscriptionView?.setTextColor(
                SkinManager.getInstance().getColor(
                    R.color.tornevia_color_ffffff
                )
            )
            if (promotionView?.visibility == View.VISIBLE) {
                promotionView?.setBackgroundResource(R.drawable.subscribe_flashsale_pink)
                promotionView?.setTextColor(
                    SkinManager.getInstance().getColor(
                        R.color.tornevia_color_ff4d88
                    )
                )
            }
        }
        // Exposure events (type 1) are sent once per view creation for each visible button.
        if (experienceView?.visibility == View.VISIBLE) {
            GuidedWindowStats.logFreeGuidedAdEvent(1, trackText)
        }
        if (subscriptionLayout?.visibility == View.VISIBLE) {
            GuidedWindowStats.logFreeGuidedPayEvent(1, trackText)
        }

        var rootAnim = AnimationUtils.loadAnimation(context, R.anim.bottom_menu_trans_in)
        bottomLayout?.startAnimation(rootAnim)

        // post runs after layout, so measuredHeight reflects the laid-out panel; it falls back to
        // 0 if bottomLayout is null.
        bottomLayout?.post {
            //弹窗完全显示出来之后获取View的高度
            dialogContext?.onDialogShowChanged(true, bottomLayout?.measuredHeight ?: 0)
        }

    }

    companion object {
        /**
         * Background dim amount used in onStart when dimming applies.
         */
        private val WINDOW_BG_ALPHA = 0.6f
    }

}
