/*
 * Sets up a home-page fragment's side container and picks its position ids and request flags by
 * overriding hooks of BasePregAndMotherHomeFragmentWallet. initView finds the side container in
 * the outermost ancestor fragment's view. loadBesideWall or besideRequst then builds a
 * BesidePresenter bound to that container and the inherited mRecyclerView, and hands it to a
 * lazily created PresenterManager; later scroll and destroy callbacks forward to that manager. The
 * id getters pick a CR_ID from three inputs: isYbb(), whether FrameworkClient's mode is 1, and
 * whether the view type is VIEW_TYPE_0. The flag builders set one request-builder flag from the
 * same inputs.
 */
package com.quavolix.crsdk.wallet.ybb;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.FrameworkClient;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.manager.BesideCRWallMananger;
import com.quavolix.crsdk.model.SyberoPlan;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.LamaParam;
import com.quavolix.crsdk.wallet.assist.PresenterManager;
import com.quavolix.crsdk.wallet.assist.WalletMoreAction;
import com.quavolix.crsdk.wallet.assist.presenter.BesidePresenter;
import com.quavolix.crsdk.wallet.base.BasePregAndMotherHomeFragmentWallet;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;

public class BaseHomePageFragmentWallet extends BasePregAndMotherHomeFragmentWallet {

    /**
     * Created on the first buildBeside call and reused afterwards. Until then it is null, so
     * besideDestory and the scroll callbacks do nothing before a request.
     */
    private PresenterManager presenterManager;
    private int pageHashCode;
    /**
     * Replaced on each buildBeside call. buildIdentity reads it, so it must be assigned before
     * buildIdentity runs.
     */
    private BesidePresenter.Builder builder;

    private void buildBeside(Bundle bundle) {
        if (presenterManager == null) {
            presenterManager = new PresenterManager();
        }
        pageHashCode = hashCode();
        // A fresh builder is made on every call. buildIdentity has to follow this line, because it
        // returns without setting any ids while builder is null.
        builder = new BesidePresenter.Builder();
        buildIdentity();
        // The container comes from initView. If initView found no ancestor view, mCrHomeBisideView
        // keeps whatever value the base class gave it.
        builder.withContainer(mCrHomeBisideView).withBundle(bundle).withHashCode(pageHashCode).withRecyclerView(mRecyclerView);
        presenterManager.resigterRecyclerScrollListener(mRecyclerView);
        presenterManager.addPresenter(builder.Build());
        // sendTarget runs only after the scroll listener is registered and the new presenter has
        // been added.
        presenterManager.sendTarget();
    }


    private void buildIdentity() {
        if (builder == null) {
            return;
        }
        // Mode 1 selects the PREGNANCY position id and request type; any other mode selects the
        // UNPREGNANCY pair. For example, mode 0 gives BESIDE_WALL_UNPREGNANCY_HOME.
        boolean isPregnancy = FrameworkClient.getInstance().getMode() == 1;
        if (isPregnancy) {
            builder.withPosId(CR_ID.BESIDE_WALL_PREGNANCY_HOME).withRequestType(BesidePresenter.RequestType.PREGNANCY_HOME_BESIDE);
        } else {
            builder.withPosId(CR_ID.BESIDE_WALL_UNPREGNANCY_HOME).withRequestType(BesidePresenter.RequestType.UNPREGNANCY_HOME_BESIDE);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // Walk up to the outermost parent fragment, which holds the beside container
        Fragment parentFragment = getView().getParentFragment();
        // Stops at the first fragment whose getParentFragment() is null. For fragment C inside B
        // inside A, starting at B, the loop ends at A.
        while (parentFragment != null && parentFragment.getParentFragment() != null) {
            parentFragment = parentFragment.getParentFragment();
        }
        // Skipped when there is no ancestor or the ancestor has no view yet, which leaves
        // mCrHomeBisideView unchanged. The cast throws ClassCastException if rl_beside_cr is not a
        // RelativeLayout.
        if (parentFragment != null && parentFragment.getView() != null) {
            mCrHomeBisideView = (RelativeLayout) parentFragment.getView().findViewById(R.id.rl_beside_cr);
        }
    }

    @Override
    public void besideDestory() {
        if (presenterManager != null) {
            presenterManager.onDestory();
        }
    }

    @Override
    public void besideScrollStatue(int status) {
        // The attach-top state is computed before the null check and sent as the
        // HEADER_HEIGHT_ATTACH action with no extra argument. besideScrolling sends the same
        // action.
        boolean isAttachTop = isNewsIsAttachTop();
        if (presenterManager != null) {
            presenterManager.doMoreAction(WalletMoreAction.HEADER_HEIGHT_ATTACH.value(), isAttachTop, null);
        }
    }

    @Override
    public void besideScrolling() {
        boolean isAttachTop = isNewsIsAttachTop();
        if (presenterManager != null) {
            presenterManager.doMoreAction(WalletMoreAction.HEADER_HEIGHT_ATTACH.value(), isAttachTop, null);
        }
    }

    @Override
    public void loadBesideWall(Bundle bundle, WalletCallBack callBack) {
        // Only the bundle is forwarded, and the request goes through besideRequst.
        besideRequst(bundle);
    }

    @Override
    public void besideRequst(Bundle bundle) {
        // A null bundle becomes an empty one so the flag can always be written. A caller's bundle
        // is changed in place, and FIX_SCROLL_TOP is forced to true whatever it held before.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean(BesideCRWallMananger.TUNNEL.FIX_SCROLL_TOP.value(), true);
        buildBeside(bundle);
    }

    @Override
    public boolean isFromYbbPregAndMother() {
        return true;
    }

    @Override
    public CR_ID getPregnancyPageId(PregnancyHomeViewType viewType, LamaParam mLamaParam) {
        // With isYbb() true the result is PREGNANCY_HOME in every mode. With isYbb() false, mode 1
        // yields YBB_PREGNANCY_HOME and mode 2 yields YBB_MOTHER_HOME.
        return isYbb() ? CR_ID.PREGNANCY_HOME : (FrameworkClient.getInstance().getMode() == 1 ? CR_ID.YBB_PREGNANCY_HOME : CR_ID.YBB_MOTHER_HOME);
    }

    @Override
    public CR_ID getPregnancyCarouselPosId(PregnancyHomeViewType viewType, LamaParam mLamaParam) {
        // Returns the same id for every view type, mode and param.
        return CR_ID.PREGNANCY_HOME_CAROUSEL;
    }

    @Override
    public CR_ID getPregnancyModulePosId(PregnancyHomeViewType viewType, LamaParam mLamaParam) {
        // Picks one of six ids, first by isYbb(), then by mode 1, then by VIEW_TYPE_0 versus any
        // other type; the other types take the _2 id. For example, isYbb() false, mode 2 and
        // VIEW_TYPE_1 give YBB_MOTHER_HOME_2.
        return isYbb() ? ((viewType == PregnancyHomeViewType.VIEW_TYPE_0) ? CR_ID.PREGNANCY_HOME : CR_ID.PREGNANCY_HOME_2) : (FrameworkClient.getInstance().getMode() == 1 ? ((viewType == PregnancyHomeViewType.VIEW_TYPE_0) ? CR_ID.YBB_PREGNANCY_HOME : CR_ID.YBB_PREGNANCY_HOME_2) : ((viewType == PregnancyHomeViewType.VIEW_TYPE_0) ? CR_ID.YBB_MOTHER_HOME : CR_ID.YBB_MOTHER_HOME_2));
    }

    @Override
    public CR_ID getPregnancySuggestPosId(PregnancyHomeViewType viewType, LamaParam mLamaParam) {
        // Uses the same three-level choice as getPregnancyModulePosId, applied to the
        // TODAY_SUGGESTION ids.
        return isYbb() ? ((viewType == PregnancyHomeViewType.VIEW_TYPE_0) ? CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION : CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION_2) : (FrameworkClient.getInstance().getMode() == 1 ? ((viewType == PregnancyHomeViewType.VIEW_TYPE_0) ? CR_ID.YBB_PREGNANCY_TODAY_SUGGESTION : CR_ID.YBB_PREGNANCY_TODAY_SUGGESTION_2) : ((viewType == PregnancyHomeViewType.VIEW_TYPE_0) ? CR_ID.YBB_MOTHER_TODAY_SUGGESTION : CR_ID.YBB_MOTHER_TODAY_SUGGESTION_2));
    }

    @Override
    public CR_ID getPregnancyBesidePosId(PregnancyHomeViewType viewType, LamaParam mLamaParam) {
        return isYbb() ? CR_ID.PREGNANCY_HOME_BESIDE : (FrameworkClient.getInstance().getMode() == 1 ? CR_ID.YBB_PREGNANCY_HOME_BESIDE : CR_ID.YBB_MOTHER_HOME_BESIDE);
    }

    @Override
    public CR_ID getPregnancyBannerPosId(PregnancyHomeViewType viewType, LamaParam mLamaParam) {
        return null;
    }

    @Override
    public void buildPregnancyCustomFlag(CRBaseReqInfo.Builder reqBuilder, PregnancyHomeViewType mPregnancyViewType, LamaParam lamaParam) {
        // Only VIEW_TYPE_1 sets the flag; every other type leaves the builder unchanged.
        if (mPregnancyViewType == PregnancyHomeViewType.VIEW_TYPE_1) {
            reqBuilder.withYbb500_1800_toB(true);
        }
    }

    @Override
    public CR_ID getNewsPageId(NewsHomeViewType viewType, SyberoPlan mSyberoPlan, LamaParam mLamaParam) {
        // With isYbb() true the base class decides. Otherwise the result is FEEDS_SEE_TO_SEE for
        // every view type and mode.
        return isYbb() ? super.getNewsPageId(viewType, mSyberoPlan, mLamaParam) : CR_ID.FEEDS_SEE_TO_SEE;
    }

    @Override
    public CR_ID getNewsFixedPosId(NewsHomeViewType viewType, SyberoPlan mSyberoPlan, LamaParam mLamaParam) {
        // Outside the isYbb() case, mode 1 picks the YBB_PREGNANCY feed ids and other modes pick
        // the YBB_MOTHER ones. VIEW_TYPE_0 takes the plain id and other types take the _2 id.
        return isYbb() ? super.getNewsFixedPosId(viewType, mSyberoPlan, mLamaParam) : (FrameworkClient.getInstance().getMode() == 1 ? ((viewType == NewsHomeViewType.VIEW_TYPE_0) ? CR_ID.YBB_PREGNANCY_FEEDS_SEE_TO_SEE : CR_ID.YBB_PREGNANCY_FEEDS_SEE_TO_SEE_2) : ((viewType == NewsHomeViewType.VIEW_TYPE_0) ? CR_ID.YBB_MOTHER_FEEDS_SEE_TO_SEE : CR_ID.YBB_MOTHER_FEEDS_SEE_TO_SEE_2));
    }

    @Override
    public CR_ID getNewsFollowPosId(NewsHomeViewType viewType, SyberoPlan mSyberoPlan, LamaParam mLamaParam) {
        // Uses the same selection as getNewsFixedPosId, applied to the FEEDS_FOLLOW ids.
        return isYbb() ? super.getNewsFollowPosId(viewType, mSyberoPlan, mLamaParam) : (FrameworkClient.getInstance().getMode() == 1 ? ((viewType == NewsHomeViewType.VIEW_TYPE_0) ? CR_ID.YBB_PREGNANCY_FEEDS_FOLLOW : CR_ID.YBB_PREGNANCY_FEEDS_FOLLOW_2) : ((viewType == NewsHomeViewType.VIEW_TYPE_0) ? CR_ID.YBB_MOTHER_FEEDS_FOLLOW : CR_ID.YBB_MOTHER_FEEDS_FOLLOW_2));
    }

    @Override
    public void buildNewsCustomFlag(CRBaseReqInfo.Builder reqBuilder, NewsHomeViewType mNewsViewType, SyberoPlan mSyberoPlan, LamaParam lamaParam) {
        // At most one flag is set per call. With isYbb() true, a flag is set only for types that
        // isNewType accepts; otherwise exactly one toA or toB flag is set.
        if (isYbb()) {
            if (NewsHomeViewType.isNewType(mNewsViewType)) {
                reqBuilder.withYbb500_1100_toB(true);
            }
        } else {
            if (FrameworkClient.getInstance().getMode() == 1) {
                // In mode 1 the split is VIEW_TYPE_0 versus everything else, while the other
                // branches test isNewType instead. For example, mode 1 with VIEW_TYPE_0 sets the
                // huaiyunfeed toA flag.
                if (mNewsViewType == NewsHomeViewType.VIEW_TYPE_0) {
                    reqBuilder.withMy745_5200_huaiyunfeed_dupe_ybb_toA(true);
                } else {
                    reqBuilder.withMy745_5200_huaiyunfeed_dupe_ybb_toB(true);
                }
            } else {
                if (NewsHomeViewType.isNewType(mNewsViewType)) {
                    reqBuilder.withMy745_5200_lamafeed_dupe_ybb_toB(true);
                } else {
                    reqBuilder.withMy745_5200_lamafeed_dupe_ybb_toA(true);
                }
            }
        }
    }

}
