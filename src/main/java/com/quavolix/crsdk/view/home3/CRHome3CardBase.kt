/*
 * Builds the advertising cards for a home feed. The companion factory picks a card subclass from a
 * style code. Each card inflates its own layout in the constructor, and a later setData call fills
 * it from a CRModel. The base class shares the helpers that size and load images, set the title
 * and route the whole-card click, while each subclass wires its own close or feedback control. The
 * Google variant does not draw the ad itself: it hosts a banner view taken from a wallet object
 * that must be assigned before binding.
 */
package com.quavolix.crsdk.view.home3

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.crsdk.R
import com.quavolix.crsdk.intl.wallet.base.BaseHomeCardIntlFragmentWallet
import com.quavolix.crsdk.listener.OnCRCloseListener
import com.quavolix.crsdk.manager.CRImageSizeManager
import com.quavolix.crsdk.manager.FeedBackManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.ImageCRType
import com.quavolix.crsdk.util.ViewUtil
import com.quavolix.crsdk.view.CRCommonBottomLayout
import com.quavolix.crsdk.view.circle.CRCircleBase
import com.quavolix.crsdk.view.base.MonitorEventFrameLayout
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DeviceUtils2
import uc.ImageSize

abstract class CRHome3CardBase : MonitorEventFrameLayout {
    private lateinit var mViewRoot: View

    constructor(context: Context) : super(context) {
        initView()
    }

    /**
     * Because the companion defines invoke, callers can write CRHome3CardBase(context, style) as
     * if calling a constructor. Any style not listed, including zero or negative values, falls
     * back to CRHome3CardDefaultBanner.
     */
    companion object Factory {
        // Picks the card view matching the ad style.
        operator fun invoke(context: Context, style: Int): CRHome3CardBase {
            return when (style) {
                1017 -> CRHome3CardSmall(context)
                1028 -> CRHome3CardBanner(context)
                1031 -> CRGoogleHome3CardBanner(context)
                else -> CRHome3CardDefaultBanner(context)
            }
        }
    }

    abstract fun getLayoutId(): Int
    abstract fun initView(rootView: View)
    abstract fun setDataCustom(model: CRModel, closeListener: OnCRCloseListener?)

    /**
     * This runs from the base constructor, before the subclass's property initializers. Subclass
     * fields assigned in initView(rootView) must therefore be lateinit with no initializer, or the
     * initializer would later overwrite them.
     */
    fun initView() {
        mViewRoot = ViewFactory.from(context).getLayoutInflater().inflate(getLayoutId(), this, true)
            .findViewById(R.id.root) as View
        initView(mViewRoot)
    }

    /**
     * The listener is replaced on each bind, so a recycled card always reports clicks for the
     * model most recently bound. The whole card is the click target, and subclasses only add their
     * own controls on top.
     */
    fun setData(model: CRModel, closeListener: OnCRCloseListener?) {
        setOnClickListener { v -> ViewUtil.clickAd(v.context, model, true) }
        setDataCustom(model, closeListener)
    }

    /**
     * The target width is the display width minus both outer margins and both inner spaces. For
     * example, a 1080 px display with a 48 px margin and a 30 px space gives 1080 - 96 - 60 = 924
     * px.
     */
    fun initBigImage(
        imageView: LoaderImageView,
        model: CRModel,
        space: Int = 0,
        imageSize: ImageSize = ImageCRType.CARD_BANNER.size
    ) {
        CRCircleBase.setBigImage(
            context, model, imageView, DeviceUtils2.getDisplayWidth(context)
                    - resources.getDimensionPixelSize(R.dimen.home3_margin_lr) * 2
                    - space * 2
        )
    }

    /**
     * A RecyclerView holder whose item view is the card itself, so adapters can call setData
     * through mView.
     */
    class Home3CardBaseVH(val mView: CRHome3CardBase) : RecyclerView.ViewHolder(mView)

    /**
     * This is lazy so that resources are read on first use rather than during field
     * initialization.
     */
    private val sSmallImageWidth by lazy { resources.getDimensionPixelSize(R.dimen.cr_dp_value_96) }
    /**
     * The height uses integer math and multiplies before it divides, which keeps precision. For
     * example, a width of 288 with a picture size of 300x200 gives 288 * 300 / 200 = 432.
     */
    private val sSmallImageHeight by lazy {
        val imageSize = CRImageSizeManager.getPicImageSize(1)
        sSmallImageWidth * imageSize.width / imageSize.height
    }

    /**
     * setSmallImage reads these layout params to size its load request, so this must run first, as
     * CRHome3CardSmall does.
     */
    protected fun setSmallImageSize(iv: LoaderImageView) {
        iv.layoutParams = iv.layoutParams.apply {
            this.width = sSmallImageWidth
            this.height = sSmallImageHeight
        }
    }

    /**
     * Only the height changes, which keeps the left column as tall as the small image.
     */
    protected fun setRelativeLeftLayout(rl: RelativeLayout) {
        rl.layoutParams = rl.layoutParams.apply {
            this.height = sSmallImageHeight
        }
    }

    /**
     * This hides the view when the title is empty. When a title is present, it sets only the text
     * and leaves the current visibility unchanged.
     */
    fun setTitle(tv: TextView, crModel: CRModel) {
        if (!TextUtils.isEmpty(crModel.title)) {
            tv.text = crModel.title
        } else {
            tv.visibility = View.GONE
        }
    }

    /**
     * An empty or null URL applies the caller's fallback visibility and skips loading entirely.
     * Otherwise the view is shown, and the image is requested at the view's current layout size
     * with FIT_XY scaling.
     */
    fun setSmallImage(context: Context?, imageUrl: String?, iv: LoaderImageView, defaultVisibility: Int) {
        if (TextUtils.isEmpty(imageUrl)) {
            iv.visibility = defaultVisibility
            return
        } else {
            iv.visibility = View.VISIBLE
        }
        val params: ImageOptions = ViewUtil.getImageLoadParams()
        params.showPlaceholder = true
        params.placeholderColor = SkinManager2.getInstance().getColor(R.color.white_an)
        params.failureColor = SkinManager2.getInstance().getColor(R.color.black_f)
        ViewUtil.setFailedPlaceholder(params)
        params.scaleType = ImageView.ScaleType.FIT_XY
        params.width = iv.layoutParams.width
        params.height = iv.layoutParams.height
        ImageLoader.getInstance()
            .loadImageWithUrl(context, iv, imageUrl, params, null)
    }

    /**
     * Uses a full-width big image with no inner space, plus a tag and a close icon that opens
     * feedback for this model.
     */
    class CRHome3CardDefaultBanner(context: Context) : CRHome3CardBase(context) {

        private lateinit var mIvPic: LoaderImageView
        private lateinit var mIvClose: ImageView
        private lateinit var mTvTag: TextView

        override fun getLayoutId(): Int {
            return R.layout.cr_home_card_base
        }

        override fun initView(rootView: View) {
            mTvTag = rootView.findViewById(R.id.tvTag)
            mIvClose = rootView.findViewById(R.id.ivClose)
            mIvPic = rootView.findViewById(R.id.ivPic)
        }

        override fun setDataCustom(model: CRModel, closeListener: OnCRCloseListener?) {
            initBigImage(mIvPic, model)
            ViewUtil.setTag(mTvTag, model)
            mIvClose.setOnClickListener { v ->
                FeedBackManager.getInstance().clickFeedBack(
                    v, null,
                    model, closeListener
                )
            }
        }
    }

    class CRHome3CardBanner(context: Context) : CRHome3CardBase(context) {

        private lateinit var mIvPic: LoaderImageView
        private lateinit var mBottomLayout: CRCommonBottomLayout
        private lateinit var mTitle: TextView

        override fun getLayoutId(): Int {
            return R.layout.cr_item_home3_card_banner
        }

        override fun initView(rootView: View) {
            mTitle = rootView.findViewById(R.id.title)
            mIvPic = rootView.findViewById(R.id.ivPic)
            mBottomLayout = rootView.findViewById(R.id.bottom_layout)
        }

        /**
         * The inner padding is passed as space, so the image shrinks by twice that padding to fit
         * inside the card.
         */
        override fun setDataCustom(model: CRModel, closeListener: OnCRCloseListener?) {
            val spaceLr = resources.getDimensionPixelOffset(R.dimen.home3_padding_lr)
            initBigImage(mIvPic, model, spaceLr, ImageCRType.CARD_BANNER_1.size)
            setTitle(mTitle, model)
            mBottomLayout.setData(model)
            mBottomLayout.setOnCloseClickListener { v ->
                FeedBackManager.getInstance().clickFeedBack(
                    v, null,
                    model, closeListener
                )
            }
        }
    }

    class CRHome3CardSmall(context: Context) : CRHome3CardBase(context) {

        private lateinit var mIvPic: LoaderImageView
        private lateinit var mBottomLayout: CRCommonBottomLayout
        private lateinit var mTitle: TextView
        private lateinit var mRelativeLeftLayout: RelativeLayout

        override fun getLayoutId(): Int {
            return R.layout.cr_item_home3_card_samll
        }

        override fun initView(rootView: View) {
            mTitle = rootView.findViewById(R.id.title)
            mIvPic = rootView.findViewById(R.id.ivPic)
            mBottomLayout = rootView.findViewById(R.id.bottom_layout)
            mRelativeLeftLayout = rootView.findViewById(R.id.rv_left)
        }

        /**
         * The order matters: the image size is fixed before the load reads it. A missing image URL
         * hides the picture with GONE.
         */
        override fun setDataCustom(model: CRModel, closeListener: OnCRCloseListener?) {
            setSmallImageSize(mIvPic)
            setSmallImage(context, CRCircleBase.getImageUrl(model), mIvPic, View.GONE)
            setRelativeLeftLayout(mRelativeLeftLayout)
            setTitle(mTitle, model)
            mBottomLayout.setData(model)
            mBottomLayout.setOnCloseClickListener { v ->
                FeedBackManager.getInstance().clickFeedBack(
                    v, null,
                    model, closeListener
                )
            }
        }
    }

    class CRGoogleHome3CardBanner(context: Context) : CRHome3CardBase(context) {
        private lateinit var adContainer: FrameLayout
        private lateinit var adContainerParent: CardView

        /**
         * Supplies the prebuilt banner view. If it is null when binding, the container is cleared
         * and stays empty.
         */
        var fragmentWallet: BaseHomeCardIntlFragmentWallet? = null

        override fun getLayoutId(): Int {
            return R.layout.cr_item_google_home3_card_banner
        }

        /**
         * Clears the container before adding the banner, so it never holds more than one child
         * from this method.
         */
        private fun loadBanner(model: CRModel) {
            adContainer.removeAllViews()
            val adView = fragmentWallet?.adBannerView
            if (adView != null) {
                adView.clearFocus()
                adContainer.addView(adView)
            }
        }

        override fun initView(rootView: View) {
            adContainer = rootView.findViewById(R.id.fl_ad_container)
            adContainerParent = rootView.findViewById(R.id.cv_ad_container)
        }

        override fun setDataCustom(model: CRModel, closeListener: OnCRCloseListener?) {
            // Only reload the banner when bound to a different model.
            val load = !(exposureBindData != null && exposureBindData == model)
            exposureBindData = model

            // A model without sdk_info hides both the container and its card, and clears any
            // banner already shown. Visibility is updated on every bind, even when the banner
            // itself is not reloaded.
            if (model.sdk_info == null) {
                adContainer.removeAllViews()
                adContainer.visibility = View.GONE
                adContainerParent.visibility = View.GONE
            } else {
                adContainer.visibility = View.VISIBLE
                adContainerParent.visibility = View.VISIBLE
            }

            if (load && model.sdk_info != null) {
                loadBanner(model)
            }
        }

    }
}
