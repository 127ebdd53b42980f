/*
 * Base controller for the dislike bottom sheet shown inside DislikeActivity. show wires the close
 * and background taps, plays the enter animations and turns the card into a bottom sheet; dismiss
 * plays the exit animations and then finishes the activity. The activity, config and layout are
 * lateinit fields set by show, so show must run before dismiss or submit. Subclasses add their
 * content by overriding show and call submit with the chosen labels.
 */
package com.oblatia.period.base.dislike

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.oblatia.period.base.R
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel
import com.melnerix.callbacks.SimpleNetResultCallBack
import com.melnerix.extensions.finishActivity

abstract class DislikeStyleHelper {
    private val repository = FeedbackRepository()

    lateinit var mConfig: DislikeConfig
    lateinit var mContext: DislikeActivity
    lateinit var mLayout: View

    private var icLayout: View? = null
    private var bgLayout: View? = null
    private var closeView: View? = null

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    /**
     * The activity finishes when the background fade-out ends, not when the card slide ends.
     */
    open fun dismiss(activity: DislikeActivity) {
        icLayout?.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dislike_trans_out))
        val animation = AnimationUtils.loadAnimation(activity, R.anim.dislike_alpha_out)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                mContext.finishActivity()
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
        bgLayout?.startAnimation(animation)
    }

    open fun show(activity: DislikeActivity, config: DislikeConfig, layout: View) {
        this.mContext = activity
        this.mConfig = config
        this.mLayout = layout
        closeView = layout.findViewById(R.id.close)
        // 关闭按钮关闭
        closeView?.setOnClickListener { dismiss(activity) }
        bgLayout = layout.findViewById(R.id.bg_layout)
        // 遮罩层关闭
        bgLayout?.setOnClickListener { dismiss(activity) }
        icLayout = layout.findViewById(R.id.ic_layout)
        // 显示动画：
        bgLayout?.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dislike_alpha_in))
        icLayout?.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dislike_trans_in))
        // 底部行为控制：
        bottomSheetBehavior = BottomSheetBehavior.from(icLayout!!)
        // The sheet is expanded with a peek height of 0, so a collapsed sheet is fully hidden,
        // which is why STATE_COLLAPSED finishes the activity.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior?.peekHeight = 0
        // 根据偏移量动态设置蒙版透明度：
        bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    mContext.finishActivity()
                }
            }

            // slideOffset runs from 1 when expanded to 0 when collapsed, so the dimmed background
            // fades as the card is dragged down; for example, halfway gives alpha 0.5.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                bgLayout?.alpha = slideOffset
            }
        })
    }

    /**
     * Always sends action 1 with a callback that ignores the result; when offline,
     * FeedbackRepository routes the request to the pending cache instead.
     */
    fun submit(selectItems: List<NewsCloseFeedBackModel>) {
        this.repository.submit(this.mConfig, selectItems, 1, SimpleNetResultCallBack<Any>())
    }

    /**
     * 选择文案
     */
    class TextAdapter(list: List<NewsCloseFeedBackModel>) : BaseQuickAdapter<NewsCloseFeedBackModel, BaseViewHolder>(R.layout.layout_tornevia_dislike_item, list) {

        /**
         * Mirrors the item's isSelect flag in the view's selected state, so a toggled label shows
         * its new look after notifyItemChanged.
         */
        override fun convert(helper: BaseViewHolder, item: NewsCloseFeedBackModel) {
            helper.setText(R.id.content, item.`val`)
            helper.getView<TextView>(R.id.content).isSelected = item.isSelect
        }

    }

    companion object {
        val tag: String = "DislikeHelper"

        val configKey: String = "key_config"
    }

}
