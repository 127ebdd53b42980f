/*
 * Turns a jump description (a GlobalJumpModel with a numeric type plus url, id and text fields)
 * into an Android Intent that opens the matching screen, or performs the navigation itself and
 * hands back null. getJumpIntent runs its steps in a fixed order: a null model goes straight to
 * SeeyouActivity, a non-empty uri is first offered to the Router, an optional count request is
 * queued in the background, and only then does the switch on model.type pick a target. Intents are
 * built from the application context. startIntentSafely is the companion that launches a result
 * and ignores null. The shared instance also caches a tool stub and a symptom controller across
 * calls.
 */
package com.velmefen.seeyou.ui.application;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.flutter.FlutterConfigManager;
import com.velmefen.seeyou.http.controller.MainHttpController;
import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.protocol.ISkinMarketStubApp;
import com.velmefen.seeyou.protocol.Seeyou2ToolStub;
import com.velmefen.seeyou.ui.activity.dynamic.DynamicHomeActivity;
import com.velmefen.seeyou.ui.activity.dynamic.PersonalActivity;
import com.velmefen.seeyou.ui.activity.dynamic.publish_shoushou.PublishShoushouActivity;
import com.velmefen.seeyou.ui.activity.friend.AddFriendActivity;
import com.velmefen.seeyou.ui.activity.friend.FansActivity;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackWebViewActivity;
import com.velmefen.seeyou.ui.activity.my.mode.ModeChangeActivity;
import com.velmefen.seeyou.ui.activity.my.mode.ModeSettingActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.MarriageActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.MyProfileActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.UserSafeActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.city.MyCityActivity;
import com.velmefen.seeyou.ui.activity.new_home.activity.MandatoryActivity;
import com.velmefen.seeyou.ui.activity.reminder.ReminderActivity;
import com.velmefen.seeyou.ui.activity.reminder.customization_reminder.CAlarmActivity;
import com.velmefen.seeyou.ui.activity.set.SetActivity;
import com.velmefen.seeyou.ui.activity.set.about.AboutActivity;
import com.velmefen.seeyou.ui.activity.set.currency.CurrencyActivity;
import com.velmefen.seeyou.ui.activity.set.notify_setting.NotifySettingActivity;
import com.velmefen.seeyou.ui.activity.set.password.PasswodOFFONActivity;
import com.velmefen.seeyou.ui.activity.set.secret.SecretActvity;
import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.password.PasswordWebController;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.SeeyouConfigHelper;
import com.quavolix.calendar.activity.AnalysisMainActivity;
import com.quavolix.calendar.activity.CalendarFragment;
import com.quavolix.calendar.activity.GrowthActivity;
import com.quavolix.calendar.activity.GrowthAnalysisActivity;
import com.quavolix.calendar.activity.MooddiaryActivity;
import com.quavolix.calendar.activity.MyRecordsActivity;
import com.quavolix.calendar.activity.SymptomsAnalysisOneActivity;
import com.quavolix.calendar.activity.babasymp.BabySymptomAnalysisActivity;
import com.quavolix.calendar.activity.lactation.LactationActivity;
import com.quavolix.calendar.activity.lactation.LactationAnalysisActivity;
import com.quavolix.calendar.activity.lifeway.LifeWayAnalysisActivity;
import com.quavolix.calendar.activity.love.LoveAnalysisOneActivity;
import com.quavolix.calendar.activity.period.PeriodAnalysisOneActivity;
import com.quavolix.calendar.activity.pregnant.photo.PregnantTakePhotoActivity;
import com.quavolix.calendar.activity.symptom.SymptomBaseActivity;
import com.quavolix.calendar.activity.temp.TemperatureAnalysisOneActivity;
import com.quavolix.calendar.activity.weight.WeightAnalysisOneActivity;
import com.quavolix.calendar.controller.BabySymptomController;

import dagger.Lazy;

import javax.inject.Inject;
import com.quavolix.calendar.model.BabySymptomModelDB;
import com.quavolix.calendar.model.SymptomCommonModel;
import com.quavolix.calendar.util.panel.BabySymptomView;
import com.quavolix.crsdk.util.UrlUtil;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.statistics.GaConstant;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.util.MarketUtils;
import com.oblatia.home.tips.TodayTipsActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.velmefen.seeyou.util_seeyou.ApiEndpoint;
import app.AppContextHolder;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Process-wide jump dispatcher reached through getInstance; its only mutable state is two lazily
 * created helpers, so repeated calls reuse the same tool stub and calendar controller.
 */
@Deprecated
public class GlobalJumpManager {
    public static final int MAX_ITEMS = 8;
    private static GlobalJumpManager instance;
    /**
     * Log tag passed to Logger2 when getJumpIntent records the incoming type.
     */
    private String tag = "GlobalJumpManager";
    /**
     * Created on the first getToolStub call and reused after that.
     */
    private Seeyou2ToolStub toolStub;
    /**
     * Lazily filled by getCalendarController; because it is public, code holding the manager can
     * set it before first use, and that controller is then kept instead of a new one being
     * created.
     */
    public BabySymptomController calendarController;

    @Inject
    Lazy<BabySymptomController> babySymptomControllerLazy;

    /**
     * Builds an explicit intent for the given activity class with FLAG_ACTIVITY_NEW_TASK, which
     * Android requires when an activity is started from a non-activity context such as the
     * application context used in getJumpIntent; cases 112, 116, 118, 120, 122 and 123 use it.
     */
    private Intent newTaskIntent(Context context, Class clz) {
        Intent intent = new Intent(context, clz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Returns the cached controller, creating one on the first call; case 119 calls it twice, once
     * to read today's record and later in onSave to store it, so both calls see the same
     * controller unless calendarController is reassigned in between.
     */
    private BabySymptomController getCalendarController() {
        if (calendarController == null) {
            calendarController = new BabySymptomController();
        }
        return calendarController;
    }

    /**
     * Returns the one instance held by SingletonHolder; the JVM initialises that holder class only
     * on first access, so the manager is created lazily and exactly once, even with concurrent
     * callers.
     */
    public static GlobalJumpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final GlobalJumpManager INSTANCE = new GlobalJumpManager();
    }

    /**
     * 判断是否需要打开 flutter 首页
     */
    private boolean shouldOpenFlutterHome(GlobalJumpModel globalJumpModel) {
        // 判断是否开启 flutter
        if (FlutterConfigManager.getInstance().getFlutterList().getModuleKeys().contains("index") && globalJumpModel != null) {
            // 判断 url 是否是线上 flutter 线上环境首页
            if (!globalJumpModel.url.endsWith("tools-node.example/index")) {
                // Returning false lets case 4 go on to build the ordinary web view intent; only a
                // url ending with the fixed suffix is diverted to flutter.
                return false;
            }
            // The flutter route is opened with an empty parameter map, so no values from the model
            // are passed on.
            HashMap<String, Object> params = new HashMap<>();
            // The router's result becomes the answer: true means the page was opened and case 4
            // returns null, false means case 4 falls back to the web view.
            return Router.getInstance().jump("oblatia", "/quavolix/flutter", params);
        }
        // Reached when the "index" module key is not in the flutter list or the model is null.
        return false;
    }

    /**
     * 判断 versionCode 是否大于 122
     */
    private boolean isVersionAbove122(Context context) throws PackageManager.NameNotFoundException {
        // versionCode is the app's own package version read from PackageManager, and the test is
        // strictly greater, so 123 passes and 122 fails. A NameNotFoundException propagates to
        // getJumpIntent, whose outer catch turns it into a null result.
        return context.getApplicationContext().getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionCode > 122;
    }

    /**
     * Returns the intent to start, or null when there is nothing to start or when the jump was
     * already carried out here (router-handled uri, mood diary, symptom panel, message screen).
     * Cases that break out of the switch, and unknown types, reach the tail. There a
     * notification-originated model gets a plain SeeyouActivity intent and any other model gets
     * null. Every exception thrown inside is printed and also ends in null.
     */
    public Intent getJumpIntent(Context context, GlobalJumpModel model, ResultCallback callback) {
        try {
            // The intents below use the application context so they don't hold on to the caller's
            // activity; this is also why each explicit intent adds FLAG_ACTIVITY_NEW_TASK.
            final Context appContext = context.getApplicationContext();
            // A null model has nothing to dispatch on, so it gets the same kind of SeeyouActivity
            // intent as the notification fallback at the end, without the from_notify extra.
            if (model == null) {
                Intent intent = new Intent(appContext, SeeyouActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return intent;
            }

            //替换url
            if (!TextUtils.isEmpty(model.uri)) {
                // Failures while rewriting or routing the uri are printed and ignored, so the type
                // switch below still runs.
                try {
                    if (model.pageLoad != null) {
                        // When page-load statistics are attached, the uri is rewritten by
                        // UrlUtil.transformAdUri and written back into the model, so later readers
                        // of model.uri see the rewritten form.
                        model.uri = UrlUtil.transformAdUri(model.uri, model.pageLoad);
                    }
                    // When the Router reports that it handled the uri, navigation has already
                    // happened, and null tells the caller there is nothing more to start; the
                    // count request and the type switch are skipped.
                    if (Router.getInstance().handleUri(model.uri)) {
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The count request is queued before the switch, so it is sent for every type that
            // gets this far, including those that return null. It runs as a background network
            // task so the network call stays off the caller's thread.
            if (model.bSendCountToServer) {
                TaskGroupHelper.addTaskForBackgroundNetwork(appContext, new TaskGroupHelper.TaskCallback() {

                    @Override
                    public Object onExcute() {
                        try {
                            // The arguments 1 and -1 are passed unchanged together with
                            // model.send_count_to_server_id; an exception is printed and dropped,
                            // and the task yields no result, so onFinish has nothing to handle.
                            MainHttpController.getInstance().requestTextO(appContext, 1, -1,
                                    model.send_count_to_server_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onFinish(Object result) {
                    }
                });
            }

            // Logs the type before dispatch, so the value that chose the screen appears in the
            // log.
            Logger2.log(this.tag, "getJumpIntent TYPE:" + model.type);

            // Fetched once and declared final because cases 97 and 99 read it, and the case 99
            // callback writes back to it from inside an anonymous class.
            final DataSaverPrefs dataSaver = DataSaverPrefs.getInstance(appContext);
            switch (model.type) {
                // These types return null at once and skip even the notification fallback at the
                // end, so a notification with one of them opens nothing.
                case 1:
                case 2:
                case 36:
                case 67:
                case 70:
                    return null;
                case 3:
                    // An empty url breaks out of the switch to the fallback instead of building an
                    // intent.
                    if (!StringUtils.isEmpty(model.url)) {
                        return WebViewActivity.getIntentOutside(model.url);
                    }
                    break;
                case 4:
                    if (!StringUtils.isEmpty(model.url)) {
                        // The share branch is taken as soon as any one of title, content, url or
                        // picture is non-blank; the plain page is used only when all four are
                        // blank. Example: a model with only share_url set gets the share intent,
                        // with refresh off.
                        if (StringUtil.isBlank(model.share_title)
                                && StringUtil.isBlank(model.share_content)
                                && StringUtil.isBlank(model.share_url)
                                && StringUtil.isBlank(model.share_picture)) {

                            // Before the web view is built, a matching url may be opened in
                            // flutter instead; when that succeeds, null is returned because the
                            // page is already shown.
                            if (shouldOpenFlutterHome(model)) {
                                return null;
                            }
                            // Plain page: empty title with the web page's own title used, night
                            // handling left on, refresh enabled, and page-load statistics carried
                            // over from the model.
                            Intent intent = WebViewActivity.getIntent(appContext,
                                    WebViewParams.newBuilder().withUrl(model.url)
                                            .withTitle("")
                                            .withUseWebTitle(true)
                                            .withIgnoreNight(false)
                                            .withRefresh(true)
                                            .withPageLoadStatistics(model.pageLoad)
                                            .build());

                            // The title bar is shown only when is_cool is 0; for is_cool 1, or any
                            // other non-zero value, the extra is false.
                            intent.putExtra("is_show_title_bar",
                                    model.is_cool == 0 ? true : false);
                            return intent;
                        } else {
                            // 带有分享内容
                            Intent intent = WebViewActivity.getIntent(appContext,
                                    WebViewParams.newBuilder().withUrl(model.url)
                                            .withTitle("")
                                            .withUseWebTitle(true)
                                            .withIgnoreNight(false)
                                            .withRefresh(false)
                                            .withShareTitle(model.share_title)
                                            .withShareContent(model.share_content)
                                            .withShareUrl(model.share_url)
                                            .withShareImageUrl(model.share_picture)
                                            .withPageLoadStatistics(model.pageLoad)
                                            .build());

                            intent.putExtra("is_show_title_bar",
                                    model.is_cool == 0 ? true : false);


                            return intent;
                        }
                    }
                    // Reached when the url is empty.
                    break;
                case 37:
                    // Login-gated case: a logged-out user gets the login screen, with a toast only
                    // when the jump did not come from a notification. The same pattern is used in
                    // cases 20, 22, 24/85, 29, 32, 88 and 91.
                    if (!UserController.getInstance().isLoggedIn(appContext)) {
                        if (!model.bFromNotify) {
                            ToastUtils2.showToastSafe(appContext, DynamicLangController.getString(R.string.login_if_youwant_something));
                        }
                        return LoginActivity.getNotifyIntent(appContext);
                    }
                    return DynamicHomeActivity.getNotifyIntent(appContext);
                case 47:
                case 48:
                case 9999: {
                    // CLEAR_TOP removes activities above an existing SeeyouActivity instead of
                    // stacking a new copy. The boolean bJumpMsg extra is what distinguishes this
                    // intent from the other SeeyouActivity intents built here.
                    Intent chatIntent = new Intent(appContext, SeeyouActivity.class);
                    chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    chatIntent.putExtra("from_notify", model.bFromNotify);
                    chatIntent.putExtra("bJumpMsg", true);
                    return chatIntent;
                }
                case 76:
                    // Uses attr_text rather than url as the page address, with refresh off and no
                    // page-load statistics.
                    return WebViewActivity.getIntent(appContext,
                            WebViewParams.newBuilder().withUrl(model.attr_text)
                                    .withTitle("")
                                    .withUseWebTitle(true)
                                    .withIgnoreNight(false)
                                    .withRefresh(false)
                                    .build());
                case 77: {
                    // Cases 77, 79 and 80 build the same SeeyouActivity intent and differ only in
                    // which boolean flag extra they set; each passes attr_text as the "url" extra.
                    Intent tianmaoIntent = new Intent(appContext, SeeyouActivity.class);
                    tianmaoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    tianmaoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    tianmaoIntent.putExtra("bJumpTianmao", true);
                    tianmaoIntent.putExtra("url", model.attr_text);
                    tianmaoIntent.putExtra("from_notify", model.bFromNotify);
                    return tianmaoIntent;
                }
                case 79: {
                    Intent baichuanIntent = new Intent(appContext, SeeyouActivity.class);
                    baichuanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    baichuanIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    baichuanIntent.putExtra("bJumpBaichuanUrl", true);
                    baichuanIntent.putExtra("url", model.attr_text);
                    baichuanIntent.putExtra("from_notify", model.bFromNotify);
                    return baichuanIntent;
                }
                case 80: {
                    Intent taobaoIntent = new Intent(appContext, SeeyouActivity.class);
                    taobaoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    taobaoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    taobaoIntent.putExtra("bJumpTaobao", true);
                    taobaoIntent.putExtra("url", model.attr_text);
                    taobaoIntent.putExtra("from_notify", model.bFromNotify);
                    return taobaoIntent;
                }
                case 6: {
                    Intent dynamicIntent = new Intent(appContext, SeeyouActivity.class);
                    dynamicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    dynamicIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    dynamicIntent.putExtra("from_notify", model.bFromNotify);
                    dynamicIntent.putExtra("bJumpHome", true);
                    // The statistics page is filled only when nothing is set yet, so this code
                    // does not overwrite an existing page name; the value is "SeeyouActivity:"
                    // followed by the switch manager's current page name.
                    if (StringUtils.isEmpty(GaConstant.getCurrentPage())) {
                        GaConstant.setCurrentPage("SeeyouActivity:"
                                + SeeyouSwitchPageManager.getInstance().getCurrentPageName());
                    }
                    return dynamicIntent;
                }
                case 7:
                    // Types 7 and 109 both lead to TodayTipsActivity's notify intent.
                    return TodayTipsActivity.getNotifyIntent(appContext);
                case 8: {
                    Intent calendarIntent = new Intent(appContext,
                            SeeyouActivity.class);
                    calendarIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    calendarIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    calendarIntent.putExtra("from_notify", model.bFromNotify);
                    calendarIntent.putExtra("bJumpCalendar", true);
                    // Example: with no current page set, the stored value becomes
                    // "SeeyouActivity:" plus the fully qualified class name of CalendarFragment.
                    if (StringUtils.isEmpty(GaConstant.getCurrentPage())) {
                        GaConstant.setCurrentPage("SeeyouActivity:"
                                + CalendarFragment.class.getName());
                    }
                    return calendarIntent;
                }
                case 9:// 工具分析
                    return AnalysisMainActivity.getNotifyIntent(appContext);
                case 10:// 月经图表
                    return PeriodAnalysisOneActivity.getNotifyIntent(appContext);
                case 11:// 体重图表
                    return WeightAnalysisOneActivity.getNotifyIntent(appContext);
                case 12:// 同房图表
                    return LoveAnalysisOneActivity.getNotifyIntent(appContext);
                case 13:// 体温图表
                    return TemperatureAnalysisOneActivity.getNotifyIntent(appContext);
                case 14:// 生活方式图表
                    return LifeWayAnalysisActivity.getNotifyIntent(appContext);
                case 15:// 症状图表
                    return SymptomsAnalysisOneActivity.getNotifyIntent(appContext);
                case 16: {
                    Intent tipsIntent = new Intent(appContext, SeeyouActivity.class);
                    tipsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    tipsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    tipsIntent.putExtra("from_notify", model.bFromNotify);
                    tipsIntent.putExtra("bJumpTips", true);
                    // Same fill-if-empty rule as cases 6 and 8, here using the community fragment
                    // name.
                    if (StringUtils.isEmpty(GaConstant.getCurrentPage())) {
                        GaConstant.setCurrentPage("SeeyouActivity:"
                                + SeeyouSwitchPageManager.getInstance().getCommunityFragmentName());
                    }
                    return tipsIntent;
                }
                case 18:
                    return CAlarmActivity.getNotifyIntent(appContext);
                case 20: {
                    // Above version 122 the new profile intent is returned without any login
                    // check; at 122 or below, logged-out users are sent to login.
                    if (isVersionAbove122(appContext)) {
                        return MyProfileActivity.getNotifyIntentNew(appContext, true);
                    }
                    if (UserController.getInstance().isLoggedIn(appContext)) {
                        return MyProfileActivity.getNotifyIntent(appContext);
                    } else {
                        if (!model.bFromNotify) {
                            ToastUtils2.showToastSafe(appContext, DynamicLangController.getString(R.string.login_if_youwant_something));
                        }
                        return LoginActivity.getNotifyIntent(appContext);
                    }
                }
                case 21:
                case 106:
                    // Types 21 and 106 share one target.
                    return ModeSettingActivity.getToIntent(appContext);
                case 22:
                    if (!UserController.getInstance().isLoggedIn(appContext)) {
                        if (!model.bFromNotify) {
                            ToastUtils2.showToastSafe(appContext, DynamicLangController.getString(R.string.login_if_youwant_something));
                        }
                        return LoginActivity.getNotifyIntent(appContext);
                    }
                    // Logged-in users get ApplicationController's launch intent, built with an
                    // empty string argument.
                    return ApplicationController.getInstance().buildLaunchIntent("");
                case 23:
                    return MyRecordsActivity.getNotifyIntent(appContext);
                case 24:
                case 85:
                    // For logged-in users nothing is started; only logged-out users are
                    // redirected, so these types act purely as a login prompt.
                    if (UserController.getInstance().isLoggedIn(appContext)) {
                        return null;
                    } else {
                        if (!model.bFromNotify) {
                            ToastUtils2.showToastSafe(appContext, DynamicLangController.getString(R.string.login_if_youwant_something));
                        }
                        return LoginActivity.getNotifyIntent(appContext);
                    }
                case 25:
                    // Unlike most gated cases, this toast is shown even when the jump came from a
                    // notification.
                    if (!UserController.getInstance().isLoggedIn(appContext)) {
                        ToastUtils2.showToastSafe(appContext, DynamicLangController.getString(R.string.login_if_youwant_something));
                        return LoginActivity.getNotifyIntent(appContext);
                    }
                    return null;
                case 26:
                    return MandatoryActivity.getNotifyIntent(appContext);
                case 27:
                    return FeedBackActivity.getNotifyIntent(appContext);
                case 28:// 评分
                    return UiDateHelper.buildMarketIntent(appContext);
                case 29:// 账号管理
                    if (UserController.getInstance().isLoggedIn(appContext)) {
                        return UserSafeActivity.enterIntent(appContext, false,
                                UserSafeActivity.class);
                    } else {
                        if (!model.bFromNotify) {
                            ToastUtils2.showToastSafe(appContext, DynamicLangController.getString(R.string.login_if_youwant_something));
                        }
                        return LoginActivity.getNotifyIntent(appContext);
                    }
                case 30:// 跳转个人主页
                    // A positive user_id opens that user's page directly, without a login check;
                    // zero or a negative value falls back to the signed-in user.
                    if (model.user_id > 0) {
                        return PersonalActivity.getNotifyIntent(
                                appContext, model.user_id);

                    } else {
                        if (UserController.getInstance().isLoggedIn(appContext)) {
                            // The argument for the own-page case is the value getLatestTimestamp
                            // returns for the current account.
                            return PersonalActivity.getNotifyIntent(
                                    appContext,
                                    UserController.getInstance().getLatestTimestamp(appContext));
                        } else {
                            // This toast is also shown regardless of bFromNotify.
                            ToastUtils2.showToastSafe(appContext, DynamicLangController.getString(R.string.login_if_youwant_something));
                            return LoginActivity.getNotifyIntent(appContext);
                        }
                    }
                case 31:// 推荐好友
                    return AddFriendActivity.getNotifyIntent(appContext);
                case 32:
                    if (!UserController.getInstance().isLoggedIn(appContext)) {
                        if (!model.bFromNotify) {
                            ToastUtils2.showToastSafe(appContext, DynamicLangController.getString(R.string.login_if_youwant_something));
                        }
                        return LoginActivity.getNotifyIntent(appContext);
                    }
                    return PublishShoushouActivity.getNotifyIntent(appContext);
                case 33:
                    // When isSkinFlutterDisabled returns true, the flutter route "skin_home" is
                    // opened through the Router with a localized title. The break then leads to
                    // the fallback, so a notification jump still gets a SeeyouActivity intent as
                    // well.
                    if (SeeyouConfigHelper.isSkinFlutterDisabled()) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("route", "skin_home");
                        params.put("title", DynamicLangController.getString(R.string.app_GlobalJumpManager_string_1));
                        Router.getInstance().jump("oblatia", "/quavolix/flutter", params);
                        break;
                    } else {
                        // Otherwise a positive skin_id opens that skin's detail page, and any
                        // other value opens the skin home with mSkinFrom passed along.
                        if (model.skin_id > 0)
                            return ProtocolInterpreter.getDefault().create(ISkinMarketStubApp.class).getSkinDetailActivityIntentFromBanner(model.skin_id);
                        else {
                            return ProtocolInterpreter.getDefault().create(ISkinMarketStubApp.class).getSkinHomeActivityIntent(model.mSkinFrom);
                        }
                    }
                case 34:
                    // Type 34 builds nothing and relies on the fallback after the switch.
                    break;
                case 39:
                    return SetActivity.getNotifyIntent(appContext);
                case 94:
                    // Built from the app's own package name, with an empty second argument.
                    return MarketUtils.buildMarketIntent(appContext, appContext.getPackageName(), "");
                case 97:
                    // The nickname screen is seeded with the name stored in DataSaverPrefs.
                    return NicknameActivity.enterIntent(appContext, dataSaver.getMyName(), false);
                case 98:
                    return UserSafeActivity.enterIntent(appContext, false, UserSafeActivity.class);
                case 99:
                    // The screen starts with the stored marriage flag. Its callback casts the
                    // result to Boolean and writes it back to DataSaverPrefs, so the choice
                    // persists once the screen reports it.
                    return MarriageActivity.getIntent(appContext, dataSaver.isMyMarry(), new SkinCallback() {
                        @Override
                        public void onNitifation(Object result) {
                            boolean married = (Boolean) result;
                            dataSaver.setMyMarry(married);
                        }
                    });
                case 100:
                    return MyCityActivity.enterIntent(appContext);
                case 101:
                    // The value AnnaSupport returns as the user identity is passed to the mode
                    // change screen.
                    return ModeChangeActivity.getToIntent(appContext,
                            AnnaSupport.getInstance().getUserIdentify(appContext));
                case 103:
                    return CurrencyActivity.enterIntent(appContext);
                case 104:
                case 89:
                    // Types 104 and 89 open the help centre url from ApiEndpoint with a localized
                    // title; the five boolean flags are passed as given.
                    return FeedBackWebViewActivity.getIntent(appContext, ApiEndpoint.HELP_CENTER.getUrl(),
                            DynamicLangController.getString(R.string.quavolix_help),
                            true, true, false, true, false);
                case 105:
                    return AboutActivity.enterIntent(appContext);
                case 108:
                    // With a positive attr_id, its string form becomes the search key alongside
                    // attr_text; otherwise the general knowledge intent is returned.
                    if (model.attr_id > 0) {
                        return getToolStub().getKnowledgeSearchIntent(appContext, -1, model.attr_id + "", model.attr_text, false, null);
                    } else {
                        return getToolStub().getKnowledgeIntent(appContext);
                    }
                case 109:
                    return TodayTipsActivity.getNotifyIntent(appContext);
                case 110: // 排卵试纸
                    return getToolStub().getOvulatePaperIntent(appContext);
                case 111:
                    // The mood diary is started directly for the current date, so null is returned
                    // and the caller starts nothing else.
                    MooddiaryActivity.enterActivity(appContext, Calendar.getInstance());
                    return null;
                case 112:
                    return newTaskIntent(appContext, PregnantTakePhotoActivity.class);
                case 113: // 产检安排
                    return getToolStub().getAntenatalCareIntent(appContext, -1, "", 0);
                case 114:
                    return getToolStub().getBScanIntent(appContext, -1);
                case 115:
                    return getToolStub().getTaiDongIntent(appContext);
                case 116: // 妈妈哺乳记录
                    return newTaskIntent(appContext, LactationActivity.class);
                case 118:
                    return newTaskIntent(appContext, GrowthActivity.class);
                case 119:
                    // 弹出宝宝症状面板，确认后保存当天的记录
                    try {
                        // Today's record is loaded first and kept final so the onSave callback can
                        // update that same object.
                        final BabySymptomModelDB symptomModel = getCalendarController()
                                .getSymptomByDay(Calendar.getInstance().getTimeInMillis());
                        BabySymptomView.openSymptomActivity(appContext, symptomModel, new SymptomBaseActivity.SymptomCallback() {
                            @Override
                            public void onDismiss() {
                            }

                            @Override
                            public void onSave(SymptomCommonModel commonModel) {
                                // The panel hands back its own model, and only its baby array is
                                // copied into the loaded record before saving, so the record's
                                // other fields stay as loaded. GlobalJumpManager.this is needed to
                                // reach the manager from inside the anonymous callback.
                                BabySymptomModelDB selected = (BabySymptomModelDB) commonModel;
                                symptomModel.setBabyArray(selected.getBabyArray());
                                GlobalJumpManager.this.getCalendarController().saveSymptom(symptomModel);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    } catch (Exception e) {
                        // A failure while loading the record or opening the panel is printed, and
                        // the case still returns null.
                        e.printStackTrace();
                    }
                    // The panel was opened here, so there is no intent to return.
                    return null;
                case 120: // 妈妈哺乳分析
                    return newTaskIntent(appContext, LactationAnalysisActivity.class);
                case 122:
                    return newTaskIntent(appContext, GrowthAnalysisActivity.class);
                case 123:
                    return newTaskIntent(appContext, BabySymptomAnalysisActivity.class);
                case 125:
                case 126: {// 通知或私信
                    // The message screen is opened directly through the protocol interpreter with
                    // a null second argument, so this case returns null.
                    ProtocolInterpreter.getDefault().create(IMessageinFunction.class).showMessageActivity(appContext.getApplicationContext(), null);
                    return null;
                }
                case 201:
                    // from_id and from_name are turned into strings by concatenation with an empty
                    // string; by Java's rules a null from_name becomes the text "null".
                    return ProtocolInterpreter.getDefault().create(IMessageinFunction.class).getChatActivityIntent(appContext, model.from_id+"", model.from_name+"", 0);
                case 202:
                    // Differs from type 201 only in asking for the account chat intent.
                    return ProtocolInterpreter.getDefault().create(IMessageinFunction.class).getAccountChatActivityIntent(appContext, model.from_id+"", model.from_name+"", 0);
                case 41:
                    return PasswodOFFONActivity.getNotifyIntent(appContext);
                case 42:
                    return NotifySettingActivity.getNotifyIntent(appContext);
                case 43:
                    return SecretActvity.getNotifyIntent(appContext);
                case 44:
                    return ReminderActivity.getNotifyIntent(appContext);
                case 45:
                    return WebViewActivity.getIntent(appContext,
                            WebViewParams.newBuilder().withUrl(ApiEndpoint.SETTING_PAGE.getUrl())
                                    .withTitle("")
                                    .withUseWebTitle(true)
                                    .withIgnoreNight(false)
                                    .withRefresh(true)
                                    .build());
                case 68:
                    // attr_id goes in the second position and 0 in the first, the reverse of case
                    // 69.
                    return ProtocolInterpreter.getDefault().create(ISkinMarketStubApp.class).getSkinActivityIntent(0, model.attr_id, model.attr_text, null);
                case 69: {
                    // Only a positive attr_id builds an intent; otherwise control leaves the
                    // switch for the fallback.
                    if (model.attr_id > 0) {
                        return ProtocolInterpreter.getDefault().create(ISkinMarketStubApp.class).getSkinActivityIntent(model.attr_id, 0, model.attr_text, null);
                    }
                }
                break;
                case 71: {
                    Intent saleIntent = new Intent(appContext, SeeyouActivity.class);
                    saleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    saleIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The sale jump carries attr_id and attr_text on to SeeyouActivity along with
                    // its two page flags; the statistics page is filled only if still empty, using
                    // the sale fragment name.
                    saleIntent.putExtra("attr_id", model.attr_id);
                    saleIntent.putExtra("attr_text", model.attr_text);
                    saleIntent.putExtra("bJumpTodaySale", true);
                    saleIntent.putExtra("isFromHomeRecommend", true);
                    saleIntent.putExtra("from_notify", model.bFromNotify);
                    if (StringUtils.isEmpty(GaConstant.getCurrentPage())) {
                        GaConstant.setCurrentPage("SeeyouActivity:"
                                + SeeyouSwitchPageManager.getInstance().getSaleFragmentName());
                    }
                    return saleIntent;
                }
                case 86:
                    // A non-positive attr_id breaks to the fallback.
                    if (model.attr_id > 0) {
                        return ProtocolInterpreter.getDefault().create(ISkinMarketStubApp.class).getSpecialSkinDetailActivityIntent(model.attr_id);
                    }
                    break;
                case 87:
                    ProtocolInterpreter.getDefault().create(ISkinMarketStubApp.class).getSpecialSkinActivityIntent(model.attr_text);
                    // 继续按 88 处理
                case 88:// 我的粉丝
                    // Reached by both type 87 and type 88.
                    if (!UserController.getInstance().isLoggedIn(appContext)) {
                        if (!model.bFromNotify) {
                            ToastUtils2.showToastSafe(appContext, DynamicLangController.getString(R.string.login_if_youwant_something));
                        }
                        return LoginActivity.getNotifyIntent(appContext);
                    }
                    // The fans screen gets the current account's getPrimaryTimestamp, read through
                    // AppContextHolder's context, with 1 and 0 passed unchanged.
                    return FansActivity.getIntent(appContext, UserController.getInstance().getPrimaryTimestamp(AppContextHolder.getContext()), 1, 0);
                case 90:
                    return ProtocolInterpreter.getDefault().create(ISkinMarketStubApp.class).getMySkinActivityIntent();
                case 91:
                    if (!UserController.getInstance().isLoggedIn(appContext)) {
                        if (!model.bFromNotify) {
                            ToastUtils2.showToastSafe(appContext, DynamicLangController.getString(R.string.login_if_youwant_something));
                        }
                        return LoginActivity.getNotifyIntent(appContext);
                    }
                    // Password reset is offered only when the stored login type equals "phone";
                    // any other type gets a toast and breaks to the fallback. Because equals is
                    // called on the returned value, a null login type throws, and the outer catch
                    // turns that into a null result.
                    if (AccountHelper.getInstance(appContext).getUserLoginType().equals("phone")) {
                        return PasswordWebController.getInstance().getResetIntent(appContext);
                    }
                    ToastUtils2.showToastSafe(appContext, DynamicLangController.getString(R.string.no_update_password));
                    break;
                case 92: {
                    Intent orderIntent = new Intent(appContext, SeeyouActivity.class);
                    orderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    orderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    orderIntent.putExtra("bJumpMyOrder", true);
                    orderIntent.putExtra("from_notify", model.bFromNotify);
                    return orderIntent;
                }
                default:
                    // Unknown types also end up at the fallback below.
                    break;
            }
            // Fallback for every case that broke out of the switch: notification jumps still open
            // SeeyouActivity with from_notify set, while other jumps get null.
            if (model.bFromNotify) {
                Intent intent = new Intent(appContext, SeeyouActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from_notify", model.bFromNotify);
                return intent;
            }

        } catch (Exception e) {
            // Any exception during dispatch, such as a NameNotFoundException from the version
            // check, is printed, and the method returns null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the stub on first use and returns the cached one after that; cases 108, 110, 113,
     * 114 and 115 reach their tool intents through it.
     */
    public Seeyou2ToolStub getToolStub() {
        if (toolStub == null) {
            synchronized (GlobalJumpManager.class) {
                toolStub = ProtocolInterpreter.getDefault().create(Seeyou2ToolStub.class);
            }
        }
        return toolStub;
    }

    /**
     * Companion to getJumpIntent: a null intent, meaning nothing to start or already handled, is
     * ignored, and a failed start, such as a missing activity, is printed instead of thrown.
     */
    public void startIntentSafely(Context context, Intent intent) {
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
