/*
 * Binds each ArticleEntity into a list row with title and introduction text, a rounded cover
 * image, a lock icon and exposure tracking. Text is right-aligned when the current language is
 * Arabic. The lock and text padding are set later, when SubscribeController reports the
 * subscription state for fromSourceId. setSubjectInfo stores the source id and subject name, and
 * convert reads them at bind time. The exposure callback holds the adapter and reads subjectName
 * only when an exposure completes, so setSubjectInfo should run before rows bind.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.adapter

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import analytics.exposure.ExposureListener
import app.htmltext.FeedsStatistics
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.controller.SubscribeController
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.entity.ArticleEntity
import com.quavolix.intl.IntlManager
import com.quavolix.intl.lang.IntlLanguageType
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.oblatia.premium.R
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.utils.ImageLoadUtils
import com.oblatia.dratevio.base.utils.ViewUtils

class SubscribeListAdapter(private var activity: Activity) : BaseQuickAdapter<ArticleEntity, BaseViewHolder>(R.layout.item_subscribe_list) {

    /**
     * Evaluated once, on first bind, so a later language change does not affect this adapter
     * instance.
     */
    private val isArabic by lazy {
        (IntlManager.instance.getCurrentLanguage() == IntlLanguageType.ARAB.language)
    }
    private var subjectName: String = ""
    private var subjectId: String = ""
    /**
     * Stays 7 until setSubjectInfo is called; SubscribeController.getSourceKey maps 6 to
     * "daily_insights" and any other value to "insights".
     */
    private var fromSourceId: Int = 7
    override fun convert(helper: BaseViewHolder?, item: ArticleEntity?) {
        var mTvTitle = helper?.getView<TextView>(R.id.tv_title)
        mTvTitle?.apply {
            text = item?.title
            ViewUtils.setLineHeight(this, DeviceUtils2.dpToPx(activity, 24f))
        }
        var mTvSubTitle = helper?.getView<TextView>(R.id.tv_sub_title)
        mTvSubTitle?.apply {
            text = item?.introduction
        }
        // Only Arabic sets gravity; other languages keep the layout's gravity.
        if (isArabicLocale()) {
            mTvTitle?.gravity = Gravity.RIGHT
            mTvSubTitle?.gravity = Gravity.RIGHT
        }
        var mIvLock = helper?.getView<ImageView>(R.id.iv_lock)
        var mIvCoverImg = helper?.getView<LoaderImageView>(R.id.iv_icon)
        // Placeholder and error share one colour resource, so a failed load looks the same as a
        // pending one.
        var options = ImageOptions()
        options.cornerRadius = 8
        options.placeholderRes = R.color.black_f
        options.errorRes = R.color.black_f
        ImageLoadUtils.display(mIvCoverImg, item?.image, options)

        // Both branches set visibility and padding, so a recycled row never keeps the previous
        // item's state; with the lock hidden, the text gets 12dp of right padding.
        SubscribeController.checkSubscribeState(fromSourceId) {
            if (it.second) {
                mIvLock?.visibility = View.GONE
                mTvSubTitle?.setPadding(0, 0, DeviceUtils2.dpToPx(activity, 12f), 0)
                mTvTitle?.setPadding(0, 0, DeviceUtils2.dpToPx(activity, 12f), 0)
            } else {
                mIvLock?.visibility = View.VISIBLE
                mTvSubTitle?.setPadding(0, 0, 0, 0)
                mTvTitle?.setPadding(0, 0, 0, 0)
            }
        }

        // Runs on every bind; the exposure key contains the item id and is set to fire only once.
        trackItemExposure(helper?.itemView, activity, item, helper?.adapterPosition)

        // With 5 items, only position 4 gets the 16dp bottom padding; the else branch resets it to
        // 0 for recycled rows.
        if (helper?.adapterPosition == itemCount - 1) {
            //最后一个
            helper?.itemView?.setPadding(0, 0, 0, DeviceUtils2.dpToPx(mContext, 16f))
        } else {
            helper?.itemView?.setPadding(0, 0, 0, DeviceUtils2.dpToPx(mContext, 0f))
        }
    }

    private fun isArabicLocale(): Boolean {
        return isArabic
    }

    // 数据埋点
    private fun trackItemExposure(view: View?, activity: Activity?, item: ArticleEntity?, adapterPosition: Int?) {
        // Failures while building or registering the exposure are printed and not rethrown, so
        // binding continues.
        try {
            if (view != null && activity != null && item != null) {
                AnalyticsAgent.trackClick(
                    view,
                    ExposureEntityBuilder.newBuilder()
                        .setActivity(activity)
                        .setExposureKey("SubscribeListAdapter_item" + item?.id)
                        .setOnlyOnce(true)
                        .setExposureRatio(0.3f)
                        .setExposureListener(ExposureCallback(item, adapterPosition, this))
                        .build()
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Captures the entity and position at bind time; a null id or position is recorded as 0.
     */
    class ExposureCallback(private val entity: ArticleEntity?, private val position: Int?, private val adapter: SubscribeListAdapter) : ExposureListener {
        override fun onExposureCompelete(isRecycreView: Boolean, exposeKey: String, biEntity: BiEntity) {
            FeedsStatistics.recordFeedsView(
                36,
                entity?.id ?: 0,
                100,
                1,
                3,
                position ?: 0,
                adapter.subjectName
            )
        }

        override fun onInterpectExposure(exposeKey: String, biEntity: BiEntity): Boolean {
            return false
        }
    }

    /**
     * Null name or id become empty strings; convert reads fromSourceId at bind time, so rows bound
     * earlier keep the lock state from the old id.
     */
    fun setSubjectInfo(subjectName: String?, subjectId: String?,fromSourceId:Int) {
        this.subjectName = subjectName ?: ""
        this.subjectId = subjectId ?: ""
        this.fromSourceId = fromSourceId
    }
}
