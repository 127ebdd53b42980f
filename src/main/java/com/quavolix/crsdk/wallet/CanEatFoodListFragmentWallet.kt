/*
 * Loads feed ads into a food list adapter and keeps an inner list scrolling inside an outer
 * RecyclerView. loadMoney reads options from the bundle and builds a RequestConfig keyed by
 * pageCode. It then registers an info-stream presenter on the adapter, starts the manager's
 * request, sets up nested scrolling and can add a side ad. initScroll needs both the inner list
 * from setRv and an outer list id from the bundle. It is called from setRv, from loadMoney and
 * from the presenter callback, so the helper is created by whichever call comes last. pageCode
 * ties the page-refresh registration, the local cache key and the side ad to this object.
 */
package com.quavolix.crsdk.wallet

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.crsdk.CRController
import com.quavolix.crsdk.R.id as ViewIds
import com.quavolix.crsdk.adapter.CRCanEatFootAdapter
import com.quavolix.crsdk.helper.EatNestScrollHelper
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.wallet.assist.PresenterCRManager
import com.quavolix.crsdk.wallet.assist.PresenterManager
import com.quavolix.crsdk.wallet.assist.WalletMoreAction
import com.quavolix.crsdk.wallet.assist.presenter.BesidePresenter
import com.quavolix.crsdk.wallet.assist.realize.common.InfoStreamCommonPresenter
import com.quavolix.crsdk.wallet.assist.req.RequestConfig
import com.quavolix.crsdk.wallet.library.core.FragmentWallet
import com.quavolix.crsdk.wallet.library.core.WalletCallBack
import wallet.adapter.WalletAdapterProvider
import wallet.adapter.WalletAdapterUtils
import wallet.adapter.WalletQuickAdapter

class CanEatFoodListFragmentWallet : FragmentWallet(), WalletAdapterProvider {
    companion object {
        const val LAST_POSITION = "last_position"
        const val AD_SHOULD_DATA_LOAD = "ad_should_data_load"
        const val AD_SHOULD_BESIDE_LOAD = "ad_should_beside_load"
        const val AD_RV_OUT_ID = "ad_rv_out_id"
        const val AD_HEADER_POS = "ad_header_pos"
    }

    private val pageId = CR_ID.CAN_OR_NOT
    private val posId = CR_ID.CAN_OR_NOT_FEED
    private var ryAdapter: CRCanEatFootAdapter? = null
    private var mRecyclerView: RecyclerView? = null
    private var mBesideView: RelativeLayout? = null
    private var manager = PresenterCRManager() //广告管理类
    private var config: RequestConfig? = null //请求广告位的封装类
    private var scroller: EatNestScrollHelper? = null //嵌套滚动辅助类

    /**
     * 页面的hash code，用作本地key
     */
    private var pageCode = 0
    private var needLoadAd = true //是否需要重新请求网络广告
    private var needLoadBesideAd = true //是否需要加载旁路广告
    private var nestRvOutId = -1 //外层的RecyclerViewId，用来监听列表的滚动事件，实现嵌套列表滚动效果
    private var headerPos = 0 //header部分的占位

    private var presenterManager = PresenterManager()

    /**
     * A 100 ms delayed onScrolled with zero deltas makes the helper check positions again without
     * moving anything. It is skipped while either the list or the helper is missing.
     */
    private fun autoScroll() {
        if (mRecyclerView != null && scroller != null) {
            Handler(Looper.getMainLooper()).postDelayed({
                scroller?.onScrolled(mRecyclerView!!, 0, 0)
            }, 100)
        }
    }

    private fun buildBeside(bundle: Bundle?) {
        // needLoadBesideAd comes from the bundle in initRequestConfig, which loadMoney runs first.
        if (!needLoadBesideAd) return
        var recyclerView: RecyclerView? = null
        if (nestRvOutId != -1) {
            // When no outer id was given, recyclerView stays null and null is passed to both the
            // presenter and the scroll listener registration.
            recyclerView = activity.findViewById(nestRvOutId)
        }
        recyclerView?.setTag(ViewIds.cr_card_rv, true) //标记外层的RecyclerView
        val presenter = BesidePresenter.Builder()
        presenter.withPosId(CR_ID.BESIDE_CAN_EAT)
            .withContainer(mBesideView)
            .withBundle(bundle)
            .withHashCode(pageCode)
        presenter.withRecyclerView(recyclerView)
        //注册预留广告的滚动事件
        presenterManager.resigterRecyclerScrollListener(recyclerView)
        presenterManager.addPresenter(presenter.Build())
        presenterManager.sendTarget()
        // The inner list's id is passed on, or null if setRv has not been called yet.
        presenterManager.doMoreAction(WalletMoreAction.BESIDE_HOME_CARD_NESTED_RV_ID.value(), mRecyclerView?.id, null)
    }

    /**
     * This must run before manager.sendTarget, because it sets the flags used later by initScroll
     * and buildBeside. A null bundle keeps the current values: load true, side ad true, outer id
     * -1, header 0.
     */
    private fun initRequestConfig(bundle: Bundle?) {
        CRController.getInstance().addPageRefresh(pageId.value(), pageCode) //添加广告的清除对象
        bundle?.let {
            //参数通过bundle的形式传入
            needLoadAd = it.getBoolean(AD_SHOULD_DATA_LOAD, true)
            needLoadBesideAd = it.getBoolean(AD_SHOULD_BESIDE_LOAD, true)
            nestRvOutId = it.getInt(AD_RV_OUT_ID, -1)
            headerPos = it.getInt(AD_HEADER_POS, 0)
        }
        //创建广告请求的配置类
        config = RequestConfig().apply {
            withCrid(pageId) //配置在CrSDK后台的PageId
            withPosid(posId) //配置在CrSDK后台的PosId
        }
        config?.let {
            //本地key使用页面的hashCode
            it.withLocalKey(pageCode)
            //是否重新请求网络广告，不是重新请求网络广告的话 则从缓存拿广告数据
            manager.withEnableCache(!needLoadAd)
            manager.addConfig(it)
        }
        //把配置类设置给嵌套滚动的实现类
        scroller?.setNewConfig(config)
    }

    private fun initScroll() {
        //初始化嵌套列表的自动滚动
        if (nestRvOutId != -1 && activity != null) {
            val outRecyclerView: RecyclerView = activity.findViewById(nestRvOutId)
            // Each call builds a new helper that replaces the earlier one.
            scroller = EatNestScrollHelper(mRecyclerView, outRecyclerView)
            scroller?.setNewConfig(config)
            autoScroll()
        }
    }

    /**
     * Returns true only when LAST_POSITION, mapped through getRealPos, is the adapter's last item.
     * For example, with 10 items a real position of 9 gives true and 8 gives false. A missing
     * adapter, a null bundle or a missing key (-1) gives false.
     */
    fun enableLoadMoney(bundle: Bundle?): Boolean {
        //是否允许加载
        ryAdapter?.let { adapter ->
            bundle?.let {
                val pos = bundle.getInt(LAST_POSITION, -1)
                if (pos != -1) {
                    val realPos = adapter.getRealPos(pos)
                    return realPos == adapter.getItemCount() - 1
                }
            }
        }
        return false
    }

    /**
     * The config is added before sendTarget so the manager has it when the request starts.
     * initScroll comes after, so a new helper receives the config.
     */
    override fun loadMoney(bundle: Bundle?, commonCallBack: WalletCallBack<Any>?) {
        initRequestConfig(bundle)
        InfoStreamCommonPresenter.build(
            pageId,
            posId,
            pageCode,
            ryAdapter,
            { initScroll() },
            manager
        )
        //通知广告管理类开始执行请求
        manager.sendTarget()
        initScroll()
        //处理一下旁路广告
        buildBeside(bundle)
    }

    fun setRv(rv: RecyclerView?) {
        rv ?: return
        mRecyclerView = rv
        //在 recycler view 赋值以后，才能对自动滚动进行初始化
        initScroll()
    }

    override fun getWalletQuickAdapter(): CRCanEatFootAdapter? {
        return ryAdapter
    }

    override fun getQuickAdapterFor(recyclerView: RecyclerView): WalletQuickAdapter<*, *> {
        return WalletAdapterUtils.getAdapterFor(this, recyclerView)
    }

    override fun onCreate(view: Fragment, savedState: Bundle?) {
        super.onCreate(view, savedState)
        // This object's hashCode() is the local key. initView sets the same value again.
        pageCode = hashCode()
        ryAdapter = CRCanEatFootAdapter(this);
        // The side ad container is looked up in the host activity, not in the fragment view.
        mBesideView = activity.findViewById(ViewIds.rl_beside_cr)
    }

    override fun onResume() {
        super.onResume()
        autoScroll()
    }

    override fun initView(view: View?) {
        super.initView(view)
        pageCode = hashCode()
    }
}
