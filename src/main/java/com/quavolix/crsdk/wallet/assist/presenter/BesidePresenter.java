/*
 * Runs side-placed ads for list, RecyclerView and container screens by forwarding every step to
 * the BesideCRWallMananger singleton, keyed on pos_id together with a hashCode. Builder fixes the
 * views, bundle, request type and key once. After that, handleLoadRequestBefore picks the manager
 * entry point from requestType and pos_id, and doMoreAction turns action codes into manager calls.
 * The scroll callbacks keep telling the manager about movement. The views are held by soft
 * reference, so their get() may yield null after construction, and onDestroy hands the same key
 * back to the manager.
 */
package com.quavolix.crsdk.wallet.assist.presenter;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.manager.BesideCRWallMananger;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.wallet.assist.WalletMoreAction;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;

import java.lang.ref.SoftReference;

public class BesidePresenter extends BasePresenter {
    private CR_ID pos_id;
    /**
     * Defaults to true; when it is false, handleLoadRequestBefore makes no manager call. The
     * COMMUNITY_BLOCK_NEED_REQUEST_FLAG action can change it later.
     */
    private boolean needLoadAd = true;

    public static class Builder {
        private CR_ID pos_id;
        private Bundle bundle;
        private SoftReference<RelativeLayout> container;
        private SoftReference<ListView> listView;
        private SoftReference<RecyclerView> mRecyclerView;
        private int hashCode;
        private RequestType requestType;
        private boolean needLoadAd = true;

        /**
         * Copies every builder value into a new presenter but sets neither the base callBack nor
         * pageHashCode. The key is the container's hashCode() while the container is still
         * reachable, else the withHashCode value. For example, with a live container a call to
         * withHashCode(42) has no effect.
         */
        public BesidePresenter Build() {
            BesidePresenter besidePresenter = new BesidePresenter();
            besidePresenter.bundle = bundle;
            besidePresenter.container = container;
            besidePresenter.listView = listView;
            besidePresenter.mRecyclerView = mRecyclerView;
            besidePresenter.requestType = requestType;
            besidePresenter.pos_id = pos_id;
            besidePresenter.needLoadAd = needLoadAd;

            if (container != null && container.get() != null) {
                besidePresenter.hashCode = container.get().hashCode();
            } else {
                besidePresenter.hashCode = hashCode;
            }

            return besidePresenter;
        }

        public Builder withCrId(CR_ID crId) {

            return this;
        }

        public Builder withPosId(CR_ID posId) {
            this.pos_id = posId;
            return this;
        }

        public Builder withBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public Builder withContainer(RelativeLayout container) {
            // Only a soft reference is kept, so the presenter does not keep the layout alive, and
            // get() can later return null.
            this.container = new SoftReference<>(container);
            return this;
        }

        public Builder withListView(ListView listView) {
            this.listView = new SoftReference<>(listView);
            return this;
        }

        public Builder withRecyclerView(RecyclerView listView) {
            this.mRecyclerView = new SoftReference<>(listView);
            return this;
        }

        public Builder withRequestType(RequestType requestType) {
            this.requestType = requestType;
            return this;
        }

        /**
         * Becomes the manager key only when no reachable container is present at Build time.
         */
        public Builder withHashCode(int hashCode) {
            this.hashCode = hashCode;
            return this;
        }

        public Builder withNeedLoadAd(boolean needLoadAd) {
            this.needLoadAd = needLoadAd;
            return this;
        }
    }

    @Override
    public void doMoreAction(int action, Object param, WalletCallBack switchCallBack) {
        super.doMoreAction(action, param, switchCallBack);
        // Each action code is tested in its own if. Only the list and recycler actions need a
        // stored view, and attaching one also calls registerScrolling for the same key.
        if (action == WalletMoreAction.BESIDE_SET_LIST.value() && listView != null) {
            BesideCRWallMananger.getInstance().setListViewCalculateHeight(pos_id, listView.get(), hashCode);
            BesideCRWallMananger.getInstance().registerScrolling(pos_id, hashCode);
        }
        if (action == WalletMoreAction.BESIDE_SET_RECYCLER.value() && mRecyclerView != null) {
            BesideCRWallMananger.getInstance().setRecyclerViewCalculateHeight(pos_id, mRecyclerView.get(), hashCode);
            BesideCRWallMananger.getInstance().registerScrolling(pos_id, hashCode);
        }
        if (action == WalletMoreAction.BESIDE_REMOVE_ALL_VIEW.value()) {
            BesideCRWallMananger.getInstance().removeAllView(pos_id, hashCode);
        }
        if (action == WalletMoreAction.BESIDE_SCROLLER.value()) {
            BesideCRWallMananger.getInstance().registerScrolling(pos_id, hashCode);
        }
        if (action == WalletMoreAction.BESIDE_SAVE_CONDITION.value()) {
            BesideCRWallMananger.getInstance().saveLastConditionBesideAd(pos_id, hashCode);
        }
        // Updates the gate that handleLoadRequestBefore reads; a param that is not a Boolean
        // leaves it unchanged.
        if (WalletMoreAction.COMMUNITY_BLOCK_NEED_REQUEST_FLAG.value() == action) {
            if (param instanceof Boolean) {
                needLoadAd = (boolean) param;
            }
        }

        if (WalletMoreAction.SMALL_VIDEO_TRIGGER.value() == action) {
            if (param instanceof Boolean) {
                BesideCRWallMananger.getInstance().registerGuideScrolling(pos_id, hashCode, (boolean) param);
            }
        }
        if (WalletMoreAction.SMALL_VIDEO_DETAIL_ADJUST_UI.value() == action) {
            // Value-carrying actions check the boxed type and ignore anything else. For example,
            // Integer 120 calls setBottomHeight(pos_id, hashCode, 120), while the String "120"
            // does nothing.
            if (param instanceof Integer) {
                BesideCRWallMananger.getInstance().setBottomHeight(pos_id, hashCode, (int) param);
            }
        }

        if (WalletMoreAction.HEADER_HEIGHT_RESET.value() == action) {
            if (param instanceof Integer) {
                BesideCRWallMananger.getInstance().setHeaderHeight(pos_id, hashCode, (int) param);
            }
        }
        if (WalletMoreAction.HEADER_RELEASE.value() == action) {
            BesideCRWallMananger.getInstance().release(pos_id, hashCode);
        }
        if (WalletMoreAction.HEADER_MOVE.value() == action) {
            BesideCRWallMananger.getInstance().customScrollMove(pos_id, hashCode);
        }

        if (WalletMoreAction.HEADER_HEIGHT_ATTACH.value() == action) {
            if (param instanceof Boolean) {
                BesideCRWallMananger.getInstance().setAttach(pos_id, hashCode, (boolean) param);
            }
        }

        if (WalletMoreAction.HEADER_HEIGHT_LOSE_ATTACH.value() == action) {
            if (param instanceof Boolean) {
                BesideCRWallMananger.getInstance().setLoseAttach(pos_id, hashCode, (boolean) param);
            }
        }

        if (WalletMoreAction.BESIDE_HOME_CARD_NESTED_RV_ID.value() == action) {
            if (param instanceof Integer) {
                BesideCRWallMananger.getInstance().setNestedRvId(pos_id, hashCode, (int) param);
            }
        }
    }

    /**
     * Set only by Builder.Build and not reassigned afterwards; the view references are soft, so
     * get() may return null at any later call.
     */
    private SoftReference<RelativeLayout> container;
    private SoftReference<ListView> listView;
    private SoftReference<RecyclerView> mRecyclerView;
    /**
     * Second half of the manager key: every manager call in this class passes it together with
     * pos_id.
     */
    private int hashCode;
    private Bundle bundle;
    private RequestType requestType;

    @Override
    public void handleLoadRequestBefore() {
        super.handleLoadRequestBefore();
        if (!needLoadAd) { //不要去请求加载
            return;
        }
        // requestType picks the manager entry point. Most branches need a reachable container and
        // a bundle, and if either is missing they return from the whole method, which also skips
        // the pos_id checks further down.
        if (requestType == RequestType.COMMUNITY_HOME_BESIDE_MAIN_CONTAINER) {
            if (container == null || container.get() == null) {
                return;
            }

            if (bundle == null) {
                return;
            }

            BesideCRWallMananger.getInstance().tataTabBeside(container.get(), bundle, hashCode);
        }

        if (requestType == RequestType.COMMUNITY_HOME_BESIDE_MAIN) {
            if (container == null || container.get() == null) {
                return;
            }

            if (bundle == null) {
                return;
            }

            // Both views may be set, and then tataTabBeside runs once for each.
            if (listView != null && listView.get() != null) {
                BesideCRWallMananger.getInstance().tataTabBeside(listView.get(), container.get(), bundle, hashCode);
            }
            if (mRecyclerView != null && mRecyclerView.get() != null) {
                BesideCRWallMananger.getInstance().tataTabBeside(mRecyclerView.get(), container.get(), bundle, hashCode);
            }
        }

        // Same checks as COMMUNITY_HOME_BESIDE_MAIN, but through the tataYiMeiTabBeside variants.
        if (requestType == RequestType.YIMEI_COMMUNITY_HOME_BESIDE_MAIN) {
            if (container == null || container.get() == null) {
                return;
            }

            if (bundle == null) {
                return;
            }

            if (listView != null && listView.get() != null) {
                BesideCRWallMananger.getInstance().tataYiMeiTabBeside(listView.get(), container.get(), bundle, hashCode);
            }
            if (mRecyclerView != null && mRecyclerView.get() != null) {
                BesideCRWallMananger.getInstance().tataYiMeiTabBeside(mRecyclerView.get(), container.get(), bundle, hashCode);
            }
        }

        if (requestType == RequestType.TOPIC_DETAIL_BESIDE) {
            // A reachable ListView takes precedence here; the RecyclerView is used only when there
            // is none.
            if (listView != null && listView.get() != null) {
                BesideCRWallMananger.getInstance().topicDetailBeside(listView.get(), container.get(), bundle, hashCode);
            } else if (mRecyclerView != null && mRecyclerView.get() != null) {
                BesideCRWallMananger.getInstance().topicDetailBeside(mRecyclerView.get(), container.get(), bundle, hashCode);
            }
        }

        // The circle list types act only on a ListView; a RecyclerView alone triggers nothing.
        if (requestType == RequestType.CIRCLE_LIST_BEISDE) {
            if (listView != null && listView.get() != null) {
                BesideCRWallMananger.getInstance().circleListBeside(listView.get(), container.get(), bundle, hashCode);
            }
        }

        if (requestType == RequestType.CIRCLE_LIST_BEISDE_PLAN) {
            if (listView != null && listView.get() != null) {
                BesideCRWallMananger.getInstance().circleListBesidePlan(listView.get(), container.get(), bundle, hashCode);
            }
        }

        // Passes only the container to unPregnancyHomeBeside, with no scroll view.
        if (requestType == RequestType.LAMA_PLAN_C_BESIDE_MAIN) {
            if (container == null || container.get() == null) {
                return;
            }

            if (bundle == null) {
                return;
            }

            BesideCRWallMananger.getInstance().unPregnancyHomeBeside(container.get(), bundle, hashCode);
        }

        if (requestType == RequestType.PREGNANCY_HOME_BESIDE) {
            if (container == null || container.get() == null) {
                return;
            }

            if (bundle == null) {
                return;
            }

            // These home types need a RecyclerView; with only a ListView, nothing is requested
            // once the container and bundle checks pass.
            if (mRecyclerView != null && mRecyclerView.get() != null) {
                BesideCRWallMananger.getInstance().pregnancyHomeBeside(mRecyclerView.get(), container.get(), bundle, hashCode);
            }
        }

        if (requestType == RequestType.UNPREGNANCY_HOME_BESIDE) {
            if (container == null || container.get() == null) {
                return;
            }

            if (bundle == null) {
                return;
            }

            if (mRecyclerView != null && mRecyclerView.get() != null) {
                BesideCRWallMananger.getInstance().unPregnancyHomeBeside(mRecyclerView.get(), container.get(), bundle, hashCode);
            }
        }

        // The pos_id checks run after every requestType branch, so one call can reach both a
        // requestType method and a pos_id method when nothing returned early.
        if (pos_id == CR_ID.BESIDE_SMALL_VIDEO_DETAIL) {
            if (container == null || container.get() == null) {
                return;
            }

            if (bundle == null) {
                return;
            }

            // No scroll view is passed for this position, only the container.
            BesideCRWallMananger.getInstance().smallVideoDetailBeside(null, container.get(), bundle, hashCode);
        }
        if (pos_id == CR_ID.BESIDE_SMALL_CHANGE_THEM) {
            if (container == null || container.get() == null) {
                return;
            }

            if (bundle == null) {
                return;
            }
            // Unlike the other branches, the RecyclerView is optional here: a missing or collected
            // one is passed as null.
            RecyclerView recyclerView = null;
            if(mRecyclerView != null)
                recyclerView = mRecyclerView.get();
            BesideCRWallMananger.getInstance().smallVideoChallengeTheme(recyclerView, container.get(), bundle, hashCode);
        }

        if (pos_id == CR_ID.BESIDE_CAN_EAT) {
            if (container == null || container.get() == null) {
                return;
            }

            if (bundle == null) {
                return;
            }
            // Both views may trigger a call, as in COMMUNITY_HOME_BESIDE_MAIN.
            if (listView != null && listView.get() != null) {
                BesideCRWallMananger.getInstance().canEatChallengeTheme(listView.get(), container.get(), bundle, hashCode);
            }
            if (mRecyclerView != null && mRecyclerView.get() != null) {
                BesideCRWallMananger.getInstance().canEatChallengeTheme(mRecyclerView.get(), container.get(), bundle, hashCode);
            }
        }
    }



    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        //只要Scroll 就去告诉 主线程重新计算
        BesideCRWallMananger.getInstance().registerScrolling(pos_id, hashCode);
    }

    @Override
    public void onScrollStateChanged(Object view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // Forwards the raw state code under this presenter's key; the view argument is not passed
        // on.
        BesideCRWallMananger.getInstance().registerListScrollState(pos_id, scrollState, hashCode);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //只要Scroll 就去告诉 主线程重新计算
        BesideCRWallMananger.getInstance().registerScrolling(pos_id, hashCode);
    }

    @Override
    public void onDestroy() {
        // Hands this presenter's pos_id and key to the manager for teardown.
        BesideCRWallMananger.getInstance().onDestory(pos_id,hashCode);
    }

    /**
     * Chooses which manager entry point handleLoadRequestBefore uses and which views it needs; a
     * null requestType matches no branch, which leaves only the pos_id checks.
     */
    public enum RequestType {
        COMMUNITY_HOME_BESIDE_MAIN_CONTAINER,
        LAMA_PLAN_C_BESIDE_MAIN,
        COMMUNITY_HOME_BESIDE_MAIN,
        YIMEI_COMMUNITY_HOME_BESIDE_MAIN,
        TOPIC_DETAIL_BESIDE,
        CIRCLE_LIST_BEISDE,
        CIRCLE_LIST_BEISDE_PLAN,
        PREGNANCY_HOME_BESIDE,
        UNPREGNANCY_HOME_BESIDE,
        BESIDE_SMALL_CHANGE_THEM,
        BESIDE_CAN_EAT
    }
}
