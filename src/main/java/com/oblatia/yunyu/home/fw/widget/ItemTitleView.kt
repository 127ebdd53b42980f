/*
 * Inflates a title row with a name, a "more" text and an arrow, and routes clicks to an optional
 * URI and callback. bindTitle, or setData from a ModuleData, stores the URI and decides whether
 * the arrow shows. The text and arrow always trigger handleClick, while a click on the row itself
 * does so only when onlyClickMoreValid is false.
 */
package com.oblatia.yunyu.home.fw.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.pregnancy.home.R
import com.oblatia.dratevio.base.utils.setVisible
import com.oblatia.yunyu.home.fw.module.ModuleData

/**
 * Title
 */
class ItemTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var moreUri: String? = null

    val nameView: TextView
    val moreTextView: TextView
    val moreIconView: ImageView
    var clickCallback: (() -> Unit)? = null
    var onlyClickMoreValid: Boolean = false

    init {
        val inflater = ViewFactory.getInstance(context).getLayoutInflater()
        inflater.inflate(R.layout.layout_dratevio_card_home_title, this, true)
        nameView = findViewById(R.id.tv_name)
        moreTextView = findViewById(R.id.tv_more)
        moreIconView = findViewById(R.id.arrow_more)
        moreIconView.drawable?.isAutoMirrored = true
        moreTextView.setOnClickListener { handleClick() }
        moreIconView.setOnClickListener { handleClick() }
        setOnClickListener {
            if (!onlyClickMoreValid) {
                handleClick()
            }
        }
    }

    /**
     * Navigates first if a URI was bound, then runs the callback; when both are set, both happen.
     */
    private fun handleClick() {
        moreUri?.let {
            Router.getInstance()
                .navigate(it)
        }
        clickCallback?.invoke()
    }


    fun bindTitle(name: String? = null, moreText: String? = null, moreUri: String? = null, moreArrow: Boolean? = null) {
        nameView.text = name
        moreTextView.text = moreText
        this.moreUri = moreUri
        // An explicit moreArrow wins; when it is null, the arrow shows only for a non-empty URI.
        // Example: moreArrow=false hides the arrow even when a URI is set.
        setVisible(moreIconView, moreArrow == true || ((moreArrow == null) && moreUri != null && moreUri.isNotEmpty()))
    }

    fun setData(module: ModuleData) {
        bindTitle(module.name, module.moreText, module.moreUri, null)
    }
}
