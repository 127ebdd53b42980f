/*
 * A list card that shows a title, an optional picture and a bottom bar, laid out as a vertical
 * LinearLayout. Construction measures the wide-image width and binds the child views; setData then
 * sizes the picture by framework mode and the inModule and isCommunityItem flags. The picture's
 * one layout params object is changed by each branch in turn, so later branches win, and it is
 * applied only when an image URL exists. The nested ViewHolder lets a RecyclerView reuse the card.
 */
package com.quavolix.crsdk.view.konwledge

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.FrameworkClient
import com.quavolix.crsdk.R
import com.quavolix.crsdk.listener.OnCRCloseListener
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.ImageUtils
import com.quavolix.crsdk.util.ViewUtil
import com.quavolix.crsdk.view.CRNewStyleBottomLayout
import com.quavolix.crsdk.view.base.MonitorEventLinearLayout
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DeviceUtils2

class CRKnowledgeCarTipsBase(context: Context) : MonitorEventLinearLayout(context) {
    /**
     * Screen width in pixels minus the left and right card padding, which sets the size of the
     * in-module image.
     */
    private var sBigImageWidth: Int = 0
    private lateinit var mCRNewsHomeBottomLayout: CRNewStyleBottomLayout
    private lateinit var mIvPic: LoaderImageView
    private lateinit var mTvTitle: TextView
    private lateinit var mBottomLine: View
    private lateinit var mCardContainer: CardView
    private lateinit var mParentContainer: LinearLayout

    /**
     * Both steps run only here; setData needs the lateinit views that initView binds.
     */
    init {
        init()
        initView(context)
    }

    private fun init() {
        val resources = AppContextHolder.getApplication().resources
        val totalPadding: Int =
            resources.getDimensionPixelSize(R.dimen.home_card_tips_ad_padding_lr) * 2
        // For example, a 1080 px screen with 48 px padding gives 1080 - 96 = 984.
        sBigImageWidth = resources.displayMetrics.widthPixels - totalPadding
    }

    private fun initView(context: Context) {
        // The layout is inflated into this view, so the findViewById calls below find its
        // children.
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_item_home_knowledge_card_tips_pic_text, this, true)
        orientation = VERTICAL
        setBackgroundColor(resources.getColor(R.color.white_at))
        mCRNewsHomeBottomLayout = findViewById<CRNewStyleBottomLayout>(R.id.bottom_layout)
        mIvPic = findViewById<LoaderImageView>(R.id.iv_ad)
        mTvTitle = findViewById<TextView>(R.id.tv_title)
        mBottomLine = findViewById(R.id.bottom_line)
        mCardContainer = findViewById<CardView>(R.id.iv_card_container)
        mParentContainer = findViewById<LinearLayout>(R.id.p_container)

    }

    fun setData(
        model: CRModel,
        inModule: Boolean,
        isCommunityItem: Boolean,
        closeListener: OnCRCloseListener?
    ) {
        // 获取图片布局属性，以便布局修改
        val attr = mIvPic.getLayoutParams()
        // Mode 1 inside a module shows a larger tagged image; any other case uses a small fixed
        // picture.
        val mode = FrameworkClient.getInstance().mode
        if (inModule && mode == 1) {
            ImageUtils.setAdTag(
                mTvTitle,
                model.getTitle(),
                model.recommed_icon,
                DeviceUtils2.dpToPx(context, 17f)
            )
            val textProperty = CRNewStyleBottomLayout.TextProperty()
            textProperty.rightMargin = DeviceUtils2.dpToPx(context, 8f)
            mCRNewsHomeBottomLayout.setTagProperty(textProperty)
            mTvTitle.setTextColor(resources.getColor(R.color.black_a))
            // With 984 px the image is 328 px wide and 328 * 80 / 113 = 232 px high.
            attr.width = sBigImageWidth / 3
            attr.height = attr.width * 80 / 113
            val params = mBottomLine.getLayoutParams()
            // The bottom line's right margin is cleared only when its params have this type.
            if (params is LayoutParams) {
                params.rightMargin = 0
            }

        } else {

            // 小图
            mTvTitle.setText(model.getTitle())
            // Small picture: 96 by 72 dp.
            attr.width = DeviceUtils2.dpToPx(context, 96f)
            attr.height = DeviceUtils2.dpToPx(context, 72f)
        }
        // In mode 3 the title is redrawn with the tag icon, replacing the plain title set above.
        if (mode == 3) {
            ImageUtils.setAdTag(
                mTvTitle,
                model.getTitle(),
                model.recommed_icon,
                DeviceUtils2.dpToPx(context, 17f)
            )
        }
        // Starts empty, so a missing or empty image list hides the picture.
        var imageUrl: String? = ""
        val images = model.images
        if (images != null && images.size > 0) {
            imageUrl = images.get(0)
        }
        // Community items in mode 3 override the sizes set above.
        if (isCommunityItem && FrameworkClient.getInstance().mode == 3) {
            // 标题字体调整
            mTvTitle.setTextSize(16f)
            // 调整容器上下间距
            val params = mParentContainer.getLayoutParams() as LayoutParams
            params.topMargin = DeviceUtils2.dpToPx(context, 12f)
            params.bottomMargin = DeviceUtils2.dpToPx(context, 12f)
            // 调整图片的圆角
            mCardContainer.setRadius(DeviceUtils2.dpToPx(context, 8f).toFloat())
            // 调整宽高
            attr.width = (DeviceUtils2.getDisplayWidth(context) - DeviceUtils2.dpToPx(
                context,
                56f
            )) / 3
            // A 1080 px display with 56 dp equal to 168 px gives (1080 - 168) / 3 = 304 px wide
            // and 228 px high.
            attr.height = attr.width * 3 / 4

        }
        // 处理UI逻辑
        if (TextUtils.isEmpty(imageUrl)) {
            // When hidden, the changed params are not applied to the picture.
            mIvPic.setVisibility(View.GONE)
        } else {
            mIvPic.setLayoutParams(attr)
            mIvPic.setVisibility(View.VISIBLE)
            // The placeholder colours show while loading, and FIT_XY stretches the image to the
            // computed box.
            val loadParams: ImageOptions = ViewUtil.getImageLoadParams()
            loadParams.usePlaceholderColor = true
            loadParams.bgHolder = R.color.white_an
            loadParams.placeholder = R.color.black_f
            loadParams.scaleType = ImageView.ScaleType.FIT_XY
            ViewUtil.setFailedPlaceholder(loadParams)
            val imageLoader: ImageLoader = ImageLoader.getInstance()
            imageLoader.loadImageWithUrl(context, mIvPic, imageUrl, loadParams, null)
        }
        mCRNewsHomeBottomLayout.setData(model)
        // A null close listener makes the close click do nothing.
        mCRNewsHomeBottomLayout.setOnCloseClickListener { view ->
            if (closeListener != null) {
                closeListener.onClose()
            }
        }
        // Each bind replaces the click handler, so a reused card opens only its latest model.
        setOnClickListener(OnClickListener { view ->
            ViewUtil.clickAd(context, model, true)
        })
    }


    /**
     * Holds the card under its own type so the adapter can call setData without a cast.
     */
    class KnowledgeCarTipsPicTextVH(itemView: CRKnowledgeCarTipsBase) :
        RecyclerView.ViewHolder(itemView) {
        val mView: CRKnowledgeCarTipsBase

        init {
            mView = itemView
        }
    }

}
