/*
 * Builds a full-screen settings template by inflating one fixed layout and exposing its title bar,
 * tip texts, protocol view and bottom button as public views with setters. Callers fill the middle
 * area in one of two ways. setContentView puts a custom view into contentParent and hides the
 * placeholder. setDefaultContent fills the placeholder, optionally behind a centred selector band.
 * onMeasure ties the top background height to the width and caps the placeholder height.
 */
package com.velmefen.seeyou.ui.activity.my.mode.dratevio

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velmefen.seeyou.ui.widget.ProtocolView
import com.quavolix.circle.R
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.core.DeviceUtils2

/**
 * 孕期模式设置公共模板布局
 */
class DratevioModeSettingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val layoutContainer: LinearLayout
    private val contentParent: LinearLayout
    private val defaultContentLayout: FrameLayout
    private val topBg: View
    /**
     * Upper bound, in pixels, for the placeholder's measured height, converted once from 338dp at
     * construction.
     */
    private val maxContentHeight = DeviceUtils2.dpToPx(context, 338f)
    /**
     * Multiplied by the new width in onMeasure; a 360px width gives a product that truncates to
     * 221.
     */
    private val contentAspectRatio = 0.61634105f

    val titleContainer: View
    val titleBackView: View
    val titleTextView: TextView
    val mainTipView: TextView
    val subTipView: TextView
    val protocolView: ProtocolView
    val bottomBtn: TextView
    val bottomTipView: TextView
    val ivSubTipBtn: ImageView

    /**
     * Starts at 0, so the first positive width always updates the top background.
     */
    private var lastMeasuredWidth = 0
    /**
     * Custom view from the latest setContentView call, kept so the next call can remove it.
     */
    private var currentContentView: View? = null

    init {
        // Attaches the template's children to this FrameLayout, so every findViewById below relies
        // on this one layout's ids.
        ViewFactory.from(context).layoutInflater.inflate(R.layout.layout_new_dratevio_mode_setting, this, true)

        layoutContainer = findViewById(R.id.layout_container)

        titleContainer = findViewById(R.id.container_title)
        // The title is pushed below the status bar only inside an Activity, and only if its params
        // carry margins.
        if (context is Activity) {
            (titleContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.topMargin = DeviceUtils2.getStatusBarHeight(context)
            }
        }

        titleBackView = findViewById(R.id.iv_back)
        titleTextView = findViewById(R.id.tv_title)
        mainTipView = findViewById(R.id.tv_main_tip)
        subTipView = findViewById(R.id.tv_sub_tip)
        protocolView = findViewById(R.id.protocol_view)
        protocolView.setupDefaultText()
        bottomBtn = findViewById(R.id.btn_bottom)
        bottomTipView = findViewById(R.id.tv_bottom_tip)
        contentParent = findViewById(R.id.container_parent)
        defaultContentLayout = findViewById(R.id.container_content)
        topBg = findViewById(R.id.top_bg)
        ivSubTipBtn = findViewById(R.id.iv_sub_tip)
    }

    /**
     * 根据 layoutId inflate content View，并通过 [setContentView] 注入。
     */
    fun inflateContent(layoutId: Int): View {
        // Inflated against contentParent without attaching, so the XML layout params resolve as
        // LinearLayout params before setContentView adds the view.
        val view = ViewFactory.from(context).layoutInflater.inflate(layoutId, contentParent, false)
        return setContentView(view)
    }

    /**
     * 将已 inflate 好的 content View 注入 contentParent，并隐藏默认占位容器。
     */
    fun setContentView(view: View): View {
        // No method of this class sets the placeholder visible again.
        defaultContentLayout.visibility = View.GONE
        // Replaces rather than stacks, so two calls leave a single custom view.
        currentContentView?.let { contentParent.removeView(it) }
        currentContentView = view
        if (view.layoutParams == null) {
            view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        // Index 0 puts the content ahead of the children contentParent already holds from the
        // layout.
        contentParent.addView(view, 0)
        return view
    }

    /**
     * inflate 布局到 defaultContentLayout 占位容器。
     */
    fun inflateDefaultContent(layoutId: Int, hasCenterSelectorUI: Boolean = false): View {
        val view = ViewFactory.from(context).layoutInflater.inflate(layoutId, defaultContentLayout, false)
        return setDefaultContent(view, hasCenterSelectorUI)
    }

    /**
     * 把已 inflate 好的 view 注入到 defaultContentLayout 占位容器。
     */
    fun setDefaultContent(view: View, hasCenterSelectorUI: Boolean = false): View {
        // Clears the placeholder, including any earlier selector band, before each fill.
        defaultContentLayout.removeAllViews()
        // The 48dp band, inset 16dp on each side, is added first, so the content view added after
        // it draws on top.
        if (hasCenterSelectorUI) {
            val selectView = View(context)
            selectView.setBackgroundResource(R.drawable.bg_center_selector)

            val selectLp = LayoutParams(
                LayoutParams.MATCH_PARENT,
                DeviceUtils2.dpToPx(context, 48f),
                Gravity.CENTER
            )
            selectLp.leftMargin = DeviceUtils2.dpToPx(context, 16f)
            selectLp.rightMargin = DeviceUtils2.dpToPx(context, 16f)
            selectView.layoutParams = selectLp
            defaultContentLayout.addView(selectView)
        }
        if (view.layoutParams == null) {
            view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        }
        defaultContentLayout.addView(view)
        return view
    }

    fun setProtocolVisible(visible: Boolean) {
        protocolView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children are measured first, so the placeholder's measuredHeight below comes from this
        // pass; params changed afterwards only apply on a later pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val newWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        // 顶部背景高度随宽度按比例变化
        if (lastMeasuredWidth != newWidth && newWidth > 0) {
            // Updated only when the width changes and is positive, so zero-width or repeated
            // passes leave the background params alone.
            lastMeasuredWidth = newWidth
            topBg.layoutParams.height = MeasureSpec.makeMeasureSpec((lastMeasuredWidth * contentAspectRatio).toInt(), MeasureSpec.EXACTLY)
        }

        // 默认内容区域高度不超过上限
        if (defaultContentLayout.measuredHeight > maxContentHeight) {
            // If the placeholder's params are not LinearLayout params, the cast yields null and no
            // cap is applied.
            val lp = defaultContentLayout.layoutParams as? LinearLayout.LayoutParams
            lp?.height = maxContentHeight.let { MeasureSpec.makeMeasureSpec(it, MeasureSpec.EXACTLY) }
            // Weight is cleared so leftover space in the parent cannot stretch the fixed height.
            lp?.weight = 0f
        }
    }

    fun setBackClickListener(runnable: Runnable?) {
        // A null runnable still installs a listener, which then does nothing on click.
        titleBackView.setOnClickListener { runnable?.run() }
    }

    fun setBottomBtnClickListener(runnable: Runnable?) {
        bottomBtn.setOnClickListener { runnable?.run() }
    }

    fun setBottomBtnText(text: CharSequence) = bottomBtn.setText(text)

    fun setBottomTip(text: CharSequence?) {
        // Null and empty text both hide the tip with GONE.
        if (!text.isNullOrEmpty()) {
            bottomTipView.text = text
            bottomTipView.visibility = VISIBLE
        } else {
            bottomTipView.visibility = GONE
        }
    }

    fun setMainTip(text: CharSequence?) = mainTipView.setText(text)

    fun setSubTip(text: CharSequence?) = subTipView.setText(text)

    fun setTitle(text: CharSequence?) = titleTextView.setText(text)
}
