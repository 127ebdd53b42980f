/*
 * Builds and replaces ad views inside containers the caller passes in: a full-width header banner,
 * two- and three-item block views, a circle-tab showcase, and a mini banner driven by list
 * scrolling. handleMiniBanner and handleMiniBannerNotAD only build an AbsListView.OnScrollListener
 * and store it in scrollListener. The caller must attach that listener. Each scroll callback then
 * compares the helper's distance plus mStatusHeight against mRangEnd to decide whether to show or
 * hide the mini banner. Mini-banner state is kept across calls, and after removeMiniBanner this
 * instance never shows it again. Only the Context constructor sets a nonzero threshold.
 */
package com.quavolix.crsdk.manager

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import com.quavolix.crsdk.R
import com.quavolix.crsdk.helper.TableDistanceHelper
import com.quavolix.crsdk.listener.OnCRClickListener
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.CRLogUtils
import com.quavolix.crsdk.util.ViewUtil
import com.quavolix.crsdk.view.BannerCRView
import com.quavolix.crsdk.view.CRCommunityBlockTabBannerView
import com.quavolix.crsdk.view.CRCommunityBlockTabIconView
import com.quavolix.crsdk.view.banner.CRBannerView
import com.quavolix.crsdk.view.cicle4.CRCircleTabBannerContainer
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.core.DisplayUtils
import com.oblatia.sdk.core.Logger
import com.oblatia.sdk.core.StringUtils

class MultipleBannerManager {
    companion object {
        const val TAG = "MultipleBannerManager"
    }

    /**
     * Set while the slide-in animation runs, so repeated scroll callbacks cannot start a second
     * one; cleared in onAnimationEnd.
     */
    private var isShowingMiniAnimation = false

    /**
     * Created on the first successful show and reused after that; set back to null by
     * removeMiniBanner.
     */
    private var mMiniBannerView: BannerCRView? = null

    /**
     * Once set by removeMiniBanner it is never cleared, so showMiniBanner returns at once for the
     * rest of this instance's life.
     */
    private var removeMiniBanner = false

    /**
     * Null until handleMiniBanner or handleMiniBannerNotAD runs, and it has no effect until the
     * caller registers it on a list.
     */
    var scrollListener: AbsListView.OnScrollListener? = null

    /**
     * Allows one slide-in per visible period: the animation clears it when it starts and
     * hideMiniBanner sets it again, so the banner animates again only after it has been hidden.
     */
    private var canShowMini = true

    /**
     * Allowance of 25dp in pixels, added to the scroll distance before it is compared with
     * mRangEnd.
     */
    internal var mStatusHeight = 0
    /**
     * Scroll threshold, the display height minus 50dp; e.g. a 2000px screen at density 3 gives
     * 2000 − 150 = 1850. It stays 0 with the no-arg constructor, and the mRangEnd > 0 checks then
     * never pass.
     */
    internal var mRangEnd = 0

    /**
     * 隐藏小booling
     */
    internal fun hideMiniBanner(miniBanner: RelativeLayout?, isAnimation: Boolean) {
        // Hides the container in both modes and sets canShowMini again so the next show animates;
        // exceptions are printed, not rethrown.
        try {
            if (!isAnimation) {
                miniBanner?.visibility = View.GONE
            } else if (miniBanner != null) {
                miniBanner.visibility = View.GONE
            }
            canShowMini = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Inflates cr_banner_base with a null root, so its own layout params are ignored until
     * addView; resetSize then sets the real size.
     */
    @SuppressLint("InflateParams")
    private fun addHeader(header: RelativeLayout?) {
        header?.addView(
            ViewFactory.from(header.context).getLayoutInflater()
                .inflate(R.layout.cr_banner_base, null)
        )
        resetSize(header)
    }

    private fun removeHeader(header: RelativeLayout?) {
        header?.removeAllViews()
    }

    /**
     * Sets the banner to the full display width at a 200:640 ratio, e.g. 1080px wide gives 1080 ×
     * 0.3125 = 337px tall, and flattens the card with no top margin, elevation or radius. The
     * inflated layout must contain cr_banner and card_container.
     */
    private fun resetSize(bannerView: View?) {
        bannerView ?: return
        val mBanner = bannerView.findViewById<CRBannerView>(R.id.cr_banner)
        val card_container = bannerView.findViewById<CardView>(R.id.card_container)
        val width = DisplayUtils.getDisplayWidth(bannerView.context)
        val layoutParams = mBanner.layoutParams
        layoutParams.width = width
        val rate = 200.0f / 640
        layoutParams.height = (width * rate).toInt()
        mBanner.layoutParams = layoutParams

        // The cast throws unless card_container sits in a RelativeLayout.
        val rlp = card_container.layoutParams as RelativeLayout.LayoutParams
        rlp.topMargin = 0
        card_container.layoutParams = rlp
        card_container.cardElevation = 0f
        card_container.radius = 0f
    }

    /**
     * Leaves mStatusHeight and mRangEnd at 0.
     */
    constructor()

    constructor(context: Context?) {
        mStatusHeight = DisplayUtils.dpToPx(context, 25f)
        mRangEnd = DisplayUtils.getDisplayHeight(context) - DisplayUtils.dpToPx(context, 50f)
    }

    /**
     * Reports the impression before binding, then wires the banner's data, click and close
     * handling to the one model.
     */
    private fun addBannerToContainer(rlContainer: RelativeLayout?, crDataModel: CRModel?) {
        val crModel = crDataModel
        val crBannerView = rlContainer?.findViewById<CRBannerView>(R.id.cr_banner)
        ViewUtil.showReport(crModel)
        // 广告主动关闭时，移除广告视图并标记广告已关闭
        crBannerView?.let { it ->
            it.setData(crModel)
            it.setOnClickListener { _ -> ViewUtil.clickAd(it.context, crModel, true) }
            // Closing empties the whole header container and marks the model closed with
            // content_type 0.
            it.setOnRemoveCRListener { _ ->
                removeHeader(rlContainer)
                crModel?.content_type = 0
                crModel?.isClosed = true
            }
        }
    }


    /**
     * Returns false and leaves the container as it is when fewer than three models are given.
     * Otherwise it replaces the content with a vertically centred icon block view and calls
     * setDataNotReport.
     */
    fun handleThreeBannerAD(dataList: List<CRModel>?, container: RelativeLayout?): Boolean {
        if (container == null || dataList == null || dataList.isEmpty() || dataList.size < 3) {
            return false
        }
        val iconView =  CRCommunityBlockTabIconView(container.context)
        container.removeAllViews()
        iconView.setDataNotReport(dataList)
        container.addView(iconView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.CENTER_VERTICAL, 1)
        })
        return true
    }

    /**
     * Same flow as handleThreeBannerAD, with a two-model minimum and the tab banner view.
     */
    fun handleTwoBannerAD(dataList: List<CRModel>?, container: RelativeLayout?): Boolean {
        if (container == null || dataList == null || dataList.isEmpty() || dataList.size < 2) {
            return false
        }
        val iconView =  CRCommunityBlockTabBannerView(container.context)
        container.removeAllViews()
        iconView.setDataCommunityNotReport(dataList)
        container.addView(iconView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_VERTICAL, 1)
            })
        return true
    }


    /**
     * header banner
     */
    fun handleBannerAD(
        rlContainer: RelativeLayout?,
        dataList: List<CRModel>?
    ) {
        // A null or empty list, or a null container, leaves any existing header in place.
        // Otherwise the header is rebuilt from scratch and only the first model is shown.
        if (dataList == null || dataList.isEmpty()) {
            return
        }
        rlContainer ?: return
        removeHeader(rlContainer)
        addHeader(rlContainer)
        addBannerToContainer(rlContainer, dataList[0])
    }


    /**
     * 展示小booling
     */
    internal fun showMiniBanner(
        rlContainer: RelativeLayout?, miniModel: CRModel?,
        showHideListener: ShowHideListener?, listener: OnCRClickListener?
    ) {
        if (removeMiniBanner) return
        /* 如果关闭了，就不需要展示了 */
        if (mMiniBannerView?.isClose() == true) {
            hideMiniBanner(rlContainer, false)
            return
        }
        // An empty container with a model that has mini_img gets a new view. In every other case,
        // only an existing, unclosed view that already has its picture is shown again.
        if (rlContainer == null ||
            !(rlContainer.childCount == 0) ||
            StringUtils.isEmpty(miniModel?.mini_img)
        ) {
            CRLogUtils.i(
                TAG,
                "miniBanner.getChildCount()=${rlContainer?.childCount}," +
                    "mMiniBannerView=$mMiniBannerView"
            )
            if (mMiniBannerView == null || mMiniBannerView?.isClose() == true) {
                return
            }

            if (mMiniBannerView?.isHadPic() == true) {
                //展示小booling
                rlContainer?.visibility = View.VISIBLE
                showHideListener?.show()
                // The animation plays only if a hide has set canShowMini again, so scroll
                // callbacks that keep arriving past the threshold do not replay it.
                showMiniBannerShowAnimation(miniModel)
            }
        } else {

            //此时还没有小booling
            rlContainer.visibility = View.VISIBLE
            mMiniBannerView = BannerCRView(
                rlContainer.context,
                miniModel, true, listener
            )
            val mParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            rlContainer.addView(mMiniBannerView?.view, mParams)

            // The show listener and the slide-in run from the callback passed to show, not right
            // after addView.
            mMiniBannerView?.show(miniModel, false, true) {
                showHideListener?.show()
                showMiniBannerShowAnimation(miniModel)
            }
        }
    }


    /**
     * Slides ivImage down from −miniHeight to 0 over 500ms; the close control is hidden while it
     * moves and shown when it stops.
     */
    private fun showMiniBannerShowAnimation(miniModel: CRModel?) {
        if (!isShowingMiniAnimation && canShowMini) {
            isShowingMiniAnimation = true
            canShowMini = false

            val animation = TranslateAnimation(0f, 0f, -mMiniBannerView!!.miniHeight.toFloat(), 0f)
            animation.duration = 500

            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    mMiniBannerView?.handleHideClose()
                }

                override fun onAnimationEnd(animation: Animation) {
                    //动画结束
                    isShowingMiniAnimation = false
                    mMiniBannerView?.handleShowClose(miniModel)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })

            mMiniBannerView?.ivImage?.startAnimation(animation)
        }

    }

    /**
     * show fires when the mini banner appears; scrolled fires on every scroll callback past the
     * threshold, even when no banner is shown.
     */
    interface ShowHideListener {
        fun show()
        fun scrolled()
    }

    fun handleMiniBanner(
        rlContainer: RelativeLayout?,
        helper: TableDistanceHelper?,
        miniModel: CRModel?,
        showHideListener: ShowHideListener?, listener: OnCRClickListener?
    ) {
        // Clears the container at setup, so the first scroll past the threshold builds a fresh
        // mini banner view.
        rlContainer?.removeAllViews()
        scrollListener = object : AbsListView.OnScrollListener {
            //这个方法是由于实现滚动的监听器
            //滚动状态改变时调用
            override fun onScrollStateChanged(
                view: AbsListView,
                scrollState: Int
            ) {
            }

            //滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次。
            override fun onScroll(
                view: AbsListView, firstVisibleItem: Int,
                visibleItemCount: Int, totalItemCount: Int
            ) {
                //这个方法有三个参数，分别为 firstVisibleItem(当前第一个可见的item位置)，visibleItemCount(当前能看见的Item数量)，totalItemCount(列表总数)
                val scrollY = helper?.scorllDistance!!

                Logger.info(
                    TAG, "scrollY =" + scrollY +
                        ",(scrollY + mStatusHeight) =" + (scrollY + mStatusHeight) + ", mRangEnd =" + mRangEnd
                )
                //banner完全滚出之后
                if (scrollY + mStatusHeight >= mRangEnd && mRangEnd > 0) {
                    // Example: with mStatusHeight 75 and mRangEnd 1850, a distance of 1775 or more
                    // shows the banner. Anything less hides it and allows the animation again.
                    showHideListener?.scrolled()
                    showMiniBanner(rlContainer, miniModel, showHideListener, listener)
                } else {
                    hideMiniBanner(rlContainer, true)
                }

            }
        }
    }

    /**
     * Drops the view and clears the container; an installed scroll listener keeps running, but its
     * showMiniBanner calls do nothing from now on.
     */
    fun removeMiniBanner(miniBanner: RelativeLayout?) {
        removeMiniBanner = true
        mMiniBannerView = null
        miniBanner ?: return
        miniBanner.removeAllViews()
    }

    /**
     * Uses the same threshold test as handleMiniBanner, but only reports scrolled and never
     * touches any view.
     */
    fun handleMiniBannerNotAD(
        helper: TableDistanceHelper,
        showHideListener: ShowHideListener?
    ) {
        scrollListener = object : AbsListView.OnScrollListener {
            //这个方法是由于实现滚动的监听器
            //滚动状态改变时调用
            override fun onScrollStateChanged(
                view: AbsListView,
                scrollState: Int
            ) {
            }

            //滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次。
            override fun onScroll(
                view: AbsListView, firstVisibleItem: Int,
                visibleItemCount: Int, totalItemCount: Int
            ) {
                //这个方法有三个参数，分别为 firstVisibleItem(当前第一个可见的item位置)，visibleItemCount(当前能看见的Item数量)，totalItemCount(列表总数)
                val scrollY = helper.scorllDistance

                Logger.info(
                    TAG, "scrollY =" + scrollY +
                        ",(scrollY + mStatusHeight) =" + (scrollY + mStatusHeight) + ", mRangEnd =" + mRangEnd
                )
                //banner完全滚出之后
                if (scrollY + mStatusHeight >= mRangEnd && mRangEnd > 0) {
                    showHideListener?.scrolled()
                }
            }
        }

    }

    /**
     * A null container does nothing, and a null or empty list empties and hides the container.
     * Otherwise the content is replaced by a circle-tab container, which also receives the outer
     * container.
     */
    fun handleShowcase(dataModels : List<CRModel>?, container: LinearLayout?, needLoadAd: Boolean) {
        if (container == null) {
            return
        }
        if (dataModels.isNullOrEmpty()) {
            container.removeAllViews()
            container.visibility = View.GONE
            return
        }
        container.removeAllViews()
        container.visibility = View.VISIBLE
        val table = CRCircleTabBannerContainer(container.context)
        table.setData(dataModels, container)
        container.addView(table)
    }
}
