/*
 * Animates a memories card from an origin size and position to a target size and position,
 * reporting progress from 0 to 1 to a caller-supplied consumer. bind places the card at its origin
 * layout, then startAnimation posts setupAnimation, which starts a translationY animator and, when
 * both colors are set, a background color animator. Each translation frame calls
 * applyAnimationFrame, which interpolates the image size, content height, horizontal offset and
 * assemble fades. ExpandAnimatorListener snaps the picture to its target size when the set ends.
 * cardLayoutParams is shared state: bind sets it, and setViewLayoutParams keeps the card's width
 * equal to the picture's width.
 */
package com.velmefen.seeyou.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.velmefen.seeyou.chat.R
import com.velmefen.seeyou.ui.model.MemoriesModel
import com.velmefen.seeyou.ui.model.ViewParamsModel
import com.oblatia.framework.skin.ViewFactory
import com.melnerix.ifunctions.IConsumer
import kotlin.math.abs

class ChatAiMemoriesItemToDetail @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var memoriesCard: ChatAiMemoriesCard? = null

    private val ANIMATOR_DURATION = 150L
    private var cardLayoutParams: RelativeLayout.LayoutParams? = null
    /**
     * Set in setupAnimation before any frame runs; picks which way applyAnimationFrame fades and
     * rounds the assemble views.
     */
    private var targetWider: Boolean = false

    init {
        inflateCard()
    }

    private fun inflateCard() {
        val inflate =
            ViewFactory.from(context).getLayoutInflater().inflate(R.layout.view_chat_ai_memories_item_to_detail, this)
        memoriesCard = inflate.findViewById<ChatAiMemoriesCard>(R.id.memories_card)
    }

    private fun startAnimation(viewParamsModel: ViewParamsModel, consumer: IConsumer<Float>) {
        // Queues the setup on the view's message queue, so it runs after bind has applied the
        // origin layout params.
        post {
            setupAnimation(viewParamsModel, consumer)
        }
    }

    private fun setupAnimation(viewParamsModel: ViewParamsModel, consumer: IConsumer<Float>) {
        val card = memoriesCard

        targetWider =
            viewParamsModel.targetImageWidth > viewParamsModel.originImageWidth
        card?.memoriesAssembleCover?.visibility =
            if (viewParamsModel.isMemoriesAssemble) View.VISIBLE else View.GONE

        // The picture and scroll content must carry RelativeLayout.LayoutParams; these same
        // objects are changed on every frame and reapplied.
        val picLayoutParams = card?.ivPicture?.layoutParams as (RelativeLayout.LayoutParams)
        val nsvLayoutParams =
            card?.nsvContentLayout?.layoutParams as (RelativeLayout.LayoutParams)
        // Example: originMarginTop 100 and targetMarginTop 40 give -60, so translationY runs from
        // 0 to -60.
        val translationDistance = viewParamsModel.targetMarginTop - viewParamsModel.originMarginTop
        val topTranslationAnimator =
            ObjectAnimator.ofFloat(memoriesCard, "translationY", 0f, translationDistance.toFloat())
        val animatorSet = AnimatorSet()
        // A color of 0 counts as unset; the background animates only when both colors are nonzero.
        if (viewParamsModel.originContentBgColor != 0 && viewParamsModel.targetContentBgColor != 0) {
            val contentBgAnimator = ObjectAnimator.ofInt(card?.rlContentLayout, "backgroundColor",
                    viewParamsModel.originContentBgColor, viewParamsModel.targetContentBgColor)
            contentBgAnimator.setEvaluator(ArgbEvaluator())
            animatorSet.play(topTranslationAnimator).with(contentBgAnimator)
        } else {
            animatorSet.play(topTranslationAnimator)
        }
        animatorSet.setDuration(ANIMATOR_DURATION)
        animatorSet.start()

        // Only the translation animator drives the layout, so progress follows the vertical move
        // and not the color change.
        topTranslationAnimator.addUpdateListener { animation: ValueAnimator ->
            applyAnimationFrame(translationDistance, picLayoutParams, viewParamsModel, nsvLayoutParams, consumer, animation)
        }
        animatorSet.addListener(ExpandAnimatorListener(consumer, picLayoutParams, viewParamsModel, this))
    }

    private fun applyAnimationFrame(translationDistance: Int, picLayoutParams: RelativeLayout.LayoutParams, viewParamsModel: ViewParamsModel, nsvLayoutParams: RelativeLayout.LayoutParams, consumer: IConsumer<Float>, animation: ValueAnimator) {
        val localConstant = (animation.animatedValue as Float)
        // Animation progress from 0 to 1, derived from the vertical translation
        val percentage = abs(localConstant / translationDistance)
        val card = memoriesCard

        // Linear interpolation: origin width 200 and target width 300 at 0.5 give 200 + 50 = 250;
        // toInt truncates toward zero.
        picLayoutParams.width =
            viewParamsModel.originImageWidth + ((viewParamsModel.targetImageWidth - viewParamsModel.originImageWidth) * percentage).toInt()
        picLayoutParams.height =
            viewParamsModel.originImageHeight + ((viewParamsModel.targetImageHeight - viewParamsModel.originImageHeight) * percentage).toInt()
        setViewLayoutParams(picLayoutParams)

        nsvLayoutParams.height =
            viewParamsModel.originContentHeight + ((viewParamsModel.targetContentHeight - viewParamsModel.originContentHeight) * percentage).toInt()
        card?.nsvContentLayout?.layoutParams = nsvLayoutParams

        // Moves from originMarginLeft at 0 to targetMarginLeft at 1; for example, 20 and 0 at 0.5
        // give 10.
        this.translationX =
            (viewParamsModel.originMarginLeft - (viewParamsModel.originMarginLeft - viewParamsModel.targetMarginLeft) * percentage)

        if (viewParamsModel.isMemoriesAssemble) {
            // When widening, the date rows fade in, the cover fades out and the top corners go
            // from 8 to 12; when narrowing, all three reverse.
            if (targetWider) {
                card?.llDateLayout?.alpha = percentage
                card?.llDateLayout2?.alpha = percentage
                card?.memoriesAssembleCover?.alpha = 1 - percentage
                card?.rrlContentLayout?.setRadiusTopLeft(8 + 4 * percentage)
                card?.rrlContentLayout?.setRadiusTopRight(8 + 4 * percentage)
            } else {
                card?.llDateLayout?.alpha = 1 - percentage
                card?.llDateLayout2?.alpha = 1 - percentage
                card?.memoriesAssembleCover?.alpha = percentage
                card?.rrlContentLayout?.setRadiusTopLeft(12 - 4 * percentage)
                card?.rrlContentLayout?.setRadiusTopRight(12 - 4 * percentage)
            }
        }

        consumer.accept(percentage)
    }

    /**
     * Copies the picture width onto the card so both stay the same width; before bind,
     * cardLayoutParams is null and only the picture is updated.
     */
    private fun setViewLayoutParams(layoutParams: RelativeLayout.LayoutParams) {
        val ivPicture: View? = memoriesCard?.ivPicture
        ivPicture?.layoutParams = layoutParams

        cardLayoutParams?.width = layoutParams.width
        memoriesCard?.setLayoutParams(cardLayoutParams)
    }

    /**
     * Entry point: fixes the starting layout, then starts the animation, which reads that layout
     * on a later frame.
     */
    fun bind(item: MemoriesModel?, consumer: IConsumer<Float>) {
        if (memoriesCard != null) {
            // The height falls back to the origin width, then to 0, when the chain yields null.
            memoriesCard!!.bindData(item, item?.viewParamsModel?.originImageWidth ?: 0,
                item?.viewParamsModel?.originImageHeight ?: item?.viewParamsModel?.originImageWidth ?: 0)
        }
        val isAssembled = item?.viewParamsModel?.isMemoriesAssemble ?: false
        if (isAssembled) {
            // The date rows start hidden so that a widening animation can fade them in from 0.
            memoriesCard?.llDateLayout?.alpha = 0f
            memoriesCard?.llDateLayout2?.alpha = 0f
        }
        cardLayoutParams = memoriesCard?.getLayoutParams() as RelativeLayout.LayoutParams
        cardLayoutParams?.width = item?.viewParamsModel?.originImageWidth ?: 0
        cardLayoutParams?.topMargin = item?.viewParamsModel?.originMarginTop ?: 0
        memoriesCard?.setLayoutParams(cardLayoutParams)
        // Matches the translationX that the first frame computes at progress 0, so the card does
        // not jump.
        this.translationX = (item?.viewParamsModel?.originMarginLeft ?: 0).toFloat()

        // Throws if item or its viewParamsModel is null, because the animation needs the origin
        // and target values.
        startAnimation(item?.viewParamsModel!!, consumer)

    }

    private class ExpandAnimatorListener internal constructor(private val consumer: IConsumer<Float>, private val params: RelativeLayout.LayoutParams, private val model: ViewParamsModel, private val detail: ChatAiMemoriesItemToDetail) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            consumer.accept(0f)
        }

        override fun onAnimationEnd(animation: Animator) {
            params.width = model.targetImageWidth
            params.height = model.targetImageHeight
            detail.setViewLayoutParams(params)
            consumer.accept(1f)
        }

        /**
         * Cancel does the same as end, so an interrupted animation still leaves the picture at its
         * target size and reports 1; the content height and offsets are not snapped here.
         */
        override fun onAnimationCancel(animation: Animator) {
            params.width = model.targetImageWidth
            params.height = model.targetImageHeight
            detail.setViewLayoutParams(params)
            consumer.accept(1f)
        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }
}
