/*
 * Drives the ad ("CR") content of a pregnancy-and-mother home list, on top of the news-home wallet
 * it extends. initAdapter creates the list adapter and remembers the RecyclerView. loadMoney_0
 * turns the caller's Bundle into a CRRequestConfig and fetches models through
 * CommonManager.getAdNews. It then feeds them to the adapter and to a beside-ad manager, and
 * reports 0 or -1 to the WalletCallBack. Hosts then steer the adapter through integer action codes
 * in callWallet, while scroll listeners turn RecyclerView scroll states into list statuses on the
 * request configs. loadMoney_0 dereferences the adapter without a null check, so initAdapter must
 * run first.
 */
package com.quavolix.crsdk.wallet.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.SingleListPregnancyHomeRecyclerAdapter;
import com.quavolix.crsdk.adapter.SupportFollowAdapterHelper;
import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.helper.HomeNewsPregnancyRecyclerViewHelper;
import com.quavolix.crsdk.helper.HomeNewsRecyclerViewHelper;
import com.quavolix.crsdk.helper.RecyclerViewScrollHelper;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.manager.BesideCRManager;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.SyberoPlan;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.LamaMode;
import com.quavolix.crsdk.model.LamaParam;
import com.quavolix.crsdk.model.StatisticsParams;
import com.quavolix.crsdk.util.CRConverUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.BesideWallCRView;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;
import com.quavolix.crsdk.wallet.ybb.BaseHomePageFragmentWallet;
import com.quavolix.crsdk.wallet.ybb.PregnancyHomeViewType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.FrameworkClient;

/**
 * Subclasses supply every page and position id and the beside-ad hooks (besideRequst,
 * besideScrolling, besideScrollStatue, besideDestory); this class only wires them into the
 * request, the response handling and the scroll listeners.
 */
public abstract class BasePregAndMotherHomeFragmentWallet extends BaseNewsHomeFragmentWallet {
    private static final String TAG = BaseHomePageFragmentWallet.class.getSimpleName();

    /**
     * Created once in initAdapter and reused by later calls; most action handlers null-check it,
     * but loadMoney_0 does not.
     */
    protected SingleListPregnancyHomeRecyclerAdapter mPregnancyHomeRecyclerAdapter;
    /**
     * The list last passed to initAdapter; loadMoney_0 binds it to the request config, and the
     * click listener uses its context when the fragment has no activity.
     */
    protected RecyclerView mRecyclerView;
    /**
     * Looked up in the fragment's own view in initView and handed to the request config as the
     * beside-ad container in loadMoney_0.
     */
    protected RelativeLayout mAdHomeBisideView;
    /**
     * Looked up in the whole activity hierarchy, and only when an activity is attached.
     */
    protected RelativeLayout mCrHomeBisideView;

    /**
     * pregnancy:
     * bundle.value
     */
    public static final String PREGNANCY_VIEW_TYPE = "viewType";// PregnancyHomeViewType int
    /**
     * news:
     * 重新计算模块位置
     */
    public static final int CALCULATE_CR_HEAD_DATA = 0xb;
    /**
     * news:
     * 移除action
     */
    public static final int TYPE_REMOVE = 1;
    /**
     * news:
     * 模块统计
     */
    public static final int TYPE_MODULE_STATISTICS = 1 << 1;

    /**
     * news:
     * 动推统计
     */
    public static final int TYPE_SUGGEST_STATISTICS = 3;
    /**
     * 获取模块位广告位置
     */
    public static final int TYPE_GET_MODULE_AD_POSITIONS = 1 << 2;
    /**
     * 获取动推位广告位置
     */
    public static final int TYPE_GET_SUGGEST_AD_POSITIONS = 5;
    public static final int TYPE_CLEAR_ALL_AD = 7;
    public static final int TYPE_SET_RECYCLER_SCROLL = 8;
    public static final int TYPE_HUAIYUN_TAB_NEWS = 9;
    /**
     * Handled only by the two-argument callWallet, which passes an Integer tag to the adapter's
     * isOrigData and still delegates to super.
     */
    public static final int FLOW_UP_HALF_IS_AD = 10;
    /**
     * cr_key
     */
    public static final String NEWS_LAMA_MODE = "lama_mode";
    /**
     * cr_key
     */
    public static final String LAMA_BABY_INTELLIGENT = "lama_baby_intelligent";
    /**
     * cr_key
     */
    public static final String PREGNANCY_DAY = "pregnancy_day";
    /**
     * cr_key
     */
    public static final String PREGNANCY_BABY_AGE = "pregnancy_baby_age";

    /**
     * cr_key
     */
    public static final String PREGNANCY_WEIGHT_RECORD = "weight_record";
    /**
     * loadMoney_0 writes this key back into the caller's bundle and then reads it again for the
     * request, so the caller's bundle carries the derived new-user flag afterwards.
     */
    public static final String IS_NEW_LAMA_USER = "is_new_lama_user";
    private boolean isIntelligent = false;

    /**
     * Copy of the models from the last successful load; initAdapter and the start of each load
     * empty it, and CALCULATE_CR_HEAD_DATA replays it to the adapter.
     */
    private List<CRModel> cacheCRModel = new ArrayList<>();

    /**
     * 当前的list是否处于置顶状态
     */
    private boolean mNewsIsAttachTop;
    public static final int TYPE_NEWS_ATTACH_TOP = 6;
    /**
     * Read by loadMoney_0 with default false and passed to the request config.
     */
    public static final String IS_NEW_PREGNANT = "is_new_pregnant";
    public static final String CR_NEWS_PERIOD_SWITCH = "cr_news_period_switch";
    /**
     * Rebuilt on every loadMoney_0 and null before the first one, which is why the scroll
     * listener, hideBesideView, doShowImpression and bindPregAndMotherDay all check it.
     */
    protected CRRequestConfig mCRPregRequestConfig;

    /**
     * 更新缓存的cr
     *
     * @param data
     */
    private void addCacheData(List<CRModel> data) {
        // A null response leaves the previous cache as it is; otherwise the same list instance is
        // emptied and refilled.
        if (data == null) return;
        cacheCRModel.clear();
        cacheCRModel.addAll(data);
    }

    @Override
    public boolean isYbb() {
        // The two flavour checks are complements of the same ViewUtil test, so exactly one of them
        // is true.
        return ViewUtil.isYoubaobao();
    }

    @Override
    public boolean isQuavoLix() {
        return !ViewUtil.isYoubaobao();
    }

    public int hashPregnancyCode() {
        // Used both as the page-refresh key and as the local inventory key, so both refer to this
        // fragment instance; for example, a hashCode of 100 gives 1334, and int addition wraps
        // silently near Integer.MAX_VALUE.
        return hashCode() + 1234;
    }

    @Override
    public RecyclerView.Adapter initAdapter(RecyclerView recyclerView, RecyclerView.Adapter wrapperAdapter) {
        // Later calls keep the first adapter, which stays bound to the first RecyclerView and
        // wrapper, while mRecyclerView moves to the newest list.
        if (mPregnancyHomeRecyclerAdapter == null) {
            mPregnancyHomeRecyclerAdapter = new SingleListPregnancyHomeRecyclerAdapter(recyclerView.getContext(), this, recyclerView, wrapperAdapter);
        }
        mRecyclerView = recyclerView;
        // Emptied so that CALCULATE_CR_HEAD_DATA cannot replay models that belong to an earlier
        // list.
        cacheCRModel.clear();
        return mPregnancyHomeRecyclerAdapter;
    }

    @Override
    public HomeNewsRecyclerViewHelper getRecyclerViewScrollHelper(RecyclerView recyclerView, SupportFollowAdapterHelper supportFollowAdapterHelper) {
        // Each call builds a fresh pregnancy helper around this wallet, passing 0 as its last
        // argument.
        return new HomeNewsPregnancyRecyclerViewHelper(this, supportFollowAdapterHelper, recyclerView, 0);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mAdHomeBisideView = (RelativeLayout) view.findViewById(R.id.rl_beside_ad);
        Activity activity = getActivity();
        if (activity != null) {
            mCrHomeBisideView = (RelativeLayout) activity.findViewById(R.id.rl_beside_cr);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // findParentRecyclerView returns early while this is set, so clearing it lets a later
        // setNewsRecyclerView search for the parent again.
        if (mParentRecyclerView != null) {
            mParentRecyclerView = null;
        }
    }

    @Override
    protected void onDestroyView() {
        super.onDestroyView();
        // Beside-ad teardown is left to the subclass and runs after the base view teardown.
        besideDestory();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void loadMoney(Bundle bundle, WalletCallBack callBack) {
        super.loadMoney(bundle, callBack);
    }

    @Override
    public void loadMoney_0(Bundle bundle, WalletCallBack callBack) {
        super.loadMoney_0(bundle, callBack);
        // Throws if initAdapter has not created the adapter yet.
        final boolean debug = bundle.getBoolean("debug_position", false);
        mPregnancyHomeRecyclerAdapter.setDebug(debug);
        final PregnancyHomeViewType pregnancyHomeViewType = PregnancyHomeViewType.getPregnancyHomeViewType(bundle.getInt(PREGNANCY_VIEW_TYPE, 0));
        mPregnancyHomeRecyclerAdapter.setType(pregnancyHomeViewType);
        final LamaParam lamaParam = getLamaParam(bundle);
        mPregnancyHomeRecyclerAdapter.setLamaParam(lamaParam);
        LamaMode lamaMode = null;
        Serializable lamaModeSerializable = bundle.getSerializable(NEWS_LAMA_MODE);
        // A null or foreign value leaves lamaMode null, which later falls into the "else" branches
        // below.
        if (lamaModeSerializable instanceof LamaMode) {
            lamaMode = (LamaMode) lamaModeSerializable;
        }
        //是否走智能策略
        if (bundle.getBoolean(LAMA_BABY_INTELLIGENT, false)) {
            isNewLama = true;
        }

        // While isNewLama is set, NEW or SWITCH marks a new user and anything else, null included,
        // does not, with lamaMode sent as read. Otherwise lamaMode is forced to OTHER: a load more
        // than three seconds after the last one, without the intelligent flag, sends OTHER even
        // when the bundle says NEW.
        if (isNewLama) {
            if (lamaMode == LamaMode.NEW) {
                bundle.putBoolean(IS_NEW_LAMA_USER, true);
                newLamaUser = true;
            } else if (lamaMode == LamaMode.SWITCH) {
                bundle.putBoolean(IS_NEW_LAMA_USER, true);
                newLamaUser = true;
            } else {
                bundle.putBoolean(IS_NEW_LAMA_USER, false);
                newLamaUser = false;
            }
            //3S过后isNewLama变为false
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    isNewLama = false;
                }
            }, 3000);
        } else {
            lamaMode = LamaMode.OTHER;
            bundle.putBoolean(IS_NEW_LAMA_USER, false);
            newLamaUser = false;
        }
        // Registers a page refresh under the page id's value and the offset hash, the same hash
        // the builder uses as its local inventory key.
        CRController.getInstance().addPageRefresh(getPregnancyPageId(pregnancyHomeViewType, lamaParam).value(), hashPregnancyCode());

        CRBaseReqInfo.Builder builder = CRBaseReqInfo
                .newBuilder()
                .withCr_id(getPregnancyPageId(pregnancyHomeViewType, lamaParam))
                .withMode(FrameworkClient.getInstance().getMode())
                .withYbb4HomeNew(true)
                .withLamaMode(lamaMode)
                .withOnCRClickListener(new OnCRClickListener() {
                    @Override
                    public void onClick(CRModel item) {
                        // Falls back from the activity to the list's context; if both are absent,
                        // clickAd receives null.
                        Context context = BasePregAndMotherHomeFragmentWallet.this.getActivity();
                        if (context == null) {
                            if (mRecyclerView != null) {
                                context = mRecyclerView.getContext();
                            }
                        }
                        ViewUtil.clickAd(context, item, false);
                    }
                })
                .withLocalKucunKey(hashPregnancyCode());

        // The subclass adds its own flags before build(), so they are part of the request this
        // config wraps.
        buildPregnancyCustomFlag(builder, pregnancyHomeViewType, lamaParam);
        mCRPregRequestConfig = new CRRequestConfig(builder.build());
        // Impressions are not counted automatically; they are reported through doShowImpression
        // and the module and suggest statistics actions.
        mCRPregRequestConfig.setAutoNeedStatistics(false);
        // If mRecyclerView is still null here, the scroll listener binds the list on its first
        // state change.
        mCRPregRequestConfig.setRecyclerAndAdapter(mRecyclerView, null);
        // Cleared so item heights measured for an earlier config are not reused.
        mCRPregRequestConfig.resetLvItemHeights();
        mCRPregRequestConfig.setEnableBesideAD(mAdHomeBisideView);

        mCRPregRequestConfig.setHomeAdStyle(0, false, true);
        mCRPregRequestConfig.setIsShowPregnancyHomeTopicAD(false);
        mCRPregRequestConfig.setNeedTopicAD(false);// 不从新闻逻辑接话题或名医广告
        mCRPregRequestConfig.setIsOnlyRefreshHomeTopic(false);
        mCRPregRequestConfig.setEnableVideoAD();// 开启视频
        mCRPregRequestConfig.setLayoutInflater(getActivity(), null);
        boolean weightRecord = false;
        // 体重记录只在孕期首页读取
        if (mCRPregRequestConfig.getCrID() == CR_ID.PREGNANCY_HOME) {
            weightRecord = bundle.getBoolean(PREGNANCY_WEIGHT_RECORD, false);
        }
        mCRPregRequestConfig.setWeightRecord(weightRecord);
        boolean newPregnant = bundle.getBoolean(IS_NEW_PREGNANT, false);
        mCRPregRequestConfig.setIsNewPregnant(newPregnant);
        // Reads back the value written into the bundle in the lama branch above.
        mCRPregRequestConfig.setIsNewLamaUser(bundle.getBoolean(IS_NEW_LAMA_USER, false));
        // Must run after the config is built, because bindPregAndMotherDay does nothing while
        // mCRPregRequestConfig is null.
        bindPregAndMotherDay(bundle);
        // Emptied before the request, so a failed load leaves no cached models to replay.
        cacheCRModel.clear();
        CommonManager.getAdNews(mCRPregRequestConfig, new NetCallBack<List<CRModel>>() {
            @Override
            public void onSuccess(Response<List<CRModel>> obj) {
                // On success the models go to the cache and the adapter, are grouped by position
                // id, and only the first model under the subclass's beside position id is rendered
                // beside the list.
                addCacheData(obj.data);
                mPregnancyHomeRecyclerAdapter.setInsertData(obj.data);
                Map<Integer, List<CRModel>> map = CRConverUtil.adMergeMap(obj.data);
                List<CRModel> list1 = map.get(getPregnancyBesidePosId(pregnancyHomeViewType, lamaParam).value());
                if (list1 != null && list1.size() > 0) {
                    mBesidModel = list1.get(0);
                    BesideCRManager besideCRManager = new BesideCRManager(getView().getActivity());
                    besideCRManager.handleAD(mBesidModel, mCRPregRequestConfig, false);
                } else if (mCRPregRequestConfig != null && mCRPregRequestConfig.getBesideADViewGroup() != null) {
                    mCRPregRequestConfig.getBesideADViewGroup().removeAllViews();
                }
                // Runs after the beside ad is handled, so its child-count check sees a newly added
                // view.
                doShowImpression(pregnancyHomeViewType, lamaParam);
                onPregnancyNetSuccess(true, pregnancyHomeViewType, map);
                if (callBack != null) {
                    // 0 reports success and -1 failure; a failure leaves the adapter, cache and
                    // beside container as they were.
                    callBack.onResult(0);
                }
            }

            @Override
            public void onFailure(int status, String msg) {
                if (callBack != null) {
                    callBack.onResult(-1);
                }
            }
        });
        mPregnancyHomeRecyclerAdapter.setAdConfig(mCRPregRequestConfig);
    }

    @Override
    public void notifyDataSetChangedNews() {
        if (mPregnancyHomeRecyclerAdapter != null)
            mPregnancyHomeRecyclerAdapter.notifyDataSetChangedWrap();
    }

    /**
     * Empty hooks for subclasses; the success hook receives the models grouped by position id.
     */
    protected void onPregnancyNetSuccess(boolean isPregnancy, PregnancyHomeViewType pregnancyHomeViewType, Map<Integer, List<CRModel>> steeingCRModels) {

    }

    protected void onPregnancyNetFailure(int status, String msg) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // Every state change on this list path sets status 2, the value the RecyclerView listener
        // uses for idle.
        if (mNewsCRRequestConfig != null) {
            mNewsCRRequestConfig.setListViewStatus(2);
        }
    }

    @Override
    public void setNewsRecyclerView(RecyclerView recyclerView) {
        // Each call registers one more scroll listener on the list; the parent search runs only
        // while no parent is cached.
        addOnScrollListener(recyclerView);
        findParentRecyclerView(recyclerView);
    }

    protected void bindPregAndMotherDay(Bundle bundle) {
        // Does nothing before the first load has built the config or without a bundle.
        if (bundle == null || mCRPregRequestConfig == null) return;
        int mode = FrameworkClient.getInstance().getMode();
        int cr_day = bundle.getInt(PREGNANCY_DAY);
        // Example: mode 1 with day 120 sends pregday 120 and babyday 0; any other mode with day
        // 120 sends pregday 0 and babyday 120, and mode 3 also sends the baby-age string, which is
        // null when absent.
        if (mode == 1) {
            mCRPregRequestConfig.setPregday(cr_day);
            mCRPregRequestConfig.setBabyday(0);
        } else {
            mCRPregRequestConfig.setPregday(0);
            mCRPregRequestConfig.setBabyday(cr_day);
            if (mode == 3) {
                String babyAge = bundle.getString(PREGNANCY_BABY_AGE);
                mCRPregRequestConfig.setBabyAge(babyAge);
            }
        }
    }

    @Override
    public void loadMoreMoney(Bundle bundle, WalletCallBack callBack) {
        super.loadMoreMoney(bundle, callBack);
    }

    protected boolean getIsNewLama() {
        // Reflects the decision of the most recent loadMoney_0.
        return newLamaUser;
    }

    /**
     * Starts true, so the first load can take the new-user path without the intelligent flag.
     */
    private boolean isNewLama = true;
    private boolean newLamaUser = false;

    @Override
    public Object callWallet(int action, Object obj) {
        if (action == FLOW_UP_HALF_IS_AD && obj instanceof Integer && mPregnancyHomeRecyclerAdapter != null) {
            mPregnancyHomeRecyclerAdapter.isOrigData((Integer) obj);
        }
        return super.callWallet(action, obj);
    }

    @Override
    public void callWallet(int action, Object tag, WalletCallBack callBack) {
        // Unknown codes are ignored, tags of the wrong type are silently dropped, and only the two
        // position actions use callBack.
        switch (action) {
            case CALCULATE_CR_HEAD_DATA: {
                if (mPregnancyHomeRecyclerAdapter != null) {
                    // Replays the last successful models so the adapter recomputes item positions
                    // after a module changes.
                    mPregnancyHomeRecyclerAdapter.modifyPositionWhenModuleUpdate(cacheCRModel);
                }
                break;
            }
            case TYPE_REMOVE: {
                if (tag instanceof Integer) {
                    refreshWhenModuleRemove((Integer) tag);
                }
                break;
            }
            case TYPE_MODULE_STATISTICS: {
                if (tag instanceof StatisticsParams) {
                    moduleStatistics((StatisticsParams) tag);
                }
                break;
            }
            case TYPE_SUGGEST_STATISTICS: {
                if (tag instanceof StatisticsParams) {
                    suggestStatistics((StatisticsParams) tag);
                }
                break;
            }
            case TYPE_GET_MODULE_AD_POSITIONS: {
                fetchModuleAdPositions(callBack);
                break;
            }
            case TYPE_GET_SUGGEST_AD_POSITIONS: {
                fetchSuggestAdPositions(callBack);
                break;
            }
            case TYPE_NEWS_ATTACH_TOP: {
                if (tag instanceof Boolean) {
                    hideBesideView((Boolean) tag);
                }
                break;
            }
            case TYPE_CLEAR_ALL_AD: {
                // Clears ads from both the news quick adapter and the pregnancy adapter.
                if (mCRNewsHomeQuickAdapter != null) {
                    mCRNewsHomeQuickAdapter.clear();
                    if (mCRNewsHomeQuickAdapter.getAdapter() != null) {
                        mCRNewsHomeQuickAdapter.getAdapter().notifyDataSetChangedWrap();
                    }
                }
                if (mPregnancyHomeRecyclerAdapter != null) {
                    mPregnancyHomeRecyclerAdapter.clearAllAd();
                }
                break;
            }
            case TYPE_SET_RECYCLER_SCROLL: {
                if (tag instanceof RecyclerView) {
                    addOnScrollListener((RecyclerView) tag);
                }
                break;
            }
            case TYPE_HUAIYUN_TAB_NEWS: { // 设置怀孕tab
                if (tag instanceof Boolean) {
                    RecyclerViewScrollHelper recyclerViewScrollHelper = mRecyclerViewScrollHelper;
                    // Only the pregnancy scroll helper accepts the tab flag; other helpers ignore
                    // it.
                    if (recyclerViewScrollHelper instanceof HomeNewsPregnancyRecyclerViewHelper) {
                        ((HomeNewsPregnancyRecyclerViewHelper) recyclerViewScrollHelper).setHuaiyunNewsTab((Boolean) tag);
                    }
                }
                break;
            }

            default:
                break;
        }
    }


    private void fetchModuleAdPositions(WalletCallBack callBack) {
        // When the adapter or callback is null, nothing is called, so the caller's callback never
        // fires.
        if (mPregnancyHomeRecyclerAdapter != null && callBack != null) {
            callBack.onResult(mPregnancyHomeRecyclerAdapter.getModuleAdPositions());
        }
    }

    private void fetchSuggestAdPositions(WalletCallBack callBack) {
        if (mPregnancyHomeRecyclerAdapter != null && callBack != null) {
            callBack.onResult(mPregnancyHomeRecyclerAdapter.getSuggestAdPositions());
        }
    }

    /**
     * 移除指定位置cr
     *
     * @param moduleId
     */
    private void refreshWhenModuleRemove(int moduleId) {
        // Leaves positions unchanged before initAdapter has created the adapter.
        if (mPregnancyHomeRecyclerAdapter != null) {
            mPregnancyHomeRecyclerAdapter.modifyPositionWhenModuleRemove(moduleId);
        }
    }

    private void moduleStatistics(StatisticsParams params) {
        if (mPregnancyHomeRecyclerAdapter != null) {
            mPregnancyHomeRecyclerAdapter.moduleStatistics(params);
        }
    }

    private void suggestStatistics(StatisticsParams params) {
        if (mPregnancyHomeRecyclerAdapter != null) {
            mPregnancyHomeRecyclerAdapter.suggestStatistics(params);
        }
    }


    public abstract boolean isFromYbbPregAndMother();

    public abstract CR_ID getPregnancyPageId(PregnancyHomeViewType pregnancyHomeViewType, final LamaParam lamaParam);

    public abstract CR_ID getPregnancyModulePosId(PregnancyHomeViewType pregnancyHomeViewType, final LamaParam lamaParam);

    public abstract CR_ID getPregnancySuggestPosId(PregnancyHomeViewType pregnancyHomeViewType, final LamaParam lamaParam);

    public abstract CR_ID getPregnancyCarouselPosId(PregnancyHomeViewType pregnancyHomeViewType, final LamaParam lamaParam);

    public abstract CR_ID getPregnancyBannerPosId(PregnancyHomeViewType pregnancyHomeViewType, final LamaParam lamaParam);

    public abstract CR_ID getPregnancyBesidePosId(PregnancyHomeViewType pregnancyHomeViewType, final LamaParam lamaParam);

    public abstract void buildPregnancyCustomFlag(CRBaseReqInfo.Builder builder, PregnancyHomeViewType pregnancyHomeViewType, final LamaParam lamaParam);

    public abstract void besideRequst(Bundle bundle);

    public abstract void besideScrolling();

    public abstract void besideScrollStatue(int newState);

    public abstract void besideDestory();

    /**
     * Each call adds a new listener; nothing here removes it.
     */
    public void addOnScrollListener(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mRecyclerViewScrollHelper != null) {
                    mRecyclerViewScrollHelper.onScrollStateChanged(newState);
                }
                // Lazily binds the news config to this list on its first state change.
                if (mNewsCRRequestConfig != null && mNewsCRRequestConfig.getRecyclerView() == null) {
                    mNewsCRRequestConfig.setRecyclerAndAdapter(recyclerView, null);
                }
                // The subclass hears every state, before the guards below can return.
                besideScrollStatue(newState);
                if (mCRPregRequestConfig == null) // 保护
                    return;
                // While the list is pinned to the top, the pregnancy config keeps its last status.
                if (mNewsIsAttachTop)
                    return;
                if (mCRPregRequestConfig.getRecyclerView() == null) {
                    mCRPregRequestConfig.setRecyclerAndAdapter(recyclerView, null);
                }
                // 首页静止的时候展现PV
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mCRPregRequestConfig.setListViewStatus(2);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mCRPregRequestConfig.setListViewStatus(1);
                } else {
                    mCRPregRequestConfig.setListViewStatus(3);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                besideScrolling();
            }
        });
        // Runs once per call, right after the listener is attached.
        checkReportDisplayArea(recyclerView);
    }


    private void doShowImpression(final PregnancyHomeViewType pregnancyHomeViewType, final LamaParam lamaParam) {
        // Only acts when the beside ad is enabled, and posts an inventory statistic with ordinal
        // "1" under this fragment's local key.
        if (mCRPregRequestConfig != null && mCRPregRequestConfig.isEnableBesideAD()) {
            CRPositionModel positionModel = CRPositionModel.newBuilder().withPage_id(getPregnancyPageId(pregnancyHomeViewType, lamaParam).value()).withPos_id(getPregnancyBesidePosId(null, lamaParam).value()).withForum_id(mCRPregRequestConfig.getForum_id()).withOrdinal("1").withlocalKey(mCRPregRequestConfig.getLocalKucunKey()).build();
            CRController.getInstance().handleCheckNeedToPostKucunStatics(positionModel);
            // An impression is reported only when a beside model exists and the container actually
            // holds a view.
            if (mBesidModel != null && mCRPregRequestConfig.getBesideADViewGroup() != null && mCRPregRequestConfig.getBesideADViewGroup().getChildCount() > 0) {
                ViewUtil.showReport(mBesidModel);
            }
        }
    }

    /**
     * True only when the view's tag under the adapter's suggest key is the string "suggest_item";
     * a null view or any other tag gives false.
     */
    public static boolean isSuggestAd(View view) {
        if (view != null) {
            Object tag = view.getTag(SingleListPregnancyHomeRecyclerAdapter.TAG_SUGGEST_ITEM_KEY);
            if (tag instanceof String) {
                return "suggest_item".equals(tag);
            }
        }
        return false;
    }

    @Override
    public CR_ID getNewsPageId(NewsHomeViewType newsHomeViewType, SyberoPlan syberoPlan, LamaParam lamaParam) {
        return CR_ID.HOME;
    }

    @Override
    public CR_ID getNewsPosId(NewsHomeViewType newsHomeViewType, SyberoPlan syberoPlan, LamaParam lamaParam) {
        return CR_ID.HOME;
    }

    @Override
    public CR_ID getNewsFollowPosId(NewsHomeViewType newsHomeViewType, SyberoPlan syberoPlan, LamaParam lamaParam) {
        // Picks the "new" variant of the follow and fixed ids when NewsHomeViewType.isNewType
        // accepts the type; page and position ids are always HOME.
        if (NewsHomeViewType.isNewType(newsHomeViewType)) {
            return CR_ID.HOME_ITEM_FOLLOW_NEW;
        }
        return CR_ID.HOME_ITEM_FOLLOW;
    }

    @Override
    public CR_ID getNewsFixedPosId(NewsHomeViewType newsHomeViewType, SyberoPlan syberoPlan, LamaParam lamaParam) {
        if (NewsHomeViewType.isNewType(newsHomeViewType)) {
            return CR_ID.HOME_ITEM_NEW;
        }
        return CR_ID.HOME;
    }

    /**
     * First beside model of the latest response that had one; it is not cleared when a later
     * response has none, but doShowImpression skips it once the container is empty.
     */
    protected CRModel mBesidModel;
    /**
     * Cached by findParentRecyclerView and dropped in onDestroy.
     */
    RecyclerView mParentRecyclerView;

    /**
     * 根据recyclerView查找父容器recyclerView
     *
     * @param recyclerView 内容区域recyclerView
     */
    private void findParentRecyclerView(final RecyclerView recyclerView) {
        if (recyclerView == null) return;
        if (mParentRecyclerView != null) return;
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (mParentRecyclerView == null) {
                    ViewParent parent = recyclerView.getParent();
                    // Stops at the first parent that is not a ViewGroup, such as the window root,
                    // and leaves the field null if no RecyclerView was found.
                    while (parent != null && parent instanceof ViewGroup) {
                        if (parent instanceof RecyclerView) {
                            mParentRecyclerView = (RecyclerView) parent;
                            break;
                        }
                        parent = parent.getParent();
                    }
                }
                if (mParentRecyclerView == null) {
                    return;
                }
                mParentRecyclerView.addOnScrollListener(mParentScrollListener);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                if (mParentRecyclerView != null) {
                    mParentRecyclerView.removeOnScrollListener(mParentScrollListener);
                }
            }
        });

    }


    /**
     * Records the pinned state, then acts only when the beside container holds views. Pinning
     * hides a BesideWallCRView at child 0, while unpinning fakes a settle-then-idle change 600 ms
     * later.
     */
    private void hideBesideView(boolean isNewsIsAttachTop) {
        this.mNewsIsAttachTop = isNewsIsAttachTop;
        if (mCRPregRequestConfig != null &&// 保护
                mCRPregRequestConfig.getBesideADViewGroup() != null &&
                mCRPregRequestConfig.getBesideADViewGroup().getChildCount() > 0) {
            if (isNewsIsAttachTop) {
                if (mCRPregRequestConfig.getBesideADViewGroup().getChildAt(0) instanceof BesideWallCRView) {
                    BesideWallCRView view = (BesideWallCRView) mCRPregRequestConfig.getBesideADViewGroup().getChildAt(0);
                    view.initHideAll(true);
                    view.hideAll();
                }

            } else {
                // new Handler() binds to the calling thread's looper, so this must be called on a
                // thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 模拟滚动后静止的状态变化
                        mCRPregRequestConfig.setListViewStatus(3);
                        mCRPregRequestConfig.setListViewStatus(2);
                    }
                }, 600);
            }
        }

    }

    /**
     * Forwards parent scroll states only to the scroll helper; unlike the list's own listener, it
     * never changes list statuses.
     */
    private RecyclerView.OnScrollListener mParentScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (mRecyclerViewScrollHelper != null) {
                mRecyclerViewScrollHelper.onScrollStateChanged(newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Reports the pinned state last set through TYPE_NEWS_ATTACH_TOP.
     */
    public boolean isNewsIsAttachTop() {
        return mNewsIsAttachTop;
    }
}
