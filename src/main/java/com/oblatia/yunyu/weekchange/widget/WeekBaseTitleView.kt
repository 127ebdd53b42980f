/*
 * Fills a card header row inflated from one layout: a title with an optional avatar to its left, a
 * subtitle, a right-side active image and a "more" label. Each constructor calls initViews, which
 * inflates the layout and keeps references to the children. Both bind methods then write into
 * those references and share one ImageOptions for every image load. bindData sets the title's left
 * padding from whether an avatar URL is given and corrects it once the avatar load succeeds or
 * fails. bindIcon lets the active image and the subtitle take turns in the same spot.
 */
package com.oblatia.yunyu.weekchange.widget

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.AppContextHolder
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

class WeekBaseTitleView : FrameLayout {
    private var titleTextView: TextView? = null
    private var subTitleView: TextView? = null
    private var iconAvatarView: LoaderImageView? = null
    private var iconActiveView: LoaderImageView? = null
    private var moreView: TextView? = null
    private val loaderOptions = ImageOptions()

    constructor(context: Context, attrs: AttributeSet) : super(
        context, attrs
    ) {
        initViews()
    }

    constructor(context: Context) : super(context) {
        initViews()
    }

    /**
     * Changes only the left padding and keeps the other three sides; it calls setPadding only when
     * the value differs.
     */
    private fun setTitleViewLeftPadding(padding: Int) {
        titleTextView?.let {
            if(it.paddingLeft != padding){
                it.setPadding(padding,it.paddingTop,it.paddingRight,it.paddingBottom)
            }
        }
    }

    fun initViews() {
        ViewFactory.from(context).layoutInflater.inflate(R.layout.week_item_title_base_layout, this)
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
        // For an empty URL the icon is hidden but keeps its space, and the subtitle is shown only
        // if one is given; a null subtitle leaves that view as it was. Otherwise the icon loads
        // through callBack and the subtitle is hidden, so this call never shows both.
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
        // The listener is set in both branches; with a null click, a tap on the icon does nothing.
        iconActiveView?.setOnClickListener {
            click?.invoke(it)
        }
    }

    fun bindData(iconUrl: String?, toolName: String?, moreStr: String? = "更多", subTitle : String?, click: ((View) -> Unit)?) {
        // The padding is set to 20dp before the avatar loads; the callbacks below then set 0 on
        // failure and 20dp on success, so the final padding follows the load result.
        if (iconUrl != null && iconUrl.length > 0) {
            setTitleViewLeftPadding(DeviceUtils2.dpToPx(FrameworkApplication.getContext(), 20f))
        } else {
            setTitleViewLeftPadding(0)
        }
        // A non-null but empty iconUrl still reaches the loader here.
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
            // A null subtitle leaves the view's visibility and text from any earlier bind.
            subTitleView?.visibility = VISIBLE
            subTitleView?.text = it
        }
        moreView?.text = moreStr
        // A null or empty moreStr hides the label and removes the arrow; any other text shows the
        // label with the arrow on its right.
        moreView?.let { def ->
            def.visibility = if(moreStr?.length ?: 0 > 0) VISIBLE else GONE
            def.setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                if (TextUtils.isEmpty(moreStr)) 0 else R.drawable.all_icon_arrow, 0
            )
        }
        // The whole row is the click target, but click runs only when it is non-null and moreStr
        // is non-empty, so hiding "more" also turns off the row tap.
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
        // Passes a null subtitle, so the subtitle view keeps its earlier state.
        bindData(iconUrl, toolName, moreStr,null, click)
    }

    fun getTitleTextView(): TextView? {
        return titleTextView
    }

    fun getMoreView(): TextView? {
        return moreView
    }

    fun getIconActiveView(): LoaderImageView? {
        return iconActiveView
    }

    fun getSubTitleView(): TextView? {
        return subTitleView
    }

    /**
     * Affects only the avatar; the title padding set by bindData stays as it was.
     */
    fun setIconVisible(visible: Int) {
        iconAvatarView?.setVisibility(visible)
    }
}
