/*
 * Home-page wallet that chooses ad position IDs for each app mode and runs one "beside" presenter
 * placed in a container owned by the outermost parent fragment. initView finds that container.
 * loadBesideWall and besideRequst then build a BesidePresenter from the container, the bundle and
 * mRecyclerView, and register it with a PresenterManager that is created lazily. The plan that
 * besideRequst stores in bLamaPlan controls the later scroll callbacks, and plan C skips both
 * loading and scroll updates. The news and pregnancy getters return fixed IDs in mode 1 and the
 * other modes, and delegate to MotherReqTools in mode 3.
 */
package com.quavolix.crsdk.wallet.quavolix;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.model.SyberoPlan;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.LamaParam;
import com.quavolix.crsdk.model.LamaPlan;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.wallet.assist.PresenterManager;
import com.quavolix.crsdk.wallet.assist.WalletMoreAction;
import com.quavolix.crsdk.wallet.assist.presenter.BesidePresenter;
import com.quavolix.crsdk.wallet.base.BasePregAndMotherHomeFragmentWallet;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;
import com.quavolix.crsdk.wallet.ybb.PregnancyHomeViewType;

import app.FrameworkClient;

public class QuavoLixPregAndMotherHomeFragmentWallet extends BasePregAndMotherHomeFragmentWallet {
    private final static String TAG = "QuavoLixPregAndMotherHomeFragmentWallet";
    /**
     * Created on the first buildBeside and reused after that; it stays null until then, so the
     * destroy and scroll callbacks check it first.
     */
    private PresenterManager presenterManager;
    /**
     * Replaced with a new builder on each buildBeside call, and buildIdentity writes into
     * whichever builder is current.
     */
    private BesidePresenter.Builder builder;
    /**
     * Set from this wallet's hashCode() in buildBeside and passed to the presenter builder.
     */
    private int pageHashCode;
    /**
     * Stays null until besideRequst runs, so scroll callbacks before any request are not blocked
     * by the plan-C check.
     */
    private LamaPlan bLamaPlan;

    @Override
    protected void onCreate(@NonNull Fragment fragment, Bundle saveInstanceState) {
        super.onCreate(fragment, saveInstanceState);
        CRLogUtils.e(TAG, "onCreate...>" + this + ".........>" + getView());
    }

    @Override
    protected void onCreateView(@NonNull Fragment fragment) {
        super.onCreateView(fragment);
        CRLogUtils.e(TAG, "onCreateView...>" + this + ".........>" + fragment);
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        CRLogUtils.e(TAG, "initView...>" + this + ".........>" + getView());
        // Climbs to the outermost ancestor fragment and stops at the first one with no parent; it
        // stays null when this fragment has no parent.
        Fragment parent = getView().getParentFragment();
        while (parent!=null&&parent.getParentFragment() != null) {
            parent=parent.getParentFragment();
        }
        // When no parent or parent view is found, mCrHomeBisideView keeps whatever value it
        // already had.
        if (parent!=null&&parent.getView()!=null){
            mCrHomeBisideView=(RelativeLayout) parent.getView().findViewById(R.id.rl_beside_cr);

        }
    }

    @Override
    protected void onSave(Bundle bundle) {
        super.onSave(bundle);
        CRLogUtils.e(TAG, "onSave...>" + this + ".........>" + getView());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CRLogUtils.e(TAG, "onDestroy...>" + this + ".........>" + getView());
    }

    @Override
    public void loadBesideWall(Bundle args, WalletCallBack callBack) {
        if (args == null) return;
        // A missing key reads as 0 and goes on to load, so only page value 2 skips the beside
        // request.
        if (args.getInt("news_lama_page", 0) != 2) {
            //进母婴流转
            besideRequst(args);
        }
    }

    @Override
    public void besideRequst(Bundle args) {
        LamaParam param = getLamaParam(args);
        bLamaPlan = param.getPlan();
        // Plan C returns before anything is built, so for that page presenterManager can remain
        // null.
        if (bLamaPlan == LamaPlan.C) return;//C组不加载墙
        // A null bundle is swapped for an empty one, so mode 3 can add the new-user flag and the
        // builder receives a non-null bundle.
        if (args == null) args = new Bundle();
        if (FrameworkClient.getInstance().getMode() == 3)
            args.putBoolean("is_new_lama_user", getIsNewLama());
        buildBeside(args);
    }

    @Override
    public void besideDestory() {
        if (presenterManager != null)
            presenterManager.onDestory();
    }

    @Override
    public void besideScrolling() {
        if (bLamaPlan == LamaPlan.C) return;
        // Both scroll callbacks send the same attach-to-top state, and besideScrollStatue does not
        // read its _state argument.
        boolean isNow = isNewsIsAttachTop();
        if (presenterManager != null)
            presenterManager.doMoreAction(WalletMoreAction.HEADER_HEIGHT_ATTACH.value(), isNow, null);
    }

    @Override
    public void besideScrollStatue(int _state) {
        if (bLamaPlan == LamaPlan.C) return;
        boolean isNow = isNewsIsAttachTop();
        if (presenterManager != null)
            presenterManager.doMoreAction(WalletMoreAction.HEADER_HEIGHT_ATTACH.value(), isNow, null);

    }

    @Override
    public void loadMoney(Bundle bundle, WalletCallBack walletCallBack) {
        super.loadMoney(bundle, walletCallBack);
    }

    @Override
    public void loadMoney_0(Bundle bundle, WalletCallBack walletCallBack) {
        super.loadMoney_0(bundle, walletCallBack);
    }

    /******************************
     * 固定首屏
     *************************/


    /**
     * 获取首页posid
     */
    @Override
    public CR_ID getNewsPageId(NewsHomeViewType newsHomeViewType, SyberoPlan syberoPlan, LamaParam paramModel) {
        int mode = FrameworkClient.getInstance().getMode();
        // Mode 1 and every mode other than 3 return FEEDS_SEE_TO_SEE; only mode 3 asks the helper.
        if (mode == 1) {
            return CR_ID.FEEDS_SEE_TO_SEE;
        } else if (mode == 3) {
            return MotherReqTools.getNewsPageId(newsHomeViewType, syberoPlan, paramModel);
        }
        return CR_ID.FEEDS_SEE_TO_SEE;
    }

    @Override
    public CR_ID getNewsFixedPosId(NewsHomeViewType newsHomeViewType, SyberoPlan syberoPlan, LamaParam paramModel) {
        int mode = FrameworkClient.getInstance().getMode();
        if (mode == 1) {
            // In mode 1 only VIEW_TYPE_0 gets the base ID, and any other view type, including
            // null, gets the _NEW variant.
            if (newsHomeViewType == NewsHomeViewType.VIEW_TYPE_0) {
                return CR_ID.FEEDS_SEE_TO_SEE;
            }
            return CR_ID.FEEDS_SEE_TO_SEE_NEW;
        } else if (mode == 3) {
            return MotherReqTools.getNewsFixedPosId(newsHomeViewType, syberoPlan, paramModel);
        }
        return CR_ID.FEEDS_SEE_TO_SEE;
    }

    /**
     * 获取首页关注posid
     */
    @Override
    public CR_ID getNewsFollowPosId(NewsHomeViewType newsHomeViewType, SyberoPlan syberoPlan, LamaParam newsLama) {
        int mode = FrameworkClient.getInstance().getMode();
        if (mode == 1) {
            // This uses the same split as the fixed ID: VIEW_TYPE_0 maps to FEEDS_FOLLOW and
            // others map to FEEDS_FOLLOW_NEW. Modes other than 1 and 3 also fall back to
            // FEEDS_FOLLOW.
            if (newsHomeViewType == NewsHomeViewType.VIEW_TYPE_0) {
                return CR_ID.FEEDS_FOLLOW;
            }
            return CR_ID.FEEDS_FOLLOW_NEW;
        } else if (mode == 3) {
            return MotherReqTools.getNewsFollowPosId(newsHomeViewType, syberoPlan, newsLama);
        }
        return CR_ID.FEEDS_FOLLOW;
    }

    @Override
    public void callWallet(int _id, Object _obj, WalletCallBack _callBack) {
        super.callWallet(_id, _obj, _callBack);
    }

    /******************************
     * 孕期
     ***********************/
    @Override
    public CR_ID getPregnancyPageId(PregnancyHomeViewType ybbPregnantModel, LamaParam newsLama) {
        // Outside mode 3 the pregnancy getters return the non-plan-B constants, and in mode 3 the
        // helper returns the PLAN_B family.
        if (FrameworkClient.getInstance().getMode() == 3) {
            return MotherReqTools.getPregnancyPageId(ybbPregnantModel, newsLama);
        }
        return CR_ID.PREGNANCY_HOME;
    }

    @Override
    public CR_ID getPregnancyModulePosId(PregnancyHomeViewType ybbPregnantModel, LamaParam newsLama) {
        if (FrameworkClient.getInstance().getMode() == 3)
            return MotherReqTools.getPregnancyModulePosId(ybbPregnantModel, newsLama);
        return CR_ID.PREGNANCY_HOME;
    }

    @Override
    public CR_ID getPregnancyBesidePosId(PregnancyHomeViewType ybbPregnantModel, LamaParam paramModel) {
        if (FrameworkClient.getInstance().getMode() == 3)
            return MotherReqTools.getPregnancyBesidePosId(ybbPregnantModel, paramModel);
        return CR_ID.PREGNANCY_HOME_BESIDE;
    }

    @Override
    public CR_ID getPregnancySuggestPosId(PregnancyHomeViewType pregnantModel, LamaParam newsLama) {
        if (FrameworkClient.getInstance().getMode() == 3) {
            return MotherReqTools.getPregnancySuggestPosId(pregnantModel, newsLama);
        }
        return CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION;
    }

    @Override
    public CR_ID getPregnancyCarouselPosId(PregnancyHomeViewType pregnantModel, LamaParam newsLama) {
        // Returns the same ID in every mode, without delegating.
        return CR_ID.PREGNANCY_HOME_CAROUSEL;
    }

    @Override
    public CR_ID getPregnancyBannerPosId(PregnancyHomeViewType pregnantModel, LamaParam newsLama) {
        // Outside mode 3 this returns null, so there is no banner ID for callers to use.
        if (FrameworkClient.getInstance().getMode() == 3)
            return MotherReqTools.getPregnancyBannerPosId(newsLama);
        return null;
    }

    @Override
    public void buildPregnancyCustomFlag(CRBaseReqInfo.Builder builder, PregnancyHomeViewType pregnancyHomeViewType, LamaParam paramModel) {
        if (FrameworkClient.getInstance().getMode() == 3) {
            // In mode 3 only plan B sets the flag to true, and any other plan writes false. Other
            // modes leave the builder unchanged.
            builder.withYbb4HomeNew(paramModel.getPlan() == LamaPlan.B);

        }
    }

    @Override
    public boolean isFromYbbPregAndMother() {
        return false;
    }

    /**
     * 构建互动
     */
    private void buildBeside(Bundle args) {
        // The manager is kept across calls, so each buildBeside builds a new presenter and adds it
        // to the same manager.
        if (presenterManager == null) presenterManager = new PresenterManager();
        pageHashCode = hashCode();
        builder = new BesidePresenter.Builder();
        // The builder must exist before this call, because buildIdentity returns early when
        // builder is null.
        buildIdentity();
        builder.withContainer(mCrHomeBisideView)
                .withBundle(args)
                .withHashCode(pageHashCode)
                .withRecyclerView(mRecyclerView);
        presenterManager.resigterRecyclerScrollListener(mRecyclerView);
        presenterManager.addPresenter(builder.Build());
        presenterManager.sendTarget();

    }

    /**
     * 构建身份信息
     */
    private void buildIdentity() {
        if (builder == null) return;
        int mode = FrameworkClient.getInstance().getMode();
        // Mode 1 uses the pregnancy beside wall, and every other mode, including 3, uses the
        // unpregnancy wall.
        if (mode == 1) {
            builder.withPosId(CR_ID.BESIDE_WALL_PREGNANCY_HOME)
                    .withRequestType(BesidePresenter.RequestType.PREGNANCY_HOME_BESIDE);
        } else {
            builder.withPosId(CR_ID.BESIDE_WALL_UNPREGNANCY_HOME)
                    .withRequestType(BesidePresenter.RequestType.UNPREGNANCY_HOME_BESIDE);
        }
    }


    /**
     * 构建新闻个性化标示
     *
     * @param builder          builder
     * @param newsHomeViewType newsHomeViewType
     * @param syberoPlan       syberoPlan
     * @param lamaParam        lamaParam
     */
    @Override
    public void buildNewsCustomFlag(CRBaseReqInfo.Builder builder, NewsHomeViewType newsHomeViewType, SyberoPlan syberoPlan, LamaParam lamaParam) {
        // isYbb takes precedence over mode. Such pages only get withYbb500_1100_toB for new view
        // types and never the homefeed flag.
        if (isYbb()) {
            if (NewsHomeViewType.isNewType(newsHomeViewType))
                builder.withYbb500_1100_toB(true);
        } else {
            int mode = FrameworkClient.getInstance().getMode();
            // Mode 1 sets only the homefeed flag. Mode 3 delegates, which can also set the
            // lama-feed flag, and other modes add no flag.
            if (mode == 1) {
                if (NewsHomeViewType.isNewType(newsHomeViewType)) {
                    builder.withHomefeed_ads_toB(true);
                }
            } else if (mode == 3) {
                MotherReqTools.buildNewsCustomFlag(builder, newsHomeViewType, lamaParam);
            }
        }

    }

}
