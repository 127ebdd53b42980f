/*
 * Binds one fetus weekly-change item in a RecyclerView. The item has a title bar with a day-info
 * link and a widget entrance, a 3D animation with a pregnancy progress bar and an HTML
 * description, a growth section, and a pair of baby images. convert is the entry point: it calls a
 * bind method only for each section the model carries, then sets up item exposure tracking. The
 * constructor flag bForShare is shared by many handlers and turns off previews, dialogs, day-info
 * navigation, the progress animation and item exposure. gifLottieView keeps the most recently
 * bound animation view so startAnimation and stopAnimation can be called from outside.
 */
package com.oblatia.yunyu.weekchange.delegate

import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.account.mate.AccountMateManager
import app.html.HtmlTextHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.util_seeyou.FontUtil
import com.oblatia.dilutions.Router
import com.oblatia.framework.config.ConfigManager
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.statistics.GaIntlController
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.photo.PreviewUiConfig
import com.oblatia.framework.ui.photo.model.PhotoItem
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog
import com.oblatia.community.views.previewimage.PreviewImageWithDragCloseActivity
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.yunyu.babyweek.dratevio.utils.BiHelper
import com.oblatia.yunyu.weekchange.R
import com.oblatia.yunyu.weekchange.manager.MotherHomeBiManager
import com.oblatia.yunyu.weekchange.manager.MotherWeekChangeManager
import com.oblatia.yunyu.weekchange.model.MotherWeekChangeFetusModel
import com.oblatia.yunyu.weekchange.widget.OblatiaLottieView
import com.oblatia.yunyu.weekchange.widget.PregnancyProcessBar
import com.oblatia.yunyu.weekchange.widget.WeekChangeBaseTitleView

/**
 * 胎儿 周变化 item
 */
class FetusWeekChangeDelegate(
    adapter: RecyclerView.Adapter<*>?,
    private val bForShare: Boolean
) : BaseMotherWeekDelegate(adapter) {

    /**
     * gif lottie 3D
     */
    private var gifLottieView: OblatiaLottieView? = null

    /**
     * Pixel sizes are read once at construction; babyImageOptions below uses them, so these must
     * stay declared above the option objects, because Kotlin initializes properties in declaration
     * order.
     */
    private val screenWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext())
    private val paddingMedium = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12f)
    private val paddingSmall = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8f)
    private val imageSizeSmall = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 100f)
    private val imageSizeLarge = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 120f)

    /**
     * The adapter uses this fixed type to pick the delegate, and convert also puts it into the
     * item exposure key.
     */
    override fun getItemType(): Int {
        return 1
    }

    override fun getLayoutId(): Int {
        return R.layout.item_delegate_mother_week_change_fetus
    }


    /**
     * Circular square options at 120 dp; every placeholder state uses the same black_f colour.
     */
    private val topImageOptions = ImageOptions().apply {
        this.width = imageSizeLarge
        this.height = imageSizeLarge
        this.placeholderRes = R.color.black_f
        this.failHolder = R.color.black_f
        this.retryHolder = R.color.black_f
        this.defaultHolder = R.color.black_f
        this.roundAsCircle = true
    }

    /**
     * Width is the screen width minus four medium paddings plus one small padding, and height
     * keeps a 16:9 ratio. For example, with a 1080 px screen at 3x density: 1080 - 4*36 + 24 = 960
     * wide and 960*9/16 = 540 high.
     */
    private val babyImageOptions = ImageOptions().apply {
        val size = screenWidth - paddingMedium * 4 + paddingSmall
        this.placeholderRes = R.color.black_f
        this.failHolder = R.color.black_f
        this.retryHolder = R.color.black_f
        this.defaultHolder = R.color.black_f
        this.width = size
        this.height = (size * 9f / 16).toInt()
    }

    /**
     * Square 100 dp options for the growth-section fruit icon.
     */
    private val fruitImageOptions = ImageOptions().apply {
        this.placeholderRes = R.color.black_f
        this.failHolder = R.color.black_f
        this.retryHolder = R.color.black_f
        this.defaultHolder = R.color.black_f
        this.height = imageSizeSmall
        this.width = imageSizeSmall
    }

    /**
     * Callers pass 1 when the widget entrance is exposed and 2 when it is clicked; the event name
     * and public_info are fixed.
     */
    private fun reportAction(action: Int) {
        val map = HashMap<String, Any>()
        map["action"] = action
        map["event"] = "dy_zmxzjhf"
        map["public_info"] = "怀孕-孕周期变化"
        GaIntlController.onEvent("/event", map)
    }
    /**
     * Does nothing when no listener is set; the listener turns the 1-based position into feed
     * parameters.
     */
    private fun reportItemExposure(integer: Int) {
        listener?.let {
            BiHelper.sendFeedsAction("1", it.getFeedsParams(integer))
        }
    }

    /**
     * 打开图片预览
     */
    private fun openPreview(previewImageModel: List<PhotoItem>, pos: Int) {
        // pos picks the photo shown first and must match the list built in bindBabyImg: 0 is the
        // colour image and 1 is the B-scan. The preview is started from the application context.
        val uiConfig = PreviewUiConfig(1, previewImageModel, pos, null)
        uiConfig.canSave = true
        uiConfig.showIndex = true
        PreviewImageWithDragCloseActivity.enterActivity(AppContextHolder.getContext(), uiConfig)
    }

    /**
     * Returns one of two fixed widget deep links, chosen by whether the config reports a test
     * environment.
     */
    private fun getSubscribeWidgetUrl(): String {
        return if (ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnv()) {
            "oblatia:///subscribe/widget/add?params=eyJzaW1wbGUiOiIxIiwidXJsIjoiaHR0cHM6Ly90ZXN0LXd3dy5tZWV0eW91aW50bC5jb20vd2lkZ2V0L2luZGV4IiwiaW1tZXJzaXZlIjoxLCJoaWRlU2hvd0xlZnRDb29sIjoxLCJ1c2luZ1dLIjoxfQ=="
        } else {
            "oblatia:///subscribe/widget/add?params=eyJzaW1wbGUiOiIxIiwidXJsIjoiaHR0cHM6Ly93d3cubWVldHlvdWludGwuY29tL3dpZGdldC9pbmRleCIsImltbWVyc2l2ZSI6MSwiaGlkZVNob3dMZWZ0Q29vbCI6MSwidXNpbmdXSyI6MX0=";
        }
    }

    /**
     * 宝宝照片
     */
    private fun bindBabyImg(holder: BaseViewHolder, babyImg: MotherWeekChangeFetusModel.BabyImg) {
        // All three fields must be non-empty, or the title and the image row are hidden. Holders
        // are recycled, so both the hidden and the visible branch set visibility explicitly.
        if (babyImg.mod_name.isNullOrEmpty() || babyImg.baby_b_img.isNullOrEmpty() || babyImg.baby_color_img.isNullOrEmpty()) {
            holder.getView<View>(R.id.tvBabyImgTitle).visibility = View.GONE
            holder.getView<View>(R.id.llBabyImgCCBC).visibility = View.GONE
            return
        }
        holder.getView<View>(R.id.tvBabyImgTitle).visibility = View.VISIBLE
        holder.getView<View>(R.id.llBabyImgCCBC).visibility = View.VISIBLE
        holder.setText(R.id.tvBabyImgTitle, babyImg.mod_name)
        val title = holder.getView<TextView>(R.id.tvBabyImgTitle)
        title.paint.isFakeBoldText = true
        // 宝宝彩色图
        val livCaiChao = holder.getView<LoaderImageView>(R.id.livCaiChao)
        ImageLoader.getInstance().displayImage(mContext, livCaiChao, babyImg.baby_color_img, babyImageOptions, null)
        // 宝宝B超图
        val livBChao = holder.getView<LoaderImageView>(R.id.livBChao)
        ImageLoader.getInstance().displayImage(mContext, livBChao, babyImg.baby_b_img, babyImageOptions, null)
        // The list order (colour first, B-scan second) is what the indexes in onBabyColorImgClick
        // and onBabyBImgClick rely on; both images share one list, so the preview can swipe
        // between them.
        val previewImageModel: MutableList<PhotoItem> = mutableListOf()
        previewImageModel.add(PhotoItem().apply {
            this.url = babyImg.baby_color_img
        })
        previewImageModel.add(PhotoItem().apply {
            this.url = babyImg.baby_b_img
        })
        // In share mode the listeners are still attached, but each handler returns before opening
        // a preview.
        livBChao.setOnClickListener {
            onBabyBImgClick(previewImageModel)
        }
        livCaiChao.setOnClickListener {
            onBabyColorImgClick(previewImageModel)
        }
        holder.setText(R.id.tvCaiChao, babyImg.baby_color_text)
        holder.setText(R.id.tvBChao, babyImg.baby_b_text)
    }

    private fun onBabyBImgClick(previewImageModel: MutableList<PhotoItem>) {
        if (bForShare) return
        openPreview(previewImageModel, 1)
    }

    private fun onBabyColorImgClick(previewImageModel: MutableList<PhotoItem>) {
        if (bForShare) return
        openPreview(previewImageModel, 0)
    }

    /**
     * 宝宝生长发育
     */
    private fun bindGrowthData(holder: BaseViewHolder, growthData: MotherWeekChangeFetusModel.GrowthData) {
        // The section is shown only when it has both a name and a body-size image; otherwise the
        // title and the body are hidden and nothing else is bound.
        if (growthData.mod_name.isNullOrEmpty() || growthData.body_size_img.isNullOrEmpty()) {
            holder.getView<View>(R.id.rlGrowthTitle).visibility = View.GONE
            holder.getView<View>(R.id.rlBabyDevelop).visibility = View.GONE
            return;
        }
        holder.getView<View>(R.id.rlGrowthTitle).visibility = View.VISIBLE
        holder.getView<View>(R.id.rlBabyDevelop).visibility = View.VISIBLE
        val tvBabySizeText = holder.getView<AppCompatTextView>(R.id.tvBabySizeText)
        val llGrowthIndex = holder.getView<LinearLayout>(R.id.llGrowthIndex)
        val tvGrowthTitle = holder.getView<AppCompatTextView>(R.id.tvGrowthTitle)
        holder.setText(R.id.tvGrowthTitle, growthData.mod_name)
        tvGrowthTitle.paint.isFakeBoldText = true
        // In share mode the help icon is hidden; its listener is still set, but onGrowthAskClick
        // returns early.
        if (bForShare) {
            holder.getView<View>(R.id.ivGrowthTitleAsk)?.visibility = View.GONE
        }
        holder.getView<View>(R.id.ivGrowthTitleAsk).setOnClickListener {
            onGrowthAskClick()
        }
        val ivFruitIcon = holder.getView<LoaderImageView>(R.id.ivFruitIcon)
        ImageLoader.getInstance().displayImage(AppContextHolder.getContext(), ivFruitIcon, growthData.body_size_img, fruitImageOptions, null)
        val growthIndexList = growthData.growth_index
        // With no growth indexes, body_size goes into llGrowthIndex as a single text row and the
        // separate size label is hidden. A null body_size is rendered as the text "null" by the
        // string template.
        if (growthIndexList.isNullOrEmpty()) {
            tvBabySizeText.visibility = View.GONE
            llGrowthIndex.removeAllViews()
            llGrowthIndex.addView(createGrowthTextView("${growthData.body_size}"))
            return
        }

        tvBabySizeText.visibility = View.VISIBLE
        tvBabySizeText.text = "${growthData.body_size}"
        // A recycled holder may still hold rows from an earlier bind, so old rows are cleared
        // before new ones are added.
        llGrowthIndex.removeAllViews()
        for (growthIndex in growthIndexList) {
            // Null fields become empty strings, so a fully null index still adds a row whose value
            // text is a single space.
            llGrowthIndex.addView(createGrowthIndexView(growthIndex.item ?: "", growthIndex.value ?: "", growthIndex.unit ?: ""))
        }
    }

    private fun onGrowthAskClick() {
        if (bForShare) return
        showBabyTipsDialog()
    }

    /**
     * 标题栏和小组件入口
     */
    private fun bindTitle(holder: BaseViewHolder, t: MotherWeekChangeFetusModel) {
        val mTitleView = holder.getView<WeekChangeBaseTitleView>(R.id.title_view)
        // A title click is ignored in share mode. In mate mode the click still navigates but is
        // not tracked. Navigation passes the item's week and isMother = false.
        mTitleView?.bindData(t.mod_icon, t.mod_name, t.week_info?.show_day_info, null) {
            if (bForShare) return@bindData
            if (!AccountMateManager.getInstance().isInMateMode2()) {
                trackEvent("yy_yqzbhxqy_tbbmtbh", "2")
            }
            Router.getInstance().navigate(
                "oblatia://",
                "/yunyu/motherBabyWeekChanged/motherDayChanged",
                mutableMapOf("week" to t.week, "isMother" to false)
            )
        }
        // Only when there is day info is the more view restyled as a plain coloured pill and its
        // exposure tracked. The tracking key includes this delegate's hash code.
        if (!t.week_info?.show_day_info.isNullOrEmpty()) {
            val moreView = mTitleView?.moreView
            moreView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            moreView?.setTextColor(SkinManager2.getInstance().getColor(R.color.colour_a))
            mTitleView?.moreView?.setBackgroundResource(R.drawable.shape_title_more_r12_black_d)
            if (!AccountMateManager.getInstance().isInMateMode2()) {
                MotherHomeBiManager.trackExposure(
                    mContext,
                    holder.getView(R.id.title_view),
                    "show_day_info_${hashCode()}",
                    holder.adapterPosition,
                ) {
                    onDayInfoExposed()
                }
            }
        }
        val tvEntrance = holder.getView<TextView>(R.id.tv_entrance)
        // The entrance click and its exposure are not gated by bForShare; the click reports action
        // 2 and the exposure reports action 1.
        tvEntrance.setOnClickListener { onEntranceClick(it) }
        MotherHomeBiManager.trackExposure(
            mContext,
            tvEntrance,
            "widget_entrance_${hashCode()}",
            holder.adapterPosition,
        ) {
            onEntranceExposed()
        }
    }

    private fun onDayInfoExposed() {
        if (bForShare) return
        trackEvent("yy_yqzbhxqy_tbbmtbh", "1")
    }

    private fun onEntranceClick(view: View) {
        Router.getInstance().open(getSubscribeWidgetUrl())
        reportAction(2)
    }

    private fun onEntranceExposed() {
        reportAction(1)
    }

    /**
     * 胎儿、宝宝描述区
     */
    private fun bindWeekContent(
        holder: BaseViewHolder,
        weekInfo: MotherWeekChangeFetusModel.WeekInfo?,
        week: Int,
        day: Int
    ) {
        val llGifAndContent = holder.getView<View>(R.id.week_change_content_rl)
        // Each bind replaces the stored view, so the start and stop calls always reach the
        // animation of the latest bound item.
        gifLottieView = holder.getView(R.id.week_change_content_iv)
        val gifUrl = weekInfo?.gif_url
        if (!TextUtils.isEmpty(gifUrl)) {
            llGifAndContent.visibility = View.VISIBLE
            gifLottieView?.let {
                it.loadImage(gifUrl, R.drawable.img_baby_3d_holder)
            }
        } else {
            llGifAndContent.visibility = View.GONE
        }
        val pppd: PregnancyProcessBar = holder.getView(R.id.ppb)
        // A negative day falls back to the last day of the previous week. For example, week 5 with
        // day -1 gives 5*7-1 = 34, and week 0 gives 0.
        var dayValue = day
        if (dayValue < 0) {
            dayValue =
                if (week > 0) (week * 7 - 1) else 0
        }
        // The sub text is set only when special_word is non-empty.
        weekInfo?.special_word?.takeIf { !TextUtils.isEmpty(it) }?.let {
            pppd.setDaysAndSubText(dayValue, it)
        }
        // markShown(week) is called before bForShare is checked, so the week is marked even in
        // share mode. The bar animates only when markShown returns false and the item is not for
        // sharing.
        val isShowAnim = !MotherWeekChangeManager.getInstance().markShown(week) && !bForShare
        pppd.setProgress(dayValue, isShowAnim)
        val txtContent = holder.getView<TextView>(R.id.week_change_content_tv)
        if (!TextUtils.isEmpty(weekInfo?.content)) {
            txtContent.visibility = View.VISIBLE
            FontUtil.getInstance().getRegularTypeface()?.let {
                txtContent.typeface = it
            }
            // API 24 and later need an explicit mode flag; older versions use the one-argument
            // form. The parsed text then gets image spans sized from the view's line height.
            val temp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(weekInfo?.content ?: "", Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(weekInfo?.content ?: "")
            }
            txtContent.text = HtmlTextHelper.addImageSpans(temp, txtContent.lineHeight, 12, 5)
        } else {
            txtContent.visibility = View.GONE
        }
    }

    private fun showBabyTipsDialog() {
        // The dialog needs a live Activity, so it is taken from the activity watcher; it returns
        // silently when there is none or the current one is finishing.
        val activity = WatcherManager2.getInstance().activityWatcher.getCurrentActivity()
        if (activity == null || activity.isFinishing) {
            return
        }
        val alertDialog = ConfirmDialog(activity, null, DynamicLangController.getString(R.string.weekchange_baby_tips))
        alertDialog.setButtonOkText(DynamicLangController.getString(R.string.weekchange_baby_tips_know))
        // Touching outside does not close the dialog; only its single button does.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.showOneButton()
    }

    /**
     * 创建生长指数View
     */
    private fun createGrowthIndexView(itemName: String, value: String, unit: String): View {
        // Inflated with no parent, so the row gets default LinearLayout params when llGrowthIndex
        // adds it.
        val view = (ViewFactory.getInstance(mContext).getLayoutInflater()
            .inflate(R.layout.item_delegate_mother_week_change_fetus_growth_text, null) as LinearLayout).apply {
            val growthIndex = this.findViewById<TextView>(R.id.tv_week_change_growth_index)
            growthIndex.text = "$itemName"
            val growthIndexValue = this.findViewById<TextView>(R.id.tv_week_change_growth_index_value)
            // The value and unit are joined by a space, for example "35 cm".
            growthIndexValue.text = "$value $unit"
        }
        return view
    }

    /**
     * 创建纯文本View
     */
    private fun createGrowthTextView(content: String): TextView {
        val view = (ViewFactory.getInstance(mContext).getLayoutInflater()
            .inflate(R.layout.item_delegate_mother_week_change_growth, null) as TextView).apply {
            this.text = content
        }
        return view
    }

    /**
     * 事件上报
     */
    private fun trackEvent(event: String, action: String) {
        // Does nothing without a listener. public_type falls back to an empty string when absent,
        // and any exception, including a non-String public_type failing the cast, is swallowed so
        // tracking never breaks binding.
        try {
            if (listener != null) {
                listener?.getPublicParams()
                val map = HashMap<String, Any>()
                map["event"] = event
                map["action"] = action
                val publicType = listener!!.getPublicParams()["public_type"] as String? ?: ""
                map["public_type"] = publicType
                GaIntlController.onEvent("/event", map)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Each section is bound only when the model has it. The widget entrance is hidden in mate
     * mode, whatever the share flag.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        if (item is MotherWeekChangeFetusModel) {
            bindTitle(holder, item)
            item.week_info?.let { weekInfo ->
                bindWeekContent(holder, weekInfo, item.week, item.day)
            }
            item.growth_data?.let {
                bindGrowthData(holder, it)
            }
            item.baby_img?.let {
                bindBabyImg(holder, it)
            }
            holder.getView<View>(R.id.ll_entrance_layout).visibility = if (AccountMateManager.getInstance().isInMateMode2()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        // Share mode paints a white background and skips exposure. Otherwise the position is made
        // 1-based from the holder's original position, so the first item reports 1.
        if (bForShare) {
            SkinManager2.getInstance().setBackgroundColor(holder.itemView, R.color.white_an)
        } else {
            val adapterPosition = 1 + holder.getOrigPos(holder.adapterPosition)
            MotherHomeBiManager.trackExposure(
                mContext,
                holder.getView<View>(R.id.bi_view),
                "_bi_feeds_view_week_change_item_type_${getItemType()}_${this.hashCode()}",
                adapterPosition
            ) {
                reportItemExposure(adapterPosition)
            }
        }
    }

    /**
     * Both methods do nothing until bindWeekContent has stored an animation view.
     */
    fun startAnimation() {
        gifLottieView?.playAnimation()
    }

    fun stopAnimation() {
        gifLottieView?.cancelAnimation()
    }

}
