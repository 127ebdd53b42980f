/*
 * Shows one memories entry as a card with its day, month, motto text and picture. On construction
 * it inflates the card layout into itself and caches the child views, the picture's layout params
 * and one shared set of image options. bindData fills the text, sizes the picture and its image
 * options, applies the item's colors, loads the image and sizes the scrolling text area. A failed
 * load shows a refresh icon whose click loads the image again. In chat feed mode a tap checks the
 * network, writes the card's screen geometry into the item and opens the detail page with that
 * item.
 */
package com.velmefen.seeyou.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.AppContextHolder
import com.velmefen.seeyou.chat.R
import com.velmefen.seeyou.ui.helper.ChatAiBiHelper
import com.velmefen.seeyou.ui.memories.MemoriesDetailActivity
import com.velmefen.seeyou.ui.model.MemoriesModel
import com.velmefen.seeyou.ui.util.MemoriesColorUtils
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.statusbar.StatusBarUtils
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader
import com.oblatia.sdk.core.DisplayUtils
import com.oblatia.sdk.core.NetworkUtils
import com.third.roundcorners.RoundRelativeLayout

class ChatAiMemoriesCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
) {
    private var tvDay: TextView? = null
    private var tvDay2: TextView? = null
    private var tvMonth: TextView? = null
    private var tvMonth2: TextView? = null
    private var ivRefresh: ImageView? = null
    private var tvContent: TextView? = null
    var ivPicture: LoaderImageView? = null

    /**
     * This is cached once in initViews; bindData changes this same object and assigns it back so
     * the new size takes effect.
     */
    private var pictureLayoutParams: RelativeLayout.LayoutParams? = null
    var llDateLayout: LinearLayout? = null
    var llDateLayout2: LinearLayout? = null
    var rlContentLayout: RelativeLayout? = null
    var nsvContentLayout: NestedScrollView? = null
    var rrlContentLayout: RoundRelativeLayout? = null
    var memoriesAssembleCover: View? = null
    /**
     * Shared by every loadImage call; bindData sets its width and height before loading, so the
     * image is requested at the displayed size.
     */
    private var loaderOptions: ImageOptions?=null


    init {
        initViews()
    }

    private fun initViews() {

        // Inflating with this card as the root attaches the layout to the card. The returned view
        // is therefore the card itself, and the lookups below search its children.
        val view = ViewFactory.from(context).getLayoutInflater()
            .inflate(R.layout.view_chat_ai_memories_card, this)

        tvDay = view.findViewById(R.id.tv_day)
        tvDay2 = view.findViewById(R.id.tv_day2)
        tvMonth = view.findViewById(R.id.tv_month)
        tvMonth2 = view.findViewById(R.id.tv_month2)
        ivRefresh = view.findViewById(R.id.iv_refresh)
        tvContent = view.findViewById(R.id.tv_content)
        ivPicture = view.findViewById(R.id.iv_picture)
        llDateLayout = view.findViewById(R.id.ll_date_layout)
        llDateLayout2 = view.findViewById(R.id.ll_date_layout2)
        rlContentLayout = view.findViewById(R.id.rl_content_layout)
        nsvContentLayout = view.findViewById(R.id.nsv_content_layout)
        rrlContentLayout = view.findViewById(R.id.rrl_content_layout)
        memoriesAssembleCover = view.findViewById(R.id.view_cover_for_memories_assemble)

        // ivPicture must exist and sit in a RelativeLayout, since this non-null cast throws
        // otherwise.
        pictureLayoutParams = ivPicture?.layoutParams as RelativeLayout.LayoutParams
        // The placeholder, failure and retry states all use the same color resource, so a missing
        // image shows as a flat fill.
        loaderOptions = ImageOptions().apply {
            placeholder = R.color.black_g
            failHolder = R.color.black_g
            retryHolder = R.color.black_g
            placeholder = R.color.black_g
        }
    }


    /**
     * The load result drives the refresh icon: a failure shows ivRefresh, whose click handler set
     * in bindData calls this again, and a success hides it.
     */
    private fun loadImage(url: String?) {
        ImageLoader.getInstance().loadImageWithUrl(
            AppContextHolder.getContext(),
            ivPicture,
            url, loaderOptions,
            object : AbstractImageLoader.LoadCallback {

                override fun onFail(url: String?, vararg obj: Any?) {
                    ivRefresh?.visibility = VISIBLE
                }

                override fun onSuccess(
                    imageView: ImageView?,
                    bitmap: Bitmap?,
                    url: String?,
                    vararg obj: Any?
                ) {
                    ivRefresh?.visibility = GONE
                }

                override fun onProgress(total: Int, progess: Int) {
                }

                override fun onExtend(vararg extras: Any?) {
                }
            })
    }


    private fun jumpToDetail(item: MemoriesModel?) {
        // When there is no network, only a toast appears, with no navigation and no logging.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            ToastUtils2.showToastSafe(
                AppContextHolder.getContext(),
                DynamicLangController.getPluginString(R.string.network_broken)
            )
        } else {
            // getLocationOnScreen fills this array with the card's x and y. The origin fields
            // record where the card is now, and the target fields record sizes and margins
            // computed from the screen.
            intArrayOf(0, 0).apply {
                getLocationOnScreen(this)
                item?.viewParamsModel?.originImageWidth = measuredWidth
                item?.viewParamsModel?.originImageHeight = measuredWidth
                item?.viewParamsModel?.originMarginTop = this[1]
                // The target width is the screen width minus 24dp. For example, a 1080px screen at
                // density 3 gives 1080 - 72 = 1008px, and the target height below copies this
                // value.
                item?.viewParamsModel?.targetImageWidth = DisplayUtils.getScreenWidth(AppContextHolder.getContext()) - DisplayUtils.dip2px(AppContextHolder.getContext(), 24f)
                item?.viewParamsModel?.targetMarginTop = DisplayUtils.dip2px(AppContextHolder.getContext(), 64f) + StatusBarUtils.getStatusBarHeight(AppContextHolder.getContext())
                item?.viewParamsModel?.originContentHeight = nsvContentLayout?.measuredHeight ?: 0
                item?.viewParamsModel?.targetContentHeight = DisplayUtils.dip2px(AppContextHolder.getContext(), 132f)
                item?.viewParamsModel?.originMarginLeft = this[0]
                item?.viewParamsModel?.targetMarginLeft = DisplayUtils.dip2px(AppContextHolder.getContext(), 12f)
                item?.viewParamsModel?.targetImageHeight = item?.viewParamsModel?.targetImageWidth?: 0
            }
            // Each write above uses ?., so a null item or viewParamsModel skips them and the
            // activity still starts.
            MemoriesDetailActivity.start(item)
            //打点
            ChatAiBiHelper.logInfoIdFeed(2, item?.id)
        }
    }


    /**
     * The image size comes from the caller, not the model. isChatFeedView true makes the card and
     * its text open the detail page, and isFixHeight true forces the text area to 132dp.
     */
    fun bindData(
        item: MemoriesModel?,
        imageWidth: Int,
        imageHeight: Int,
        isChatFeedView: Boolean? = false,
        isFixHeight: Boolean? = false,
    ) {
        //绑定数据
        
        tvDay?.text = String.format("%s", item?.day)
        // With a null item or day, %s renders the literal text null.
        tvDay2?.text = String.format("%s", item?.day)
        tvMonth?.text = item?.month
        tvMonth2?.text = item?.month
        tvContent?.text = item?.motto

        //设置宽高
        pictureLayoutParams?.width = imageWidth
        pictureLayoutParams?.height = imageHeight
        // Assigning the params back requests a new layout, so the changed size is applied.
        ivPicture?.layoutParams = pictureLayoutParams
        loaderOptions?.width = imageWidth
        loaderOptions?.height = imageHeight
        loaderOptions?.forbidenModifyUrl = false
        
        //更换主题色
        MemoriesColorUtils.applyColor(item, view = tvDay)
        // Item colors go only to tvDay, tvMonth and the content layout; tvDay2 and tvMonth2 keep
        // the colors from the layout.
        MemoriesColorUtils.applyColor(item, view = tvMonth)
        MemoriesColorUtils.applyColor(item, view = rlContentLayout)

        loadImage(item?.image)
        if (isChatFeedView == true) {
            setOnClickListener {
                jumpToDetail(item)
            }
            tvContent?.setOnClickListener {
                jumpToDetail(item)
            }
        }
        // nsvContentLayout must exist with RelativeLayout params, since this cast throws
        // otherwise.
        val layoutParams = nsvContentLayout?.layoutParams as RelativeLayout.LayoutParams

        // isFixHeight takes priority with 132dp (396px at density 3); otherwise the model's
        // recorded height is used. A null, zero or negative value falls back to WRAP_CONTENT.
        var originContentHeight: Int? = item?.viewParamsModel?.originContentHeight
        if (isFixHeight == true) {
            originContentHeight = DisplayUtils.dip2px(AppContextHolder.getContext(), 132f)
        }
        if ((originContentHeight ?: 0) <= 0) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            layoutParams.height = originContentHeight ?: 0
        }
        nsvContentLayout?.layoutParams = layoutParams


        // This listener is replaced on each bind, so a retry always reloads the latest item's
        // image URL.
        ivRefresh?.setOnClickListener{
            loadImage(item?.image)
        }
    }
}
