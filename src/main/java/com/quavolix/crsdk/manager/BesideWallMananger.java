/*
 * Manages sticky "beside wall" ad views that sit above the bottom of list and tab screens. Each
 * public entry point fills a Bundle with page-specific keys and hands it to commonBeside, which
 * builds a per-position BesideWallModel, stores it in mCRRequestConfigMap and requests ads. On
 * success the model checks daily limits and inserts a BesideWallCRView into its container. Scroll
 * callbacks then hide or restore that view depending on how far the list has scrolled. Page-change
 * results arriving through onResult update curPageName and trigger stock and show reports for
 * models whose page matches.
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
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.config.Configer;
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
import com.quavolix.crsdk.util.TableDistanceUtils;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.BesideWallCRView;
import com.quavolix.crsdk.view.DoubleGuideBesideCrView;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.core.DeviceUtils2;

import java.lang.ref.WeakReference;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import callback.ResultCallback;

import org.jetbrains.annotations.NotNull;

public class BesideWallMananger implements ResultCallback {

    private final String TAG = "BesideWallMananger";
    private static BesideWallMananger Instance;
    /**
     * Bundle keys read only inside this class; callers reach them through the entry points that
     * write them before delegating to commonBeside.
     */
    private static final String PAGENAME = "pageName";

    private static final String COMMONPAGE = "commonpage";

    /**
     * Extra bottom distance in dp added to the 170 dp base; -1 (absent) means use the base alone
     * with no container subtraction.
     */
    private static final String BOTTOM_OFFSET = "bottom_offset";

    /**
     * 父页面的fragment变化
     */
    private String curPageName = COMMONPAGE;

    /**
     * One model per ad position; a new request for the same position reuses and overwrites the
     * stored model, and failures or empty results remove it. Concurrent map because network
     * callbacks and UI calls both touch it.
     */
    private Map<CR_ID, BesideWallModel> mCRRequestConfigMap;

    //记录频道Id页面位置
    private Map<String, Dictionary<Integer, Integer>> dictionaryMap;
    public static final String KEY_COMMON = "key_common";
    //记录话题详情Id的位置
    private Map<String, Dictionary<Integer, Integer>> topicMap;
    private static final String KEY_TOPIC = "key_topic";
    public static final String CAN_REMOVE = "can_remove";
    public static final String YOUBAOBAO_SCROLL = "youbaobao_scroll";
    public static final String BESIDE_POSITION = "beside_position";

    public static final String MOTHER_SECOND = "mother_second";

    public static final String FORM_ID = "forum_id";

    public static final String TOP_ID = "top_id";

    /**
     * 贴边对应位置信息
     */
    public final static String NEW_COMMUNITY_TAB_POS = "new_community_tab_pos";

    public final static String CR_HAS_BOTTOM = "has_bottom";

    /**
     * 为true时不重新请求广告
     */
    public final static String CR_PERIOD_SWITCH = "period_switch";

    public final static String TOPIC_STYLE = "topic_style";

    public final static String IGNORE = "ignore";

    /**
     * Sets the view's bottom margin to model.btDistance, using the LayoutParams subclass that
     * matches the parent; a parent of another type leaves the margin unchanged. Returns early when
     * the view's context is not an Activity.
     */
    private void adjustLayoutHeight(View wallCRView, BesideWallModel model) {

        if (wallCRView != null && model != null) {

            Context context = null;
            if (wallCRView.getContext() instanceof Activity) {
                context = (Activity) wallCRView.getContext();
            }
            if (context == null) {
                return;
            }
            int btDistance = model.btDistance;

            CRLogUtils.i("BesideWallMananger", ".....adjustLayoutHeight....." + btDistance + "," + wallCRView.getVisibility());
            if (wallCRView.getParent() instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wallCRView.getLayoutParams();
                layoutParams.bottomMargin = btDistance;
                wallCRView.setLayoutParams(layoutParams);
            }

            if (wallCRView.getParent() instanceof FrameLayout) {

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) wallCRView.getLayoutParams();
                layoutParams.bottomMargin = btDistance;
                wallCRView.setLayoutParams(layoutParams);
            }

            if (wallCRView.getParent() instanceof LinearLayout) {

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wallCRView.getLayoutParams();
                layoutParams.bottomMargin = btDistance;
                wallCRView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 为了统计
     */
    private void checkReportAndUp() {
        // Sends a stock report once per request for each model still flagged isReport. A model
        // qualifies when either its page or the current page is COMMONPAGE, or when both names are
        // non-empty and equal; clearing the flag afterwards stops repeat reports until
        // commonBeside sets it again.
        Iterator<Map.Entry<CR_ID, BesideWallModel>> iterator = mCRRequestConfigMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<CR_ID, BesideWallModel> entry = iterator.next();
            BesideWallModel model = entry.getValue();
            if (model == null || !model.isReport || model.config == null) {
                continue;
            }
            if ((!TextUtils.isEmpty(model.pageName) && model.pageName.equals(COMMONPAGE))
                    || ((!TextUtils.isEmpty(curPageName) && COMMONPAGE.equals(curPageName)))) {
                ViewUtil.stockReport(model.config, 0);
                model.withRepor(false);//汇报过了
            } else {
                if (!TextUtils.isEmpty(curPageName) && !TextUtils.isEmpty(model.pageName) && curPageName.equals(model.pageName)) {
                    ViewUtil.stockReport(model.config, 0);
                    model.withRepor(false);//汇报过了
                }
            }
        }
    }

    /**
     * 检查到当前展示的方位并作展示统计
     */
    private void checkShowAndUp() {
        // Sends a show report for models that are flagged isShow and have examineTime set, which
        // only happens once handleShow passed its conditions. Page matching follows the same rule
        // as checkReportAndUp, and a model with no crModel yet keeps its flag so a later call can
        // still report it.
        Iterator<Map.Entry<CR_ID, BesideWallModel>> iterator = mCRRequestConfigMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<CR_ID, BesideWallModel> entry = iterator.next();
            BesideWallModel model = entry.getValue();
            if (model == null || !model.examineTime || !model.isShow || model.config == null) {
                continue;
            }
            CRLogUtils.i(TAG, "==检查并且曝光===checkShowAndUp========CurrentVisibleFragmentName=======" + curPageName + ",=====fragmentName======" + model.pageName);
            if ((!TextUtils.isEmpty(model.pageName) && model.pageName.equals(COMMONPAGE))
                    || ((!TextUtils.isEmpty(curPageName) && COMMONPAGE.equals(curPageName)))) {
                if (model.crModel != null) {
                    ViewUtil.showReport(model.crModel);
                    model.withShow(false);//汇报过了
                }
            } else {
                if (!TextUtils.isEmpty(curPageName) && !TextUtils.isEmpty(model.pageName) && curPageName.equals(model.pageName)) {
                    if (model.crModel != null) {
                        ViewUtil.showReport(model.crModel);
                        model.withShow(false);//汇报过了
                    }
                }
            }
        }
    }

    /**
     * 公共贴边
     *
     * @param lView
     * @param rv
     */
    private void commonBeside(CR_ID crId, CR_ID posId, ListView lView, RecyclerView rv, RelativeLayout layout, Bundle bundle) {

        // Shared setup for every entry point: registers the layout for page refresh, prepares or
        // reuses the model for posId, attaches scroll helpers and dictionaries, then, unless
        // CR_PERIOD_SWITCH is true, clears the old view and requests ads. The layout's hashCode is
        // the key for both page refresh and local stock.
        if (layout == null || bundle == null) {
            return;
        }
        CRController.getInstance().addPageRefresh(crId.value(), layout.hashCode());
        BesideWallModel model = mCRRequestConfigMap.get(posId);
        // The bottom distance is computed only for a new model; a reused model keeps its earlier
        // value. Example with offset 6 on a density-2 screen and an original bottom container
        // height of 100 px: dpToPx(176) = 352, minus 100 gives a 252 px margin.
        if (model == null) {
            model = new BesideWallModel();
            int bottomOffset = bundle.getInt(BOTTOM_OFFSET, -1);
            int distance = bottomOffset == -1 ? DeviceUtils2.dpToPx(layout.getContext(), 170) : DeviceUtils2.dpToPx(layout.getContext(), 170 + bottomOffset) - ViewUtil.getOriginalBottomContainerHeight();
            model.withBtDistance(distance);
        }

        CRBaseReqInfo.Builder builder = CRBaseReqInfo.newBuilder()
                .withCr_id(crId)
                .withAd_pos(posId)
                .withAddPosId(true)
                .withLocalKucunKey(layout.hashCode());
        // -1 is the absence marker for both ids, so only values actually supplied by the caller
        // are added to the request.
        int forumId = bundle.getInt(FORM_ID, -1);
        if (forumId != -1) {
            builder.withForum_id(forumId);
        }
        int topId = bundle.getInt(TOP_ID, -1);
        if (topId != -1) {
            builder.withTopic_id(topId);
        }

        CRRequestConfig config = new CRRequestConfig(builder.build());

        model.withContext(layout.getContext());
        model.withContainer(layout);
        model.withCRRequestConfig(config);
        model.withRepor(true);
        model.withShow(true);

        model.withExamineTime(false);
        model.withCanRemove(bundle.getBoolean(CAN_REMOVE, false));

        TableDistanceUtils utils;
        // The distance helper is kept across calls for the same position, but its list references
        // are replaced every time, and its dictionary is first reset to a fresh empty Hashtable so
        // a call without any key starts with no saved scroll data.
        if (model.distanceUtils == null) {
            utils = new TableDistanceUtils();
            model.withDistanceUtils(utils);
        } else {
            utils = model.distanceUtils;
        }
        utils.setLv(new WeakReference(lView));
        utils.setRv(new WeakReference(rv));
        utils.setDicValue(new Hashtable());

        String keyCommon = bundle.getString(KEY_COMMON, "");
        // KEY_COMMON takes precedence over KEY_TOPIC. The stored dictionary is reused or a new one
        // is created, then the helper's current dictionary is written back so later calls with the
        // same key share it.
        if (!TextUtils.isEmpty(keyCommon)) {
            Dictionary<Integer, Integer> dictionary;
            if (dictionaryMap.get(keyCommon) == null) {
                dictionary = new Hashtable<>();
            } else {
                dictionary = dictionaryMap.get(keyCommon);
            }
            utils.setDicValue(dictionary);
            dictionaryMap.put(keyCommon, utils.getValues());
            CRLogUtils.i(TAG, "=====keyCommon======get=" + keyCommon + ",value = " + dictionary);
        } else {
            String keyTopic = bundle.getString(KEY_TOPIC, "");
            if (!TextUtils.isEmpty(keyTopic)) {
                utils.setDicValue(topicMap.get(keyTopic) == null ? new Hashtable<>() : topicMap.get(keyTopic));
                topicMap.put(keyTopic, utils.getValues());
            }
        }

        model.withPageName(bundle.getString(PAGENAME, ""));
        model.withYouBaoBaoScroller(bundle.getBoolean(YOUBAOBAO_SCROLL, false));
        // The model is stored before the request so that callbacks and scroll calls can find it by
        // posId.
        mCRRequestConfigMap.put(posId, model);
        //为true时不重新请求
        if (bundle.getBoolean(CR_PERIOD_SWITCH, false)) {
            return;
        }
        // Clearing these flags before the request makes resetShow wait for the response instead of
        // showing a stale ad, and checkReportAndUp then uses the isReport flag just set above.
        model.withShowToContainer(false);
        model.withReqCallback(false);
        model.removeAllViews();
        checkReportAndUp();
        CommonManager.getAdNews(model.config, new NetCallBack<List<CRModel>>() {

            @Override
            public void onFailure(int code, String msg) {

                // The model is looked up again rather than captured, so a response applies to
                // whatever model is registered for posId at that moment, and a removed model
                // ignores the result.
                BesideWallModel model = mCRRequestConfigMap.get(posId);
                if (model == null) {
                    return;
                }
                model.removeAllViews();
                mCRRequestConfigMap.remove(posId);
            }

            @Override
            public void onSuccess(Response<List<CRModel>> response) {

                // A null response leaves isReqCallback false, so removePage will not drop this
                // model.
                if (response == null || response.data == null) {
                    return;
                }
                BesideWallModel model = mCRRequestConfigMap.get(posId);
                if (model == null) {
                    return;
                }
                // Marking the callback first lets removePage remove the model and lets resetShow
                // post the show message.
                model.withReqCallback(true);
                Map reqSourceMap = CRConverUtil.adMergeMap(response.data);
                if (reqSourceMap.size() == 0) {
                    model.removeAllViews();
                    mCRRequestConfigMap.remove(posId);
                    return;
                }
                // Results are grouped by position value; only the first ad for this position is
                // used, and an empty or missing list clears the view and drops the model.
                List<CRModel> crModelList = (List<CRModel>) reqSourceMap.get(posId.value());
                if (crModelList == null || crModelList.size() == 0) {
                    model.removeAllViews();
                    mCRRequestConfigMap.remove(posId);
                    return;
                }
                CRModel crModel = crModelList.get(0);
                CRLogUtils.i(TAG, "commonBeside ::: Result = " + (crModel == null ? null : crModel.toString()));
                if (crModel != null) {
                    model.withCRModel(crModel);
                    model.removeAllViews();
                    //检查是否需要展示
                    model.handleShow(model);
                }
            }
        });
    }

    /**
     * Creates the maps and registers this instance as the receiver of parent-page changes, which
     * arrive through onResult.
     */
    private BesideWallMananger() {

        mCRRequestConfigMap = new ConcurrentHashMap<>();
        dictionaryMap = new HashMap<>();
        topicMap = new ConcurrentLRUHashMap<>(30);
        ProtocolInterpreter.getDefault().create(ICRCommonSend.class).registerFragmentChange(this);
    }

    /**
     * 社区列表贴边
     *
     * @param lView
     * @param layout
     * @param bundle
     */
    public void circleListBeside(ListView lView, RelativeLayout layout, Bundle bundle) {
        // Circle list ads use COMMONPAGE, so they report regardless of the current page, and
        // CAN_REMOVE lets removePage drop the model once its request has returned.
        if (lView == null || layout == null || bundle == null) {
            return;
        }
        int forumId = bundle.getInt(FORM_ID, -1);

        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID posId = CR_ID.BESIDE_WALL_CIRCLE_LIST;
        bundle.putString(PAGENAME, COMMONPAGE);
        bundle.putInt(FORM_ID, forumId);
        bundle.putBoolean(CAN_REMOVE, true);
        commonBeside(crId, posId, lView, null, layout, bundle);
    }

    /**
     * Lazily creates the single manager on first use, locking on the class for the creation step.
     */
    public static BesideWallMananger getInstance() {

        if (Instance == null) {
            synchronized (BesideWallMananger.class) {
                if (Instance == null) {
                    Instance = new BesideWallMananger();
                }
            }
        }
        return Instance;
    }

    /**
     * Tags the layout with the fragment value even when it holds no ad view. Only the first child
     * is checked: stype 0 resets the ad view, any other value hides it.
     */
    public void handlePageSelected(RelativeLayout layout, int fragment, int stype) {//stype  ==>0:isSelect 1:!isSelected
        if (layout == null) {
            return;
        }
        layout.setTag(fragment);

        if (layout.getChildCount() <= 0) {
            return;
        }
        View view = layout.getChildAt(0);
        if (view instanceof BesideWallCRView) {
            if (stype == 0) {
                ((BesideWallCRView) view).reset();
            } else {
                ((BesideWallCRView) view).hideAll();
            }
        } else if (view instanceof DoubleGuideBesideCrView) {
            if (stype == 0) {
                ((DoubleGuideBesideCrView) view).reset();
            } else {
                ((DoubleGuideBesideCrView) view).hideAll();
            }
        }
    }

    /**
     * Only String results are page names; anything else is ignored. Reports run in order: stock
     * first, then show.
     */
    @Override
    public void onResult(Object obj) {

        if (!(obj instanceof String)) {//如果不是的话说明传的不是父页面的数据
            return;
        }
        curPageName = (String) obj;
        checkReportAndUp();//父页面fragment变化的时候，就要更新page的状态并且计算是否需要刷新广告

        checkShowAndUp();//父页面变化的时候，展示对应的逻辑
    }

    /**
     * 怀孕首页的贴边
     *
     * @param rv
     * @param layout
     */

    public void pregnancyHomeBeside(RecyclerView rv, RelativeLayout layout, Bundle bundle) {
        // RecyclerView variant for the pregnancy home position; it sets no KEY_COMMON, so scroll
        // data starts with an empty dictionary on every call.
        if (rv == null || layout == null || bundle == null) {
            return;
        }
        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID posId = CR_ID.BESIDE_WALL_PREGNANCY_HOME;
        bundle.putString(PAGENAME, ProtocolInterpreter.getDefault().create(ICRMainTransmitMsgFactory.class).getNewsHomeFragmentCurrentName());
        commonBeside(crId, posId, null, rv, layout, bundle);
    }

    /**
     * RecyclerView注册滑动监听
     *
     * @param posId
     * @param state 滑动状态
     */
    public void registerRecyclerScrollState(CR_ID posId, boolean isA, int state) {
        // Records whether the list is attached before handling the state; while attached is true,
        // onScrolling hides the ad instead of measuring distance.
        BesideWallModel model = mCRRequestConfigMap.get(posId);
        if (model == null) {
            return;
        }
        model.withAttach(isA);
        model.registerRecyclerScrollState(state);
    }

    /**
     * RecyclerView注册滑动监听
     *
     * @param posId
     * @param state 滑动状态
     */
    public void registerRecyclerScrollState(CR_ID posId, int state) {
        // Same as the overload above but keeps the stored attach flag.
        BesideWallModel model = mCRRequestConfigMap.get(posId);
        if (model == null) {
            return;
        }
        model.registerRecyclerScrollState(state);
    }

    /**
     * Updates the attach flag and recomputes visibility straight away, without a scroll state.
     */
    public void registerScrolling(CR_ID posId, boolean attachWindow) {

        BesideWallModel model = mCRRequestConfigMap.get(posId);
        if (model == null) {
            return;
        }
        model.withAttach(attachWindow);
        model.registerScrolling();
    }

    /**
     * Recomputes visibility using the stored attach flag.
     */
    public void registerScrolling(CR_ID posId) {

        BesideWallModel model = mCRRequestConfigMap.get(posId);
        if (model == null) {
            return;
        }
        model.registerScrolling();
    }

    /**
     * ListView注册滑动监听
     *
     * @param posId
     * @param state 滑动状态
     */
    public void registerListScrollState(CR_ID posId, boolean isA, int state) {
        // ListView variant; the attach flag is set before the state is processed so the state
        // handling sees the new value.
        BesideWallModel model = mCRRequestConfigMap.get(posId);
        if (model == null) {
            return;
        }
        model.withAttach(isA);
        model.registerListScrollState(state);
    }

    /**
     * ListView注册滑动监听
     *
     * @param posId
     * @param state 滑动状态
     */
    public void registerListScrollState(CR_ID posId, int state) {
        BesideWallModel model = mCRRequestConfigMap.get(posId);
        if (model == null) {
            return;
        }
        model.registerListScrollState(state);
    }

    /**
     * 在主线程触发一次滑动计算
     *
     * @param posId
     */
    public void triggerScroll(CR_ID posId) {
        // Captures the model at call time and posts one message to a new main-looper handler, so
        // the visibility pass runs on the main thread even when called from elsewhere. Nothing
        // happens if no model is registered for posId.
        BesideWallModel model = mCRRequestConfigMap.get(posId);
        if (model == null) {
            return;
        }
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NotNull Message msg) {
                model.onScrolling();
                model.onScrollFinish();
                return true;
            }
        }).sendEmptyMessage(99999);
    }

    /**
     * Looks up the beside ad container in the current activity; returns null when no activity is
     * tracked or the view is absent.
     */
    private RelativeLayout getBesideLayou() {
        Activity curActivity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
        if (curActivity == null) {
            return null;
        }
        RelativeLayout layout = curActivity.findViewById(R.id.rl_beside_cr);
        if (layout == null) {
            return null;
        }
        return layout;
    }

    /**
     * 社区tab贴边
     *
     * @param layout
     * @param bundle
     */
    public void tataTabBeside(RelativeLayout layout, Bundle bundle) {
        // Container-only community tab variant: there is no list, so the scroll distance comes
        // only from the helper's dictionary. The dictionary key combines position name and tab
        // index, e.g. tab 2 gives "BESIDE_WALL_CIRCLE_TAB2", and a missing index gives a "-1"
        // suffix. CAN_REMOVE is not set, so removePage keeps this model.
        if (layout == null || bundle == null) {
            return;
        }
        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID posId = CR_ID.BESIDE_WALL_CIRCLE_TAB;
        String fragmentName = ProtocolInterpreter.getDefault().create(ICRMainTransmitMsgFactory.class).getCommunityFragmentCurrentName();
        int childPosition = bundle.getInt(NEW_COMMUNITY_TAB_POS, -1);
        String keyCommon = posId.name() + childPosition;

        bundle.putString(PAGENAME, fragmentName);
        bundle.putInt(BOTTOM_OFFSET, 6);
        bundle.putString(KEY_COMMON, keyCommon);
        commonBeside(crId, posId, null, null, layout, bundle);
    }

    /**
     * 社区tab贴边
     *
     * @param lv
     * @param layout
     * @param bundle
     */
    public void tataTabBeside(ListView lv, RelativeLayout layout, Bundle bundle) {
        // Same as the container-only tab variant but also hands the ListView to the distance
        // helper.
        if (lv == null || layout == null || bundle == null) {
            return;
        }
        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID posId = CR_ID.BESIDE_WALL_CIRCLE_TAB;
        String fragmentName = ProtocolInterpreter.getDefault().create(ICRMainTransmitMsgFactory.class).getCommunityFragmentCurrentName();
        int childPosition = bundle.getInt(NEW_COMMUNITY_TAB_POS, -1);
        String keyCommon = posId.name() + childPosition;

        bundle.putString(PAGENAME, fragmentName);
        bundle.putInt(BOTTOM_OFFSET, 6);
        bundle.putString(KEY_COMMON, keyCommon);
        commonBeside(crId, posId, lv, null, layout, bundle);
    }

    public void tataYiMeiTabBeside(ListView lv, RelativeLayout layout, Bundle bundle) {
        // Same flow as the community tab variant but for the YIMEI circle tab position, with its
        // own per-tab dictionary keys.
        if (lv == null || layout == null || bundle == null) {
            return;
        }
        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID posId = CR_ID.BESIDE_WALL_YIMEI_CIRCLE_TAB;
        String fragmentName = ProtocolInterpreter.getDefault().create(ICRMainTransmitMsgFactory.class).getCommunityFragmentCurrentName();
        int childPosition = bundle.getInt(NEW_COMMUNITY_TAB_POS, -1);
        String keyCommon = posId.name() + childPosition;
        bundle.putString(PAGENAME, fragmentName);
        bundle.putInt(BOTTOM_OFFSET, 6);
        bundle.putString(KEY_COMMON, keyCommon);
        commonBeside(crId, posId, lv, null, layout, bundle);
    }

    /**
     * 社区话题详情
     * 贴边
     *
     * @param lv
     * @param layout
     * @param bundle
     */
    public void topicDetailBeside(ListView lv, RelativeLayout layout, Bundle bundle) {
        // Topic detail ads use COMMONPAGE and can be removed. Only topicStyle 0 stores a KEY_TOPIC
        // such as "BESIDE_WALL_TOPIC_DETAIL_12_345", so scroll data is kept per forum and topic
        // pair; other styles start with an empty dictionary.
        if (lv == null || layout == null || bundle == null) {
            return;
        }
        int topicStyle = bundle.getInt(TOPIC_STYLE, -1);
        int forumId = bundle.getInt(FORM_ID, -1);
        int topId = bundle.getInt(TOP_ID, -1);

        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID posId = CR_ID.BESIDE_WALL_TOPIC_DETAIL;

        String keyTopic = posId.name() + "_" + forumId + "_" + topId;

        bundle.putString(PAGENAME, COMMONPAGE);
        bundle.putInt(FORM_ID, forumId);
        bundle.putInt(TOP_ID, topId);
        bundle.putBoolean(CAN_REMOVE, true);
        if (topicStyle == 0) {
            bundle.putString(KEY_TOPIC, keyTopic);
        }
        commonBeside(crId, posId, lv, null, layout, bundle);
    }

    /**
     * 非怀孕首页的贴边
     *
     * @param layout
     * @param bundle
     */
    public void unPregnancyHomeBeside(RelativeLayout layout, Bundle bundle) {

        // Container-only variant that keeps scroll data under one fixed key for the position, so
        // later calls to this or the RecyclerView variant share it.
        if (layout == null || bundle == null) {
            return;
        }
        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID posId = CR_ID.BESIDE_WALL_UNPREGNANCY_HOME;

        bundle.putString(PAGENAME, ProtocolInterpreter.getDefault().create(ICRMainTransmitMsgFactory.class).getNewsHomeFragmentCurrentName());
        String keyCommon = posId.name() + "_common";
        bundle.putString(KEY_COMMON, keyCommon);
        CRLogUtils.i(TAG, "=====unPregnancyHomeBeside=====非怀孕首页贴边=save=" + keyCommon);
        commonBeside(crId, posId, null, null, layout, bundle);
    }

    /**
     * 怀孕首页的贴边
     *
     * @param lv
     * @param layout
     * @param bundle
     */
    public void pregnancyHomeBeside(ListView lv, RelativeLayout layout, Bundle bundle) {

        // ListView variant for the pregnancy home position; page name comes from the news home
        // fragment and no dictionary key is set.
        if (lv == null || layout == null || bundle == null) {
            return;
        }
        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID posId = CR_ID.BESIDE_WALL_PREGNANCY_HOME;

        bundle.putString(PAGENAME, ProtocolInterpreter.getDefault().create(ICRMainTransmitMsgFactory.class).getNewsHomeFragmentCurrentName());
        commonBeside(crId, posId, lv, null, layout, bundle);
    }

    /**
     * 非怀孕首页的贴边
     *
     * @param lv
     * @param layout
     * @param bundle
     */
    public void unPregnancyHomeBeside(ListView lv, RelativeLayout layout, Bundle bundle) {

        // ListView variant sets no KEY_COMMON, unlike the other two overloads, so it does not
        // share their saved dictionary.
        if (lv == null || layout == null || bundle == null) {
            return;
        }
        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID posId = CR_ID.BESIDE_WALL_UNPREGNANCY_HOME;

        bundle.putString(PAGENAME, ProtocolInterpreter.getDefault().create(ICRMainTransmitMsgFactory.class).getNewsHomeFragmentCurrentName());
        commonBeside(crId, posId, lv, null, layout, bundle);
    }

    /**
     * 非怀孕首页的贴边
     *
     * @param rv
     * @param layout
     * @param bundle
     */
    public void unPregnancyHomeBeside(RecyclerView rv, RelativeLayout layout, Bundle bundle) {

        // RecyclerView variant sharing the same fixed dictionary key as the container-only
        // overload.
        if (rv == null || layout == null || bundle == null) {
            return;
        }
        CR_ID crId = CR_ID.BESIDE_WALL;
        CR_ID posId = CR_ID.BESIDE_WALL_UNPREGNANCY_HOME;

        bundle.putString(PAGENAME, ProtocolInterpreter.getDefault().create(ICRMainTransmitMsgFactory.class).getNewsHomeFragmentCurrentName());
        String keyCommon = posId.name() + "_common";
        bundle.putString(KEY_COMMON, keyCommon);
        CRLogUtils.i(TAG, "=====unPregnancyHomeBeside=====非怀孕首页贴边=save=" + keyCommon);
        commonBeside(crId, posId, null, rv, layout, bundle);
    }

    /**
     * 移除所有广告
     */
    public void removeAllView(CR_ID position) {

        // Unconditional teardown: clears views, cancels pending show messages and drops the model
        // whatever its canRemove or callback state.
        BesideWallModel model = mCRRequestConfigMap.get(position);
        if (model == null) {
            return;
        }

        model.removeAllViews();
        model.onDestory();
        mCRRequestConfigMap.remove(position);
    }

    /**
     * 移除页面
     */
    public void removePage(CR_ID position) {

        // Always unregisters page refresh and the local stock mark when config and container
        // exist, but keeps the model unless it allows removal and its request has already
        // returned, so an in-flight response can still find it.
        BesideWallModel model = mCRRequestConfigMap.get(position);

        if (model == null) {
            return;
        }
        if (model.config == null || model.getContainer() == null) {
            return;
        }
        CRController.getInstance().removePageRefresh(model.config.getCr_id(), 0, model.getContainer().hashCode());
        KucunQueue.Instance().removeMarkADPageIfExist(model.config.getCr_id(), 0, model.getContainer().hashCode());
        CRLogUtils.i(TAG, "removePage" + " ::: posId=" + position + "," + model.isReqCallback);
        if (!model.canRemove) {
            return;
        }
        if (!model.isReqCallback) {
            return;
        }
        model.onDestory();
        mCRRequestConfigMap.remove(position);
    }

    /**
     * 设置计算贴边高度的ListView
     *
     * @param posId
     * @param lView
     */
    public void setListViewCalculateHeight(CR_ID posId, ListView lView) {
        // Replaces only the ListView used for distance; the model must already exist from
        // commonBeside.
        if (posId == null || lView == null) {
            return;
        }
        BesideWallModel model = mCRRequestConfigMap.get(posId);
        if (model == null || model.distanceUtils == null) {
            return;
        }
        model.distanceUtils.setLv(new WeakReference(lView));
    }

    /**
     * 设置计算贴边高度的RecyclerView
     *
     * @param posId
     * @param rView
     */
    public void setRecyclerViewCalculateHeight(CR_ID posId, RecyclerView rView) {
        // Replaces only the RecyclerView used for distance; the model must already exist from
        // commonBeside.
        if (posId == null || rView == null) {
            return;
        }
        BesideWallModel model = mCRRequestConfigMap.get(posId);
        if (model == null || model.distanceUtils == null) {
            return;
        }
        model.distanceUtils.setRv(new WeakReference(rView));
    }

    /**
     * Per-position state for one beside ad: weak references to its container, context and view,
     * the loaded ad, the request config, and flags that coordinate reporting, showing and removal.
     * It also receives the view's close and click events.
     */
    public class BesideWallModel implements BesideWallCRView.OnBesideWallClickListener {


        private WeakReference<RelativeLayout> container;

        private WeakReference<Context> context;

        private CRModel crModel;

        private WeakReference<BesideWallCRView> wallCRView = null;

        private boolean isAttach = false;

        /**
         * isReport and isShow are set true by commonBeside and cleared by the report checks after
         * a single report each.
         */
        private boolean isReport = false;

        private boolean isShow = false;

        /**
         * True only after a non-null success response; resetShow and removePage both depend on it.
         */
        private boolean isReqCallback = false;

        private String pageName = null;

        /**
         * Bottom margin in pixels applied by adjustLayoutHeight; commonBeside sets it for every
         * new model.
         */
        private int btDistance = 170;

        private boolean canRemove = true;

        /**
         * True once the handler has called show on the view; resetShow then resets the existing
         * view instead of posting another show.
         */
        private boolean showToContainer = false;

        private boolean youbaobaoScroller = false;

        private TableDistanceUtils distanceUtils;

        /**
         * Set false for each new request and true in handleShow, so show reports wait until the
         * view is actually created.
         */
        private boolean examineTime = true;

        private CRRequestConfig config;

        /**
         * Result of the last distance check; passed to initHideAll so the view knows whether it is
         * beyond the disappear distance.
         */
        private boolean isOverShowRange;

        /**
         * Message 999 performs the actual display on the main thread when the ad, context, view
         * and config are all present, then marks the model as shown and runs the show report.
         */
        private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {

                if (crModel != null && getContext() != null && getWallCRView() != null && config != null) {
                    getWallCRView().show(crModel, crModel.getTitle(), BesideWallModel.this);
                    showToContainer = true;
                    BesideWallMananger.this.checkShowAndUp();
                }
                return true;
            }
        });

        /**
         * Fills a missing context from the config's activity first, falling back to the
         * container's context.
         */
        public void build() {
            if (getContext() == null) {
                if (config != null && config.getActivity() != null) {
                    context = new WeakReference<>(config.getActivity());
                } else if (getContainer() != null) {
                    context = new WeakReference<>(getContainer().getContext());
                }
            }
        }


        public RelativeLayout getContainer() {
            return container == null ? null : container.get();
        }

        public Context getContext() {
            return context == null ? null : context.get();
        }

        BesideWallCRView getWallCRView() {
            return wallCRView == null ? null : wallCRView.get();
        }

        void withAttach(boolean isAttach) {
            this.isAttach = isAttach;
        }

        void withBtDistance(int btDistance) {
            this.btDistance = btDistance;
        }

        void withReqCallback(boolean show) {
            this.isReqCallback = show;
        }

        void withRepor(boolean report) {
            this.isReport = report;
        }

        void withShow(boolean report) {
            this.isShow = report;
        }

        void withCRModel(CRModel model) {
            this.crModel = model;
        }

        void withCRRequestConfig(CRRequestConfig config) {
            this.config = config;
        }

        void withContext(Context context) {
            this.context = new WeakReference<>(context);
        }

        void withContainer(RelativeLayout layout) {
            this.container = new WeakReference<>(layout);
        }

        void withShowToContainer(boolean showToContainer) {
            this.showToContainer = showToContainer;
        }

        void withPageName(String pageName) {
            this.pageName = pageName;
        }

        void withDistanceUtils(TableDistanceUtils distanceUtils) {
            this.distanceUtils = distanceUtils;
        }

        void withYouBaoBaoScroller(boolean youbaobaoScroller) {
            this.youbaobaoScroller = youbaobaoScroller;
        }

        void withCanRemove(boolean canRemove) {
            this.canRemove = canRemove;
        }

        void withExamineTime(boolean examineTime) {
            this.examineTime = examineTime;
        }

        /**
         * RecyclerView注册滑动监听
         *
         * @param state  0 静止 1 拖动 其他 滚动中
         */
        void registerRecyclerScrollState(int state) {

            // Idle and dragging states reach onScrollFinish and onScrollStart, which have no body;
            // settling and any other value recompute visibility through onScrolling.
            switch (state) {
                case RecyclerView.SCROLL_STATE_IDLE://静止没有滚动
                    onScrollFinish();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING: //正在被外部拖拽,一般为用户正在用手指滚动
                    onScrollStart();
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING://自动滚动开始
                default:
                    onScrolling();
                    break;
            }
        }

        /**
         * ListView注册滑动监听
         *
         * @param state 0 静止 1 拖动 2 甩动
         */
        void registerListScrollState(int state) {

            // Touch scrolling recomputes visibility; idle and fling states reach onScrollFinish
            // and onScrollStart, which have no body. Unknown values do nothing.
            switch (state) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://静止没有滚动
                    onScrollFinish();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: //正在被外部拖拽,一般为用户正在用手指滚动
                    onScrolling();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING://甩动
                    onScrollStart();
                    break;
            }
        }

        void registerScrolling() {
            onScrolling();
        }

        private void onScrollStart() {

        }

        private void onScrolling() {
            // Hides the ad while attached; otherwise compares the list's scroll distance with
            // display height multiplied by the configured disappear factor. Example: height 2000
            // and factor 2 give 4000, so 4500 hides the ad while 3000 restores it. A factor of 0
            // disables hiding.
            if (this.config == null || this.getContext() == null || this.getWallCRView() == null) {
                return;
            }
            if (isAttach) {
                getWallCRView().initHideAll(isOverShowRange);
                getWallCRView().hideAll();
                return;
            }
            int distance = 0;
            if (distanceUtils != null) {
                distanceUtils.setYoubaobaoScroller(youbaobaoScroller);
                distance = distanceUtils.getScorllDistance();
            }
            int height = DeviceUtils2.getDisplayHeight(this.getContext());

            int disappearDistance = height * Configer.readConfigCache().getPadding_disappear();
            if (distance > disappearDistance && disappearDistance > 0) {
                this.isOverShowRange = true;
            } else {
                this.isOverShowRange = false;
                this.resetShow();
            }
            if (this.isOverShowRange) {
                getWallCRView().initHideAll(isOverShowRange);
                getWallCRView().hideAll();
            }
        }

        private void onScrollFinish() {

        }

        /**
         * Runs the same distance check as onScrolling right after the view is created, but never
         * hides; when within range it calls resetShow, which posts the first show once the request
         * has returned.
         */
        private void renderView(BesideWallModel model) {
            if (model == null || model.config == null || model.getContext() == null || this.getWallCRView() == null) {
                return;
            }

            int distance = 0;
            if (model.distanceUtils != null) {
                model.distanceUtils.setYoubaobaoScroller(youbaobaoScroller);
                distance = model.distanceUtils.getScorllDistance();
            }

            int height = DeviceUtils2.getDisplayHeight(model.getContext());
            int disappearDistance = height * Configer.readConfigCache().getPadding_disappear();
            if (distance > disappearDistance && disappearDistance > 0) {
                this.isOverShowRange = true;
            } else {
                this.isOverShowRange = false;
                this.resetShow();
            }
        }

        /**
         * Resets a view that is already shown; otherwise posts message 999 only after the request
         * callback, so nothing is shown before an ad exists.
         */
        private void resetShow() {
            if (getWallCRView() == null) {
                return;
            }

            if (showToContainer) {
                getWallCRView().initHideAll(isOverShowRange);
                getWallCRView().reset();
            } else {
                if (isReqCallback) {
                    handler.sendEmptyMessage(999);
                }
            }
        }

        /**
         * Called from the success callback. Failing conditions clear the container; passing ones
         * allow show reports, replace the container's children with a new view, set its margin and
         * start the first visibility pass.
         */
        public void handleShow(BesideWallModel model) {
            if (getContext() == null || crModel == null || getContainer() == null || config == null) {
                return;
            }
            if (!examineCondition()) {
                removeAllViews();
                return;
            }
            CRLogUtils.i(TAG, "handleShow=");
            withExamineTime(true);
            BesideWallCRView besideWallCRView = new BesideWallCRView(getContext());
            withWallCRView(besideWallCRView);
            this.getContainer().removeAllViews();
            this.getContainer().addView(besideWallCRView);
            adjustLayoutHeight(besideWallCRView, model);
            renderView(model);
        }

        /**
         * Clears the container and the view reference; the model, flags and loaded ad remain.
         */
        public void removeAllViews() {
            if (this.getContainer() == null) {
                return;
            }

            CRLogUtils.i(TAG, "removeAllViews" + " ::: removeAllViews===>"
                    + this.container);
            this.getContainer().removeAllViews();
            this.wallCRView = null;
        }

        /**
         * 用于检测对条件
         *
         * @return @true 能够展示
         */

        private boolean examineCondition() {

            // A global ad switch blocks everything; circle list and topic detail positions also
            // have daily counts, and every other position passes.
            if (CRController.getInstance().isDisableAD()) {
                return false;
            }
            if (crModel == null) {
                return false;
            }
            int pos = crModel.position;

            if (pos == CR_ID.BESIDE_WALL_CIRCLE_LIST.value()) {
                return examineConditionCirclelist();
            }
            if (pos == CR_ID.BESIDE_WALL_TOPIC_DETAIL.value()) {
                return examineConditionTopDetail();
            }
            return true;
        }

        /**
         * 条件判断
         */
        private boolean examineConditionCirclelist() {
            // Resets the stored count when the last stored time is on a different day, then
            // records now. A limit of 0 means unlimited; for example limit 3 with count 2 passes
            // and stores 3, and the next call with 3 is refused and clears the view. The count
            // rises on every passing check.
            if (crModel != null && getContext() != null) {
                long currTime = System.currentTimeMillis();
                if (!DateUtils.isSameDay(DateUtils.getCalendar(currTime), DateUtils.getCalendar(BesideUtil.getPaddingListRequestTime(getContext(), crModel)))) {
                    BesideUtil.savePaddingListRequestCount(getContext(), crModel, 0);
                }
                BesideUtil.savePaddingListRequestTime(getContext(), crModel, currTime);
                int limits = Configer.readConfigCache().getPadding_list_limits();
                int count = BesideUtil.getPaddingListRequestCount(getContext(),crModel);
                CRLogUtils.i(TAG,"_examineConditionCirclelist" + " ::: besideCount="+count+"，::: limits="+limits);
                if (limits == 0 || count < limits) {
                    BesideUtil.savePaddingListRequestCount(getContext(), crModel, count + 1);
                    return true;
                }

                removeAllViews();
                return false;
            }
            return false;
        }

        boolean examineConditionTopDetail() {

            // Same daily counting as the circle list check but with the detail counters; the limit
            // is read from the same padding list limit value.
            if (crModel != null && getContext() != null) {
                long currTime = System.currentTimeMillis();
                if (!DateUtils.isSameDay(DateUtils.getCalendar(currTime), DateUtils.getCalendar(BesideUtil.getPaddingDetailRequestTime(getContext(), crModel)))) {
                    BesideUtil.savePaddingDetailRequestCount(getContext(), crModel, 0);
                }
                BesideUtil.savePaddingDetailRequestTime(getContext(), crModel, currTime);
                int limits = Configer.readConfigCache().getPadding_list_limits();
                if (limits == 0 || limits > BesideUtil.getPaddingDetailRequestCount(getContext(), crModel)) {
                    BesideUtil.savePaddingDetailRequestCount(getContext(), crModel, BesideUtil.getPaddingDetailRequestCount(getContext(), crModel) + 1);
                    return true;
                }
                removeAllViews();
                return false;
            }
            return false;
        }

        public void onDestory() {

            // Drops any pending show message so a destroyed model cannot display later, and
            // detaches the click listener from the view.
            if (handler != null) {
                handler.removeMessages(999);
                handler.removeCallbacks(null);
            }

            if (getWallCRView() != null)
                this.getWallCRView().setBesideWallClickListener(null);

        }

        void withWallCRView(BesideWallCRView wallCRView) {
            this.wallCRView = new WeakReference<>(wallCRView);
        }

        @Override
        public void onClose() {
            // Reports the close for the current ad and clears the container; the model stays
            // registered.
            if (this.crModel == null) {
                return;
            }

            CRController.getInstance().closeAD(this.crModel);
            this.removeAllViews();
        }


        @Override
        public void onGuideViewClick() {
            // Forwards the guide click for the current ad with the model's context; nothing
            // happens if either is gone.
            Context context = this.getContext();

            if (this.crModel == null || context == null) {
                return;
            }
            ViewUtil.clickAd(context, this.crModel, true);
        }

        @Override
        public void onContentViewClick() {

        }
    }
}
