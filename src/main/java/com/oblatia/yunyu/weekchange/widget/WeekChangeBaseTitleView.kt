/*
 * Builds a card header row as a FrameLayout holding a title with an optional avatar, a subtitle,
 * an active image and a "more" label, filled through bindData and bindIcon after initViews has
 * found the children. bindData hides "more" while the account is in mate mode. Thirty ms after
 * binding, it measures the title and "more" widths. If the two do not fit side by side on the
 * screen, "more" is moved under the title and the registered MeasureListener is told. moreView is
 * a public property, so callers reach it directly, and bindData writes into whatever view it
 * holds.
 */
package com.oblatia.yunyu.weekchange.widget

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.AppContextHolder
import app.account.mate.AccountMateManager
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.StringUtils
import com.oblatia.dratevio.base.utils.EmptyImageLoadCallback
import com.oblatia.yunyu.weekchange.R

class WeekChangeBaseTitleView : FrameLayout {
    private var titleTextView: TextView? = null
    private var subTitleView: TextView? = null
    private var iconAvatarView: LoaderImageView? = null
    private var iconActiveView: LoaderImageView? = null
    /**
     * This property is public and writable; bindData and the delayed width check use whatever view
     * it holds when they run.
     */
    var moreView: TextView? = null

    private var measureListener: MeasureListener? = null

    /**
     * Called only from the delayed check in bindData, and only when "more" has just been moved
     * below the title.
     */
    interface MeasureListener {
        fun onMeasured()
    }

    private val loaderOptions = ImageOptions()

    constructor(context: Context, attrs: AttributeSet) : super(
        context, attrs
    ) {
        initViews()
    }

    constructor(context: Context) : super(context) {
        initViews()
    }

    private fun setTitleViewLeftPadding(padding: Int) {
        titleTextView?.let {
            if(it.paddingLeft != padding){
                it.setPadding(padding,it.paddingTop,it.paddingRight,it.paddingBottom)
            }
        }
    }

    fun initViews() {
        ViewFactory.from(context).layoutInflater.inflate(R.layout.item_week_title_base_layout, this)
        setBackgroundResource(R.drawable.bg_transparent_round_top_r8)
        titleTextView = findViewById(R.id.tv_tool_name)
        subTitleView = findViewById(R.id.iv_tool_subtitle_txt)
        iconAvatarView = findViewById(R.id.iv_tool_avatar)
        moreView = findViewById(R.id.tv_tool_more)
        iconActiveView = findViewById(R.id.iv_active)
    }

    fun bindIcon(
        subTitle : String?,
        iconUrl: String,
        callBack: AbstractImageLoader.LoadCallback?,
        click: ((View) -> Unit)?
    ) {
        // An empty URL hides the icon but keeps its space and shows a non-null subtitle; otherwise
        // the icon loads and the subtitle is hidden.
        if (StringUtils.isEmpty(iconUrl)) {
            iconActiveView?.visibility = INVISIBLE
            subTitle?.let {
                subTitleView?.visibility = VISIBLE
                subTitleView?.text = it
            }

        } else {
            iconActiveView?.visibility = VISIBLE
            ImageLoader.getInstance().loadImageWithUrl(
                AppContextHolder.getContext(), iconActiveView, iconUrl, loaderOptions,
                callBack
            )
            subTitleView?.visibility = INVISIBLE
        }
        iconActiveView?.setOnClickListener {
            click?.invoke(it)
        }
    }

    fun bindData(iconUrl: String?, toolName: String?, moreStr: String? = "更多", subTitle : String?, click: ((View) -> Unit)?) {
        // The left padding is 20dp whenever a URL is given; the load callbacks then reset it to 0
        // on failure or 20dp on success.
        if (iconUrl != null && iconUrl.length > 0) {
            setTitleViewLeftPadding(DeviceUtils2.dpToPx(FrameworkApplication.getContext(), 20f))
        } else {
            setTitleViewLeftPadding(0)
        }
        iconUrl?.let {
            //头像
            ImageLoader.getInstance().loadImageWithUrl(
                AppContextHolder.getContext(), iconAvatarView, it, loaderOptions,
                object : EmptyImageLoadCallback() {
                    override fun onFail(url: String?, vararg obj: Any?) {
                        super.onFail(url, *obj)
                        //加载失败
                        setTitleViewLeftPadding(0)
                    }

                    override fun onSuccess(
                        imageView: ImageView?,
                        bitmap: Bitmap?,
                        url: String?,
                        vararg obj: Any?
                    ) {
                        super.onSuccess(imageView, bitmap, url, *obj)
                        setTitleViewLeftPadding(DeviceUtils2.dpToPx(FrameworkApplication.getContext(), 20f))
                    }
                })
        }
        //标题
        toolName?.let { titleTextView?.text = toolName }
        //副标题
        subTitle?.let {
            subTitleView?.visibility = VISIBLE
            subTitleView?.text = it
        }
        moreView?.text = moreStr
        // The label shows only when its text is non-empty and the account is outside mate mode.
        // The arrow depends on the text alone, so in mate mode it is set on a hidden view.
        moreView?.let { def ->
            def.visibility = if(moreStr?.length ?: 0 > 0 && !AccountMateManager.getInstance().isInMateMode2) VISIBLE else GONE
            def.setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                if (TextUtils.isEmpty(moreStr)) 0 else R.drawable.all_icon_arrow, 0
            )
        }

        // When title and "more" do not fit on one line, move "more" below the title
        titleTextView?.postDelayed({
            // The widths are read when the runnable runs, 30 ms after binding; a view that has not
            // been laid out yet reports 0.
            val titlewidth = titleTextView?.width ?: 0
            val moreWidth = moreView?.width ?: 0
            // This is the screen width left after a 60dp allowance, the label and the title. For
            // example, on a 1080px screen at 3x density: 1080 - 180 - 250 (more) - 700 (title) =
            // -50, so "more" moves.
            val maxWidth = DeviceUtils2.getDisplayWidth(context) - DeviceUtils2.dpToPx(context, 60f) - moreWidth-titlewidth
            if(maxWidth < 0){
                val layoutParams = moreView?.layoutParams as? RelativeLayout.LayoutParams
                // Moves the label from the end of the title row to the start of a new line under
                // the title, 20dp in from the start and 8dp down.
                layoutParams?.removeRule(RelativeLayout.ALIGN_PARENT_END)
                layoutParams?.addRule(RelativeLayout.BELOW, R.id.tv_tool_name)
                layoutParams?.addRule(RelativeLayout.ALIGN_PARENT_START)
                layoutParams?.marginStart = DeviceUtils2.dpToPx(context, 20f)
                layoutParams?.topMargin = DeviceUtils2.dpToPx(context, 8f)
                moreView?.layoutParams = layoutParams
                // The move is not undone anywhere in this class, so a later bind with shorter text
                // keeps "more" under the title.
                measureListener?.onMeasured()
            }
            // Runs whether or not the label moved.
            requestLayout()
        }, 30L)

        // Also runs in mate mode: a non-null click with a non-empty moreStr still fires even
        // though "more" is hidden.
        setOnClickListener {
            if (click != null && !TextUtils.isEmpty(moreStr)) {
                click.invoke(it)
            }
        }
    }

    fun bindDataWithoutSubTitle(
        iconUrl: String?,
        toolName: String?,
        moreStr: String? = "更多",
        click: ((View) -> Unit)?
    ) {
        bindData(iconUrl, toolName, moreStr,null, click)
    }

    fun getTitleTextView(): TextView? {
        return titleTextView
    }

    fun getIconActiveView(): LoaderImageView? {
        return iconActiveView
    }

    fun getSubTitleView(): TextView? {
        return subTitleView
    }

    fun setIconVisible(visible: Int) {
        iconAvatarView?.setVisibility(visible)
    }

    /**
     * The delayed check reads this field when it runs, so a listener set after bindData but within
     * 30 ms is still called; passing null stops the calls.
     */
    fun setOnMeasureListener(listener: MeasureListener?){
        this.measureListener = listener
    }
}
