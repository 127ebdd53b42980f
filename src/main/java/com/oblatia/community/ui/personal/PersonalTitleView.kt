/*
 * Custom title bar for the personal page: it inflates its layout into itself, looks up the spacer,
 * title container, title text, back icon and more icon, and registers itself as the click listener
 * of both icons. The setters change title text and visibility, the container background through
 * the skin manager, and the spacer's height and visibility. The more icon starts hidden until
 * setMoreBtnVisible(true). onClick reacts only to the back icon, finishing the hosting activity.
 */
package com.oblatia.community.ui.personal

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.oblatia.community.R
import com.oblatia.framework.skin.SkinManager
import com.oblatia.dratevio.base.utils.ViewInflater
import com.melnerix.extensions.finishActivity

/**
 * 个人主页,自定义titlebar View
 */
class PersonalTitleView : LinearLayout, View.OnClickListener {
    private var titleLayout: LinearLayout? = null
    private var backImg: ImageView? = null
    var mTitleTxt: TextView? = null
    var mMoreImg: ImageView? = null
    private var spaceView: TextView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The two shorter constructors chain here with null attrs and style 0, so all setup happens in
     * this body.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Passing this as the root attaches the inflated views as children of this LinearLayout,
        // which is why the findViewById lookups must follow.
        ViewInflater.getLayoutInflater2().inflate(
            R.layout.community_layout_personal_title_view,
            this
        )

        spaceView = findViewById(R.id.tv_space)
        titleLayout = findViewById(R.id.title_layout)
        mTitleTxt = findViewById(R.id.tv_titlebar_title)
        backImg = findViewById(R.id.iv_titlebar_back)
        mMoreImg = findViewById(R.id.iv_titlebar_more)

        // 设置自动左右翻转
        backImg?.drawable?.isAutoMirrored = true

        mMoreImg?.visibility = View.GONE

        backImg?.setOnClickListener(this)
        mMoreImg?.setOnClickListener(this)
    }

    /**
     * 设置title的背景
     */
    fun setBackgroundRes(backgroundRes: Int) {
        // -1 is treated as "no background" and leaves the current background unchanged.
        if (backgroundRes != -1) {
            SkinManager.getInstance().setBackgroundResource(titleLayout, backgroundRes)
        }
    }

    /**
     * 设置更多按钮是否可见
     */
    fun setMoreBtnVisible(isShow: Boolean) {
        mMoreImg?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 设置空View的高度
     */
    fun setSpaceHeight(height: Int) {
        // If the spacer or its params are null, nothing changes. Assigning the params back is what
        // applies the new height, because setLayoutParams requests a new layout.
        val params = spaceView?.layoutParams
        params?.height = height
        spaceView?.layoutParams = params
    }

    /**
     * 设置空View是否可见
     */
    fun setSpaceVisible(visible: Boolean) {
        spaceView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 设置标题
     */
    fun setTitle(text: String) {
        mTitleTxt?.text = text
    }

    /**
     * 设置 title 是否展示
     */
    fun setTitleVisible(isShow: Boolean){
        mTitleTxt?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * A click on the more icon reaches here but matches no branch.
     */
    override fun onClick(v: View?) {
        if (v == backImg) {// 返回按钮
            context.finishActivity()
        }
    }
}
