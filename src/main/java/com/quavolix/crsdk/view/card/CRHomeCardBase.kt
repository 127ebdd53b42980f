/*
 * Builds feed cards that show a CRModel as an image, a title or tag and a close control, in three
 * layout styles. The companion picks a subclass from a style number. Construction inflates that
 * subclass's layout and hands the root to its initView, so views are bound before any data
 * arrives. setData then installs the whole-card click and delegates to setDataCustom, which uses
 * the shared helpers here to size and load images and to route close taps to FeedBackManager.
 */
package com.quavolix.crsdk.view.card

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.crsdk.R
import com.quavolix.crsdk.listener.OnCRCloseListener
import com.quavolix.crsdk.manager.CRImageSizeManager
import com.quavolix.crsdk.manager.FeedBackManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.ImageCRType
import com.quavolix.crsdk.util.ViewUtil
import com.quavolix.crsdk.view.CRNewStyleBottomLayout
import com.quavolix.crsdk.view.base.MonitorEventFrameLayout
import com.quavolix.crsdk.view.circle.CRCircleBase
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.core.DeviceUtils2
import uc.ImageSize

abstract class CRHomeCardBase @JvmOverloads constructor(context: Context) :
    MonitorEventFrameLayout(context) {

    companion object Factory {
        /**
         * Being an operator invoke on the companion, this lets callers write
         * CRHomeCardBase(context, style). 1017 gives the small-image card, 1028 the banner card,
         * and every other value, including unknown ones, falls back to the default banner.
         */
        operator fun invoke(context: Context, style: Int): CRHomeCardBase {
            return when (style) {
                1017 -> {
                    CRHomeCardSmall(context)
                }
                1028 -> {
                    CRHomeCardBanner(context)
                }
                else -> {
                    CRHomeCardDefaultBanner(context)
                }
            }
        }
    }

    /**
     * Set once by initView() during construction; setMargin depends on it being assigned.
     */
    private lateinit var mViewRoot: View

    fun initBigImage(
        imageView: LoaderImageView,
        model: CRModel,
        space: Int = 0,
        imageSize: ImageSize = ImageCRType.CARD_BANNER.getSize()
    ) {
        // getOrNull gives null for both a null list and an empty one, and TextUtils.isEmpty treats
        // null as empty, so either case hides the view.
        val imageUrl = model.images?.getOrNull(0)
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.visibility = View.GONE
            return
        }

        // 图片的宽高比
        val size = model.getBigImageSize() ?: imageSize

        // 调整图片的宽度
        val layoutParams = imageView.layoutParams
        // Method calls bind before the minus, so this is display width minus (padding + space) *
        // 2. For example, a 1080 px display with 30 px padding and space 0 gives 1080 - 60 = 1020
        // px.
        val ivWith = DeviceUtils2.getDisplayWidth(context) - context.resources.getDimensionPixelSize(
            R.dimen.jingqi_banner_ad_padding_lr
        ).plus(space).times(2) // 左右边距
        layoutParams.width = ivWith
        // Integer math multiplies before dividing, keeping precision until the final truncation:
        // 1020 * 100 / 300 = 340. A size with zero width would throw ArithmeticException here.
        layoutParams.height = ivWith * size.height / size.width
        imageView.layoutParams = layoutParams

        // Visibility is set back explicitly because an earlier call may have set it to GONE.
        imageView.visibility = View.VISIBLE
        val imageOption = ViewUtil.getImageLoadParams().apply {
            onlyWifi = true
            failHolder = R.color.white_an
            pressPlaceholder = R.color.black_f
            scaleType = ImageView.ScaleType.FIT_XY
            ViewUtil.setFailedPlaceholder(this)
        }
        ImageLoader.getInstance()
            .loadImageWithUrl(context, imageView, imageUrl, imageOption, null)
    }

    /**
     * Lazy so resources are read on first use; declared before init, so the delegate already
     * exists when the constructor runs.
     */
    private val sSmallImageWidth by lazy {
        context.resources.getDimensionPixelSize(R.dimen.cr_dp_value_96)
    }

    private val sSmallImageHeight by lazy {
        // 按默认的图片的宽高，计算真实的图片的宽高
        val defCRImageSize = CRImageSizeManager.getPicImageSize(1)
        // Keeps the default picture ratio at the fixed width. For instance, a 96 dp width of 288
        // px with a 3:2 default gives 288 * 2 / 3 = 192 px.
        sSmallImageWidth * defCRImageSize.height / defCRImageSize.width
    }

    /**
     * This runs inside the base constructor, before subclass property initializers. Subclass
     * fields assigned in initView must therefore stay lateinit without initializers, or they would
     * be overwritten afterwards.
     */
    init {
        initView()
    }

    fun initView() {
        // The layout is attached to this card, and mViewRoot is the child with id root inside it,
        // not the card itself.
        mViewRoot = ViewFactory.from(context).getLayoutInflater()
            .inflate(getLayoutId(), this, true)
            .findViewById(R.id.root)
        initView(mViewRoot)
    }

    /**
     * setOnClickListener replaces any earlier handler, so calling this again for a new model
     * rebinds the click to that model.
     */
    fun setData(model: CRModel, closeListener: OnCRCloseListener?) {
        this.setOnClickListener {
            ViewUtil.clickAd(context, model, true)
        }
        setDataCustom(model, closeListener)
    }

    /**
     * A value of -1 means keep the current margin, so callers can change one side only. A null
     * layoutParams exits early, and a type other than FrameLayout.LayoutParams is left untouched.
     */
    fun setMargin(
        leftMarginInPx: Int = -1,
        topMarginInPx: Int = -1,
        rightMarginInPx: Int = -1,
        bottomMarginInPx: Int = -1,
    ) {
        val layoutParams = mViewRoot.layoutParams ?: return
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.leftMargin =
                if (leftMarginInPx == -1) layoutParams.leftMargin
                else leftMarginInPx
            layoutParams.topMargin =
                if (topMarginInPx == -1) layoutParams.topMargin
                else topMarginInPx
            layoutParams.rightMargin =
                if (rightMarginInPx == -1) layoutParams.rightMargin
                else rightMarginInPx
            layoutParams.bottomMargin =
                if (bottomMarginInPx == -1) layoutParams.bottomMargin
                else bottomMarginInPx
            mViewRoot.layoutParams = layoutParams
        }
    }

    /**
     * Matches the container's height to the small image so the text column lines up with the
     * picture.
     */
    protected fun setRelativeLeftLayout(rl: RelativeLayout) {
        val layoutParams = rl.layoutParams
        layoutParams.height = sSmallImageHeight
        rl.layoutParams = layoutParams
    }

    /**
     * An empty URL skips loading and applies defaultVisibility, which lets callers choose between
     * GONE and INVISIBLE. Otherwise the view's current layout size is passed to the loader as the
     * decode size.
     */
    fun setSmallImage(context: Context?, imageUrl: String?, iv: LoaderImageView, defaultVisibility: Int) {
        if (TextUtils.isEmpty(imageUrl)) {
            iv.run {
                visibility = defaultVisibility
            }
        } else {
            iv.run {
                visibility = View.VISIBLE
                val imageOption = ViewUtil.getImageLoadParams().apply {
                    onlyWifi = true
                    failureColor = SkinManager2.getInstance().getColor(R.color.white_an)
                    pressPlaceholder = SkinManager2.getInstance().getColor(R.color.black_f)
                    ViewUtil.setFailedPlaceholder(this)
                    scaleType = ImageView.ScaleType.FIT_XY
                    width = layoutParams.width
                    height = layoutParams.height
                }
                ImageLoader.getInstance().loadImageWithUrl(context, iv, imageUrl, imageOption, null)
            }
        }
    }

    /**
     * Must run before setSmallImage, which reads these layout params as the requested load size.
     */
    protected fun setSmallImageSize(iv: LoaderImageView) {
        val layoutParams = iv.layoutParams
        layoutParams.width = sSmallImageWidth
        layoutParams.height = sSmallImageHeight
        iv.layoutParams = layoutParams
    }

    /**
     * A missing or empty title hides the TextView rather than showing blank text.
     */
    fun setTitle(tv: TextView, crModel: CRModel) {
        if (!TextUtils.isEmpty(crModel.title)) {
            tv.text = crModel.title
        } else {
            tv.visibility = View.GONE
        }
    }

    abstract fun getLayoutId(): Int

    abstract fun initView(rootView: View)

    abstract fun setDataCustom(model: CRModel, closeListener: OnCRCloseListener?)

    /**
     * RecyclerView holder that exposes the card so an adapter can call setData on it.
     */
    class HomeCardBaseVH(val mView: CRHomeCardBase) : RecyclerView.ViewHolder(mView)

    /**
     * 默认样式：大图 + 标签 + 关闭按钮
     */
    class CRHomeCardDefaultBanner(context: Context) : CRHomeCardBase(context) {

        private lateinit var mTvTag: TextView
        private lateinit var mIvClose: ImageView
        private lateinit var mIvPic: LoaderImageView

        override fun getLayoutId(): Int {
            return R.layout.cr_home_card_base
        }

        override fun initView(rootView: View) {
            mTvTag = rootView.findViewById(R.id.tvTag)
            mIvClose = rootView.findViewById(R.id.ivClose)
            mIvPic = rootView.findViewById(R.id.ivPic)
        }

        // Uses the default width (space 0) and the CARD_BANNER ratio fallback. The close icon
        // delegates feedback, including removal via closeListener, to FeedBackManager.
        override fun setDataCustom(model: CRModel, closeListener: OnCRCloseListener?) {
            initBigImage(mIvPic, model)
            ViewUtil.setTag(mTvTag, model)
            mIvClose.setOnClickListener {
                FeedBackManager.getInstance()
                    .clickFeedBack(it, null, model, closeListener)
            }
        }
    }

    /**
     * 1028：大图 + 标题 + 底部栏
     */
    class CRHomeCardBanner(context: Context) : CRHomeCardBase(context) {

        private lateinit var mTitle: TextView
        private lateinit var mIvPic: LoaderImageView
        private lateinit var mBottomLayout: CRNewStyleBottomLayout

        override fun getLayoutId(): Int {
            return R.layout.cr_home_card_banner
        }

        override fun initView(rootView: View) {
            mTitle = rootView.findViewById(R.id.title)
            mIvPic = rootView.findViewById(R.id.ivPic)
            mBottomLayout = rootView.findViewById(R.id.bottom_layout)
        }

        override fun setDataCustom(model: CRModel, closeListener: OnCRCloseListener?) {
            // The extra 16 dp applies to each side, so the image is 2 * (padding + 16 dp) narrower
            // than the screen.
            val paddingPx = DeviceUtils2.dpToPx(context, 16f)
            initBigImage(
                mIvPic, model,
                space = paddingPx,
                imageSize = ImageCRType.CARD_BANNER_1.getSize()
            )
            setTitle(mTitle, model)
            mBottomLayout.setData(model)
            mBottomLayout.setOnCloseClickListener {
                FeedBackManager.getInstance()
                    .clickFeedBack(it, null, model, closeListener)
            }
        }
    }

    /**
     * 1017：小图 + 标题 + 底部栏
     */
    class CRHomeCardSmall(context: Context) : CRHomeCardBase(context) {

        private lateinit var mTitle: TextView
        private lateinit var mIvPic: LoaderImageView
        private lateinit var mBottomLayout: CRNewStyleBottomLayout
        private lateinit var mRelativeLeftLayout: RelativeLayout

        override fun getLayoutId(): Int {
            return R.layout.cr_home_card_samll
        }

        override fun initView(rootView: View) {
            mTitle = rootView.findViewById(R.id.title)
            mIvPic = rootView.findViewById(R.id.ivPic)
            mBottomLayout = rootView.findViewById(R.id.bottom_layout)
            mRelativeLeftLayout = rootView.findViewById(R.id.rv_left)
        }

        override fun setDataCustom(model: CRModel, closeListener: OnCRCloseListener?) {
            // Order matters here: the size is fixed first so setSmallImage loads at 96 dp width,
            // then the left container is matched to the same height.
            setSmallImageSize(mIvPic)
            // A missing image hides the picture entirely (GONE), so the title and bottom bar take
            // the full width.
            setSmallImage(
                context,
                CRCircleBase.getImageUrl(model),
                mIvPic,
                View.GONE
            )
            setRelativeLeftLayout(mRelativeLeftLayout)
            setTitle(mTitle, model)
            mBottomLayout.setData(model)
            mBottomLayout.setOnCloseClickListener {
                FeedBackManager.getInstance()
                    .clickFeedBack(it, null, model, closeListener)
            }
        }
    }


}
