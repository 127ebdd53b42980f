/*
 * Shows a side-wall promo view inside a page's RelativeLayout container and keeps it in step with
 * that page's scrolling and visibility. Each public page entry point gets or creates a Builder
 * keyed by position id and page hash, fills it from a Bundle, and calls commonLogicBeside. That
 * method requests ads through CommonManager.getAdNews; on success the first model for the position
 * is stored, and handlerShowBeside puts a fresh BesideWallCRView into the container. Later scroll
 * and attach callbacks look up the same Builder and run onScrolling, which compares scroll
 * distance from a TableDistanceHelper, shared by scroll key, against a screen-height threshold to
 * show or hide the view. Page-name strings arriving in onResult drive one stock report and one
 * show report per request for the builders whose page matches.
 */
package com.quavolix.crsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.AppContextHolder;

import callback.ResultCallback;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.config.Configer;
import com.quavolix.crsdk.helper.TableDistanceHelper;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.kucun.KucunQueue;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.summer.ICRCommonSend;
import com.quavolix.crsdk.summer.ICRMainTransmitMsgFactory;
import com.quavolix.crsdk.util.BesideUtil;
import com.quavolix.crsdk.util.CRConverUtil;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.ConcurrentLRUHashMap;
import com.quavolix.crsdk.util.SPUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.BesideWallCRView;
import com.quavolix.crsdk.view.DoubleGuideBesideCrView;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.core.DeviceUtils2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton that holds every page's Builder and, through the constructor's registration, receives
 * page-change strings as a ResultCallback.
 */
public class BesideCRWallMananger implements ResultCallback {

    private final String TAG = "BesideCRWallMananger";
    private static BesideCRWallMananger Instance = null;

    /**
     * Double-checked creation: the lock is taken only while no instance exists, and the inner
     * check keeps two racing callers from building two instances.
     */
    public static BesideCRWallMananger getInstance() {
        if (Instance == null) {
            synchronized (BesideCRWallMananger.class) {
                if (Instance == null) {
                    Instance = new BesideCRWallMananger();
                }
            }
        }
        return Instance;
    }

    /**
     * Preference key under which saveLastConditionBesideAd stores the plan id of a flagged model;
     * isLastConditionBesideAd reads it back.
     */
    private static String KEY_LAST_CONDITION_BESIDE = "last_condition_beside";
    /**
     * Page name given to builders not tied to a tab (initPagerName default); in the report checks
     * it also matches any current page.
     */
    private static final String COMMONPAGE = "commonpage";
    /**
     * Name of the visible page, replaced by each String passed to onResult and compared with
     * Builder.pageName before reporting.
     */
    private String curPageName = COMMONPAGE;

    private BesideCRWallMananger() {
        mCRConfigMap = new HashMap<>();
        mTableHelperMap = new ConcurrentLRUHashMap<>();
        // Registering here means onResult starts receiving page-change notifications as soon as
        // the singleton exists.
        ProtocolInterpreter.getDefault().create(ICRCommonSend.class).registerFragmentChange(this);
    }

    /**
     * One Builder per getKey string; entries leave through removeAllView, onDestory, or a failed
     * ad request.
     */
    private Map<String, Builder> mCRConfigMap;
    /**
     * Scroll helpers keyed by scroll key, so builders built with the same key share one helper and
     * its accumulated distance.
     */
    private Map<String, TableDistanceHelper> mTableHelperMap;

    /**
     * Example: a crId whose value() is 5 with hashcode 123 gives "5_123"; a null crId gives just
     * "123". Entry points pass the position id here, so lookups must use it too.
     */
    private String getKey(CR_ID crId, int hashcode) {
        if (crId == null) {
            return String.valueOf(hashcode);
        }
        return crId.value() + "_" + hashcode;
    }

    /**
     * Returns the Builder already stored under the key if there is one, so a second call for the
     * same page keeps its flags and model. Only a missing key gets a new Builder.
     */
    private Builder keyBuilder(CR_ID crId, int hashcode) {
        String key = getKey(crId, hashcode);
        Builder builder = mCRConfigMap.get(key);
        if (builder == null) {
            builder = new Builder();
        }
        mCRConfigMap.put(key, builder);
        return builder;
    }

    /**
     * Clears the container, detaches the view's click listener, and drops the entry. A null crId
     * or an unknown key does nothing.
     */
    public void removeAllView(CR_ID crId, int hashCode) {
        if (crId == null) return;
        String key = getKey(crId, hashCode);
        Builder crWallBean = mCRConfigMap.get(key);
        if (crWallBean == null) return;
        crWallBean.removeAllViews();
        crWallBean.onDestory();
        mCRConfigMap.remove(key);
    }

    /**
     * Mutable per-page state, filled through the with* setters, and also the click listener of the
     * wall view it shows. Views are held through WeakReference, so a stored Builder does not keep
     * a page's views from being collected.
     */
    public class Builder implements BesideWallCRView.OnBesideWallClickListener {
        /**
         * Bottom margin in pixels applied by adjustContainerLayout(). It is set by initBtDistance
         * or initSmallVideoBtDistance and recomputed by adjustLayoutHeight when the model carries
         * side_to_bottom.
         */
        int btDistance;//底部距离
        int hashcode;//唯一标识符
        String pageName;
        CRModel crModel;
        WeakReference<BesideWallCRView> wallCRView = null;
        WeakReference<RecyclerView> rv;
        WeakReference<AbsListView> lv;
        CR_ID crId;
        CR_ID posId;
        private int topic_id;
        private int forum_id;
        private int poster_id = -1;//帖子用户id
        WeakReference<RelativeLayout> container;
        /**
         * Gates checkShowAndUp. commonLogicBeside clears it before each request, and
         * handlerShowBeside sets it once a view has been created.
         */
        boolean examineTime = true;//等于false时不检查
        /**
         * True when the measured scroll distance is past the threshold in onScrolling or
         * renderView(); it is passed to initHideAll.
         */
        boolean isOverShowRange = false;
        boolean enablefixscrolltop = false;//添加柚宝宝开关
        /**
         * Set once view.show has run for the current request; after that, renderShow only calls
         * initHideAll and reset.
         */
        boolean isOverToContainer = false;//默认未显示到UI上面
        /**
         * Read from PERIOD_SWITCH in the bundle; when true, commonLogicBeside refreshes flags but
         * sends no request and keeps the current view.
         */
        boolean onlyUpdateArgs = false;
        /**
         * Pending stock report, set before each request and cleared by checkReportAndUp once sent.
         */
        private boolean isReport = false;
        /**
         * Pending show report, set before each request and cleared by checkShowAndUp once sent.
         */
        private boolean isShow = false;
        /**
         * With isAttach true and loseAttach false, onScrolling hides the view at once and skips
         * the distance check.
         */
        private boolean isAttach = false;
        private boolean showGuide = false;
        /**
         * Set when the request returns a non-empty merged map. renderShow calls show only after
         * this, and onDestory keeps the entry while it is false.
         */
        private boolean isReqCallback = false;
        /**
         * Whether onDestory may drop this entry; bundle CAN_REMOVE sets it, and some entry points
         * force it to true afterwards.
         */
        private boolean isRemove = true;//离开页面销毁
        private int video_topic_id = -1;
        /**
         * False while the user is actively moving the list; onScrolling and renderView() then only
         * queue a hide.
         */
        private boolean isStopScrolling = true;
        private int headerHeight = 0;
        private boolean loseAttach = false;
        /**
         * Key into mTableHelperMap that is built in dataToBuilder; an empty key disables distance
         * measuring and the first render.
         */
        String scrollKey;
        /**
         * Pixel height taken from HOME_BESIDE_BOTTOM, or 0; it is subtracted in
         * adjustLayoutHeight.
         */
        private int isTaHeight = 0;
        /**
         * paddingBottom of an ancestor with id root, found by fixHomeBottomView and subtracted in
         * adjustLayoutHeight.
         */
        private int homeHeight = 0;
        private int nestedRvId = -1;
        /**
         * Default -1; set from PREPARE_PREGNANT_MODEL and sent with the request.
         */
        private int sybeRoType = -1;
        /**
         * 1 or -1 from the PREGNANT_MODEL boolean; it is sent with the request.
         */
        private int pregnancyYunType = -1;
        /**
         * 1 or -1 from the LAMA_MODEL boolean; it is sent with the request.
         */
        private int lamaYunType = -1;

        public void withHashCode(int hashcode) {
            this.hashcode = hashcode;
        }

        void withCRId(CR_ID crId) {
            this.crId = crId;
        }

        void withCRPosId(CR_ID posId) {
            this.posId = posId;
        }

        void withContainer(RelativeLayout container) {
            this.container = new WeakReference<>(container);
        }

        void withBesideWallView(BesideWallCRView besideWallCRView) {
            wallCRView = new WeakReference<>(besideWallCRView);
        }

        BesideWallCRView getBesideWallView() {
            return wallCRView == null ? null : wallCRView.get();
        }

        RelativeLayout getContainer() {
            return container == null ? null : container.get();
        }

        void withCRModel(CRModel model) {
            crModel = model;
        }

        void withBtDistance(int btDistance) {
            this.btDistance = btDistance;
        }

        void withPageName(String pageName) {
            this.pageName = pageName;
        }

        void withExamineTime(boolean examineTime) {
            this.examineTime = examineTime;
        }

        void withTopId(int top_id) {
            this.topic_id = top_id;
        }

        void withFormId(int forum_id) {
            this.forum_id = forum_id;
        }

        void withPosterId(int poster_id) {
            this.poster_id = poster_id;
        }

        void withEableFixScrollTop(boolean enableFixScrollTop) {
            this.enablefixscrolltop = enableFixScrollTop;
        }

        void withOnlyUpdateArgs(boolean onlyUpdateArgs) {
            this.onlyUpdateArgs = onlyUpdateArgs;
        }

        void withOverToContainer(boolean overToContainer) {
            isOverToContainer = overToContainer;
        }

        void withReport(boolean isReport) {
            this.isReport = isReport;
        }

        void withShow(boolean isShow) {
            this.isShow = isShow;
        }

        void withLoseAttach(boolean loseAttach) {
            this.loseAttach = loseAttach;
        }

        void withAttach(boolean isAttach) {
            this.isAttach = isAttach;
        }

        /**
         * Reuses the helper already stored for the key and points it at this builder's current
         * list references. initWidget therefore has to run first, which every entry point does
         * before dataToBuilder. A null key stores the name and leaves the helpers untouched.
         */
        void withScrollKey(String scrollKey) {
            this.scrollKey = scrollKey;
            if (scrollKey == null) return;
            TableDistanceHelper helper = mTableHelperMap.get(this.scrollKey);
            if (helper == null) {
                helper = new TableDistanceHelper();
            }
            helper.setLv(lv);
            helper.setRv(rv);
            mTableHelperMap.put(this.scrollKey, helper);
        }

        void withVideoGuide(boolean showGuide) {
            this.showGuide = showGuide;
        }

        void withReqCallback(boolean reqCallback) {
            this.isReqCallback = reqCallback;
        }

        void withRemoveSeeyouActivity(boolean isRemove) {
            this.isRemove = isRemove;
        }

        void withVideoTopicId(int videoTopicId) {
            this.video_topic_id = videoTopicId;
        }

        void withStopScrolling(boolean stopScrolling) {
            isStopScrolling = stopScrolling;
        }

        void withHeaderHeight(int headerHeight) {
            this.headerHeight = headerHeight;
        }

        void withTatHeight(int tatHeight) {
            this.isTaHeight = tatHeight;
        }

        void withLv(AbsListView lv) {
            this.lv = new WeakReference<>(lv);
        }

        void withRv(RecyclerView rv) {
            this.rv = new WeakReference<>(rv);
        }

        /**
         * Does nothing when no scroll key or helper exists yet, so it only takes effect after
         * dataToBuilder has run.
         */
        void withNestedRvId(int nestedRecyclerId) {
            if (TextUtils.isEmpty(scrollKey)) return;
            TableDistanceHelper helper = mTableHelperMap.get(scrollKey);
            if (helper == null) return;
            helper.setNestRvId(nestedRecyclerId);
        }

        void withSybeRoType(int sybeRoType) {
            this.sybeRoType = sybeRoType;
        }

        void withPregnancyYunType(int pregnancyYunType) {
            this.pregnancyYunType = pregnancyYunType;
        }

        void withLamaYunType(int lamaYunType) {
            this.lamaYunType = lamaYunType;
        }

        /**
         * Returns false when ads are disabled or no model is stored. Only models whose position
         * equals the circle-list or topic-detail id face a daily cap; every other position passes.
         */
        private boolean examineCondition() {
            if (CRController.getInstance().isDisableAD()) return false;

            CRModel model = this.crModel;
            if (model == null) return false;
            int position = model.position;

            if (position == CR_ID.BESIDE_WALL_CIRCLE_LIST.value()) {//帖子列表
                return examineConditionCirclelist();
            } else if (position == CR_ID.BESIDE_WALL_TOPIC_DETAIL.value()) {//帖子详情页
                return examineConditionTopDetail();
            }
            return true;
        }

        /**
         * Checks the show flag on the calling thread, then posts to the main looper and re-reads
         * the view and model there, since either can change before the runnable runs. The first
         * run after a request's callback calls show with this Builder as listener, marks the view
         * as shown, and sends the pending show report. Later runs only re-apply the hide state and
         * reset.
         */
        private void renderShow() {
            CRModel model = this.crModel;
            if (model != null && !BesideCRWallMananger.this.canShowBesideAd(model)) {
                return;
            }

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    BesideWallCRView view = getBesideWallView();
                    if (view == null) return;
                    CRModel model = crModel;
                    if (model == null) return;
                    CRLogUtils.i(TAG, "===========" + view.hashCode());
                    if (isOverToContainer) {
                        view.initHideAll(isOverShowRange);
                        view.reset();
                    } else {
                        if (isReqCallback) {
                            view.show(model, model.getTitle(), Builder.this);
                            withOverToContainer(true);
                            checkShowAndUp();
                        }
                    }
                }
            });
        }

        /**
         * Removes queued show (0) and hide (1) messages before sending, so a burst of scroll
         * events leaves only the last decision pending. Example: hide, hide, show in quick
         * succession leaves just the show message.
         */
        private void renderView(int msgType, Object obj) {
            if (mHandler == null) {
                return;
            }
            mHandler.removeMessages(0);
            mHandler.removeMessages(1);
            Message message = mHandler.obtainMessage();
            message.what = msgType;
            message.obj = obj;
            mHandler.sendMessage(message);
        }

        /**
         * Main-looper handler: what 0 runs renderShow, and what 1 hides the view carried in obj.
         * Messages of any other kind are consumed without action.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case 0:
                        renderShow();
                        break;
                    case 1:
                        Object obj = msg.obj;
                        if (obj instanceof BesideWallCRView) {
                            BesideWallCRView wallCRView = ((BesideWallCRView) obj);
                            wallCRView.initHideAll(isOverShowRange);
                            wallCRView.hideAll();
                        }
                        break;
                }
                return true;
            }
        });

        /**
         * The checks run in priority order: active movement queues a hide; an attach without
         * loseAttach, a guide, or a blocked show flag hide at once; otherwise distance decides.
         * Example: display height 2000 and a padding_disappear of 1 give a threshold of 2000. A
         * helper distance of 1500 plus a header of 300 gives 1800, so the view shows; 2100 would
         * hide it. A factor of 0 makes the threshold 0, so the view always takes the show path.
         */
        private void onScrolling() {
            BesideWallCRView besideWallCRView = getBesideWallView();
            if (besideWallCRView == null) return;
            if (getContext() == null) return;
            if (!this.isStopScrolling) {//快速滚动的时候先隐藏
                renderView(1, besideWallCRView);
                return;
            }

            if (!this.loseAttach && this.isAttach) {
                removeHideAll(besideWallCRView);
                return;
            }

            if (showGuide) {
                removeHideAll(besideWallCRView);
                return;
            }

            CRModel model = this.crModel;
            if (model != null && !BesideCRWallMananger.this.canShowBesideAd(model)) {
                removeHideAll(besideWallCRView);
                return;
            }

            // The distance is only counted when a helper exists for this key; the header height is
            // added either way.
            int verticalScrollDistance = 0;
            if (mTableHelperMap.size() > 0 && !TextUtils.isEmpty(scrollKey)) {
                TableDistanceHelper helper = mTableHelperMap.get(scrollKey);
                if (helper != null) {
                    helper.setYoubaobaoScroller(this.enablefixscrolltop);
                    verticalScrollDistance += helper.getScorllDistance();
                }
            }
            verticalScrollDistance += this.headerHeight;
            // Integer product of display height and the configured factor, so a fractional factor
            // is not possible here.
            int noLockDistance = DeviceUtils2.getDisplayHeight(getContext()) * Configer.readConfigCache().getPadding_disappear();
            if (verticalScrollDistance > noLockDistance && noLockDistance > 0) {
                this.isOverShowRange = true;
            } else {
                this.isOverShowRange = false;
                //推荐出来的时候只可以移动
                renderView(0, null);
            }
            if (isOverShowRange) {
                renderView(1, besideWallCRView);
            }
        }

        /**
         * Cancels queued messages first so a pending renderShow cannot reshow the view after this
         * synchronous hide.
         */
        private void removeHideAll(BesideWallCRView besideWallCRView) {
            if (mHandler != null) {
                mHandler.removeMessages(0);
                mHandler.removeMessages(1);
            }
            if (besideWallCRView == null) return;
            besideWallCRView.initHideAll(this.isOverShowRange);
            besideWallCRView.hideAll();
        }

        /**
         * First render right after the view is created. It uses the same threshold as onScrolling
         * but without headerHeight, and with no scroll key it returns before showing anything.
         */
        private void renderView() {
            BesideWallCRView wallCRView = getBesideWallView();
            if (wallCRView != null && showGuide) {
                removeHideAll(wallCRView);
                return;
            }

            if (wallCRView != null && !BesideCRWallMananger.this.canShowBesideAd(crModel)) {
                removeHideAll(wallCRView);
                return;
            }

            if (TextUtils.isEmpty(scrollKey)) return;

            if (!this.isStopScrolling) {
                renderView(1, wallCRView);
                return;
            }

            TableDistanceHelper helper = mTableHelperMap.get(scrollKey);
            if (helper == null) return;
            helper.setYoubaobaoScroller(this.enablefixscrolltop);
            int noLockDistance = DeviceUtils2.getDisplayHeight(getContext()) * Configer.readConfigCache().getPadding_disappear();
            int verticalScrollDistance = helper.getScorllDistance();
            if (verticalScrollDistance > noLockDistance && noLockDistance > 0) {
                this.isOverShowRange = true;
            } else {
                this.isOverShowRange = false;
                renderShow();
            }
        }

        /**
         * Walks every ancestor. Because a later match overwrites an earlier one, homeHeight ends
         * as the padding of the outermost ancestor with id root; with no match it keeps its
         * previous value.
         */
        private void fixHomeBottomView(RelativeLayout view) {
            if (view == null) return;
            ViewParent parent = view.getParent();
            while (parent != null) {
                if (parent instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) parent;
                    int id = group.getId();
                    if (id == R.id.root) {
                        //home根布局的paddingBottom
                        homeHeight = group.getPaddingBottom();
                    }
                }
                parent = parent.getParent();
            }
        }

        /**
         * Order matters. examineCondition also increments the daily counter; examineTime is set so
         * the show report can fire; a new view replaces the container's children; homeHeight is
         * measured before adjustLayoutHeight uses it; the margin is applied; and then the first
         * render runs.
         */
        private void handlerShowBeside() {

            CRLogUtils.i(TAG, "====handlerShowBeside======");
            if (getContext() == null) return;
            if (getContainer() == null) return;

            if (!examineCondition()) {
                removeAllViews();
                return;
            }

            this.withExamineTime(true);
            RelativeLayout container = getContainer();
            if (container != null) {
                BesideWallCRView besideWallCRView = new BesideWallCRView(container.getContext());
                this.withBesideWallView(besideWallCRView);
                container.removeAllViews();
                container.addView(besideWallCRView);
                fixHomeBottomView(container);
                adjustLayoutHeight();
                adjustContainerLayout();
                renderView();
            }
        }

        /**
         * Applies btDistance as the bottom margin, but only when the view's context is an
         * Activity. The layout params cast is chosen by the parent type, so with the
         * RelativeLayout container used here the first branch is the one that runs.
         */
        private void adjustContainerLayout() {
            if (crModel != null) {
                CRLogUtils.e(TAG, "btDistance=" + btDistance
                        + ",isTaHeight=" + isTaHeight + "，"
                        + " homeHeight=" + homeHeight + "，"
                        + "side_to_bottom=" + crModel.side_to_bottom
                );
            }
            int height = btDistance;
            View view = this.getBesideWallView();
            if (view == null) return;
            Context context = view.getContext();
            Activity context1 = context instanceof Activity ? (Activity) context : null;
            if (context1 == null) return;
            if (view.getParent() instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.bottomMargin = height;
                view.setLayoutParams(layoutParams);
            }
            if (view.getParent() instanceof FrameLayout) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.bottomMargin = height;
                view.setLayoutParams(layoutParams);
            }
            if (view.getParent() instanceof LinearLayout) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.bottomMargin = height;
                view.setLayoutParams(layoutParams);
            }
        }

        /**
         * Example: side_to_bottom 100 dp at density 3 gives 300 px; minus isTaHeight 150 and
         * homeHeight 50, btDistance becomes 100. A value of -1 keeps the distance from
         * initBtDistance.
         */
        private void adjustLayoutHeight() {
            if (crModel != null) {
                if (crModel.side_to_bottom != -1) {
                    btDistance = DeviceUtils2.dpToPx(AppContextHolder.getContext(), crModel.side_to_bottom) - isTaHeight - homeHeight;
                }
            }
        }

        /**
         * Same margin logic with an explicit height; setBottomHeight uses it without changing
         * btDistance.
         */
        private void adjustContainerLayout(int height) {
            View view = this.getBesideWallView();
            if (view == null) return;
            Context context = view.getContext();
            Activity context1 = context instanceof Activity ? (Activity) context : null;
            if (context1 == null) return;
            if (view.getParent() instanceof RelativeLayout) {
                ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.bottomMargin = height;
                view.setLayoutParams(layoutParams);
            }
            if (view.getParent() instanceof FrameLayout) {
                ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.bottomMargin = height;
                view.setLayoutParams(layoutParams);
            }
            if (view.getParent() instanceof LinearLayout) {
                ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.bottomMargin = height;
                view.setLayoutParams(layoutParams);
            }
        }

        /**
         * Lets code outside the Builder trigger the outer stock-report pass across all builders.
         */
        void checkReportAndUpPublic() {
            checkReportAndUp();
        }

        /**
         * Per-model daily cap. When the stored time is on another day the count resets to 0, and
         * the time is saved on every call, even a blocked one; a limit of 0 means no cap. Example
         * with a limit of 3: stored counts 0, 1 and 2 pass and become 1, 2 and 3, and the fourth
         * call sees 3 <= 3, clears the container, and fails.
         */
        private boolean examineConditionCirclelist() {
            CRModel mCRModel = this.crModel;
            Context context = this.getContext();
            if (mCRModel == null) return false;
            if (context == null) return false;
            long nowTime = System.currentTimeMillis();
            long lastTime = BesideUtil.getPaddingListRequestTime(context, mCRModel);
            //不是同一天重置数据
            if (!DateUtils.isSameDay(DateUtils.getCalendar(nowTime), DateUtils.getCalendar(lastTime))) {
                BesideUtil.savePaddingListRequestCount(context, mCRModel, 0);
            }
            BesideUtil.savePaddingListRequestTime(context, mCRModel, nowTime);
            int limits = Configer.readConfigCache().getPadding_list_limits();
            int besideCount = BesideUtil.getPaddingListRequestCount(context, mCRModel);
            CRLogUtils.i(TAG, "_examineConditionCirclelist ::: besideCount=" + besideCount + "，:::" + " limits=" + limits);
            if (limits != 0 && limits <= besideCount) {
                removeAllViews();
                return false;
            } else {
                BesideUtil.savePaddingListRequestCount(context, mCRModel, besideCount + 1);
                return true;
            }
        }

        /**
         * Same daily cap as the list check, using the detail time, count, and limit instead.
         */
        boolean examineConditionTopDetail() {
            CRModel mCRModel = this.crModel;
            Context context = this.getContext();
            if (mCRModel == null) return false;
            if (context == null) return false;
            long nowTime = System.currentTimeMillis();
            long lastTime = BesideUtil.getPaddingDetailRequestTime(context, mCRModel);
            //不是同一天重置数据
            if (!DateUtils.isSameDay(DateUtils.getCalendar(nowTime), DateUtils.getCalendar(lastTime))) {
                BesideUtil.savePaddingDetailRequestCount(context, mCRModel, 0);
            }
            BesideUtil.savePaddingDetailRequestTime(context, mCRModel, nowTime);
            int limits = Configer.readConfigCache().getPadding_detail_limits();
            if (limits != 0 && limits <= BesideUtil.getPaddingDetailRequestCount(context, mCRModel)) {
                removeAllViews();
                return false;
            } else {
                BesideUtil.savePaddingDetailRequestCount(context, mCRModel, BesideUtil.getPaddingDetailRequestCount(context, mCRModel) + 1);
                return true;
            }
        }

        /**
         * Falls back to the application context once the container has been collected, so callers
         * still get a context.
         */
        Context getContext() {
            return getContainer() != null ? getContainer().getContext() : AppContextHolder.getContext();
        }

        public void removeAllViews() {
            if (getContainer() != null)
                getContainer().removeAllViews();
        }

        @Override
        public void onContentViewClick() {
        }

        @Override
        public void onGuideViewClick() {
            Context context = getContext();
            if (crModel == null) return;
            if (context == null) return;
            ViewUtil.clickAd(context, crModel, true);
        }

        /**
         * Reports the close and clears the container; the Builder stays in the map.
         */
        @Override
        public void onClose() {
            if (crModel == null) return;
            CRController.getInstance().closeAD(crModel);
            removeAllViews();
        }

        /**
         * Detaches the click listener so the view no longer calls back into this Builder.
         */
        public void onDestory() {
            BesideWallCRView besideWallView = getBesideWallView();
            if (besideWallView != null) {
                besideWallView.setBesideWallClickListener(null);
            }
        }
    }

    /**
     * Stores the position as the container's tag and inspects only the first child. State 0 resets
     * the view so it can appear again; any other state hides it.
     */
    public void handlePageSelected(RelativeLayout container, int position, int state) {
        if (container == null) return;
        container.setTag(position);
        if (container.getChildCount() <= 0) return;
        View child = container.getChildAt(0);
        if (child instanceof BesideWallCRView) {
            if (state == 0) {//滑动空闲
                ((BesideWallCRView) child).reset();
            } else {
                ((BesideWallCRView) child).hideAll();
            }
        } else if (child instanceof DoubleGuideBesideCrView) {
            if (state == 0) {//滑动空闲
                ((DoubleGuideBesideCrView) child).reset();
            } else {
                ((DoubleGuideBesideCrView) child).hideAll();
            }
        }
    }

    /**
     * The webView argument is only recorded when it is a RecyclerView or AbsListView; other views
     * leave no list reference for distance measuring.
     */
    public void canEatChallengeTheme(Object webView, RelativeLayout container, Bundle bundle, int hashcode) {

        if (container == null) return;
        if (bundle == null) return;
        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID crPosId = CR_ID.BESIDE_CAN_EAT;
        Builder builder = keyBuilder(crPosId, hashcode);
        builder.withCRId(crId);
        builder.withCRPosId(crPosId);
        builder.withHashCode(hashcode);
        builder.withContainer(container);
        initWidget(builder, (View) webView);
        initPagerName(builder, -1);
        initBtDistance(builder, -1, bundle);
        dataToBuilder(builder, bundle);
        // Set after dataToBuilder, so for this position it replaces the bundle's CAN_REMOVE value
        // with true.
        builder.withRemoveSeeyouActivity(true);

        commonLogicBeside(builder);
    }

    //小视频挑战成分
    public void smallVideoChallengeTheme(RecyclerView rv, RelativeLayout container, Bundle bundle, int hashcode) {
        if (container == null) return;
        if (bundle == null) return;
        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID crPosId = CR_ID.BESIDE_SMALL_CHANGE_THEM;
        Builder builder = keyBuilder(crPosId, hashcode);
        builder.withCRId(crId);
        builder.withCRPosId(crPosId);
        builder.withHashCode(hashcode);
        builder.withContainer(container);
        initWidget(builder, rv);
        initPagerName(builder, -1);
        initBtDistance(builder, -1, bundle);
        dataToBuilder(builder, bundle);
        builder.withRemoveSeeyouActivity(true);
        commonLogicBeside(builder);
    }

    /**
     * Uses the screen-height bottom distance from initSmallVideoBtDistance instead of the 170 dp
     * base.
     */
    public void smallVideoDetailBeside(RecyclerView rv, RelativeLayout container,
                                       Bundle bundle, int hashcode) {
        if (container == null) return;
        if (bundle == null) return;

        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID crPosId = CR_ID.BESIDE_SMALL_VIDEO_DETAIL;
        Builder builder = keyBuilder(crPosId, hashcode);
        builder.withCRId(crId);
        builder.withCRPosId(crPosId);
        builder.withHashCode(hashcode);
        builder.withContainer(container);
        initWidget(builder, rv);
        initPagerName(builder, -1);
        initSmallVideoBtDistance(builder);
        dataToBuilder(builder, bundle);
        builder.withRemoveSeeyouActivity(true);
        commonLogicBeside(builder);
    }

    //妈妈圈圈列表
    public void circleListBeside(ListView lv, RelativeLayout container,
                                 Bundle bundle, int hashcode) {
        if (lv == null) return;
        if (container == null) return;
        if (bundle == null) return;

        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID crPosId = CR_ID.BESIDE_WALL_CIRCLE_LIST;
        Builder builder = keyBuilder(crPosId, hashcode);
        builder.withCRId(crId);
        builder.withCRPosId(crPosId);
        builder.withHashCode(hashcode);
        builder.withContainer(container);
        initWidget(builder, lv);
        initPagerName(builder, -1);
        initBtDistance(builder, -1, bundle);
        dataToBuilder(builder, bundle);
        builder.withRemoveSeeyouActivity(true);
        commonLogicBeside(builder);

    }

    //准柚妈进入页
    public void circleListBesidePlan(ListView lv, RelativeLayout container,
                                     Bundle bundle, int hashcode) {
        if (lv == null) return;
        if (container == null) return;
        if (bundle == null) return;

        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID crPosId = CR_ID.BESIDE_WALL_CIRCLE_LIST_PLAN;
        Builder builder = keyBuilder(crPosId, hashcode);
        builder.withCRId(crId);
        builder.withCRPosId(crPosId);
        builder.withHashCode(hashcode);
        builder.withContainer(container);
        initWidget(builder, lv);
        initPagerName(builder, -1);
        initBtDistance(builder, -1, bundle);
        dataToBuilder(builder, bundle);
        builder.withRemoveSeeyouActivity(true);
        commonLogicBeside(builder);

    }

    //妈妈圈帖子详情
    public void topicDetailBeside(AbsListView lv, RelativeLayout container,
                                  Bundle bundle, int hashcode) {
        if (lv == null) return;
        if (container == null) return;
        if (bundle == null) return;

        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID crPosId = CR_ID.BESIDE_WALL_TOPIC_DETAIL;
        Builder builder = keyBuilder(crPosId, hashcode);
        builder.withCRId(crId);
        builder.withCRPosId(crPosId);
        builder.withHashCode(hashcode);
        builder.withContainer(container);
        initWidget(builder, lv);
        initPagerName(builder, -1);
        initBtDistance(builder, -1, bundle);
        dataToBuilder(builder, bundle);
        builder.withRemoveSeeyouActivity(true);
        commonLogicBeside(builder);
    }

    public void topicDetailBeside(RecyclerView rv, RelativeLayout container,
                                  Bundle bundle, int hashcode) {
        if (rv == null) return;
        if (container == null) return;
        if (bundle == null) return;

        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID crPosId = CR_ID.BESIDE_WALL_TOPIC_DETAIL;
        Builder builder = keyBuilder(crPosId, hashcode);
        builder.withCRId(crId);
        builder.withCRPosId(crPosId);
        builder.withHashCode(hashcode);
        builder.withContainer(container);
        initWidget(builder, rv);
        initPagerName(builder, -1);
        initBtDistance(builder, -1, bundle);
        dataToBuilder(builder, bundle);
        builder.withRemoveSeeyouActivity(true);
        commonLogicBeside(builder);
    }

    /**
     * The page name comes from the community fragment. setTataBottom fills HOME_BESIDE_BOTTOM
     * before initBtDistance reads it, and removal on destroy depends only on the bundle.
     */
    public void tataYiMeiTabBeside(View lv, RelativeLayout container,
                                   Bundle bundle, int hashcode) {
        if (lv == null) return;
        if (container == null) return;
        if (bundle == null) return;

        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID crPosId = CR_ID.BESIDE_WALL_YIMEI_CIRCLE_TAB;
        Builder builder = keyBuilder(crPosId, hashcode);
        builder.withCRId(crId);
        builder.withCRPosId(crPosId);
        builder.withHashCode(hashcode);
        builder.withContainer(container);
        initWidget(builder, lv);
        initPagerName(builder, 1);
        setTataBottom(bundle);
        initBtDistance(builder, 10, bundle);
        dataToBuilder(builder, bundle);
        commonLogicBeside(builder);
    }

    /**
     * 他塔发现页
     *
     * @param lv
     * @param container
     * @param bundle
     * @param hashcode
     */
    public void tataTabBeside(View lv, RelativeLayout container,
                              Bundle bundle, int hashcode) {
        if (container == null) return;
        if (bundle == null) return;

        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID crPosId = CR_ID.BESIDE_WALL_CIRCLE_TAB;
        Builder builder = keyBuilder(crPosId, hashcode);
        builder.withCRId(crId);
        builder.withCRPosId(crPosId);
        builder.withHashCode(hashcode);
        builder.withContainer(container);
        initWidget(builder, lv);
        initPagerName(builder, 1);
        setTataBottom(bundle);
        initBtDistance(builder, 10, bundle);
        dataToBuilder(builder, bundle);
        commonLogicBeside(builder);
    }

    /**
     * 他塔发现页
     *
     * @param container
     * @param bundle
     * @param hashcode
     */
    public void tataTabBeside(RelativeLayout container,
                              Bundle bundle, int hashcode) {
        if (container == null) return;
        if (bundle == null) return;

        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID crPosId = CR_ID.BESIDE_WALL_CIRCLE_TAB;
        Builder builder = keyBuilder(crPosId, hashcode);
        builder.withCRId(crId);
        builder.withCRPosId(crPosId);
        builder.withHashCode(hashcode);
        builder.withContainer(container);
        initPagerName(builder, 1);
        setTataBottom(bundle);
        initBtDistance(builder, 10, bundle);
        dataToBuilder(builder, bundle);
        commonLogicBeside(builder);
    }

    /**
     * The page name comes from the news home fragment, so reports wait until that page is current.
     */
    public void pregnancyHomeBeside(View wv, RelativeLayout container,
                                    Bundle bundle, int hashcode) {
        if (wv == null) return;
        if (container == null) return;
        if (bundle == null) return;

        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID crPosId = CR_ID.BESIDE_WALL_PREGNANCY_HOME;
        Builder builder = keyBuilder(crPosId, hashcode);
        builder.withCRId(crId);
        builder.withCRPosId(crPosId);
        builder.withHashCode(hashcode);
        builder.withContainer(container);
        initWidget(builder, wv);
        initPagerName(builder, 0);
        initBtDistance(builder, -1, bundle);
        dataToBuilder(builder, bundle);
        commonLogicBeside(builder);
    }

    public void unPregnancyHomeBeside(View wv, RelativeLayout container,
                                      Bundle bundle, int hashcode) {
        if (wv == null) return;
        if (container == null) return;
        if (bundle == null) return;

        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID crPosId = CR_ID.BESIDE_WALL_UNPREGNANCY_HOME;
        Builder builder = keyBuilder(crPosId, hashcode);
        builder.withCRId(crId);
        builder.withCRPosId(crPosId);
        builder.withHashCode(hashcode);
        builder.withContainer(container);
        initWidget(builder, wv);
        initPagerName(builder, 0);
        initBtDistance(builder, -1, bundle);
        dataToBuilder(builder, bundle);
        commonLogicBeside(builder);
    }

    /**
     * Records no widget; distance measuring relies on references set earlier or through the
     * set*CalculateHeight methods.
     */
    public void unPregnancyHomeBeside(RelativeLayout container,
                                      Bundle bundle, int hashcode) {
        if (container == null) return;
        if (bundle == null) return;

        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID crPosId = CR_ID.BESIDE_WALL_UNPREGNANCY_HOME;
        Builder builder = keyBuilder(crPosId, hashcode);
        builder.withCRId(crId);
        builder.withCRPosId(crPosId);
        builder.withHashCode(hashcode);
        builder.withContainer(container);
        initPagerName(builder, 0);
        initBtDistance(builder, -1, bundle);
        dataToBuilder(builder, bundle);
        commonLogicBeside(builder);
    }

    /**
     * Re-evaluates visibility using the builder's current flags and scroll distance.
     */
    public void registerScrolling(CR_ID crId, int hashcode) {
        String key = getKey(crId, hashcode);
        Builder builder = mCRConfigMap.get(key);
        if (builder == null) return;
        builder.onScrolling();
    }

    /**
     * Writes into the caller's bundle, and only when HOME_BESIDE_BOTTOM is absent or 0.
     */
    private void setTataBottom(Bundle bundle) {
        if (bundle == null) return;
        if (bundle.getInt(TUNNEL.HOME_BESIDE_BOTTOM.value(), 0) == 0) {
            bundle.putInt(TUNNEL.HOME_BESIDE_BOTTOM.value(), ViewUtil.getOriginalBottomContainerHeight());
        }
    }

    /**
     * Marks the list as moving, so onScrolling queues a hide.
     */
    public void customScrollMove(CR_ID crId, int hashcode) {
        String key = getKey(crId, hashcode);
        Builder builder = mCRConfigMap.get(key);
        if (builder == null) return;
        builder.withStopScrolling(false);
        builder.onScrolling();
    }

    /**
     * Marks scrolling as stopped, so onScrolling runs the distance check and may show the view
     * again.
     */
    public void release(CR_ID crId, int hashcode) {
        String key = getKey(crId, hashcode);
        Builder builder = mCRConfigMap.get(key);
        if (builder == null) return;
        builder.withStopScrolling(true);
        builder.onScrolling();
    }

    /**
     * Only TOUCH_SCROLL counts as moving; FLING and IDLE both count as stopped. Any other state
     * leaves the flag as it was but still re-evaluates.
     */
    public void registerListScrollState(CR_ID crId, int state, int hashcode) {
        String key = getKey(crId, hashcode);
        Builder builder = mCRConfigMap.get(key);
        if (builder == null) return;
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            builder.withStopScrolling(false);
        } else if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            builder.withStopScrolling(true);
        } else if (state == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            builder.withStopScrolling(true);
        }
        builder.onScrolling();
    }

    /**
     * Once the guide is on, every onScrolling hides the view until a call turns it off.
     */
    public void registerGuideScrolling(CR_ID crId, int hashcode, boolean showGuide) {
        String key = getKey(crId, hashcode);
        Builder builder = mCRConfigMap.get(key);
        if (builder == null) return;
        builder.withVideoGuide(showGuide);
        builder.onScrolling();
    }

    public void registerScrolling(CR_ID crId, int hashcode, boolean attach) {
        String key = getKey(crId, hashcode);
        Builder builder = mCRConfigMap.get(key);
        if (builder == null) return;
        builder.withAttach(attach);
        builder.onScrolling();
    }

    public void setAttach(CR_ID crId, int hashcode, boolean attach) {
        String key = getKey(crId, hashcode);
        Builder builder = mCRConfigMap.get(key);
        if (builder == null) return;
        builder.withAttach(attach);
        builder.onScrolling();
    }

    /**
     * Does not re-evaluate; the new value takes effect on the next onScrolling.
     */
    public void setLoseAttach(CR_ID crId, int hashcode, boolean loseAttach) {
        String key = getKey(crId, hashcode);
        Builder builder = mCRConfigMap.get(key);
        if (builder == null) return;
        builder.withLoseAttach(loseAttach);
    }

    /**
     * Replaces the list reference and hands the new WeakReference to the shared helper, so later
     * distances come from this list.
     */
    public void setListViewCalculateHeight(CR_ID crId, AbsListView lv, int hashcode) {
        if (crId == null) return;
        if (lv == null) return;
        String key = getKey(crId, hashcode);
        Builder builder = mCRConfigMap.get(key);
        if (builder == null) return;
        builder.withLv(lv);
        String scrollKey = builder.scrollKey;
        if (!TextUtils.isEmpty(scrollKey)) {
            TableDistanceHelper helper = mTableHelperMap.get(scrollKey);
            if (helper != null) helper.setLv(builder.lv);
        }
    }

    public void setRecyclerViewCalculateHeight(CR_ID crId, RecyclerView rv, int hashcode) {
        if (crId == null) return;
        if (rv == null) return;
        String key = getKey(crId, hashcode);
        Builder builder = mCRConfigMap.get(key);
        if (builder == null) return;
        builder.withRv(rv);
        String scrollKey = builder.scrollKey;
        if (!TextUtils.isEmpty(scrollKey)) {
            TableDistanceHelper helper = mTableHelperMap.get(scrollKey);
            if (helper != null) helper.setRv(builder.rv);
        }
    }

    /**
     * A value of -1 is ignored. The id only reaches the helper when a scroll key and helper
     * already exist.
     */
    public void setNestedRvId(CR_ID crId, int hashcode, int rvId) {
        if (rvId == -1) return;
        String key = getKey(crId, hashcode);
        Builder builder = mCRConfigMap.get(key);
        if (builder == null) return;
        builder.withNestedRvId(rvId);
        builder.onScrolling();
    }


    /**
     * Margin = bottomHeight + 80 dp in pixels. Example: 200 at density 3 gives 440. btDistance is
     * untouched, so the next handlerShowBeside reapplies the original distance.
     */
    public void setBottomHeight(CR_ID crId, int hashcode, int bottomHeight) {
        String key = getKey(crId, hashcode);
        Builder builder = mCRConfigMap.get(key);
        if (builder == null) return;
        builder.adjustContainerLayout(bottomHeight + DeviceUtils2.dpToPx(AppContextHolder.getContext(), 80.0F));
    }

    /**
     * Stored without re-evaluating; onScrolling adds it to the distance next time.
     */
    public void setHeaderHeight(CR_ID crId, int hashcode, int headerHeight) {
        String key = getKey(crId, hashcode);
        Builder builder = mCRConfigMap.get(key);
        if (builder == null) return;
        builder.withHeaderHeight(headerHeight);
    }

    /**
     * Page-refresh and queue marks are removed whenever the entry exists. The entry itself is only
     * dropped when isRemove is set and the request has returned; otherwise a later call with the
     * same key reuses it.
     */
    public void onDestory(CR_ID crId, int hashcode) {
        String key = getKey(crId, hashcode);
        Builder builder = mCRConfigMap.get(key);
        if (builder == null) return;
        CRController.getInstance().removePageRefresh(crId.value(), 0, hashcode);
        KucunQueue.Instance().removeMarkADPageIfExist(crId.value(), 0, hashcode);
        if (!builder.isRemove) return;
        CRLogUtils.i(TAG, "removePage ::: posId=" + crId + "," + builder.isReqCallback);
        if (!builder.isReqCallback) return;
        builder.onDestory();
        mCRConfigMap.remove(key);
    }

    /**
     * 直接触发滚动更新状态
     *
     * @param crId
     * @param videoTopicId
     */
    public void triggerScroll(CR_ID crId, int videoTopicId) {
        String key = getKey(crId, videoTopicId);
        Builder builder = mCRConfigMap.get(key);
        if (builder == null) return;
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NotNull Message msg) {
                builder.onScrolling();
                return true;
            }
        }).sendEmptyMessage(99999);
    }

    /**
     * Resets the pending report flags and marks scrolling as stopped, then returns early for
     * onlyUpdateArgs, keeping the current view and model. Otherwise it marks the view as unshown,
     * registers the page refresh, builds the request from the page fields, clears the container,
     * and sends the request.
     */
    private void commonLogicBeside(Builder builder) {
        if (builder == null) return;
        //准备阶段信息
        builder.withExamineTime(false);//请求之前不需要判断
        builder.withReport(true);//等待上报
        builder.withShow(true);//等待展示
        //初始化状态
        builder.withStopScrolling(true);//滚动结束
        // The early return also skips clearing isOverToContainer, so an already shown view is not
        // shown a second time.
        if (builder.onlyUpdateArgs) return;//仅更新参数时不需要执行下面逻辑
        builder.withOverToContainer(false);//默认未展示
        builder.withReqCallback(false);//默认未回调
        CR_ID crId = builder.crId;
        CR_ID posId = builder.posId;
        int hashcode = builder.hashcode;
        CRController.getInstance().addPageRefresh(crId.value(), hashcode);//添加页面刷新
        CRBaseReqInfo.Builder bd = CRBaseReqInfo.newBuilder()
                .withCr_id(crId)
                .withAd_pos(posId)
                .withAddPosId(true)
                .withLocalKucunKey(hashcode);
        bd.withTopic_id(builder.topic_id);
        bd.withForum_id(builder.forum_id);
        bd.withPosterUid(builder.poster_id);
        bd.withVideoTopicId(builder.video_topic_id);
        bd.withSyberoType(builder.sybeRoType);
        bd.withPregnancyType(builder.pregnancyYunType);
        bd.withLamaType(builder.lamaYunType);
        CRRequestConfig config = new CRRequestConfig(bd.build());
        builder.removeAllViews();
        CommonManager.getAdNews(config, new NetCallBack<List<CRModel>>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                builder.removeAllViews();
                mCRConfigMap.remove(getKey(builder.posId, builder.hashcode));
            }

            @Override
            public void onSuccess(Response<List<CRModel>> response) {
                // A null response still sends any pending stock report, but it leaves
                // isReqCallback false, so onDestory keeps the entry.
                if (response == null || response.data == null) {
                    //上报
                    checkReportAndUp();
                    return;
                }
                Map<Integer, List<CRModel>> models = CRConverUtil.adMergeMap(response.data);
                if (models.size() == 0) {
                    builder.removeAllViews();
                    checkReportAndUp();
                    return;
                }
                // Set before the position lookup, so a map lacking this position still counts as a
                // completed callback.
                builder.withReqCallback(true);//请求回调完成
                List<CRModel> modelList = models.get(builder.posId.value());
                if (modelList == null || modelList.size() == 0) {
                    builder.removeAllViews();
                    checkReportAndUp();
                    return;
                }
                CRModel model = modelList.get(0);
                if (model == null) {
                    checkReportAndUp();
                    return;
                }
                // The model is stored before the report pass so that the show-flag check inside it
                // sees the new model.
                builder.withCRModel(model);
                checkReportAndUp();
                builder.removeAllViews();
                builder.handlerShowBeside();
            }

        });
    }

    /**
     * Non-string results are ignored. Each page change runs both report passes over every builder.
     */
    @Override
    public void onResult(Object o) {
        if (o instanceof String) {
            curPageName = (String) o;
            checkReportAndUp();
            checkShowAndUp();
        }
    }

    /**
     * Sends a builder's stock report once per request, when either its page or the current page is
     * COMMONPAGE, or when the two names are equal. A builder blocked by the show flag stays
     * pending. Example: with pageName "A" and a current page of "B" the report waits, and
     * onResult("A") sends it.
     */
    private void checkReportAndUp() {
        Iterator<Map.Entry<String, Builder>> iterator = mCRConfigMap.entrySet().iterator();
        String curPageName = this.curPageName;
        while (iterator.hasNext()) {
            Map.Entry<String, Builder> entry = iterator.next();
            Builder builder = entry.getValue();
            if (builder == null) continue;

            if (builder.isReport) {
                if (builder.crModel != null && !BesideCRWallMananger.this.canShowBesideAd(builder.crModel)) {
                    continue;
                }

                if ((!TextUtils.isEmpty(builder.pageName) && builder.pageName.equals(COMMONPAGE)) || (!TextUtils.isEmpty(curPageName) && COMMONPAGE.equals(curPageName))) {
                    ViewUtil.stockReport(builder.crId, builder.posId, builder.hashcode, 0);
                    builder.withReport(false);//清除状态
                } else if (!TextUtils.isEmpty(curPageName) && !TextUtils.isEmpty(builder.pageName) && curPageName.equals(builder.pageName)) {
                    ViewUtil.stockReport(builder.crId, builder.posId, builder.hashcode, 0);
                    builder.withReport(false);//清除状态
                }
            }
        }

    }

    /**
     * Like the stock pass, but it also requires examineTime, which is only true after
     * handlerShowBeside, and a stored model; isShow is cleared after sending, so the report goes
     * out once per request.
     */
    private void checkShowAndUp() {
        Iterator<Map.Entry<String, Builder>> iterator = mCRConfigMap.entrySet().iterator();
        String curPageName = this.curPageName;
        while (iterator.hasNext()) {
            Map.Entry<String, Builder> entry = iterator.next();
            Builder builder = entry.getValue();
            if (builder == null) continue;
            if (builder.examineTime && builder.isShow) {
                if (builder.crModel != null && !BesideCRWallMananger.this.canShowBesideAd(builder.crModel)) {
                    continue;
                }

                if ((!TextUtils.isEmpty(builder.pageName) && builder.pageName.equals(COMMONPAGE)) || (!TextUtils.isEmpty(curPageName) && COMMONPAGE.equals(curPageName))) {
                    if (builder.crModel != null) {
                        ViewUtil.showReport(builder.crModel);
                        builder.withShow(false);
                    }
                } else if (!TextUtils.isEmpty(curPageName) && !TextUtils.isEmpty(builder.pageName) && curPageName.equals(builder.pageName)) {
                    if (builder.crModel != null) {
                        ViewUtil.showReport(builder.crModel);
                        builder.withShow(false);
                    }
                }
            }
        }
    }

    /**
     * Bundle keys read by dataToBuilder, initBtDistance, and setTataBottom.
     */
    public enum TUNNEL {
        PAGE_HASHCODE("page_hashcode"),//页面唯一标识
        PERIOD_SWITCH("period_switch"),//经期是否开通
        FORM_ID("forum_id"),//分区id
        TOP_ID("top_id"),//话题id
        POSTER_UID("poster_uid"),//帖子用户id
        FIX_SCROLL_TOP("youbaobao_scroll"),//展示隐藏开关
        PAGE_NAME("pageName"),
        CAN_REMOVE("can_remove"),//离开页面时是否销毁
        RECORD_SCROLL_KEY("record_scroll_key"),//记录滚动距离的唯一标识符
        TOPIC_STYLE("topic_style"),//帖子样式
        VIDEO_TOPIC_ID("video_top_id"),
        SMALL_VIDEO_GUIDE("small_video_guide"),
        HOME_BESIDE_BOTTOM("home_beside_bottom"),
        PREPARE_PREGNANT_MODEL("prepare_pregnant_mode"),
        PREGNANT_MODEL("is_new_pregnant"),
        LAMA_MODEL("is_new_lama_user");

        private String nCode;

        TUNNEL(String nCode) {
            this.nCode = nCode;
        }

        /**
         * Linear search over the keys; an unknown or null string returns null.
         */
        public static TUNNEL ofValue(String value) {
            for (TUNNEL d : TUNNEL.values()) {
                if (d.nCode.equals(value)) {
                    return d;
                }
            }
            return null;
        }

        public String value() {
            return nCode;
        }
    }

    /**
     * 0 uses the news home fragment's current name, 1 uses the community fragment's, and any other
     * value uses COMMONPAGE, which matches every page in the report checks.
     */
    private void initPagerName(Builder builder, int position) {
        if (builder == null) return;
        String pagerName;
        switch (position) {
            case 0:
                pagerName = ProtocolInterpreter.getDefault().create(ICRMainTransmitMsgFactory.class).getNewsHomeFragmentCurrentName();
                break;
            case 1:
                pagerName = ProtocolInterpreter.getDefault().create(ICRMainTransmitMsgFactory.class).getCommunityFragmentCurrentName();
                break;
            default:
                pagerName = COMMONPAGE;
                break;
        }
        builder.withPageName(pagerName);
    }

    /**
     * Example at density 3: pluseHeight 10 gives dpToPx(180) = 540 minus an original bottom height
     * of 150, so 390. With -1, it gives 510 and isTaHeight is reset to 0. A non-zero
     * HOME_BESIDE_BOTTOM in the bundle sets isTaHeight in either case.
     */
    private void initBtDistance(Builder builder, int pluseHeight, Bundle bundle) {
        if (builder == null) return;
        Context context = AppContextHolder.getContext();
        int bottom = 0;
        if (pluseHeight != -1) {
            bottom = DeviceUtils2.dpToPx(context, 170 + pluseHeight) - ViewUtil.getOriginalBottomContainerHeight();
        } else {
            builder.withTatHeight(0);
            bottom = DeviceUtils2.dpToPx(context, 170);
        }
        if (bundle != null) {
            int besideBottom = bundle.getInt(TUNNEL.HOME_BESIDE_BOTTOM.value(), 0);
            if (besideBottom != 0) {
                builder.withTatHeight(besideBottom);
            }
        }
        builder.withBtDistance(bottom);

    }

    private void initSmallVideoBtDistance(Builder builder) {
        if (builder == null) return;
        // Truncated to int. Example: a display height of 2000 gives 1244.
        int smallVideoBottom = (int) (DeviceUtils2.getDisplayHeight(AppContextHolder.getContext()) * 0.6221889f);
        builder.withBtDistance(smallVideoBottom);
    }

    /**
     * Views that are neither type are ignored, leaving any earlier references on a reused Builder.
     */
    private void initWidget(Builder builder, View widget) {
        if (builder == null) return;
        if (widget == null) return;
        if (widget instanceof RecyclerView) {
            builder.withRv((RecyclerView) widget);
        } else if (widget instanceof AbsListView) {
            builder.withLv((AbsListView) widget);
        }
    }

    private void dataToBuilder(Builder builder, Bundle bundle) {
        if (builder == null) return;
        if (bundle == null) return;

        // The scroll key starts as the position id. Example: position 7 with forum 12 gives "712";
        // with topic style 0 and no topic, the key differs from "7" and stays; a RECORD_SCROLL_KEY
        // of "list" then gives "712list". With no forum and no topic, the page hash is appended so
        // each page gets its own helper.
        String scrollKey = String.valueOf(builder.posId.value());
        int tableId = bundle.getInt(TUNNEL.FORM_ID.value(), -1);
        if (tableId != -1) {
            builder.withFormId(tableId);
            scrollKey += tableId;
        }
        // A non-zero TOPIC_STYLE skips both the topic id and the hash suffix, so pages sharing a
        // position and forum share one helper.
        if (bundle.getInt(TUNNEL.TOPIC_STYLE.value(), 0) == 0) {
            int topId = bundle.getInt(TUNNEL.TOP_ID.value(), -1);
            if (topId != -1) {
                builder.withTopId(topId);
                scrollKey += tableId;
            }
            if (scrollKey.equals(String.valueOf(builder.posId.value()))) {
                scrollKey += builder.hashcode;
            }
        }
        int posterId = bundle.getInt(TUNNEL.POSTER_UID.value(), -1);
        if (posterId != -1) {
            builder.withPosterId(posterId);
        }

        String suffix = bundle.getString(TUNNEL.RECORD_SCROLL_KEY.value(), null);
        if (!TextUtils.isEmpty(suffix)) scrollKey += suffix;
        builder.withScrollKey(scrollKey);

        boolean showGuide = bundle.getBoolean(TUNNEL.SMALL_VIDEO_GUIDE.value(), false);
        builder.withVideoGuide(showGuide);

        boolean enableFixScrollTop = bundle.getBoolean(TUNNEL.FIX_SCROLL_TOP.value(), false);
        builder.withEableFixScrollTop(enableFixScrollTop);

        // PERIOD_SWITCH drives onlyUpdateArgs, which makes commonLogicBeside skip the request.
        boolean onlyUpdateArgs = bundle.getBoolean(TUNNEL.PERIOD_SWITCH.value(), false);
        builder.withOnlyUpdateArgs(onlyUpdateArgs);

        boolean canRemove = bundle.getBoolean(TUNNEL.CAN_REMOVE.value(), false);
        builder.withRemoveSeeyouActivity(canRemove);

        int videoTopicId = bundle.getInt(TUNNEL.VIDEO_TOPIC_ID.value(), -1);
        builder.withVideoTopicId(videoTopicId);

        int sybeRoType = bundle.getInt(TUNNEL.PREPARE_PREGNANT_MODEL.value(), -1);
        builder.withSybeRoType(sybeRoType);

        boolean isNewPregnant = bundle.getBoolean(TUNNEL.PREGNANT_MODEL.value(), false);
        // The booleans are mapped to 1 or -1 to match the int fields sent with the request.
        builder.withPregnancyYunType(isNewPregnant ? 1 : -1);

        boolean isLamaModel = bundle.getBoolean(TUNNEL.LAMA_MODEL.value(), false);
        builder.withLamaYunType(isLamaModel ? 1 : -1);
    }

    /**
     * A missing or non-string stored value counts as no match.
     */
    private static boolean isLastConditionBesideAd(CRModel model) {
        Object object = SPUtil.getSmallParam(KEY_LAST_CONDITION_BESIDE, "");
        if (!(object instanceof String)) {
            return false;
        }
        String planId = (String) object;
        return model.planid.equals(planId);
    }

    /**
     * A model with the show flag set may only show while its plan id is the last one saved; models
     * without the flag always pass.
     */
    private boolean canShowBesideAd(CRModel model) {
        if (model.isBesideAdShowFlagSet() && !isLastConditionBesideAd(model)) return false;
        return true;
    }

    /**
     * Saves the model's plan id, then re-evaluates visibility and sends any stock report held back
     * by the flag.
     */
    public void saveLastConditionBesideAd(CR_ID crId, int pageHash) {
        String key = getKey(crId, pageHash);
        Builder builder = mCRConfigMap.get(key);
        if (builder == null) return;
        saveLastConditionBesideAd(builder.crModel);
        builder.onScrolling();
        builder.checkReportAndUpPublic();
    }

    /**
     * Models without the flag leave the stored plan id unchanged.
     */
    private static void saveLastConditionBesideAd(CRModel model) {
        if (!model.isBesideAdShowFlagSet()) return;
        SPUtil.setSmallParam(KEY_LAST_CONDITION_BESIDE, model.planid);
    }

}
