/*
 * Handles routed URIs for the main app. Most @MethodProtocol methods receive an optional JSON
 * string whose fields sit under a "params" object; they read those fields, then start an activity,
 * open another route through Router, or post an EventBus event. Push handlers first ask
 * CalendarRouterMainStub for the current identity mode and fall back to jumpHome when the mode
 * does not fit the target page. Baby routes mark the baby through selectBaby, which also posts a
 * StateItem event, before routing. Apart from the TAG field, nothing is kept between calls.
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.google_pay.GooglePayController;
import com.velmefen.seeyou.ui.activity.period.HomeNorteVelActivity;
import com.velmefen.seeyou.ui.activity.period.event.HomeCardsEvent;
import com.velmefen.seeyou.ui.activity.set.currency.CurrencyActivity;
import com.velmefen.seeyou.ui.application.SeeyouApplication;
import com.quavolix.calendar.activity.nortevel.controller.NorteVelChartController;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.model.BabyModel;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.period.base.util.DeepLinkUtil;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.yunyu.controller.MultiBabyHomeController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.event2.StateItem;

import tabevent.ItemClickClosure;

import org.greenrobot.eventbus.EventBus;

import app.AppContextHolder;

public class MainProtocol {
    private final String TAG = MainProtocol.class.getSimpleName();

    /**
     * Substitutes the default when the input is null or empty, so every parser below receives "{}"
     * instead of nothing.
     */
    private String getDef(String uriJson, String defaultV) {
        return StringUtils.isEmptyOrNull(uriJson) ? defaultV : uriJson;
    }

    /**
     * Returns the nested "params" object, or null when the key is missing or parsing fails; parse
     * errors are printed, not thrown. E.g. {"params":{"select_mode":2}} yields {"select_mode":2}.
     */
    public JSONObject getParamsObj(String paramsJson) {
        JSONObject params = null;
        try {
            JSONObject jo = JSON.parseObject(getDef(paramsJson, "{}"));
            if (jo.containsKey("params")) {
                params = jo.getJSONObject("params");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    @MethodProtocol("/test/uri_test")
    public void testUriTest() {
        try {
            // Opens a bundled asset page in the in-app web view; any failure while building or
            // launching is printed and swallowed.
            WebViewParams params = WebViewParams.newBuilder().withUrl("file:///android_asset/uri_test.htm")
                    .withUseWebTitle(true)
                    .withIsShowLoadingViewIfNoNetwork(false)
                    .withIsNoUseNewWebviewStyle(true).build();
            WebViewActivity.enterActivity(AppContextHolder.getContext(), params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 首页
     */
    @MethodProtocol("/home/tab")
    public void homeTab(@MethodParam("uri-call-param") String paramsJson) {
        // Unlike getParamsObj, this parse is not inside a try, so a malformed string throws to the
        // caller.
        JSONObject obj = JSON.parseObject(getDef(paramsJson, "{}"));
        int tabId = 0;
        boolean force_no_start_activity = false;
        if (obj.containsKey("params")) {
            JSONObject params = obj.getJSONObject("params");
            if (params != null) {
                // tab_id is read whenever a params object exists and is forwarded below as the
                // Intent extra.
                tabId = params.getInteger("tab_id");
                String value = params.toJSONString();
                if (params.containsKey("force_no_start_activity")) {
                    force_no_start_activity = params.getBoolean("force_no_start_activity");
                }
            }
        }
        // The foreground activity is checked by simple name; if home is already showing, neither
        // tab_id nor force_no_start_activity has any effect.
        String activityName = ChannelUtil.getCurrentActivityName();
        if (!StringUtils.isEmptyOrNull(activityName) && "SeeyouActivity".equals(activityName)) {
            //如果前台显示的是首页，则不处理.
            return;
        }
        if (force_no_start_activity) {
            //不调起首页
            return;
        }
        // Built against the application context, with tab_id as an extra for SeeyouActivity.
        Intent intent = new Intent();
        intent.setClass(SeeyouApplication.getContext(), SeeyouActivity.class);
        intent.putExtra("tab_id", tabId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SeeyouApplication.getContext().startActivity(intent);
    }

    /**
     * Shared fallback for the push handlers below; it opens the same home URI as
     * IntelCommunityImpl.jumpToMainActivity.
     */
    public void jumpHome() {
        Router.getInstance().open("oblatia:///home");
    }

    @MethodProtocol("/qiyu_message_hide")
    public void clearQiyunReadCount(){
        // Only zeroes the unread count; hideYoupinTabCountRedHot also posts the UI event.
        com.velmefen.seeyou.qiyu.QiyuController.getInstance().setUnreadCount(0);
    }

    /*****
     * 获取当前身份
     */
    public int getCurrentMode() {
        // Asks the calendar module through ProtocolInterpreter for the identity mode; handlers
        // compare the result with the NORMAL and PREGNANCY_BABY values from the same stub.
        return ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
    }

    /**
     * Stores the selected baby id, then posts StateItem(1); onIntelPushJumpHome passes 0 here when
     * select_mode is 1.
     */
    private void selectBaby(long babyId) {
        MultiBabyHomeController.setSelectedBabyId(babyId);
        EventBus.getDefault().post(new StateItem(1));
    }

    /**
     * 跳转到 育儿 - 宝宝周变化
     */
    @MethodProtocol("/intel/push/babyWeekChangedMiniBaby")
    public void onIntelPushJumpBabyWeekChangedMiniBaby(@MethodParam("uri-call-param") String paramsJson) {
        // Users in the NORMAL identity mode are sent home instead of to the parenting page.
        if (getCurrentMode() == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL()) {
            jumpHome();
            return;
        }
        // If getMiniBaby returns null, the user is sent home before any selection is made.
        BabyModel baby = BabyInfoController.getInstance().getMiniBaby();
        if (baby == null) {
            jumpHome();
            return;
        }
        //把选中宝宝标记为 选中宝宝
        selectBaby(baby.getBabyVirtualId());

        Calendar babyCal = Calendar.getInstance();
        babyCal.setTimeInMillis(baby.getBirthday());
        Calendar currentCal = Calendar.getInstance();
        // Adding one counts the birth day as day 1; e.g. a daysBetween result of 10 sends
        // parenting_day 11.
        int days = DateUtils.daysBetween(babyCal, currentCal) + 1;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("parenting_day", days); //宝宝的天数跳转过去，1已自动加了。
        String ruleType = "oblatia";
        Router.getInstance().openWithParams(ruleType, "/yunyu/babyWeekChanged", map);
    }

    /**
     * 跳转到 育儿 - 天变化
     */
    @MethodProtocol("/intel/push/babyWeekChangedMiniBaby/dayChanged")
    public void onIntelPushJumpBabyWeekChangedMiniBabyDayChanged(@MethodParam("uri-call-param") String paramsJson) {
        if (getCurrentMode() == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL()) {
            jumpHome();
            return;
        }
        BabyModel baby = BabyInfoController.getInstance().getMiniBaby();
        if (baby == null) {
            jumpHome();
            return;
        }
        //把选中宝宝标记为 选中宝宝
        selectBaby(baby.getBabyVirtualId());
        Calendar babyCal = Calendar.getInstance();
        babyCal.setTimeInMillis(baby.getBirthday());
        Calendar currentCal = Calendar.getInstance();
        // Here the raw count drives the week: 13 days gives week 13/7 + 1 = 2 and babyDays 14,
        // while 14 days gives week 3.
        int days = DateUtils.daysBetween(babyCal, currentCal);
        int week = days / 7 + 1;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("isBabyBorn", true);
        map.put("babyDays", days + 1);
        map.put("week", week);
        String ruleType = "oblatia";
        Router.getInstance().openWithParams(ruleType, "/yunyu/babyWeekChanged/dayChanged", map);
    }

    /**
     * 根据 选择的 身份 跳转到首页
     */
    @MethodProtocol("/intel/push/home")
    public void onIntelPushJumpHome(@MethodParam("uri-call-param") String paramsJson) {
        if (getCurrentMode() == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL()) {
            jumpHome();
            return;
        }
        JSONObject paramsObj = getParamsObj(paramsJson);
        int idType = -1;
        // select_mode 1 clears the baby selection with id 0, and 2 selects the baby from
        // getMiniBaby. Any other value, including a missing key (idType stays -1), just goes home.
        if (paramsObj != null && paramsObj.containsKey("select_mode")) {
            idType = paramsObj.getInteger("select_mode");
        }
        if (idType == 1) {
            selectBaby(0L);
            jumpHome();
        } else if (idType == 2) {
            BabyModel baby = BabyInfoController.getInstance().getMiniBaby();
            if (baby == null) {
                jumpHome();
                return;
            }
            selectBaby(baby.getBabyVirtualId());
            jumpHome();
        } else {
            //默认情况
            jumpHome();
        }
    }

    /**
     * 跳转到 孕育  - 宝宝周变化    孕周孕情
     */
    @MethodProtocol("/intel/push/yunyu/motherBabyWeekChanged")
    public void onIntelPushJumpPregnancyMotherWeekChanged(@MethodParam("uri-call-param") String paramsJson) {
        // Only the PREGNANCY_BABY mode opens this page, with an empty parameter map; every other
        // mode goes home.
        if (getCurrentMode() != ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY()) {
            jumpHome();
            return;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        String ruleType = "oblatia";
        Router.getInstance().openWithParams(ruleType, "/yunyu/motherBabyWeekChanged", map);
    }

    /**
     * 跳转到 首页- 今日报告
     */
    @MethodProtocol("/intel/push/today_report")
    public void onIntelPushJumpTodayReport(@MethodParam("uri-call-param") String paramsJson) {
        // access_mode lists the modes allowed to see the report; when it is absent, any mode may
        // open it.
        String accessModes = null;
        JSONObject paramsObj = getParamsObj(paramsJson);
        if (paramsObj != null && paramsObj.containsKey("access_mode")) {
            accessModes = paramsObj.getString("access_mode");
        }
        if (accessModes != null) {
            int mode = getCurrentMode();
            // With a comma, the list is searched for the mode followed by a comma; e.g. "1,3" with
            // mode 1 finds "1," and proceeds. Without a comma, the mode number is searched as a
            // plain substring.
            if (accessModes.contains(",")) {
                if (!accessModes.contains(mode + ",")) {
                    jumpHome();
                    return;
                }
            } else {
                if (!accessModes.contains(String.valueOf(mode))) {
                    jumpHome();
                    return;
                }
            }
        }

        try {
            String uri = "oblatia:///intel/today/report";
            // When the HomeCardsEvent check is on, the _v2 route is opened instead.
            if (HomeCardsEvent.isRqqhTestEnabled()) {
                uri += "_v2";
            }
            Router.getInstance().open(uri);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 隐藏 优品tab中的 first_time 红点
     */
    @MethodProtocol("/tab_youpin/first_time_hide")
    public void hideYoupinTabFirstTimeRedHot() {
        // The first ItemClickClosure argument picks the Youpin red point: 1 first_time, 2 coupon,
        // 3 cart, 4 order, 5 unread count.
        EventBus.getDefault().post(new ItemClickClosure(1, false));
    }

    /**
     * 隐藏 优品tab中的 coupon 红点
     */
    @MethodProtocol("/tab_youpin/coupon_hide")
    public void hideYoupinTabCouponRedHot() {
        EventBus.getDefault().post(new ItemClickClosure(2, false));
    }

    /**
     * 隐藏 优品tab中的 cart 红点
     */
    @MethodProtocol("/tab_youpin/cart_hide")
    public void hideYoupinTabCartRedHot() {
        EventBus.getDefault().post(new ItemClickClosure(3, false));
    }

    /**
     * 隐藏 优品tab中的 order 红点
     */
    @MethodProtocol("/tab_youpin/order_hide")
    public void hideYoupinTabOrderRedHot() {
        EventBus.getDefault().post(new ItemClickClosure(4, false));
    }

    /**
     * 隐藏 优品tab中的 count 红点
     */
    @MethodProtocol("/tab_youpin/qiyu_message_hide")
    public void hideYoupinTabCountRedHot() {
        //未读数清零
        com.velmefen.seeyou.qiyu.QiyuController.getInstance().setUnreadCount(0);
        //ui更新
        EventBus.getDefault().post(new ItemClickClosure(5, false));
    }

    @MethodProtocol("/intel/norteVel")
    public void onIntelNorteVel() {
        // The controller is final so that both callbacks can reach it; the activity opens only
        // inside a callback, after checkRegularCycleAsync answers.
        final NorteVelChartController norteVelController = new NorteVelChartController();
        norteVelController.checkRegularCycleAsync(new CallBackListener() {
            @Override
            public void OnCallBack(Object result) {
                // Any Boolean result, true or false, goes on to load points; null or any other
                // type opens the chart with no points.
                if (result != null && result instanceof Boolean) {
                    norteVelController.loadPointsAsync(AppContextHolder.getContext(), new CallBackListener() {
                        @Override
                        public void OnCallBack(Object result) {
                            List points = null;
                            if (result != null) {
                                try {
                                    // A result that is not a List fails the cast and is printed,
                                    // leaving points null so the activity still opens.
                                    points = (List) result;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            HomeNorteVelActivity.Companion.enterActivity(AppContextHolder.getContext(), points, norteVelController.getInPeriod());
                        }
                    });
                } else {
                    HomeNorteVelActivity.Companion.enterActivity(AppContextHolder.getContext(), null, norteVelController.getInPeriod());
                }
            }
        });
    }

    /**
     * 系统通知：通过关键字，跳转相对应的页面
     */
    @MethodProtocol("/staticNotify")
    public void handleStaticNotify(@MethodParam("uri-call-param") String paramsJson) {
        Logger2.error("handleStaticNotify:", "handleStaticNotify params:" + paramsJson);
        JSONObject obj = JSON.parseObject(getDef(paramsJson, "{}"));
        JSONObject params = null;
        String jumpTag = null;
        // The assignment inside the condition sets params only when a "params" object exists; a
        // missing or empty jumpTag ends the call without navigation.
        if (obj.containsKey("params") && (params = obj.getJSONObject("params")) != null) {
            jumpTag = params.getString("jumpTag");
        }
        if (StringUtils.isEmptyOrNull(jumpTag)) {
            return;
        }
        // Each static jumpTag maps to one destination; an unknown tag matches no branch and does
        // nothing.
        if (jumpTag.equals("com.velmefen.seeyou.notify.STATIC_0")) {
            jumpHome();
        } else if (jumpTag.equals("com.velmefen.seeyou.notify.STATIC_A")) {
            // STATIC_A branches on identity: PREGNANCY_BABY opens the mother-change route, and any
            // other mode opens today's tips with argument 4.
            if (getCurrentMode() == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY()) {
                Router.getInstance().open("oblatia:///dratevio/motherChange");
            } else {
                com.velmefen.seeyou.ui.activity.new_home.helper.HomeHeadContentHelper.startTodayTipsDefault(SeeyouApplication.getContext(), 4);
            }
        } else if (jumpTag.equals("com.velmefen.seeyou.notify.STATIC_B")) {
            Router.getInstance().open("oblatia:///record");
        } else if (jumpTag.equals("com.velmefen.seeyou.notify.STATIC_C")) {
            Router.getInstance().open("oblatia:///sale/sign");
        } else if (jumpTag.equals("com.velmefen.seeyou.notify.STATIC_D")) {
            // An empty JSON object builds the circles search deep link with no parameters; build
            // or open errors are printed.
            org.json.JSONObject params2 = new org.json.JSONObject();
            try {
                String url = DeepLinkUtil.buildDeepLinkWithJson("/circles/search", params2);
                Router.getInstance().open(url);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (jumpTag.equals("com.velmefen.seeyou.notify.STATIC_E")) {
            UiDateHelper.startActivityNewTask(AppContextHolder.getContext(), CurrencyActivity.class);
        }
    }

    @MethodProtocol("/intl/subscribe")
    public void onIntlSubscribe(@MethodParam("uri-call-param") String paramsJson) {
        // The purchase runs only when params.subscribe is present, the network is available and a
        // top activity exists. Each failed check returns early, and only the network case shows a
        // toast.
        JSONObject obj = JSON.parseObject(getDef(paramsJson, "{}"));
        if (obj.containsKey("params")) {
            JSONObject params = obj.getJSONObject("params");
            if (params != null) {
                String subscribe = params.getString("subscribe");
                if (subscribe == null) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    ToastUtils2.showToast(AppContextHolder.getContext(), R.string.network_broken);
                    return;
                }
                try {
                    Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
                    if (activity == null) {
                        return;
                    }
                    List<String> productIds = new ArrayList<>();
                    // The single product id from subscribe is wrapped in a list for
                    // GooglePayController.
                    productIds.add(subscribe);
                    GooglePayController.getInstance().startPurchase(activity, productIds);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
