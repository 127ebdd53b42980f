/*
 * Wraps a host ListView's adapter in a CommunityNewAdapter that mixes ad models into the community
 * feed, and fetches those models through CommonManager.getAdNews. initAdapter needs to run before
 * loading, because it sets mHostView, mAdapter and mListViewScrollHelper3, which both load methods
 * use; initView finds the corner containers and sets pageCode. loadMoney builds a request config
 * and, on success, splits the merged response by position id into feed, corner, banner and
 * easter-egg lists. loadMoreMoney reuses the same mCRRequestConfig with an append key and only
 * adds feed items. Scroll callbacks pass list state to the presenter manager and write a status
 * code into the config, and callWallet lets the host send flags to the adapter and page.
 */
package com.quavolix.crsdk.wallet.community;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.CommunityNewAdapter;
import com.quavolix.crsdk.helper.ListViewScrollHelper3;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.listener.OnTorreVelBannerListener;
import com.quavolix.crsdk.manager.BesideCRManager;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.manager.CommunityBannerCRManager;
import com.quavolix.crsdk.manager.EasterEggManager;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.Experiment;
import com.quavolix.crsdk.model.TataCommunityPage;
import com.quavolix.crsdk.util.CRConverUtil;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.wallet.assist.PresenterManager;
import com.quavolix.crsdk.wallet.assist.presenter.BesidePresenter;
import com.quavolix.crsdk.wallet.library.core.FragmentWallet;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;
import com.oblatia.framework.skin.ViewFactory;

import java.util.HashMap;
import java.util.List;

public class TorreVelNewFeedFragmentWallet extends FragmentWallet {

    /**
     * Log tag used when loadMoney starts a request.
     */
    public final static String TAG = "TorreVelNewFeedFragmentWallet";

    /**
     * Sent as the custom flag on every request built by buildInitReqConfig.
     */
    public final static String TATAFEED_ADS_TOB = "tatafeed_ads_toB";

    /**
     * Bundle key read by buildLongTailReqConfig with a default of -1, and placed last in the
     * append key.
     */
    public static final String COMMUNITY_LOAD_DATA_SIZE = "loadDataSize";

    /**
     * Looked up inside the host ListView in initAdapter and handed to setEnableTorreVelBanner as
     * the banner container.
     */
    private RelativeLayout mCRBanner;// 广告轮播头

    /**
     * 最外层容器的右下角广告视图
     */
    RelativeLayout mCrHomeBisideView;
    /**
     * Found in initView from rl_beside_ad and passed to setEnableBesideAD on every initial config
     * build.
     */
    RelativeLayout mAdHomeBisideView;
    /**
     * Created lazily in buildBeside, which only runs when the page is not the Y762 page; the
     * scroll callbacks and onDestroyView use it under the same check.
     */
    private PresenterManager presenterManager;
    CommunityNewAdapter mAdapter;

    /**
     * Built in initAdapter over the host with 50; it receives the request config after each load
     * and an idle scroll state after loads and on resume.
     */
    ListViewScrollHelper3 mListViewScrollHelper3;

    /**
     * 是否允许自动播放
     */
    public static final String EANBLE_VIDEO_AUTO_PLAY = "enable_auto_play";
    /**
     * 最后点击的记录位置 -1表示没有点击
     */
    public static final String COMMUNITY_LAST_RECORD_POSITION = "lastRecordPosition";
    /**
     * 当前自动播放的视频播放器名字
     */
    public static final String COMMUNITY_AUTO_PLAYER_NAME = "autoPlayerName";
    /**
     * 社区加载的数据量
     */
    public static final String COMMUNITY_DATA_SIZE = "dataSize";

    /**
     * 跳过的条目数
     */
    public static final String COMMUNITY_SKIP_ITEMS = "skipItems";
    /**
     * 1067 实验 标识 key
     */
    public static final String COMMUNITY_EXPERIMENT_TEST1067 = "experiment_test1067";

    /**
     * 删除列表项 的角标
     */
    public static final int TATAFEED_REMOVE_ITEM = 2;
    /**
     * tatafeed 是否展示了
     */
    public static final int TATAFEED_FRAGMENT_VISIBLE = 1;
    /**
     * tatafeed 创建刷新视图
     */
    public static final int TATAFEED_FRAGMENT_CREATE_REFRESH_VIEW = 4;
    /**
     * 设置页面类型的角标
     */
    public static final int TATAFEED_PAGE_NAME_TYPE = 8;
    /**
     * 是否是回切请求
     */
    public final static String TATAFEED_BACK_REQUEST = "tatafeed_back_request";

    /**
     * Only used to check that the original list has rows before ads are inserted after loadMoney
     * succeeds.
     */
    private BaseAdapter mOriginAdapter;
    private ListView mHostView;
    /**
     * Created once and reused by every later request, so fields set by one build method persist
     * into the next request unless overwritten.
     */
    CRRequestConfig mCRRequestConfig;
    /**
     * First model of the corner list from the latest successful loadMoney; doShowImpression
     * reports it.
     */
    CRModel mBesidModel;

    /**
     * 是否是 Y762 社区首页帖流页面
     */
    private boolean isY762Fragment() {
        // communityPage stays null until callWallet receives TATAFEED_PAGE_NAME_TYPE, so before
        // that this returns false and the corner presenter path is taken.
        return communityPage == TataCommunityPage.Y762COMMUNITY_HOME_FEED_FRAGMENT;
    }

    /**
     * 社区页面类型
     */
    private TataCommunityPage communityPage;
    /**
     * Set to hashCode() in initView and used as the page key for easter-egg calls; it is 0 until
     * initView runs.
     */
    private int pageCode;

    public TorreVelNewFeedFragmentWallet() {
    }

    /**
     * 构建右下角广告 Presenter 并发送请求
     */
    private void buildBeside(Bundle params) {
        // The manager is kept across loads, and each call builds a new BesidePresenter and adds it
        // to this same manager.
        if (presenterManager == null) {
            presenterManager = new PresenterManager();
        }
        BesidePresenter.Builder besideBuilder = new BesidePresenter.Builder();
        // Uses the outer corner container found in initView (or its fallback) and pageCode as the
        // hash code for this page.
        besideBuilder.withPosId(CR_ID.BESIDE_WALL_CIRCLE_TAB).withContainer(mCrHomeBisideView).withBundle(params).withHashCode(pageCode)
                .withRequestType(BesidePresenter.RequestType.COMMUNITY_HOME_BESIDE_MAIN);
        besideBuilder.withListView(mHostView);
        presenterManager.addPresenter(besideBuilder.Build());
        //发送请求
        presenterManager.sendTarget();
    }

    /**
     * Counts loadMoney requests; the post-increment means the first request sends round 0, and
     * loadMoreMoney does not change it.
     */
    int mRound = 0;

    @Override
    public void callWallet(int flag, Object param, WalletCallBack callback) {
        // Flags are compared by equality, not as bit masks. Visible and remove form one if/else
        // chain, while the create-refresh and page-type checks run on their own. For example, flag
        // 1 with Boolean.TRUE turns stock reports on, and flag 1 with a non-Boolean param is
        // ignored.
        super.callWallet(flag, param, callback);
        if (flag == TATAFEED_FRAGMENT_VISIBLE && param instanceof Boolean && mAdapter != null) {
            if ((boolean) param) {
                mAdapter.enableStockReport();
            } else {
                mAdapter.disableStockReport();
            }
        }
        //删除一个item 进行修改
        else if (flag == TATAFEED_REMOVE_ITEM && param instanceof Integer) {
            // Passes the removed row position so the adapter can shift its recorded ad positions.
            if (mAdapter != null)
                mAdapter.modifyPositionWhenRemove((int) param);
        }

        if (flag == TATAFEED_FRAGMENT_CREATE_REFRESH_VIEW) {
            initAdView(param);
        }

        if (flag == TATAFEED_PAGE_NAME_TYPE) {//设置页面类型
            if (param instanceof TataCommunityPage) {
                communityPage = (TataCommunityPage) param;
            }
        }

    }


    /**
     * Returns 0 when no bundle is given or the key is absent.
     */
    private int getSkipItems(Bundle bundle) {
        if (bundle == null) {
            return 0;
        }
        return bundle.getInt(COMMUNITY_SKIP_ITEMS, 0);
    }

    /**
     * 包装原始适配器，返回插入广告的适配器
     *
     * @param host         ListView
     * @param originalList 原始适配器
     */
    @Override
    public BaseAdapter initAdapter(AbsListView host, BaseAdapter originalList) {
        // The host is cast to ListView, so any other AbsListView throws ClassCastException. The
        // returned CommunityNewAdapter wraps originalList and is what the list should display.
        mHostView = (ListView) host;
        mOriginAdapter = originalList;
        mCRBanner = (RelativeLayout) mHostView.findViewById(R.id.rl_ad_banner);
        mAdapter = new CommunityNewAdapter(getActivity(), host, originalList);

        mListViewScrollHelper3 = new ListViewScrollHelper3(host, 50);

        return mAdapter;
    }


    /**
     * 根据 bundle 构建首次请求配置
     */
    protected void buildInitReqConfig(Bundle params) {
        // -1 means no post was clicked.
        int lastRecordPosition = params.getInt(COMMUNITY_LAST_RECORD_POSITION, -1);

        // The base request info, including hashCode() as the local stock key, is fixed at the
        // first build; later builds only overwrite the rendering, tail and flag fields below.
        if (mCRRequestConfig == null) {
            CRBaseReqInfo reqInfo = CRBaseReqInfo.newBuilder()
                    .withCr_id(CR_ID.COMUNITY_HOME)
                    .withAd_pos(CR_ID.COMUNITY_HOME_FEED_NEW)
                    .withLocalKucunKey(hashCode())
                    .build();

            mCRRequestConfig = new CRRequestConfig(reqInfo);
            mCRRequestConfig.setListAndAdapter(mHostView, null);
        }

        //设置渲染参数
        Activity activity = getActivity();
        mCRRequestConfig.setLayoutInflater(activity, ViewFactory.from(activity).getLayoutInflater());
        mCRRequestConfig.setCustom_flag(TATAFEED_ADS_TOB);

        //播放器名字
        String playName = params.getString(COMMUNITY_AUTO_PLAYER_NAME, "");
        // An empty name leaves any name set by an earlier load in place on both the adapter and
        // the config.
        if (!TextUtils.isEmpty(playName)) {
            mAdapter.setPlayerName(playName);
            mCRRequestConfig.setAutoVideoPlayerName(playName);
        }

        int loadSize = params.getInt(COMMUNITY_DATA_SIZE, 0);

        mCRRequestConfig.setEnableBesideAD(mAdHomeBisideView);//启用右下角广告
        mCRRequestConfig.setAppendAD(false, "");//追加广告
        // One row is subtracted when a clicked position above 0 exists. For example, loadSize 20
        // with lastRecordPosition 5 sends 19, while a position of 0 or -1 sends 20.
        int del = lastRecordPosition > 0 ? 1 : 0;
        mCRRequestConfig.setLong_tata_tail(loadSize - del);//帖流量 长尾
        mCRRequestConfig.setLong_tail_topic(0);//话题长尾推荐
        mCRRequestConfig.setVideo_long_tail(0);//视频长尾推荐
        mCRRequestConfig.setLastRecordViewPosition(lastRecordPosition);//最后一次点击的帖子位置

        mCRRequestConfig.setLayoutInflater(activity,
                ViewFactory.from(activity).getLayoutInflater());

        /***
         * 设置轮播banner 模块上报
         * **/
        mCRRequestConfig.setEnableTorreVelBanner(mCRBanner, new OnTorreVelBannerListener() {

            @Override
            public void onBannerHide() {
            }

            @Override
            public void onBannerShow() {
            }

            @Override
            public void onClickAD(CRModel crModel, int position) {
                // 处理广告点击

                ViewUtil.clickAd(getActivity(), crModel, true);
            }


            @Override
            public void onPageSelect(CRModel crModel, int position) {
            }

        });
        // Only the value 1 is written, so once set it stays on the shared config even if a later
        // bundle carries 0.
        int you_community = params.getInt("you_community", 0);
        if (you_community == 1) {
            mCRRequestConfig.setYou_community(you_community);
        }

        // Keyed by pageCode, so initView needs to have run first for the key to match the later
        // egg calls.
        EasterEggManager.getInstance().loadEggModel(CR_ID.COMUNITY_HOME, pageCode);

        boolean experiment = params.getBoolean(COMMUNITY_EXPERIMENT_TEST1067, false);
        // A true flag selects Experiment.TEST1067, and a missing or false flag selects
        // Experiment.DEFAULT.
        mAdapter.setExperiment(experiment ? Experiment.TEST1067 : Experiment.DEFAULT);
    }

    /**
     * 列表滚动，加载更多时，生成参数
     */
    protected void buildLongTailReqConfig(Bundle params) {
        // Builds the append key from network counts and adapter counts. For example, dataSize 60
        // and loadDataSize 20 give 40; with 5 adapter items and 1 removed item the size is 46. If
        // a clicked position of 3 exists, del is 21, giving "46_<fix>_20".
        int dataSize = params.getInt(COMMUNITY_DATA_SIZE, 0);
        int lastRecLoadSize = params
                .getInt(COMMUNITY_LOAD_DATA_SIZE, -1);

        int last = params.getInt(COMMUNITY_LAST_RECORD_POSITION, -1);

        // 原始 网络加载 数量
        int size = dataSize - lastRecLoadSize;

        // 加上适配器条目数和已删除条目数
        int itemCount = mAdapter.getItemCount();
        int removeItemCount = mAdapter.getRemoveItemCount();
        size = size + itemCount +removeItemCount;

        int del = last > 0 ? 1 : 0;
        del += 20;

        //设置已插入广告数量、原始 网络加载 数量、原始的位置点 
        String key = size + "_" + mAdapter.getFixAdCount(del) + "_" + lastRecLoadSize;
        //追加广告
        mCRRequestConfig.setAppendAD(true, key);
        // These zeroes override the tail value that buildInitReqConfig just set, because
        // loadMoreMoney calls the two builders in that order.
        mCRRequestConfig.setLong_tata_tail(0);//帖流量 长尾
        mCRRequestConfig.setLong_tail_topic(0);//话题长尾推荐
        mCRRequestConfig.setVideo_long_tail(0);//视频长尾推荐
    }

    /**
     * 懒加载
     * 社区首页 帖流
     */
    @Override
    public void loadMoney(Bundle params, final WalletCallBack callBack) {
        // A back request still rebuilds the corner presenter but returns before the feed request,
        // so the adapter is not reset and callBack is not called.
        super.loadMoney(params, callBack);
        boolean isBackRequest = false;
        if (params != null) {
            isBackRequest = params.getBoolean(TATAFEED_BACK_REQUEST, false);
            if (!isY762Fragment()) {
                buildBeside(params);
            }

            CRLogUtils.i(TAG, "开始请求，是否回切 = " + isBackRequest);
            if (isBackRequest) {
                return;
            }
        }
        if (mAdapter != null) {
            // The removed count restarts at zero for a fresh feed, so the long-tail key only
            // counts removals since this load.
            mAdapter.resetRemoveItemCount();
        }

        boolean eabnleAutoPlay = params.getBoolean(EANBLE_VIDEO_AUTO_PLAY, true);//默认 自动播放
        // This local shadows the pageCode field with the same hashCode() value; inside the
        // callback, the field is reached through the outer instance.
        final int pageCode = hashCode();
        // Registers this page for refresh under the community home id; onDestroyView removes it
        // with the same hashCode().
        CRController.getInstance().addPageRefresh(CR_ID.COMUNITY_HOME.value(), pageCode);
        buildInitReqConfig(params);

        mCRRequestConfig.setEnableVideoAutoPlay(eabnleAutoPlay);//自动播放
        mCRRequestConfig.setRound(mRound++);
        // The request is asynchronous, so setAdConfig and setConfig below run before either
        // callback fires.
        CommonManager.getAdNews(mCRRequestConfig, new NetCallBack<List<CRModel>>() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                // On failure the corner impression is still reported, all inserted ads are
                // cleared, and the easter egg for this page is closed.
                doShowImpression();
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                EasterEggManager.getInstance().closeAd(CR_ID.COMUNITY_HOME, TorreVelNewFeedFragmentWallet.this.pageCode);
            }

            @Override
            public void onSuccess(Response<List<CRModel>> response) {
                // Groups the returned models by position id value, and each list below is looked
                // up by its id.
                HashMap<Integer, List<CRModel>> hashMap = CRConverUtil.adMergeMap(response.data);
                mAdapter.clear();
                List<CRModel> list = hashMap.get(CR_ID.COMUNITY_HOME_FEED_NEW.value());
                // The adapter may have no follow id, in which case no follow list is passed.
                CR_ID id = mAdapter.getFollowId();
                List<CRModel> list_f = null;
                if (id != null) {
                    list_f = hashMap.get(id.value());
                }
                int lastRecordPosition = params.getInt(COMMUNITY_LAST_RECORD_POSITION, -1);
                //展示数据
                if (mOriginAdapter != null && mOriginAdapter.getCount() > 0) {
                    mAdapter.setInsertData(list, list_f, lastRecordPosition, getSkipItems(params));

                }

                // Only the first corner model is used; an empty or missing list clears the corner
                // container instead.
                List<CRModel> besides = hashMap.get(CR_ID.COMUNITY_HOME_BESIDE.value());
                if (besides != null && besides.size() > 0) {
                    mBesidModel = besides.get(0);
                    BesideCRManager besideManager = new BesideCRManager(getView().getActivity());
                    besideManager.handleAD(mBesidModel, mCRRequestConfig);
                } else {
                    if (mCRRequestConfig != null && mCRRequestConfig.getBesideADViewGroup() != null) {
                        mCRRequestConfig.getBesideADViewGroup().removeAllViews();
                    }
                }

                int you_community = params.getInt("you_community", 0);
                // The banner is handled only when a banner container was set and the you_community
                // flag is not 1.
                if (mCRRequestConfig != null && mCRRequestConfig.getBannerViewGruop() != null && you_community != 1) {
                    //社区首页轮播 处理
                    List<CRModel> bannerList = hashMap.get(CR_ID.COMUNITY_HOME.value());
                    CommunityBannerCRManager bannerCRManager = CRController.getInstance().getCommunityBannerCRManager();
                    // An empty banner list clears the banner and fires the no-ad callback;
                    // otherwise the old banner is cleared before the new list is shown.
                    if (bannerList == null || bannerList.isEmpty()) {
                        //轮播无广告时的处理,只能清界面
                        bannerCRManager.handleNoBannerAD(mCRRequestConfig);
                        bannerCRManager.noADCallback(mCRRequestConfig);
                    } else {
                        bannerCRManager.handleClearBanner(mCRRequestConfig);
                        bannerCRManager.handleBannerAD(bannerList, mCRRequestConfig);
                    }
                }


                doShowImpression();

                //检查区域曝光
                if (mHostView != null) {
                    // Delaying by ViewUtil.ADD_DELAY_MILLIS gives the list time to lay out the
                    // inserted rows before the idle scroll and display-area checks run.
                    mHostView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListViewScrollHelper3.onScrollStateChanged(ListView.OnScrollListener.SCROLL_STATE_IDLE);
                            ViewUtil.checkReportDisplayArea(mHostView, true);
                        }
                    }, ViewUtil.ADD_DELAY_MILLIS);
                }

                // The host is told of success after ads and banner are set, but before the
                // easter-egg result is processed.
                if (callBack != null) {
                    callBack.onResult("");
                }

                //彩蛋
                CR_ID eggType = CR_ID.COMUNITY_HOME_EASTER_EGG;
                List<CRModel> easterEggs = hashMap.get(eggType.value());
                // Passes both the local pageCode and the field pageCode, which hold the same
                // hashCode() value.
                EasterEggManager.getInstance().disposeResult(mCRRequestConfig, easterEggs, eggType, pageCode, you_community, TorreVelNewFeedFragmentWallet.this.pageCode);
            }
        });

        mAdapter.setAdConfig(mCRRequestConfig);
        mListViewScrollHelper3.setConfig(mCRRequestConfig);
    }


    /**
     * 上拉
     */
    @Override
    public void loadMoreMoney(Bundle params, WalletCallBack callback) {
        super.loadMoreMoney(params, callback);
        // The initial build runs first so the config exists and rendering is set; the long-tail
        // build then switches on append mode and zeroes the tail counts.
        buildInitReqConfig(params);
        buildLongTailReqConfig(params);

        CommonManager.getAdNews(mCRRequestConfig, new NetCallBack<List<CRModel>>() {

            @Override
            public void onFailure(int errCode, String errMsg) {
                // As with loadMoney's failure, a failed page clears all ads from the adapter.
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(Response<List<CRModel>> body) {
                HashMap<Integer, List<CRModel>> hashMap = CRConverUtil.adMergeMap(body.data);
                // An empty response or an empty feed list leaves the adapter's current ads
                // untouched.
                if (hashMap == null || hashMap.size() == 0) return;
                List<CRModel> list = hashMap.get(CR_ID.COMUNITY_HOME_FEED_NEW.value());
                if (list == null || list.size() == 0)
                    return;
                // Appends the new feed ads after the existing ones instead of clearing first.
                mAdapter.addInsertData(list, getSkipItems(params));
            }
        });

        mAdapter.setAdConfig(mCRRequestConfig);
        mListViewScrollHelper3.setConfig(mCRRequestConfig);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        mAdHomeBisideView = (RelativeLayout) view
                .findViewById(R.id.rl_beside_ad);

        //最外层容器cr 广告
        Fragment crRootFragment = getView().getParentFragment();
        while (crRootFragment != null && crRootFragment.getParentFragment() != null) {
            crRootFragment = crRootFragment.getParentFragment();
        }
        if (crRootFragment != null && crRootFragment.getView() != null) {
            mCrHomeBisideView = (RelativeLayout) crRootFragment.getView().findViewById(R.id.rl_beside_cr_1);
        }
        // Falls back to rl_beside_cr in this view when no ancestor view holds rl_beside_cr_1.
        if (mCrHomeBisideView == null) {
            //未找到外层容器时使用当前视图
            mCrHomeBisideView = (RelativeLayout) view
                    .findViewById(R.id.rl_beside_cr);
        }

        pageCode = this.hashCode();
    }


    private void initAdView(Object param) {
        // Uses the pageCode set in initView as the easter-egg key.
        EasterEggManager.getInstance().initView(CR_ID.COMUNITY_HOME, param,pageCode);
    }

    /**
     * 页面被销毁
     */
    @Override
    protected void onDestroyView() {
        super.onDestroyView();

        // Mirrors loadMoney, which only creates the presenter manager for non-Y762 pages.
        if (!isY762Fragment()) {
            if (presenterManager != null) {
                presenterManager.onDestory();
            }
        }

        // Unregisters with hashCode(), which matches the value registered in loadMoney.
        CRController.getInstance().removePageRefresh(CR_ID.COMUNITY_HOME.value(), 0, hashCode());
        EasterEggManager.getInstance().onDestory(CR_ID.COMUNITY_HOME, pageCode);
    }

    /**
     * 页面 pause
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * tab onResume
     */
    @Override
    protected void onResume() {
        // After 1500 ms an idle state is replayed to the scroll helper so visible rows are checked
        // again after the tab resumes.
        super.onResume();

        if (mHostView != null && mListViewScrollHelper3 != null) {
            mHostView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListViewScrollHelper3.onScrollStateChanged(ListView.OnScrollListener.SCROLL_STATE_IDLE);
                }
            }, 1500);
        }
    }

    /**
     * 右下角广告曝光
     */
    private void doShowImpression() {
        // Reports only when a config exists and the corner ad was enabled; the local key
        // hashCode() matches the key in the request info.
        if (mCRRequestConfig != null && mCRRequestConfig.isEnableBesideAD()) {
            CRPositionModel model = CRPositionModel.newBuilder()
                    .withPage_id(CR_ID.COMUNITY_HOME.value())//页面id
                    .withPos_id(CR_ID.COMUNITY_HOME_BESIDE.value())//广告位id
                    .withForum_id(mCRRequestConfig.getForum_id())//论坛id公共参数
                    .withOrdinal("1")//广告所在的序号
                    .withlocalKey(this.hashCode())//本地服务取的key
                    .build();
            //处理
            CRController.getInstance().handleCheckNeedToPostKucunStatics(model);
            // mBesidModel may still hold the model from an earlier successful load when the latest
            // request failed.
            if (mBesidModel != null) {
                ViewUtil.showReport(mBesidModel);
            }
        }
    }

    /**
     * 列表滚动监听器
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Status codes written to the config: 2 for idle, 3 for touch scrolling, and 1 for any
        // other state such as fling.
        super.onScrollStateChanged(view, scrollState);
        if (!isY762Fragment()) {
            if (presenterManager != null) {
                presenterManager.getListViewScrollLister().onScrollStateChanged(view, scrollState);
            }
        }

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            ViewUtil.checkReportDisplayArea((ListView) view, true);
            if (mCRRequestConfig != null)
                mCRRequestConfig.setListViewStatus(2);

            mListViewScrollHelper3.onScrollStateChanged(scrollState);
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (mCRRequestConfig != null)
                mCRRequestConfig.setListViewStatus(3);
        } else {
            if (mCRRequestConfig != null)
                mCRRequestConfig.setListViewStatus(1);
        }
    }

    /**
     * 列表滚动监听器
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (!isY762Fragment()) {
            if (presenterManager != null) {
                presenterManager.getListViewScrollLister().onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
        // Every onScroll call writes 3, replacing whatever status onScrollStateChanged last set.
        if (mCRRequestConfig != null)
            mCRRequestConfig.setListViewStatus(3);
    }

}
