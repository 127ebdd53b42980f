/*
 * Binds an article card: it reads the views from the holder, fills them from the model and from
 * resources the subclass supplies, loads the icon in the background, and records exposure and
 * click statistics. convert drives the flow, and bindViews must run before bindArticle because
 * bindArticle writes through the fields that bindViews sets. trackExposure then registers a
 * one-time exposure listener. Subclasses supply itemPosition, backgroundColorRes and imageRes,
 * which feed both the visuals and the statistics. The floor value passed to statistics is 1 on
 * every path.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate

import analytics.exposure.ExposureListener
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.htmltext.FeedsStatistics
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.activity.period.model.BaseArticleModel
import com.oblatia.dilutions.Router
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.core.Logger2
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.oblatia.dratevio.base.utils.EmptyImageLoadCallback
import com.oblatia.dratevio.base.utils.ImageLoadUtils
import com.oblatia.sdk.core.DensityUtils

/**
 * 资讯
 */
abstract class BaseArticleDelegate constructor(fragment: Fragment?,adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) : HomeBaseDelegate(adapter) {
    /**
     * These view references are reassigned by bindViews on each convert of an article item, so
     * they point at the holder bound most recently.
     */
    var articleLayout: LinearLayout? = null;
    var titleView: TextView? = null;
    var contentView: TextView? = null
    var imageView: ImageView? = null
    var imageOptions: ImageOptions? = null
    var fragment: Fragment? = fragment
    private val tag: String = "BaseArticleDelegate"

    /**
     * Registers tracking only when view, fragment and model are all non-null. The event name ends
     * with the article id, so each article gets its own event. It is set with setOnlyOnce(true)
     * and an exposure ratio of 0.3. Any exception from building or registering is caught and
     * printed, so binding still finishes.
     */
    private fun trackExposure(view: View?, fragment: Fragment?, articleModel: BaseArticleModel?, floor: Int, pos: Int) {
        if (view != null && fragment != null && articleModel != null) {
            try {
                AnalyticsAgent.trackClick(view, ExposureEntityBuilder.newBuilder().setFragment(fragment).setEventName(BaseArticleDelegate::class.java.simpleName + "_item" + articleModel.id)
                        .setOnlyOnce(true)
                        .setExposureRatio(0.3f)
                        .setExposureListener(object : ExposureListener {
                            override fun onExposureCompelete(isSuccessExposure: Boolean, eventName: String, entity: BiEntity) {
                                Logger2.log(tag, "biExposure-->item.id:" + articleModel?.id + ",floor:" + floor + ",pos:" + pos)
                                // Records the view whatever isSuccessExposure is; a null id is
                                // sent as 0.
                                FeedsStatistics.recordFeedsView(1, articleModel?.id?:0,
                                        1, 1, floor, pos,null)
                            }

                            override fun onInterpectExposure(eventName: String, entity: BiEntity): Boolean {
                                return false
                            }
                        }).build())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun bindArticle(holder: BaseViewHolder?, model: BaseArticleModel) {
        // The subclass's background color and placeholder image are set first, so the card is
        // filled before the remote icon arrives.
        val i = backgroundColorRes
        articleLayout?.setBackgroundColor(AppContextHolder.getContext().getResources().getColor(i))

        val i1 = imageRes
        imageView?.setImageResource(i1)

        // A null or empty subtitle hides the title view, but its text is still set.
        titleView?.setVisibility(if (TextUtils.isEmpty(model.subtitle)) View.GONE else View.VISIBLE)
        titleView?.setText(model.subtitle)
        contentView?.setText(model.name)
        ImageLoadUtils.preload(model.icon, imageOptions, object : EmptyImageLoadCallback() {
            override fun onExtend(vararg objArr: Any?) {
            }

            override fun onFail(str: String?, vararg objArr: Any?) {
            }

            override fun onProgress(progress: Int, total: Int) {
            }

            // onFail does nothing, so on a failed load the placeholder from imageRes stays.
            override fun onSuccess(v: ImageView?, bitmap: Bitmap?, str: String?, vararg objArr: Any?) {
                // Only a non-null bitmap that has not been recycled replaces the placeholder.
                if (bitmap != null && !bitmap.isRecycled) {
                    imageView?.setImageBitmap(bitmap)
                }
            }
        })
        articleLayout?.setOnClickListener {
            // The position is read when the click happens, not at bind time.
            val position = this.itemPosition

            Logger2.log(tag, "biExposure-->item.id:" + model.id + ",floor:" + 1 + ",pos:" + position)
            // A click records with 2 as the fourth argument where exposure uses 1, then opens the
            // model's uri through Router.
            FeedsStatistics.recordFeedsView(1, model.id, 1, 2, 1, position,null)
            Router.getInstance().open(model.uri)
        }
    }

    /**
     * 获取当前item 在list 中的位置
     */
    abstract val itemPosition: Int

    /**
     * Color resource id, resolved through the app context in bindArticle.
     */
    abstract val backgroundColorRes: Int

    /**
     * Drawable shown in imageView until the preloaded icon arrives.
     */
    abstract val imageRes: Int

    override fun getLayoutId(): Int {
        return R.layout.layout_home_news_main_head_articel
    }

    /**
     * Open so subclasses can find more views. An override must still fill these fields, because
     * bindArticle and the icon callback use them.
     */
    open fun bindViews(holder: BaseViewHolder?) {
        this.articleLayout = holder?.getView(R.id.articel_ll)
        this.titleView = holder?.getView(R.id.articel_title_tv)
        this.contentView = holder?.getView(R.id.articel_content_tv)
        this.imageView = holder?.getView(R.id.articel_image_lv)
        this.imageOptions = ImageOptions()
        // The icon preload is sized to 180 by 80 dp, converted to pixels.
        imageOptions?.width = DensityUtils.dpToPx(AppContextHolder.getContext(), 180f).toInt()
        imageOptions?.height = DensityUtils.dpToPx(AppContextHolder.getContext(), 80f).toInt()
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        super.convert(holder, item)
        if (item is BaseArticleModel) {
            this.bindViews(holder)

            // The cast cannot fail after the is-check above.
            val model = item as BaseArticleModel
            bindArticle(holder, model)
            trackExposure(holder?.itemView, fragment, model, 1, itemPosition)
        }
    }
}
