/*
 * Shows a spotlight guide over a target view. showGuide takes the view's screen rectangle and
 * derives a horizontal offset from the guide text width. It builds a GuidePage with a dimmed
 * background and fade animations, launches it through GuideLauncher and keeps the resulting
 * Controller in controller. When the guide layout is ready, its RelativeLayout plays an entry
 * animation: fade and scale together, then a repeated bounce. Calling showGuide while a guide is
 * showing, or while the target is not fully visible, tears the current controller down instead.
 * Clicking the highlight does the same.
 */
package com.velmefen.seeyou.util_seeyou

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.RelativeLayout
import app.AppContextHolder
import com.velmefen.seeyou.R
import com.quavolix.mate.MateManager
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.dpToPx
import com.oblatia.sdk.core.DeviceUtils2
import com.third.hubertguide.model.HighLight
import guide.GuideLauncher
import guidecallback.GuideStateListener

/**
 * Mate 功能引导管理器
 * 负责显示 Mate 的新手引导
 */
class MateGuideManager {
    /**
     * Rebuilt on every successful showGuide call, and set back to null after remove() is called on it.
     */
    var controller: com.third.hubertguide.core.Controller? = null
    /**
     * Passed to GuideLauncher.setPriority, with tag passed to setLabel, for every guide this class
     * launches.
     */
    val priority = Int.MAX_VALUE
    val tag = "MateGuideManager"
    /**
     * Holds the last GuidePage built by showGuide; it is written there and passed straight to the
     * launcher.
     */
    private var config: com.third.hubertguide.model.GuidePage? = null

    companion object {
        /**
         * 播放入场动画 (Fade In -> Scale Up -> Shake)
         */
        private fun playEntryAnimation(guideView: View) {
            val animatorSet = AnimatorSet()

            // 1. 渐显 (Fade In) - 150ms
            val fadeInAnimator = ObjectAnimator.ofFloat(guideView, "alpha", 0f, 1f)
            // The fade (150 ms) finishes before the scale (300 ms); the set ends at 300 ms, which
            // is when the listener starts counting.
            fadeInAnimator.duration = 150

            // 2. 放大 (Scale Up) - 300ms
            val scaleXAnimator = ObjectAnimator.ofFloat(guideView, View.SCALE_X, 0.2f, 1.0f)
            val scaleYAnimator = ObjectAnimator.ofFloat(guideView, View.SCALE_Y, 0.2f, 1.0f)
            scaleXAnimator.duration = 300
            scaleYAnimator.duration = 300

            // 3. 摇晃 (Shake) - 每次 1200ms
            // 使用 translationY 模拟上下跳动效果
            val shakeAnimator = ObjectAnimator.ofFloat(
                guideView,
                "translationY",
                0f,
                -dpToPx(10f).toFloat(),
                0f
            )
            // repeatCount 3 means four plays in total, 4 × 1200 = 4800 ms of bouncing, starting
            // about 600 ms after the entry animation began.
            shakeAnimator.repeatCount = 3 // 重复 3 次
            shakeAnimator.duration = 1200 // 1200ms

            // 组合动画：先并行，然后摇晃
            animatorSet.playTogether(fadeInAnimator, scaleXAnimator, scaleYAnimator)

            // 监听主要动画结束，开始摇晃
            animatorSet.addListener(AnimationEndListener(guideView, shakeAnimator))
            // The listener is on the set, so the shake is scheduled once, after the longest child
            // animation ends.
            animatorSet.start()
        }
    }

    /**
     * 辅助监听器：主要动画结束后延迟 300ms 开始摇晃
     */
    private class AnimationEndListener(
        private val guideView: View?,
        private val shakeAnimator: ObjectAnimator
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // With a null view the shake is never started; otherwise it runs through the view's
            // own message queue.
            guideView?.postDelayed({
                startAnimator(shakeAnimator)
            }, 300)
        }

        private fun startAnimator(animator: ObjectAnimator) {
            animator.start()
        }
    }

    /**
     * 在 View 绘制完成后执行回调，确保获取到准确的尺寸
     */
    private fun postShowAnimation(guideView: View?) {
        if (guideView != null) {
            try {
                // post defers the animation until after the current layout pass; the try covers
                // only the posting, not errors thrown later while the animation runs.
                guideView.post {
                    playEntryAnimation(guideView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 获取 View 在屏幕上的 Rect 区域
     */
    private fun getViewRect(v: View): Rect {
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        val rect = Rect()
        // Screen coordinates plus size give the box, e.g. location (40, 1800) and a 96x48 view
        // yield Rect(40, 1800, 136, 1848).
        rect.left = location[0]
        rect.top = location[1]
        rect.right = rect.left + v.width
        rect.bottom = rect.top + v.height
        return rect
    }


    /**
     * 判断 View 是否完全可见（未被裁剪、遮挡或移出屏幕）
     */
    fun isViewFullyVisible(view: View): Boolean {
        val rect =  Rect()
        if (view.getGlobalVisibleRect(rect)) {
             return rect.width() == view.width && rect.height() == view.height
        }
        return false;
    }

    /**
     * 显示引导
     *
     * @param targetView 目标 View（通常是 Mate Tab 的图标）
     * @param activity   Activity 上下文
     */
    fun showGuide(targetView: View, activity: Activity) {
        try {
            // 检查引导是否已经显示，避免重复显示
            if (!isViewFullyVisible(targetView) || (controller?.isShowing() == true)) {
                controller?.remove();
                controller = null;
                return
            }

            // 1. 计算高亮区域 (Highlight Area)
            val highlightRectF = RectF()
            val viewRect = getViewRect(targetView)
            highlightRectF.left = viewRect.left.toFloat()
            highlightRectF.top = viewRect.top.toFloat()
            highlightRectF.right = viewRect.right.toFloat()
            highlightRectF.bottom = viewRect.bottom.toFloat()
            val targetGuideText = DynamicLangController.getString(com.velmefen.seeyou.R.string.mate_invite_mate_guide_text)
            val textPaint = Paint()
            // textSize on a plain Paint is in pixels, so the width is measured at 15 px, not 15
            // sp.
            textPaint.textSize = 15f
            // 引导布局相对目标 View 的横向偏移
            val measureText =
                textPaint.measureText(targetGuideText) + DeviceUtils2.dip2px(AppContextHolder.getContext(), 24f) -
                    (viewRect.right - viewRect.left) / 2 + DeviceUtils2.dip2px(activity, 3.5f)
            val offsetX = -measureText.toInt()
            // Called before the guide is built, so it still happens if a later step throws.
            MateManager.getInstance().onGuideShow()
            val guide = HighlightOffsetGuide(
                R.layout.view_mate_tab_guide_layout,
                Gravity.TOP,
                offsetX,
            ) { view, controller ->
                val viewGroup = view?.findViewById<RelativeLayout>(R.id.mate_guide_layout)
                postShowAnimation(viewGroup)
            }

            // The click listener removes the current controller and clears it, the same teardown
            // used in the visibility check.
            val component = com.third.hubertguide.model.HighlightOptions.Builder().setRelativeGuide(guide)
                .setOnClickListener {
                    // The lambda reads the property at click time, so it removes whichever
                    // controller is current, then clears it so a later showGuide builds a new one.
                    controller?.remove()
                    controller = null
                }
                .build()

            val fadeIn = AlphaAnimation(0f, 1f)
            fadeIn.duration = 150
            // fillAfter keeps the final alpha after the animation ends; the entry fade takes 150
            // ms and the exit fade 250 ms.
            fadeIn.fillAfter = true

            val fadeOut = AlphaAnimation(1f, 0f)
            fadeOut.duration = 250
            fadeOut.fillAfter = true
            // The background 0x66000000 is ARGB black at alpha 0x66 (102 of 255, about 40%).
            config =
                com.third.hubertguide.model.GuidePage.newInstance().addHighLightWithOptions(
                    highlightRectF,
                    HighLight.Shape.ROUND_RECTANGLE,
                    dpToPx(12f),
                    component
                )
                    .setEverywhereCancelable(true).setBackgroundColor(
                        0x66000000
                    ).setEnterAnimation(fadeIn).setExitAnimation(fadeOut)

            // Assigned before show() so the click listener and the isShowing checks see this
            // controller.
            controller = GuideLauncher.with(activity).setLabel(tag).setPriority(priority)
                .setOnGuideChangedListener(
                    EmptyGuideListener()
                ).addGuidePage(config)
                .build()
            controller?.show()
        } catch (e: Exception) {
            // On failure the exception is only printed; controller keeps whatever value it had
            // when the error occurred.
            e.printStackTrace()
        }
    }

    /**
     * Both callbacks do nothing. Teardown happens only in the highlight's click listener.
     */
    private class EmptyGuideListener : GuideStateListener {

        override fun onShown(controller: com.third.hubertguide.core.Controller?) {
        }

        override fun onRemoved(controller: com.third.hubertguide.core.Controller?) {
        }


    }
}
