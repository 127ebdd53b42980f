/*
 * Shows a subscription prompt panel with a text area, an image area and a subscribe button, and
 * its root starts hidden. Both buttons open the router URL held in mBtnUrl and then report
 * onSubscribeClick to the listener set through bindListener. The main button falls back to a fixed
 * pay-page URL when mBtnUrl is empty. updateTopMargins picks the text panel background and the top
 * margins of the button and subtitle from which of the title, tips and subtitle views are visible,
 * so those visibilities must be set before it runs. setBottomImage sizes the image to the screen
 * width, takes the height from the configured aspect ratio, and then loads the bitmap into it.
 */
package com.velmefen.seeyou.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.AppContextHolder
import com.velmefen.seeyou.model.SubGuideConfigModel
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.premium.R
import com.oblatia.premium.util.SubscribeSceneKey
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.StringUtils

/**
 * 会员订阅引导底部视图
 */
class SubscribeGuideBottomView : LinearLayout {

    /**
     * Holds the result of the inflate call; with attachToRoot true this is this view, and every
     * lookup below reads from it.
     */
    var mViewRoot: View? = null
    var rootBottomView: View? = null

    var text_layout: View? = null
    var image_layout: View? = null
    var title_tv: TextView? = null
    var tips_tv: TextView? = null
    var sub_title_tv: TextView? = null
    var rl_subscribe_btn: RelativeLayout? = null
    var iv_subscribe_animation: ImageView? = null
    var subscribe_btn: TextView? = null
    var image_subscribe_btn: TextView? = null

    var mOnGuideBottomListener: OnGuideBottomListener? = null

    var mSceneKey: String = ""
    var loaderImageView: SubscribeRoundImageView? = null
    /**
     * Target URL for both buttons; when it is empty, the main button uses its own fixed URL
     * instead.
     */
    var mBtnUrl: String? = ""

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        mViewRoot = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.dialog_subscribe_guide, this, true)
        rootBottomView = mViewRoot?.findViewById(R.id.rootView)
        // Starts hidden; nothing in this class makes it visible again.
        rootBottomView?.visibility = View.GONE

        text_layout = mViewRoot?.findViewById(R.id.text_layout)
        image_layout = mViewRoot?.findViewById(R.id.image_layout)
        title_tv = mViewRoot?.findViewById(R.id.title_tv)
        tips_tv = mViewRoot?.findViewById(R.id.tips_tv)
        sub_title_tv = mViewRoot?.findViewById(R.id.sub_title_tv)
        rl_subscribe_btn = mViewRoot?.findViewById(R.id.rl_subscribe_btn)
        iv_subscribe_animation = mViewRoot?.findViewById(R.id.iv_subscribe_animation)
        // Starts hidden; getBtnAnimationView and getBtnContainer hand this image and its container
        // out to other code.
        iv_subscribe_animation?.visibility = View.GONE
        subscribe_btn = mViewRoot?.findViewById(R.id.subscribe_btn)
        image_subscribe_btn = mViewRoot?.findViewById(R.id.image_subscribe_btn)
        loaderImageView = mViewRoot?.findViewById(R.id.loaderImageView)
        // Runs after every lookup so the buttons are already found; a button missing from the
        // layout gets no listener because of the safe calls.
        bindClickListeners()
    }

    private fun resetToPayState() {
        text_layout?.visibility = View.VISIBLE
        image_layout?.visibility = View.GONE
        tips_tv?.visibility = View.GONE
        sub_title_tv?.visibility = View.GONE
        title_tv?.visibility = View.GONE
        subscribe_btn?.text = "\u7acb\u5373\u89e3\u9501"
        mBtnUrl = "oblatia:///subscribe/pay/page?params=eyJzY2VuZUtleSI6ImFpX2FuYWx5c2lzIiwic3VjY2Vzc19yZWRpcmVjdF91cmkiOiIifQ=="
    }

    /**
     * 绑定订阅按钮和图片按钮的点击事件
     */
    private fun bindClickListeners() {
        subscribe_btn?.setOnClickListener { view ->
            handleMainClick(this@SubscribeGuideBottomView, view)
        }

        image_subscribe_btn?.setOnClickListener { view ->
            handleSecondaryClick(this@SubscribeGuideBottomView, view)
        }
    }

    private fun handleMainClick(owner: SubscribeGuideBottomView, view: View) {//点击跳转支付页，未配置链接时使用默认链接
        if(StringUtils.isEmpty(owner.mBtnUrl)){
            Router.getInstance().open("oblatia:///subscribe/pay/page?params=eyJzY2VuZUtleSI6InZpcF9jZW50ZXJfYm90dG9tIiwic3VjY2Vzc19yZWRpcmVjdF91cmkiOiIifQo=")
        }else{
            Router.getInstance().open(owner.mBtnUrl)
        }
        // Reported after navigation in both branches; a null listener is skipped.
        owner.mOnGuideBottomListener?.onSubscribeClick()
    }

    private fun handleSecondaryClick(owner: SubscribeGuideBottomView, view: View) {
        Router.getInstance().open(owner.mBtnUrl)
        owner.mOnGuideBottomListener?.onSubscribeClick()
    }

    // 图片宽度撑满屏幕，高度按配置的宽高比计算
    private fun setBottomImage(result: SubGuideConfigModel) {
        val screenWidth = DeviceUtils2.getScreenWidth(AppContextHolder.getContext())
        // The ratio is width over height: with a 1080 px screen and a ratio of 2.0 the height is
        // 540 px. A ratio of 0.0 gives a square 1080 × 1080 image instead of dividing by zero.
        val imageHeight = if (result.aspect_ratio == 0.0) screenWidth else (screenWidth / result.aspect_ratio).toInt()
        // The cast throws if loaderImageView is null or has no layout params yet.
        val layoutParams = loaderImageView?.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = screenWidth
        layoutParams.height = imageHeight
        loaderImageView?.layoutParams = layoutParams

        val options = ImageOptions()
        options.forbidenModifyUrl = true
        options.showPlaceholder = false
        options.staticImage = true
        ImageLoader.getInstance().loadImage(AppContextHolder.getContext(), result.image, options, object : AbstractImageLoader.LoadCallback {

            override fun onSuccess(view: ImageView?, bitmap: Bitmap?, url: String?, vararg extras: Any?) {
                try {
                    // Sets the bitmap only if it exists and is not recycled, because a recycled
                    // bitmap cannot be drawn; any exception here is swallowed.
                    if (bitmap != null && !bitmap.isRecycled) {
                        loaderImageView?.setImageBitmap(bitmap)
                    }
                } catch (ignored: Exception) {
                }
            }

            override fun onProgress(current: Int, total: Int) {
            }

            // A failed load leaves whatever the view already showed, at its new size.
            override fun onFail(url: String?, vararg extras: Any?) {
            }

            override fun onExtend(vararg extras: Any?) {
            }
        })
    }

    fun getBtnAnimationView(): ImageView? {
        return iv_subscribe_animation
    }

    fun getBtnContainer(): RelativeLayout? {
        return rl_subscribe_btn
    }

    fun bindScene(sceneKey: SubscribeSceneKey?) {
        bindListener(sceneKey, null)
    }

    fun bindListener(sceneKey: SubscribeSceneKey?, callback: OnGuideBottomListener?) {
        // Replaces any earlier listener, and a null callback removes it; bindScene relies on this
        // to clear the listener.
        this.mOnGuideBottomListener = callback
    }


    /**
     * Only onSubscribeClick is called from this class.
     */
    interface OnGuideBottomListener {
        fun onDismiss()
        fun onSubscribeClick()
    }

    fun updateTopMargins() {
        // set margins
        val layoutParams = rl_subscribe_btn?.layoutParams
        // Only when title, tips and subtitle are all GONE does the panel get the white background
        // and a 30 dp button margin. Otherwise it is pink with 20 dp; for example, title GONE with
        // tips VISIBLE gives pink and 20 dp.
        if (title_tv?.visibility == GONE) {
            if (tips_tv?.visibility == GONE) {
                if (sub_title_tv?.visibility == GONE) {
                    setWhiteBackground()
                    (layoutParams as ViewGroup.MarginLayoutParams).topMargin = DeviceUtils2.dp2px(AppContextHolder.getContext(), 30f)
                } else {
                    setPinkBackground()
                    (layoutParams as ViewGroup.MarginLayoutParams).topMargin = DeviceUtils2.dp2px(AppContextHolder.getContext(), 20f)
                }
            } else {
                setPinkBackground()
                (layoutParams as ViewGroup.MarginLayoutParams).topMargin = DeviceUtils2.dp2px(AppContextHolder.getContext(), 20f)
            }
        } else {

            setPinkBackground()
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = DeviceUtils2.dp2px(AppContextHolder.getContext(), 20f)
        }

        // The subtitle sits 30 dp down when it is the only text showing, and 8 dp below the view
        // above it in every other case.
        val params = sub_title_tv?.layoutParams
        if (title_tv?.visibility == GONE && tips_tv?.visibility == GONE && sub_title_tv?.visibility == VISIBLE) {//有副标题但无标题且无tips
            (params as ViewGroup.MarginLayoutParams).topMargin = DeviceUtils2.dp2px(AppContextHolder.getContext(), 30f)
        } else {
            (params as ViewGroup.MarginLayoutParams).topMargin = DeviceUtils2.dp2px(AppContextHolder.getContext(), 8f)
        }
    }

    fun setPinkBackground() {
        text_layout?.setBackgroundResource(R.drawable.widget_panel_pink)
    }

    fun clearBackground() {
        // Resource id 0 removes the background.
        text_layout?.setBackgroundResource(0)
    }

    fun setWhiteBackground() {
        text_layout?.setBackgroundResource(R.drawable.widget_panel_white)
    }

    /**
     * Restyles only the main text button; the image button keeps its background.
     */
    fun setBtnBg(resId: Int) {
        subscribe_btn?.setBackgroundResource(resId)
    }
}
