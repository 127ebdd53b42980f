/*
 * Adds ad content to a topic detail list. initAdapter wraps the host list's adapter in a
 * CRTopicDetailAdapter and creates a scroll helper. loadMoney then reads the request bundle into a
 * CRRequestConfig and fetches ads through CommonManager.getAdNews. On success it splits the
 * results by position id into header, feeds and beside items, which go into the adapter and the
 * side container. For ListView hosts a BesidePresenter is then built, and later scroll events are
 * forwarded to it and to the config. The instance hashCode is the shared key for the page refresh
 * mark, the local queue key and the removal in onDestroy.
 */
package com.quavolix.crsdk.wallet.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.CRTopicDetailAdapter;
import com.quavolix.crsdk.helper.ListViewScrollHelper3;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.kucun.KucunQueue;
import com.quavolix.crsdk.manager.BesideCRManager;
import com.quavolix.crsdk.manager.BesideCRWallMananger;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.CRConverUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.wallet.assist.PresenterManager;
import com.quavolix.crsdk.wallet.assist.presenter.BesidePresenter;
import com.quavolix.crsdk.wallet.library.core.ActivityWallet;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.skin.ViewFactory;

import app.AppContextHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicDetailActivityWallet extends ActivityWallet {

	/**
	 * Bundle key whose int value is mapped by TopicDetialFilterType.getTopDetailFilterType; only
	 * the FILTER_TYPE_ALL result lets feeds items be inserted in loadMoney.
	 */
	public static final String 	FILTER_TYPE = "filter_type";
	/**楼层数**/
	public static final String 	TOPIC_FLOOR_COUNT = "topic_floor_count";
	/**帖子id**/
	public static final String    TOPIc_ID = "topic_id";
	/**小组id**/
	public static final String 	FORUM_ID = "forum_id";
	/**跳过的几楼**/
	public static final int 	 JUMP_FLOOR = 1;
	/**不显示广告**/
	public static final int 	 HIDE_AD = 2;
	/**显示广告**/
	public static final int 	 SHOW_AD = 3;
	/**广告数据隐藏标志**/
	public static final String HIDE_FEEDS_AD = "hide_feeds_ad";
	/**帖子详情样式**/
	public static final String TOPIC_DETAIL_STYLE = "topic_detail_style";
	/** 帖子详情新样式下插入feeds的最少楼层数 */
	public static final int TOPIC_DETAIL_NEW_STIPULATE_CONT = 5; // 5楼后

	/**==== 视频配置 ===**/
	public static final String VIDEO_AUTO_PLAYER_NAME = "autoPlayerName";
	/**视频自动播放，默认开启*/
	public static final String    EANBLE_VIDEO_AUTO_PLAY = "enable_auto_play";

	/**
	 * Value of the TOPIC_DETAIL_STYLE bundle entry that turns on the floor-count limit for feeds
	 * items in loadMoney.
	 */
	public static final int TOPIC_DETAIL_NEW_STYTLE=1;
	
	/**==== 广告配置 ===**/
	public static final String POSTER_UID = "poster_uid";
	public static final String TAG = "TopicDetailActivityWallet";

	
	/**
	 * Created once by initAdapter; callWallet returns early while it is null, so calls made before
	 * initAdapter are ignored.
	 */
	private CRTopicDetailAdapter mTopicDetailAdapter;
	/**
	 * Set to this instance's hashCode in initView and passed to the beside presenter builder.
	 */
	private int pageCode;
	/**
	 * The list given to initAdapter; loadMoney casts it to ListView, and buildBeside runs only
	 * when it is one.
	 */
	private AbsListView mHostView;
	private RelativeLayout mBesideView;
	private PresenterManager presenterManager;
	private RelativeLayout crBesideView;
	/**
	 * Rebuilt on each loadMoney call; until then it is null, which makes doShowImpression and
	 * onScrollStateChanged return early.
	 */
	private CRRequestConfig mCRRequestConfig;
	private ListViewScrollHelper3 mListViewScrollHelper3;
	/**
	 * Reuses one PresenterManager across calls, adds a beside presenter bound to crBesideView,
	 * pageCode and the host list, then calls sendTarget.
	 */
	private void buildBeside(Bundle bundle){
		if(presenterManager==null){
			presenterManager = new PresenterManager();
		} 
		BesidePresenter.Builder builder = new BesidePresenter.Builder();
		builder.withPosId(CR_ID.BESIDE_WALL_TOPIC_DETAIL).
				withContainer(crBesideView).withBundle(bundle).withHashCode(pageCode).withRequestType(BesidePresenter.RequestType.TOPIC_DETAIL_BESIDE);
		builder.withListView((ListView)mHostView);
		presenterManager.addPresenter(builder.Build());
		presenterManager.sendTarget();
	}


	/**
	 * Returns at once unless the current config enables beside ads. Otherwise it queues a position
	 * model with ordinal "1" and this page's local key. It reports an impression only when a model
	 * exists and the beside container already holds a child view, so it is called after handleAD
	 * has filled the container.
	 */
	private void doShowImpression(CRModel model) {
		if(mCRRequestConfig == null || !mCRRequestConfig.isEnableBesideAD()){
			return;
		}
		CRPositionModel crPositionModel = CRPositionModel.newBuilder().withPage_id(CR_ID.TOPIC_DETAIL.value()).withPos_id(CR_ID.TOPIC_DETAIL_BESIDE.value())
				.withForum_id(mCRRequestConfig.getForum_id()).withOrdinal("1").withlocalKey(mCRRequestConfig.getLocalKucunKey()).build();
		KucunQueue.Instance().add(crPositionModel);
		if (model != null
				&& mCRRequestConfig.getBesideADViewGroup() != null
				&& mCRRequestConfig.getBesideADViewGroup().getChildCount() > 0) {
			//上报旁边广告的曝光
			ViewUtil.showReport(model);
		}
	}

	/**
	 * Runs super first, then does nothing until initAdapter has created the adapter.
	 */
	@Override
	public void callWallet(int type, Object data, WalletCallBack callBack) {
		super.callWallet(type, data, callBack);
		if (mTopicDetailAdapter == null) {
			return;
		}
		switch (type) {
			// JUMP_FLOOR has no break, so it hides ads and then also runs the HIDE_AD case,
			// calling hideAd(true) twice in a row.
			case JUMP_FLOOR:
				mTopicDetailAdapter.hideAd(true);
				// 继续执行隐藏广告
			case HIDE_AD:
				mTopicDetailAdapter.hideAd(true);
				break;
			case SHOW_AD:
				mTopicDetailAdapter.showAd();
				break;
			default:
				break;
		}
	}

	 @Override
	public void initView(View view) {
		super.initView(view);
		mBesideView = (RelativeLayout)getView().findViewById(R.id.rl_beside_ad);
		crBesideView = (RelativeLayout)getView().findViewById(R.id.rl_beside_cr);
		// pageCode must be set here before loadMoney's success path reaches buildBeside.
		pageCode=hashCode();
	}

	@Override
	public BaseAdapter initAdapter(AbsListView hostView, BaseAdapter wrappedAdapter) {
		// The adapter and scroll helper are built only on the first call, so later calls still
		// return the first adapter, while mHostView is replaced every time.
		if (mTopicDetailAdapter == null) {
			mTopicDetailAdapter = new CRTopicDetailAdapter(getView(), hostView, wrappedAdapter);
		}
		if(mListViewScrollHelper3 == null){
			mListViewScrollHelper3 = new ListViewScrollHelper3(hostView,0);
		}
		mHostView = hostView;
		return mTopicDetailAdapter;
	}

 	/**
 	 * Needs initAdapter to have run first: the adapter and scroll helper are used at the end
 	 * without null checks, and mHostView is cast to ListView.
 	 */
 	@Override
	public void loadMoney(final Bundle requestConfig, final WalletCallBack commomCallBack) {
		super.loadMoney(requestConfig, commomCallBack);
		// The hashCode registered here is the same key that onDestroy removes.
		KucunQueue.Instance().addPageRefresh(CR_ID.TOPIC_DETAIL.value(), hashCode());
		String autoPlayerName =  requestConfig.getString(VIDEO_AUTO_PLAYER_NAME, "");
		final int topic_id = requestConfig.getInt(TOPIc_ID, 0);
		final int forum_id = requestConfig.getInt(FORUM_ID, 0);
		final boolean  switchComment = requestConfig.getBoolean(BesideCRWallMananger.TUNNEL.PERIOD_SWITCH.value(), false);

		final boolean hide_feeds_ad = requestConfig.getBoolean(HIDE_FEEDS_AD, false);
		final int filterType = requestConfig.getInt(FILTER_TYPE, 0);
		final int topic_detail_style=requestConfig.getInt(TOPIC_DETAIL_STYLE, 0);  //根据详情样式来，新增详情楼层限制显示
		final int mCommentCount=requestConfig.getInt(TOPIC_FLOOR_COUNT, 0);
		final TopicDetialFilterType topicDetailFilterType = TopicDetialFilterType.getTopDetailFilterType(filterType);
		//如果没有传递该值，那么将被设置为 -1
		long posterUid = requestConfig.getLong(POSTER_UID, -1);
		// Auto play is on when the key is absent.
		final boolean enableAutoPlay = requestConfig.getBoolean(EANBLE_VIDEO_AUTO_PLAY, true);
		final WeakReference<Activity> weakReference = new WeakReference<>(getView());

		mCRRequestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder()
			.withCr_id(CR_ID.TOPIC_DETAIL)
			.withAd_pos(CR_ID.TOPIC_DETAIL_ITEM)
			.withMode(AnnaSupport.getInstance().getUserIdentify(AppContextHolder.getContext()))
			.withForum_id(forum_id)
			.withTopic_id(topic_id)
			.withPosterUid(posterUid)
			.withLocalKucunKey(hashCode())
			.build());
		mCRRequestConfig.setLayoutInflater(getView(),ViewFactory.from(getView()).getLayoutInflater());

		mCRRequestConfig.setListAndAdapter((ListView)mHostView, mTopicDetailAdapter);
		mCRRequestConfig.setEnableVideoAutoPlay(enableAutoPlay);

		mCRRequestConfig.setEnableBesideAD(mBesideView);
		mCRRequestConfig.setEnableVideoAD();

		if(!TextUtils.isEmpty(autoPlayerName))
		{
			mCRRequestConfig.setAutoVideoPlayerName(autoPlayerName);
		}


		CommonManager.getAdNews(mCRRequestConfig, new NetCallBack<List<CRModel>>() {
			@Override
			@SuppressLint("LongLogTag")
			public void onSuccess(Response<List<CRModel>> response) {
				// adMergeMap groups the response by position id; each of the three lookups may be
				// null when no item of that id came back.
				Map<Integer, List<CRModel>> map = CRConverUtil.adMergeMap(response.data);
				List<CRModel> mFeedsData = map.get(CR_ID.TOPIC_DETAIL_ITEM.value()); // 帖子详情下插入的feeds数据
				List<CRModel> mHeaderData = map.get(CR_ID.TOPIC_DETAIL_HEADER.value()); // 帖子详情头部数据
				List<CRModel> besideModels = map.get(CR_ID.TOPIC_DETAIL_BESIDE.value());
				CRModel besideModel =null;
				// Only the first beside model is used; when there is none, the beside container is
				// emptied so earlier ad views do not remain.
				if(besideModels != null && besideModels.size() > 0){
					besideModel = besideModels.get(0);
					BesideCRManager crManager = new BesideCRManager(getView());
					crManager.handleAD(besideModel,mCRRequestConfig,false);
				}else{
					if(mCRRequestConfig != null && mCRRequestConfig.getBesideADViewGroup() != null){
						//没有旁边的广告时清空
						mCRRequestConfig.getBesideADViewGroup().removeAllViews();
					}
				}
				doShowImpression(besideModel);

				// With the new style and a floor count of 3 (below 5), the feeds list is cleared.
				// With a floor count of 8 and an adapter comment count of 6, feeds with ordinals 2
				// and 5 stay, one with ordinal 9 is dropped, and isOnlyFirstPage becomes true.
				if (topicDetailFilterType == TopicDetialFilterType.FILTER_TYPE_ALL) {
					boolean isOnlyFirstPage = false;

					if(topic_detail_style==TOPIC_DETAIL_NEW_STYTLE){
						if(mCommentCount<TOPIC_DETAIL_NEW_STIPULATE_CONT){//楼层不足时不显示feeds广告
							isOnlyFirstPage = false;
							if (mFeedsData != null) {
								mFeedsData.clear();
							}
						} else {
							if (mFeedsData != null) {
								int topicCommontCount=mTopicDetailAdapter.getCommentCount();
								mFeedsData=fetchFeedsModelsPreThree(mFeedsData,topicCommontCount);
								isOnlyFirstPage=true;
							}
						}
					}

					mTopicDetailAdapter.insertData1601(mHeaderData, commomCallBack,hide_feeds_ad);
					mTopicDetailAdapter.insertData1602(mFeedsData, hide_feeds_ad, isOnlyFirstPage);
				} else {
					// Any other filter type clears previously inserted feeds items and inserts
					// only the header data.
					mTopicDetailAdapter.clearData1602();
					mTopicDetailAdapter.insertData1601(mHeaderData, commomCallBack, hide_feeds_ad);
				}

				if (hide_feeds_ad) {
					//不显示广告
					mTopicDetailAdapter.hideAd(false);
				}
				// The adapter's show flag is set to the inverse of hide_feeds_ad on every success,
				// before the list is redrawn.
				mTopicDetailAdapter.setShowAd(!hide_feeds_ad);
				mTopicDetailAdapter.notifyDataSetChanged();
				// The callback receives 0 on both success and failure.
				if (commomCallBack != null) {
					commomCallBack.onResult(0);
				}
				if(mListViewScrollHelper3 != null && mHostView != null){
					// Passes 4 to the scroll helper after a one-second delay on the host view.
					mHostView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mListViewScrollHelper3.onScrollStateChanged(4);
						}
					}, 1000);
				}

				// Forum, topic, style and the switch flag are passed to the beside presenter
				// through this bundle.
				if(mHostView instanceof ListView){
					Bundle bundle = new Bundle();
					bundle.putInt(BesideCRWallMananger.TUNNEL.FORM_ID.value(),forum_id);
					bundle.putInt(BesideCRWallMananger.TUNNEL.TOP_ID.value(),topic_id);
					bundle.putInt(BesideCRWallMananger.TUNNEL.TOPIC_STYLE.value(),topic_detail_style);
					bundle.putBoolean(BesideCRWallMananger.TUNNEL.PERIOD_SWITCH.value(),switchComment);
					buildBeside(bundle);
				}
			}

			@Override
			public void onFailure(int code, String message) {
				if (commomCallBack != null) {
					commomCallBack.onResult(0);
				}
			}
		});
		// Both calls run right after getAdNews is invoked, using the config built above.
		mTopicDetailAdapter.setAdConfig(mCRRequestConfig);
		mListViewScrollHelper3.setConfig(mCRRequestConfig);
	}

	/**只保留位置不超过评论数的feeds
	 * @return list
	 */
	private List<CRModel> fetchFeedsModelsPreThree(List<CRModel> result, int mCommentCount) {
		if(result==null){
			return new ArrayList<>();
		}
		ArrayList<CRModel> preResult = new ArrayList<>();
		for (int i = 0; i < result.size(); i++) {
			CRModel model = result.get(i);
			if (model != null && model.ordinal  <= mCommentCount) {
				preResult.add(model);
			}
		}
		return preResult;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(presenterManager!=null)
			presenterManager.onDestory();
		// Removes the entry keyed by hashCode, the same key used by loadMoney's addPageRefresh and
		// local key.
		KucunQueue.Instance().removeMarkADPageIfExist(CR_ID.TOPIC_DETAIL.value(), 0, hashCode());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mListViewScrollHelper3 != null && mHostView != null){
			mHostView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListViewScrollHelper3.onScrollStateChanged(4);
				}
			}, 1000);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
		if (presenterManager != null) {
			presenterManager.getListViewScrollLister().onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view,scrollState);
		if (presenterManager != null)
			presenterManager.getListViewScrollLister().onScrollStateChanged(view, scrollState);
		if(mCRRequestConfig == null){
			return;
		}
		// Touch scrolling sets status 1. Idle sets 2 and also passes 2 to the scroll helper. Any
		// other state sets 3.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
			mCRRequestConfig.setListViewStatus(1);
		}else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			mCRRequestConfig.setListViewStatus(2);
			mListViewScrollHelper3.onScrollStateChanged(2);
		}else{
			mCRRequestConfig.setListViewStatus(3);
		}
	}
}
