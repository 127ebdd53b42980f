/*
 * Runs a home-page fragment wallet that shows either a knowledge-card list or a news/ad feed.
 * onCreate picks one from the host's AggregationAttachModule answers. Work then comes in through
 * callWallet: type 3 with a Bundle loads the knowledge group cache or fetches the feed through
 * CommonManager.getAdNews, type 2 pushes cached feed data into the list, and type 1 builds card
 * tips. Whichever adapter gets bound to a RecyclerView looks up the nearest ancestor RecyclerView
 * and receives that list's scroll state. mNewsConfig is built on the first feed load and reused
 * for later pages.
 */
package com.quavolix.crsdk.wallet.quavolix

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.FrameworkClient
import com.quavolix.crsdk.adapter.CRKnowledgeNewsHomeQuickAdapter
import com.quavolix.crsdk.adapter.NewsHomeKnowledgeWalletAdapter
import com.quavolix.crsdk.delegate.home.NewsHomeViewType
import com.quavolix.crsdk.helper.HomeNewsRecyclerViewHelper
import com.quavolix.crsdk.http.NetCallBack
import com.quavolix.crsdk.http.Response
import com.quavolix.crsdk.manager.CommonManager
import com.quavolix.crsdk.model.SyberoPlan
import com.quavolix.crsdk.model.CRBaseReqInfo
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CRRequestConfig
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.model.LamaParam
import com.quavolix.crsdk.util.CRConverUtil
import com.quavolix.crsdk.util.CRLogUtils
import com.quavolix.crsdk.util.ViewUtil
import com.quavolix.crsdk.view.tworefresh.CRSecondFloorCategoryImpl
import com.quavolix.crsdk.wallet.assist.req.RequestConfig
import com.quavolix.crsdk.wallet.library.core.FragmentWallet
import com.quavolix.crsdk.wallet.library.core.WalletCallBack
import wallet.adapter.WalletAdapterProvider
import wallet.adapter.WalletAdapterUtils
import wallet.adapter.WalletQuickAdapter

/**
 * Subclasses may override the empty registerBesideScroller and setNestedRvId hooks, the
 * newsHomeAdapter getter and the page/position id table.
 */
abstract class KnowledgeItemHomeFragmentWallet : FragmentWallet() , WalletAdapterProvider,
                                                     HomeNewsRecyclerViewHelper.NewsHomeFragmentWalletPage,
                                                     AggregationCardKnowledge {

	/**
	 * Set in onCreate only when the host fragment implements the interface; while it is null,
	 * onKnowledgeItem answers true and onCommunityNewHomeItem answers false.
	 */
	protected var mAggregationAttachModule: AggregationAttachModule? =
		null
	/**
	 * Filled from the in-module tips position by putCardKnowledgeCacheData and passed to
	 * insertCardTips when KnowledgeParams.inModule is true.
	 */
	protected val mCardKnowledgeTips: MutableList<CRModel> = ArrayList()

	/**
	 * Non-null only after initNews or the newsHomeAdapter getter has run; while null,
	 * getWalletQuickAdapter returns the knowledge adapter instead.
	 */
	protected var mCRNewsHomeQuickAdapter: CRKnowledgeNewsHomeQuickAdapter? =
		null
	private var mCRSecondFloorCategoryImpl: CRSecondFloorCategoryImpl? =
		null
	private var mNewKnowledgeConfig: RequestConfig.BaseHomeCardRequestConfig? =
		null
	private var mNewsConfig: CRRequestConfig? =
		null
	private var mNewsHomeKnowledgeWalletAdapter: NewsHomeKnowledgeWalletAdapter? =
		null
	/**
	 * Starts true, but buildConfig overwrites it with the "enable_auto_play" extra, whose default
	 * when missing is false.
	 */
	private var enableVideoAutoPlay: Boolean = true
	/**
	 * Found on attach and cleared on detach, so each new attach searches the view tree again.
	 */
	private var mParentRecyclerView: RecyclerView? =
		null
	/**
	 * Kept so a height that arrives before initKnowledge runs can still be applied to the adapter;
	 * zero or negative values are never forwarded.
	 */
	private var mTopLineHeight: Int = 0
	/**
	 * Each existing adapter gets the outer list's scroll state, because the adapters sit inside
	 * that list rather than scrolling by themselves.
	 */
	private val mParentScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
		override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
			super.onScrollStateChanged(recyclerView, newState)
			if (mNewsHomeKnowledgeWalletAdapter != null) {
				mNewsHomeKnowledgeWalletAdapter!!.onScrollStateChanged(newState)
			}
			if (mCRNewsHomeQuickAdapter != null) {
				mCRNewsHomeQuickAdapter!!.onScrollStateChanged(newState)
			}
		}
	}

	/**
	 * Builds the config only once, keyed by the page id and hashNewsCode. Later calls only refresh
	 * the autoplay flag and player name from the extras, so load-more pages reuse the first page's
	 * config.
	 */
	private fun buildConfig(extra: Bundle) {
		if (mNewsConfig == null) {
			mNewsConfig = CRRequestConfig(
				CRBaseReqInfo.newBuilder().withCr_id(
					getNewsPageId(null, null, null)).withLocalKucunKey(hashNewsCode()).build()
			)
		}
		if (mNewsConfig != null) {
			this.enableVideoAutoPlay = extra.getBoolean("enable_auto_play", false)!!
			val autoVideoName = extra.getString("autoPlayerName", "")!!
			mNewsConfig!!.isEnableVideoAutoPlay = enableVideoAutoPlay
			mNewsConfig!!.autoVideoPlayerName = autoVideoName
		}
	}

	private fun initKnowledge() {
		if (mNewsHomeKnowledgeWalletAdapter == null) {
			// When it is bound to a list, the anonymous adapter reports the list id, registers it
			// with the subclass hook, re-applies any card config stored earlier by
			// registerAndAppendCardRequestConfig and starts the parent lookup.
			mNewsHomeKnowledgeWalletAdapter = object : NewsHomeKnowledgeWalletAdapter(this@KnowledgeItemHomeFragmentWallet) {
				override fun setRecyclerView(recyclerView: RecyclerView?) {
					super.setRecyclerView(recyclerView)
					if (recyclerView != null) {
						this@KnowledgeItemHomeFragmentWallet.setNestedRvId(recyclerView.id)
						this@KnowledgeItemHomeFragmentWallet.registerBesideScroller(recyclerView)
					}
					mNewKnowledgeConfig?.let {
						setNewConfig(it)
					}
					CRLogUtils.e(KnowledgeItemHomeFragmentWallet.TAG, "......setRecyclerView..2.>>")
					this@KnowledgeItemHomeFragmentWallet.findParentRecyclerView(recyclerView)
				}
			}
		}
		// Applies a top-line height that was received before this adapter existed.
		if (mTopLineHeight > 0) {
			mNewsHomeKnowledgeWalletAdapter?.setTopLineHeight(mTopLineHeight)
		}

	}

	/**
	 * After an item is removed, waits 1000 ms and then replays a settling scroll state, so the
	 * adapter re-evaluates the shifted items as if scrolling had just stopped.
	 */
	private fun initNews() {
		mCRNewsHomeQuickAdapter = newsHomeAdapter
		mCRNewsHomeQuickAdapter?.let {
			val adapter = it
			it.setOnCRRemoveListener {
				Handler().postDelayed({
					adapter.onScrollStateChanged(RecyclerView.SCROLL_STATE_SETTLING)
				}, 1000)
			}
		}
	}

	/**
	 * The extras must carry a Map<Int, Int> under GROUP_ITEM_COUNT, or the cast fails. The old
	 * group cache is cleared first so stale groups do not stay mixed with the new ones.
	 */
	private fun loadKnowledgeCard(extra: Bundle) {
		val map = extra.getSerializable(GROUP_ITEM_COUNT) as Map<Int, Int>
		mNewsHomeKnowledgeWalletAdapter?.run {
			clearBsGroupCache()
			putBsGroupCache(map)
			setInsertDataToAdapter(false)
			Handler().postDelayed({
				onScrollStateChanged(RecyclerView.SCROLL_STATE_SETTLING)
			}, 1000)
			// fix7602InsertPos runs only after the wallet adapter has its inner list adapter.
			if (adapter != null) {
				fix7602InsertPos()
			}
		}
	}


	/**
	 * A first page (load_more false) resets paging state and the remove count. A load-more keeps
	 * the list and asks for ads keyed by where the new rows will land.
	 */
	private fun loadNews(extra: Bundle) {
		val loadMore = extra.getBoolean(REQUEST_1100_LOAD_MORE, false)
		buildConfig(extra)
		if (mNewsConfig != null) {
			val dataSize: Int = extra.getInt("dataSize", 0)
			val lastRecordPosition = extra.getInt("lastRecordPosition", 0)
			if (!loadMore) {
				val round = extra.getInt("round", 0)
				mNewsConfig!!.lastRecordViewPosition = lastRecordPosition
				mNewsConfig!!.long_tail_topic = dataSize
				mNewsConfig!!.round = round
				mNewsConfig!!.setAppendAD(false, "")
				mCRNewsHomeQuickAdapter?.resetRemoveCount()
			} else {
				// Example: dataSize 30, loadDataSize 10, removeCount 2 and itemCount 5 give
				// dataCount 30 - 10 + 2 = 22 and insertPos 22 + 5 = 27. With 3 cached ads, adKey
				// is "27_3_10".
				val loadDataSize: Int = extra.getInt("loadDataSize", 0)
				val dataCount: Int = dataSize - loadDataSize + (mCRNewsHomeQuickAdapter?.removeCount
					?: 0)
				val insertPos = dataCount + mCRNewsHomeQuickAdapter!!.itemCount

				// adPos is 1 once a last record position exists (greater than 0), otherwise 0, and
				// goes into getFixAdCount as adPos + 20.
				val adPos: Int =
					if (lastRecordPosition > 0) {
						1
					} else {
						0
					}
				val cacheAdCount: Int = mCRNewsHomeQuickAdapter!!.getFixAdCount(adPos + 20)
				val adKey: String = insertPos.toString() + "_" + cacheAdCount + "_" + loadDataSize
				CRLogUtils.e("loadMoreMoney",
					"..业务数...>" + dataSize + "...业务加载数....." + ">" + loadDataSize + "....adCount....." + ">" + mCRNewsHomeQuickAdapter!!.itemCount)
				// A load-more asks for appended ads under adKey and zeroes round and
				// long_tail_topic, which the first page had set from the extras.
				mNewsConfig!!.setAppendAD(true, adKey)
				mNewsConfig!!.round = 0
				mNewsConfig!!.long_tail_topic = 0
			}


			// Only the first page registers a page/position refresh under the same page id and
			// hash code used to build the config.
			if ((!loadMore)) {
				ViewUtil.addPageAndPosRefresh(getNewsPageId(null, null, null), null, hashNewsCode())
			}

			// Only in community-home mode on a Jingqi build. Mode 3 picks the LAMA flag, 2 picks
			// BY, 1 picks HUAIYUN and any other mode picks JINGQI.
			if (onCommunityNewHomeItem() && ViewUtil.isJingqi()) {
				when (FrameworkClient.getInstance().mode) {
					3 -> {
						mNewsConfig!!.setNew_feeds_flag(LAMA_NEWS_COMMUNITY_FEEDS_FLAG)
					}
					2 -> {
						mNewsConfig!!.setNew_feeds_flag(BY_NEWS_COMMUNITY_FEEDS_FLAG)
					}
					1 -> {
						mNewsConfig!!.setNew_feeds_flag(HUAIYUN_NEWS_COMMUNITY_FEEDS_FLAG)
					}
					else -> {
						mNewsConfig!!.setNew_feeds_flag(JINGQI_NEWS_COMMUNITY_FEEDS_FLAG)
					}
				}
			}

			mCRNewsHomeQuickAdapter?.let {
				val adapter = it
				it.setLastRecordPosition(lastRecordPosition)
				it.setInsertDataToAdapter(false)
				it.setConfig(mNewsConfig)
				// The config reference is captured here so the success callback reads the round of
				// this request.
				val config = mNewsConfig
				CommonManager.getAdNews(mNewsConfig, object : NetCallBack<List<CRModel>> {
					// On failure the list is still notified so it redraws with the data it already
					// has.
					override fun onFailure(errorNo: Int, strMsg: String?) {
						adapter.adapter?.notifyDataSetChangedWrap()
					}

					override fun onSuccess(r: Response<List<CRModel>>?) {
						if (r != null) {
							// A first page clears both the visible list and the cache before new
							// data goes in; a load-more only adds to the cache.
							if (!loadMore) {
								adapter.clear()
								adapter.clearCacheData()
							}
							adapter.putCacheData(r.data as List<CRModel>?)
							// Cached data moves into the list only when an inner adapter exists.
							// Otherwise it waits in the cache until callWallet type 2 pushes it.
							if (adapter.adapter != null) {
								adapter.putCacheData2List(config!!.round)
								adapter.adapter?.notifyDataSetChangedWrap()
							}
						}

						// The delayed settle replay also runs when the response is null.
						Handler().postDelayed({
							adapter.onScrollStateChanged(RecyclerView.SCROLL_STATE_SETTLING)
						}, 1000)
					}
				})
			}
		}
	}

	/**
	 * Follows the same choice as onCreate: no module means knowledge, community-home means news,
	 * and otherwise the module decides.
	 */
	private fun onKnowledgeItem() :Boolean{
		mAggregationAttachModule?.let {
			return if (it.onCommunityNewHomeItem()) {
				false
			} else {
				it.onKnowledgeItem()
			}
		}
		return true
	}

	override fun getQuickAdapterFor(itemsRecycler: RecyclerView): WalletQuickAdapter<*, *> {
		return WalletAdapterUtils.getAdapterFor(this, itemsRecycler)
	}

	/**
	 * Type 1 needs a KnowledgeParams object, or it falls through to null. Type 1379 returns the
	 * second-floor category object created in onCreate.
	 */
	override fun callWallet(type: Int, obj: Any?): Any? {
		super.callWallet(type, obj)
		if (type == OBTAIN_KNOWLEDGE_CARD_TIPS_ADAPTER) {
			if (obj is KnowledgeParams) {
				val inModule = obj.inModule
				return if (inModule) {
					// In-module tips come from mCardKnowledgeTips. Other tips come from the
					// knowledge adapter, or are null when that adapter does not exist.
					NewsHomeKnowledgeWalletAdapter.insertCardTips(view.activity,
						mCardKnowledgeTips,
						obj,
						inModule,
						false)
				} else {
					NewsHomeKnowledgeWalletAdapter.insertCardTips(view.activity,
						mNewsHomeKnowledgeWalletAdapter?.cardItemTips ?: null,
						obj,
						inModule,
						false)
				}
			}
		} else if (type == SECOND_FLOOR_CATAGORY) {
			return mCRSecondFloorCategoryImpl
		}

		return null
	}

	override fun cardPageId(): CR_ID {
		return CR_ID.HOME_CARD
	}

	override fun cardPageItemId(): CR_ID {
		return CR_ID.HOME_CARD_KNOWLAGE_ITEM
	}


	/**
	 * On Jingqi builds, mode 1 maps to pregnancy tips, 3 to mother tips and any other mode to the
	 * banner item. Other builds always use the plain knowledge tips id.
	 */
	override fun cardPageItemInModuleTipsId(): CR_ID? {
		return if (ViewUtil.isJingqi()) {
			when (FrameworkClient.getInstance().mode) {
				1 -> CR_ID.HOME_PREGNANCY_CARD_KNOWLEDGE_TIPS_ITEM
				3 -> CR_ID.HOME_MOTHER_CARD_KNOWLEDGE_TIPS_ITEM
				else -> CR_ID.HOME_CARD_BANNER_ITEM
			}
		} else CR_ID.HOME_CARD_KNOWLEDGE_TIPS_ITEM
	}

	/**
	 * Null for Jingqi modes other than 1 and 3, so putCardKnowledgeCacheData then looks up the
	 * null key.
	 */
	override fun cardPageItemTipsId(): CR_ID? {
		return if (ViewUtil.isJingqi()) {
			when (FrameworkClient.getInstance().mode) {
				1 -> CR_ID.HOME_CARD_KNOWLEDGE_TIPS_ITEM
				3 -> CR_ID.HOME_CARD_KNOWLEDGE_TIPS_ITEM
				else -> null
			}
		} else CR_ID.HOME_CARD_KNOWLEDGE_TIPS_ITEM
	}

	/**
	 * Returns early when the child is null or a parent is already known. Otherwise, on attach it
	 * walks up the ViewParent chain while the parents are ViewGroups, keeps the first RecyclerView
	 * ancestor and adds the scroll listener. On detach it removes the listener and forgets the
	 * parent.
	 */
	open fun findParentRecyclerView(childRecyclerView: RecyclerView?) {
		if (childRecyclerView == null) {
			return
		}
		if (null != mParentRecyclerView) {
			return
		}
		childRecyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
			override fun onViewAttachedToWindow(v: View) {
				if (null == mParentRecyclerView) {
					var v: ViewParent? = childRecyclerView.parent
					while (null != v && v is ViewGroup) {
						if (v is RecyclerView) {
							mParentRecyclerView = v
							break
						}
						v = v.getParent()
					}
				}
				mParentRecyclerView?.addOnScrollListener(mParentScrollListener)
			}

			override fun onViewDetachedFromWindow(v: View) {
				mParentRecyclerView?.removeOnScrollListener(mParentScrollListener)
				mParentRecyclerView = null
			}
		})
	}

	/**
	 * Reads index 1 of the id table.
	 */
	override fun getNewsFixedPosId(viewType: NewsHomeViewType?,
	                               syberoPlan: SyberoPlan?,
	                               lamaParam: LamaParam?): CR_ID {
		return newsPageIdAndFixedAndFollowPosId.get(1)
	}

	/**
	 * Reads index 2 of the id table.
	 */
	override fun getNewsFollowPosId(viewType: NewsHomeViewType?,
	                                syberoPlan: SyberoPlan?,
	                                lamaParam: LamaParam?): CR_ID {
		return newsPageIdAndFixedAndFollowPosId.get(2)
	}

	/**
	 * Creates the news adapter on first access. Unlike the knowledge adapter, its bind hook does
	 * not call registerBesideScroller.
	 */
	open val newsHomeAdapter: CRKnowledgeNewsHomeQuickAdapter
		get() {
			if (null == mCRNewsHomeQuickAdapter) {
				mCRNewsHomeQuickAdapter = object : CRKnowledgeNewsHomeQuickAdapter(
					this@KnowledgeItemHomeFragmentWallet) {
					override fun setRecyclerView(recyclerView: RecyclerView?) {
						super.setRecyclerView(recyclerView)
						this@KnowledgeItemHomeFragmentWallet.findParentRecyclerView(recyclerView)
						if (recyclerView != null) {
							this@KnowledgeItemHomeFragmentWallet.setNestedRvId(recyclerView.id)
						}
					}
				}
			}
			return mCRNewsHomeQuickAdapter as CRKnowledgeNewsHomeQuickAdapter
		}

	/**
	 * Reads index 0 of the id table; buildConfig and loadNews pass nulls because the arguments are
	 * not used here.
	 */
	override fun getNewsPageId(viewType: NewsHomeViewType?,
	                           syberoPlan: SyberoPlan?,
	                           lamaParam: LamaParam?): CR_ID {
		return newsPageIdAndFixedAndFollowPosId.get(0)
	}

	/**
	 * Recomputed on each access, so a change of mode takes effect on the next lookup. For example,
	 * a non-Jingqi build gives HOME, HOME_ITEM_NEW and FEEDS_SEE_TO_SEE_NEW_HOT_FOLLOW.
	 */
	open val newsPageIdAndFixedAndFollowPosId: Array<out CR_ID> //{页id, 定位ID, 粘贴ID}
		get() = if (ViewUtil.isJingqi()) {
			when (FrameworkClient.getInstance().mode) {
				3 -> arrayOf(
					CR_ID.FEEDS_SEE_TO_SEE,
					CR_ID.FEEDS_SEE_TO_SEE_NEW_HOT,
					CR_ID.FEEDS_SEE_TO_SEE_NEW_HOT_FOLLOW)
				1 -> arrayOf(
					CR_ID.FEEDS_SEE_TO_SEE,
					CR_ID.FEEDS_SEE_TO_SEE,
					CR_ID.FEEDS_FOLLOW)
				else -> arrayOf(CR_ID.HOME, CR_ID.HOME, CR_ID.HOME_ITEM_FOLLOW)
			}
		} else {
			arrayOf(CR_ID.HOME, CR_ID.HOME_ITEM_NEW,
				CR_ID.FEEDS_SEE_TO_SEE_NEW_HOT_FOLLOW)
		}

	/**
	 * Returns the news adapter when there is one; otherwise the knowledge adapter, which may
	 * itself be null.
	 */
	override fun getWalletQuickAdapter(): WalletQuickAdapter<*, *>? {
		return if (mCRNewsHomeQuickAdapter == null) mNewsHomeKnowledgeWalletAdapter else mCRNewsHomeQuickAdapter
	}

	/**
	 * Adds this instance's hashCode to 1100, and the result serves as the local cache key for both
	 * the config and the page refresh.
	 */
	override fun hashNewsCode(): Int {
		return 1100 + this.hashCode()
	}


	override fun isEnableVideoAutoPlay(): Boolean {
		return enableVideoAutoPlay
	}

	protected open fun registerBesideScroller(recyclerView: RecyclerView) {}

	/**
	 * Does nothing outside community-home mode. It requests the HOME page with the second-floor
	 * position, hands the first returned model to the category object (or clears it when none come
	 * back) and answers the callback with "" on both success and failure.
	 */
	fun loadSecondFloor(data: Bundle?,
	                    callBack: WalletCallBack<Any?>?) {
		if (!onCommunityNewHomeItem()) {
			return
		}

		val config = RequestConfig()
		config.withCrid(CR_ID.HOME).withPosid(CR_ID.HOME_ITEM_SECOND_FLOOR).withAddPosId(true)
		CommonManager.getAdNews(config, object : NetCallBack<List<CRModel>> {
			override fun onFailure(errorNo: Int,
			                       strMsg: String?) {
				callBack?.onResult("")
			}

			override fun onSuccess(r: Response<List<CRModel>>?) {
				val crModelMap = CRConverUtil.adMergeMap(
					r!!.data as List<CRModel?>?)
				if (mCRSecondFloorCategoryImpl != null) {
					val crModels = crModelMap[CR_ID.HOME_ITEM_SECOND_FLOOR.value()]
					if (crModels != null && crModels.size > 0) {
						mCRSecondFloorCategoryImpl?.setInfo(crModels[0])
					} else {
						mCRSecondFloorCategoryImpl?.clear()
					}
				}
				callBack?.onResult("")
			}
		})
	}

	/**
	 * Derived from the view's hashCode.
	 */
	override fun localKey(): Int {
		return view.hashCode()
	}


	protected fun onCommunityNewHomeItem() :Boolean{
		return mAggregationAttachModule != null && mAggregationAttachModule!!.onCommunityNewHomeItem()
	}

	/**
	 * An empty map clears both adapter caches with null. Otherwise, in-module tips go to
	 * mCardKnowledgeTips, and card items and ordinary tips go to the knowledge adapter, followed
	 * by fix7602InsertPos once its inner adapter exists.
	 */
	protected fun putCardKnowledgeCacheData(map: Map<Int?, List<CRModel>?>) {
		mCardKnowledgeTips.clear()
		if (map.isEmpty()) {
			mNewsHomeKnowledgeWalletAdapter?.run {
				putCardItemsCacheData(null)
				putCardItemTipsCacheData(null)
			}
		} else {
			val cardHomeItemTips: List<CRModel>? = map[cardPageItemTipsId()?.value()]
			val cardModuleHomeItemTips: List<CRModel>? = map[cardPageItemInModuleTipsId()?.value()]
			val cardHomeItems = map[cardPageItemId().value()]
			cardModuleHomeItemTips?.let {
				mCardKnowledgeTips.addAll(it)
			}
			mNewsHomeKnowledgeWalletAdapter?.run {
				putCardItemsCacheData(cardHomeItems)
				putCardItemTipsCacheData(cardHomeItemTips)
				if (adapter != null) {
					CRLogUtils.e(TAG, "..........putCardKnowledgeCacheData....2.>")
					fix7602InsertPos()
				}
			}
		}
	}

	/**
	 * In community mode, only mode 3 adds the in-module tips position, and only when
	 * LAMA_HAS_BABY_MODULE is true (also when the key or the Bundle is missing). The non-knowledge
	 * path adds only in-module tips, and the knowledge path adds all three positions. The config
	 * is stored for adapters that are bound later.
	 */
	protected fun registerAndAppendCardRequestConfig(extra: Bundle?,
	                                                 config: RequestConfig.BaseHomeCardRequestConfig) {
		val mode: Int = FrameworkClient.getInstance().mode
		if (onCommunityNewHomeItem()) {
			//是否要加载知识卡
			if (mode == 3 && (extra?.getBoolean(LAMA_HAS_BABY_MODULE, true)
					?: true)) {
				config.withArrayPos(cardPageItemInModuleTipsId())
			}
		} else if (!onKnowledgeItem()) {
			config.withArrayPos(cardPageItemInModuleTipsId())
		}else{
			config.withArrayPos(cardPageItemTipsId()).withArrayPos(cardPageItemId()).withArrayPos(
				cardPageItemInModuleTipsId())
		}
		mNewKnowledgeConfig = config
		mNewsHomeKnowledgeWalletAdapter?.setNewConfig(config)
	}

	protected open fun setNestedRvId(id: Int) {}


	/**
	 * The second-floor object is created before the mode choice so callWallet type 1379 can return
	 * it. Without a module, the knowledge adapter is created.
	 */
	override fun onCreate(hostView: Fragment, savedState: Bundle?) {
		super.onCreate(hostView, savedState)
		mCRSecondFloorCategoryImpl = CRSecondFloorCategoryImpl()
		if (hostView is AggregationAttachModule) {
			mAggregationAttachModule = hostView
		}
		mAggregationAttachModule?.let {
			if(it.onCommunityNewHomeItem()) {
				initNews()
			} else if(it.onKnowledgeItem()) {
				initKnowledge()
			} else {
				initNews()
			}
		}
		if (mAggregationAttachModule == null) {
			initKnowledge()
		}
	}

	/**
	 * Type 2 re-applies the knowledge insert position and pushes cached feed data using the
	 * current round. Type 3 needs a Bundle: it records the top-line height, then loads either the
	 * knowledge card or the news feed.
	 */
	override fun callWallet(type: Int,
	                        obj: Any?,
	                        commomCallBack: WalletCallBack<*>?) {
		super.callWallet(type, obj, commomCallBack)
		if (type == OBTAIN_KNOWLEDGE_CARD_TIPS_UI) {
			mNewsHomeKnowledgeWalletAdapter?.fix7602InsertPos()
			if (mCRNewsHomeQuickAdapter != null) {
				if (mNewsConfig == null &&
				    mNewsConfig?.round == 0) {
					mCRNewsHomeQuickAdapter?.putCacheData2List(0)
				} else {
					mNewsConfig?.let {
						mCRNewsHomeQuickAdapter?.putCacheData2List(
							mNewsConfig!!.round)
					}
				}
				mCRNewsHomeQuickAdapter?.adapter?.notifyDataSetChangedWrap()
			}
		} else if (type == OBTAIN_KNOWLEDGE_CARD_TIPS_LOAD_DATA && obj is Bundle) {
			mTopLineHeight = obj.getInt(HOME_KNOWLEDGE_CARD_TOP_LINE_HEIGHT, 0)
			if (mTopLineHeight > 0) {
				mNewsHomeKnowledgeWalletAdapter?.setTopLineHeight(mTopLineHeight)
			}
			if (onKnowledgeItem()) {
				loadKnowledgeCard(obj)
			} else {
				loadNews(obj)
			}
		}
	}

	/**
	 * With the default answers, a host that implements the interface without overriding anything
	 * gets the knowledge path.
	 */
	interface AggregationAttachModule {
		fun onKnowledgeItem() :Boolean {
			return true
		}

		fun onCommunityNewHomeItem() :Boolean {
			return false
		}
	}

	open class KnowledgeParams @JvmOverloads constructor(var hostView: RecyclerView?,
	                                                     var mAdapter: RecyclerView.Adapter<*>?,
	                                                     var inModule: Boolean = false)

	/**
	 * The integer constants are callWallet type codes; the strings are Bundle keys and feed flag
	 * values.
	 */
	companion object {
		const val SECOND_FLOOR_CATAGORY = 1379
		const val HOME_KNOWLEDGE_CARD = "homepage_knowledge_card"
		const val HOME_KNOWLEDGE_CARD_TOP_LINE_HEIGHT = "homepage_knowledge_card_top_line_height"
		const val TAG: String = "NewsHomeKnowledgeFragmentWallet"
		const val REQUEST_1100_LOAD_MORE = "load_more"
		const val KNOWLEDGE_CARD_BABY_TABLE_DAY_INFO = "baby_tab_day_info"
		const val KNOWLEDGE_CARD_PREG_OR_BABY_DAY = "preg_or_baby_day"
		const val OBTAIN_KNOWLEDGE_CARD_TIPS_ADAPTER = 1
		const val OBTAIN_KNOWLEDGE_CARD_TIPS_UI = 2

		const val OBTAIN_KNOWLEDGE_CARD_TIPS_LOAD_DATA = 3

		const val GROUP_ITEM_COUNT = "group_item_count"
		@JvmStatic
		val PREPARE_PREGNANT_MODEL = "prepare_pregnant_mode"  // 是否动孕模式
		@JvmStatic
		val HUAIYUN_NEWS_COMMUNITY_FEEDS_FLAG = "hy_new_home_feeds" //new_feeds_flag
		@JvmStatic
		val LAMA_NEWS_COMMUNITY_FEEDS_FLAG = "lama_new_home_feeds"
		@JvmStatic
		val BY_NEWS_COMMUNITY_FEEDS_FLAG = "by_new_home_feeds"
		@JvmStatic
		val JINGQI_NEWS_COMMUNITY_FEEDS_FLAG = "jq_new_home_feeds"
		@JvmStatic
		val LAMA_HAS_BABY_MODULE = "has_baby_module"
	}
}
