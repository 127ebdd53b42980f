/*
 * Runs the ad layer of the home news feed. It picks page and position ids by FrameworkClient mode,
 * hooks the feed's RecyclerView and any ViewPager above it, and drives a side ad through a
 * BesidePresenter held in a PresenterManager. Successful news responses hand the first HOME_BESIDE
 * model to BesideCRManager, and an impression is reported only while mCanShowReport is true;
 * onResult sets that flag from fragment-change events. initView must run before buildConfig and
 * buildBeside, since both use the containers it looks up. callWallet turns numeric identifiers
 * into presenter actions, and onDestroyView undoes the registrations.
 */
package com.quavolix.crsdk.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.FrameworkClient;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.SupportFollowAdapterHelper;
import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.helper.HomeNewsRecyclerViewHelper;
import com.quavolix.crsdk.manager.BesideCRManager;
import com.quavolix.crsdk.manager.BesideCRWallMananger;
import com.quavolix.crsdk.model.SyberoPlan;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.LamaParam;
import com.quavolix.crsdk.model.LamaPlan;
import com.quavolix.crsdk.summer.ICRCommonSend;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.wallet.assist.PresenterManager;
import com.quavolix.crsdk.wallet.assist.WalletMoreAction;
import com.quavolix.crsdk.wallet.assist.presenter.BesidePresenter;
import com.quavolix.crsdk.wallet.base.BaseNewsHomeFragmentWallet;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.util.List;
import java.util.Map;

import callback.ResultCallback;

public class NewsHomePureFragmentWallet extends BaseNewsHomeFragmentWallet implements ResultCallback {
    /**
     * Identifiers that callWallet checks: 0x00 rebuilds the side ad, and 0x64 (100) passes on a
     * condition flag.
     */
    public static final int SWITCH_TIEBIAN = 0x00;
    public static final int SWITCH_YIMA = 0x64;
    /**
     * Header identifiers 0x2711 to 0x2714 (10001 to 10004); each is forwarded to the presenter
     * manager as a WalletMoreAction.
     */
    public static final int SET_HEADER_HEIGHT = 0x2711;
    public static final int SET_HEADER_ATTACH = 0x2712;
    public static final int SET_HEADER_RELEASE = 0x2713;
    public static final int SET_HEADER_MOVE = 0x2714;
    private static final String TAG = "NewsHomePureFragmentWallet";
    private ViewPager mViewPager;
    private RecyclerView mRecyclerView;
    private PresenterManager presenterManager;
    /**
     * Kept after building so that buildRv can hand it a RecyclerView that arrives after
     * buildBeside.
     */
    private BesidePresenter.Builder builder;
    /**
     * Gates impression reporting; onResult sets it true for a "NewsHomeFragment" path and false
     * for any other string.
     */
    private boolean mCanShowReport;

    /**
     * Identity hash of this wallet, passed to the side presenter as its page key.
     */
    private int pageHashCode;
    RelativeLayout mAdHomeBisideView;
    /**
     * First HOME_BESIDE model from the latest successful response; doShowImpression reports it.
     */
    CRModel mBesidModel;
    RelativeLayout mCrHomeBisideView;

    /**
     * When a page is selected, waits 500 ms and then replays scroll state 0 (idle) to the scroll
     * helper.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {


        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        @Override
        public void onPageSelected(int arg0) {
            if (mRecyclerViewScrollHelper != null) {
                mViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerViewScrollHelper.onScrollStateChanged(0);
                    }
                }, 500);
            }
        }
    };


    boolean onAttachTop = false;

    @Override
    public CR_ID getNewsPageId(NewsHomeViewType type, SyberoPlan syberoPlan, LamaParam param) {
        // Mode 3 uses FEEDS_SEE_TO_SEE as the page id, and every other mode uses HOME.
        if(FrameworkClient.getInstance().getMode() == 3){
            return CR_ID.FEEDS_SEE_TO_SEE;
        }
        return CR_ID.HOME;
    }

    @Override
    public CR_ID getNewsPosId(NewsHomeViewType type, SyberoPlan syberoPlan, LamaParam param) {
        if(FrameworkClient.getInstance().getMode() == 3){
            return CR_ID.FEEDS_SEE_TO_SEE;
        }
        return CR_ID.HOME;
    }

    @Override
    public CR_ID getNewsFixedPosId(NewsHomeViewType type, SyberoPlan syberoPlan, LamaParam param) {
        // The id depends on mode and view type; for example, a new type outside mode 3 gives
        // HOME_ITEM_NEW, and an old type in mode 3 gives FEEDS_SEE_TO_SEE_NEW_HOT.
        boolean isNewModel = NewsHomeViewType.isNewType(type);
        if(FrameworkClient.getInstance().getMode() == 3){
            return isNewModel ? CR_ID.FEEDS_SEE_TO_SEE_LAMA_LESS_THAN_6MONTHS_ROUND : CR_ID.FEEDS_SEE_TO_SEE_NEW_HOT;
        }
        return isNewModel ? CR_ID.HOME_ITEM_NEW : CR_ID.HOME;
    }
    @Override
    public CR_ID getNewsFollowPosId(NewsHomeViewType type, SyberoPlan syberoPlan, LamaParam param){
        boolean isNewModel = NewsHomeViewType.isNewType(type);
        if(FrameworkClient.getInstance().getMode() == 3){
            return isNewModel ? CR_ID.FEEDS_SEE_TO_SEE_LAMA_LESS_THAN_6MONTHS_ROUND_FOLLOW : CR_ID.FEEDS_SEE_TO_SEE_NEW_HOT_FOLLOW;
        }
        return isNewModel ? CR_ID.HOME_ITEM_FOLLOW_NEW : CR_ID.HOME_ITEM_FOLLOW;
    }

    @Override
    public void buildNewsCustomFlag(CRBaseReqInfo.Builder builder, NewsHomeViewType type, SyberoPlan syberoPlan, LamaParam param) {
        // Both flags can be set on the same builder; the first needs mode 2 with plan C or D, and
        // the second needs a new view type.
        if(isSyberoSpecialPlan(syberoPlan)){
            builder.withMy745_1100_beiyunfeed_toA(true);
        }
        if(NewsHomeViewType.isNewType(type)){
            builder.withHomefeed_ads_toB(true);
        }
    }

    @Override
    public void notifyDataSetChangedNews() {
    }

    /**
     * Compares case-insensitively and returns false for a null or empty path; a match also sets
     * mCanShowReport as a side effect.
     */
    private boolean isNewsHomeFragment(String wallactyPath) {
        if (TextUtils.isEmpty(wallactyPath)) return false;
        boolean isHomeFragment = false;
        if (wallactyPath.equalsIgnoreCase("NewsHomeFragment")) {
            isHomeFragment = true;
            mCanShowReport = true;
        }
        return isHomeFragment;
    }

    private boolean isSyberoSpecialPlan(SyberoPlan plan){
        if(FrameworkClient.getInstance().getMode() != 2)
            return false;
        return plan == SyberoPlan.C || plan==SyberoPlan.D;
    }

    @Override
    public void onResult(Object o) {
        // Events are ignored until buildConfig has created the request config; values that are not
        // strings leave the flag unchanged.
        if (mNewsCRRequestConfig == null) return;
        if (o instanceof String) {
            String wallactyPath = (String) o;
            boolean isCamerTool = isNewsHomeFragment(wallactyPath);
            if (isCamerTool) {
                mCanShowReport = true;
                // The flag is set before the call, because doShowImpression checks it.
                doShowImpression();
            } else {
                mCanShowReport = false;
            }
        }
    }

    @Override
    public void loadMoreMoney(Bundle bundle, WalletCallBack walletCallBack) {
        super.loadMoreMoney(bundle, walletCallBack);
    }

    @Override
    public void loadMoney(Bundle bundle, WalletCallBack walletCallBack) {
        super.loadMoney(bundle, walletCallBack);

        // The side ad is built only when a bundle is given and the plan is not C.
        LamaPlan lamaPlan = getLamaParam(bundle).getPlan();
        if(bundle != null && lamaPlan != LamaPlan.C)
            buildBeside(bundle);
    }

    /**
     * Mode 1 selects the pregnancy side position and request type, and any other mode selects the
     * non-pregnancy ones; with no builder this does nothing.
     */
    private void buildIdentity(){
        if(builder == null)
            return;
        if(FrameworkClient.getInstance().getMode() == 1){
            builder.withPosId(CR_ID.BESIDE_WALL_PREGNANCY_HOME).withRequestType(BesidePresenter.RequestType.PREGNANCY_HOME_BESIDE);
        }else{
            builder.withPosId(CR_ID.BESIDE_WALL_UNPREGNANCY_HOME).withRequestType(BesidePresenter.RequestType.UNPREGNANCY_HOME_BESIDE);
        }
    }

    /**
     * Called from loadMoney and from SWITCH_TIEBIAN; each call makes a fresh builder and adds
     * another presenter to the same manager, which is created only once.
     */
    private void buildBeside(Bundle bundle) {
        if (presenterManager == null) {
            presenterManager = new PresenterManager();
        }
        pageHashCode = this.hashCode();
        builder = new BesidePresenter.Builder();
        buildIdentity();
        // mRecyclerView may still be null here if setNewsRecyclerView has not run yet; buildRv
        // fills it in on the retained builder later.
        builder.withContainer(mCrHomeBisideView).withBundle(bundle).withHashCode(pageHashCode).withRecyclerView(mRecyclerView);
        // The manager starts listening to the RecyclerView and receives the presenter before
        // sendTarget runs.
        presenterManager.resigterRecyclerScrollListener(mRecyclerView);
        presenterManager.addPresenter(builder.Build());
        presenterManager.sendTarget();
    }

    /**
     * Attaches the current RecyclerView to the last builder; does nothing before the first
     * buildBeside.
     */
    private void buildRv(){
        if(builder == null)
            return;
        builder.withRecyclerView(mRecyclerView);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // 广告逻辑
        if (presenterManager != null) {
            // Passes list scroll positions to the presenter manager's own list listener.
            presenterManager.getListViewScrollLister().onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // 广告逻辑
        if (mRecyclerViewScrollHelper != null) {
            mRecyclerViewScrollHelper.onScrollStateChanged(scrollState);
        }
        if (mNewsCRRequestConfig != null) {
            // On the list-view path every scroll state is recorded as status 3, while the
            // RecyclerView listener below maps states to 1, 2 or 3.
            mNewsCRRequestConfig.setListViewStatus(3);
        }
        // A view tagged "Ignore" still updates the helper and the status above, but is not passed
        // to the presenter manager.
        if (view != null && view.getTag() != null && view.getTag().equals("Ignore"))
            return;
        if (presenterManager != null)
            presenterManager.getListViewScrollLister().onScrollStateChanged(view, scrollState);
    }

    @Override
    protected void checkReportDisplayArea(RecyclerView mRecyclerView) {
        ViewUtil.checkReportDisplayArea(mRecyclerView, true);
    }

    /**
     * Stores the view, updates the builder and adds a new scroll listener; each call adds another
     * listener, then looks for an enclosing ViewPager.
     */
    public void addOnScrollListener(RecyclerView recyclerView) {
        if (recyclerView == null)
            return;
        mRecyclerView = recyclerView;
        buildRv();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mRecyclerViewScrollHelper != null) {
                    mRecyclerViewScrollHelper.onScrollStateChanged(newState);
                }
                if (mNewsCRRequestConfig != null) {
                    //没拿之前保证数据一致性，找不到listview重新创建零时的
                    if (mNewsCRRequestConfig.getRecyclerView() == null)
                        mNewsCRRequestConfig.setRecyclerAndAdapter(recyclerView, null);
                    // Example: SCROLL_STATE_IDLE gives status 2, SCROLL_STATE_DRAGGING gives 1,
                    // and settling gives 3.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mNewsCRRequestConfig.setListViewStatus(2);
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        mNewsCRRequestConfig.setListViewStatus(1);
                    } else {
                        mNewsCRRequestConfig.setListViewStatus(3);
                    }
                }
            }
        });
        checkReportDisplayArea(recyclerView);
        // 查找ViewPager
        findViewPager(recyclerView);
        // With no ViewPager ancestor, page changes are not watched.
        if (mViewPager == null)
            return;
        mViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Registers this wallet as the fragment-change ResultCallback so that onResult can receive
     * fragment paths; it pairs with the unregister call in onDestroyView.
     */
    protected void registerFragmentChange() {
        // 注册 Fragment 变化
        ProtocolInterpreter.getDefault().create(ICRCommonSend.class).registerFragmentChange(this);
    }

    @Override
    protected void buildConfig(Bundle bundle) {
        super.buildConfig(bundle);
        // Hands the side-ad container from initView to the newly built config; it is null if
        // initView has not run.
        mNewsCRRequestConfig.setEnableBesideAD(mAdHomeBisideView);
    }

    @Override
    public void initView(View fragmentView) {
        super.initView(fragmentView);
        // The ad container goes to the request config, and the rl_beside_cr container goes to the
        // side presenter.
        mAdHomeBisideView = (RelativeLayout) fragmentView.findViewById(R.id.rl_beside_ad);
        mCrHomeBisideView = (RelativeLayout) fragmentView.findViewById(R.id.rl_beside_cr);
    }

    @Override
    public void setNewsRecyclerView(RecyclerView recyclerView) {
        addOnScrollListener(recyclerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After ViewUtil.ADD_DELAY_MILLIS, replays an idle state to the helper; the Handler is
        // bound to the calling thread's looper.
        if (mRecyclerViewScrollHelper != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerViewScrollHelper.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
                }
            }, ViewUtil.ADD_DELAY_MILLIS);
        }
    }

    @Override
    protected void onDestroyView() {
        super.onDestroyView();
        ProtocolInterpreter.getDefault().create(ICRCommonSend.class).unRegisterFragmentChange(this);
        // Removes any rendered side ad views.
        if (mNewsCRRequestConfig != null && mNewsCRRequestConfig.getBesideADViewGroup() != null) {
            mNewsCRRequestConfig.getBesideADViewGroup().removeAllViews();
        }
        CRLogUtils.e(TAG, "NewsHomePureFragmentWallet......onDestroyView....>");
        if (presenterManager != null) {
            presenterManager.onDestory();
        }
        // The field is cleared so that a later addOnScrollListener finds the ViewPager again.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
            mViewPager = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CRLogUtils.e(TAG, "NewsHomePureFragmentWallet......onPause....>");
    }

    /*******************************************
     * 内部处理逻辑
     ******************************************/

    @Override
    protected void onCreateView(@NonNull Fragment fragment) {
        super.onCreateView(fragment);
        // Registering here lets onResult toggle reporting while the view exists.
        registerFragmentChange();
        CRLogUtils.e(TAG, "NewsHomePureFragmentWallet......onCreateView....>" + fragment);
    }

    /**
     * Walks up the parents and stops at the first ViewPager or at the first parent that is not a
     * ViewGroup; if none is found, mViewPager keeps its previous value.
     */
    private void findViewPager(RecyclerView recyclerView) {
        ViewParent pParent = recyclerView.getParent();
        while (pParent != null) {
            if (pParent instanceof ViewGroup) {
                if (pParent instanceof ViewPager) {
                    mViewPager = (ViewPager) pParent;
                    break;
                }
            } else {
                break;
            }
            pParent = pParent.getParent();
        }
        CRLogUtils.e(TAG, "findViewPager...mViewPager=" + mViewPager);
    }

    private void doShowImpression() {
        // Needs a config with the side ad enabled and the reporting flag set; the position is
        // HOME/HOME_BESIDE with ordinal "1", keyed by the config's local kucun key.
        if (mNewsCRRequestConfig != null && mNewsCRRequestConfig.isEnableBesideAD() && mCanShowReport) {
            CRPositionModel positionModel = CRPositionModel.newBuilder()
                    .withPage_id(CR_ID.HOME.value())
                    .withPos_id(CR_ID.HOME_BESIDE.value())
                    .withForum_id(mNewsCRRequestConfig.getForum_id())
                    .withOrdinal("1").withlocalKey(mNewsCRRequestConfig.getLocalKucunKey()).build();
            CRController.getInstance().handleCheckNeedToPostKucunStatics(positionModel);
            // The model is shown-reported only when the container has children, meaning the ad has
            // been rendered.
            if (mBesidModel != null && mNewsCRRequestConfig.getBesideADViewGroup() != null && mNewsCRRequestConfig.getBesideADViewGroup().getChildCount() > 0) {
                ViewUtil.showReport(mBesidModel);
            }
        }
    }

    @Override
    public HomeNewsRecyclerViewHelper getRecyclerViewScrollHelper(RecyclerView recyclerView, SupportFollowAdapterHelper followAdapterHelper) {
        // Builds the helper with this wallet and 0 as its final argument.
        return new HomeNewsRecyclerViewHelper(this, followAdapterHelper, recyclerView, 0);
    }

    @Override
    protected void onNewsNetSuccess(boolean isLoadMore, Map<Integer, List<CRModel>> data) {
        super.onNewsNetSuccess(isLoadMore, data);
        // The response map is keyed by position id value, and only the first HOME_BESIDE model is
        // used.
        List<CRModel> mBesideModel = data.get(CR_ID.HOME_BESIDE.value());
        if (mBesideModel != null && mBesideModel.size() > 0) {
            mBesidModel = mBesideModel.get(0);
            new BesideCRManager(getView().getActivity()).handleAD(mBesidModel, mNewsCRRequestConfig);
        } else if (mNewsCRRequestConfig != null && mNewsCRRequestConfig.getBesideADViewGroup() != null && isLoadMore) {
            mNewsCRRequestConfig.getBesideADViewGroup().removeAllViews();
        }
        // Each successful load reports the impression again while the flag is set.
        if (mCanShowReport) {
            doShowImpression();
        }
    }

    @Override
    protected void onNewsNetFailure(int httpStatusCode, String requestUrl) {
        super.onNewsNetFailure(httpStatusCode, requestUrl);
        // A failed request always clears the side ad.
        if (mNewsCRRequestConfig != null && mNewsCRRequestConfig.getBesideADViewGroup() != null) {
            mNewsCRRequestConfig.getBesideADViewGroup().removeAllViews();
        }
    }

    @Override
    public void callWallet(int idntifier, Object value, WalletCallBack walletCallBack) {
        // The base class runs first, then each identifier is checked in its own if, so one
        // identifier can match only its own branch.
        super.callWallet(idntifier, value, walletCallBack);
        if (idntifier == SWITCH_TIEBIAN) {
            Bundle extra = new Bundle();
            // The rebuilt presenter gets a bundle with PERIOD_SWITCH set to true, then the
            // scroller action is sent.
            extra.putBoolean(BesideCRWallMananger.TUNNEL.PERIOD_SWITCH.value(), true);
            buildBeside(extra);
            if(presenterManager != null)
                presenterManager.doMoreAction(WalletMoreAction.BESIDE_SCROLLER.value(), null, null);
        }
        // The save-condition action fires only for a Boolean true value; false or values that are
        // not Boolean do nothing.
        if (idntifier == SWITCH_YIMA && value instanceof Boolean) {
            boolean conditionOpen = (boolean) value;
            if (conditionOpen) {
                if(presenterManager != null)
                    presenterManager.doMoreAction(WalletMoreAction.BESIDE_SAVE_CONDITION.value(), null, null);
            }
        }
        // The caller's value is passed through as the header height.
        if(idntifier == SET_HEADER_HEIGHT) {
            if(presenterManager != null)
                presenterManager.doMoreAction(WalletMoreAction.HEADER_HEIGHT_RESET.value(), value, null);
        }
        if(idntifier == SET_HEADER_RELEASE)
            if(presenterManager != null)
                presenterManager.doMoreAction(WalletMoreAction.HEADER_RELEASE.value(), null, null);
        if(idntifier == SET_HEADER_MOVE)
            if(presenterManager != null)
                presenterManager.doMoreAction(WalletMoreAction.HEADER_MOVE.value(), null, null);
        if(idntifier == SET_HEADER_ATTACH) {
            if(presenterManager != null){
                // Order matters here: lose-attach is sent with true before attach receives the
                // caller's value.
                presenterManager.doMoreAction(WalletMoreAction.HEADER_HEIGHT_LOSE_ATTACH.value(), true, null);
                presenterManager.doMoreAction(WalletMoreAction.HEADER_HEIGHT_ATTACH.value(), value, null);
            }
        }
    }
}
