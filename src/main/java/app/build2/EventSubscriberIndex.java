/*
 * Supplies EventBus with a prebuilt table of subscriber handlers, so registration can look methods
 * up by name instead of scanning each class by reflection. The static initializer builds one
 * SimpleSubscriberInfo per subscriber class and stores it in a shared map keyed by that class.
 * Each entry lists handler method names, the single event type each handler takes and the thread
 * it runs on. Every handler uses the main thread except the three onCloseEvent ones. When the bus
 * is built with this index, registering an object makes EventBus call getSubscriberInfo for the
 * object's class and then resolve each listed name against that class. Renaming a handler or
 * changing its parameter type without changing this table makes that registration throw.
 */
package app.build2;

import com.velmefen.seeyou.controller.PeriodHomeStatisticsController;
import com.velmefen.seeyou.controller.juveniles.ab.JuvenilesAbController;
import com.velmefen.seeyou.manager.mother.MotherConfigManager;
import com.velmefen.seeyou.messagein.NotificationTranslucentActivity;
import com.velmefen.seeyou.qiyu.QiyuController;
import com.velmefen.seeyou.ui.activity.base.BaseHomeCardFragment;
import com.velmefen.seeyou.ui.activity.sybero.IntelYunyuBaseHomeCardFragment;
import com.velmefen.seeyou.ui.activity.sybero.card.HomeSyberoCardFragment;
import com.velmefen.seeyou.ui.activity.sybero.card.module.lovechart.helper.SyberoBaseHomeChartHelper;
import com.velmefen.seeyou.ui.activity.sybero.multi.controller.RequestHandler;
import com.velmefen.seeyou.ui.activity.sybero.recordbar.PregnancyScoreBar;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.velmefen.seeyou.ui.activity.main.identify.IDentifyActivity;
import com.velmefen.seeyou.ui.activity.main.identifynew.IdentifyNewActivity;
import com.velmefen.seeyou.ui.activity.main.identifynew.mother.IdentityMotherSettingActivity;
import com.velmefen.seeyou.ui.activity.main.identifynew.partner.MateCodeMatchActivity;
import com.velmefen.seeyou.ui.activity.main.identifynew.partner.MateIntroduceActivity;
import com.velmefen.seeyou.ui.activity.main.identifynew.dratevio.BaseIdentifyDratevioSettingActivity;
import com.velmefen.seeyou.ui.activity.main.identifynew.dratevio.CloseEvent;
import com.velmefen.seeyou.ui.activity.main.identifynew.dratevio.IdentifyCalYcqStep1Activity;
import com.velmefen.seeyou.ui.activity.main.identifynew.dratevio.IdentifyCalYcqStep2Activity;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.IntlSubscribeFragment;
import com.velmefen.seeyou.ui.activity.main.seeyou.CalendarTabManager;
import com.velmefen.seeyou.ui.activity.main.seeyou.MainTabManager;
import com.velmefen.seeyou.ui.activity.main.seeyou.MateHomeTabManager;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouBottomUIManager;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouMidHomeManager;
import com.velmefen.seeyou.ui.activity.mother.MotherHomeCardFragment;
import com.velmefen.seeyou.ui.activity.new_home.controller.FlowerStateController;
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeHeaderFlipHelper2;
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeMsgHelper;
import com.velmefen.seeyou.ui.activity.new_home.helper.base.BaseHomeWeightReduceHelper;
import com.velmefen.seeyou.ui.activity.new_home.helper.base.HomeChartHelper;
import com.velmefen.seeyou.ui.activity.new_home.helper.base.WeightChartHelper;
import com.velmefen.seeyou.ui.activity.new_home.helper.mothermodules.header.jingqi_header.HomeHeaderFlipController;
import com.velmefen.seeyou.ui.activity.new_home.helper.weather.model.HomeWeatherEvent;
import com.velmefen.seeyou.ui.activity.period.HomePeriodCardFragment;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.PremiumCardDelegate;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.usopp.AdInitializer;
import com.velmefen.seeyou.ui.application.usopp.AppLaunchController;
import com.velmefen.seeyou.ui.application.usopp.LamaModuleInitializer;
import com.velmefen.seeyou.ui.homehead.HomeHeaderSwitchEvent;
import com.velmefen.seeyou.ui.model.ChatAiRedDotEvent;
import com.quavolix.calendar.sync.SynchroController;
import com.quavolix.juveniles.event.JuvenilesChangeEvent;
import com.oblatia.app.common.event.BaichuanInitFinishEvent;
import com.oblatia.app.common.event.ShareEvent;
import com.oblatia.app.common.event.MapMessage;
import com.oblatia.app.common.event.EventHolder;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.app.common.event.NewRelationEvent;
import com.oblatia.app.common.event.StringEvent;
import com.oblatia.appwidget.common.AppWidgetLifecycleHelper;
import com.oblatia.framework.skin.SkinUpdateEvent;
import com.oblatia.framework.ui.webview.WebViewBirthdayEvent;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.period.base.event.BirthDayChangeEvent;
import com.oblatia.period.base.event.HandModeChange;
import com.oblatia.period.base.event.HomeToolsSwitchEvent;
import com.oblatia.period.base.event.MessageChangeEvent;

import java.util.HashMap;
import java.util.Map;

import app.event2.BabyHolder;
import app.event2.BabyTypedItem;
import app.event2.CodedEvent;
import app.event2.CodedEventS;
import app.event2.DatedRatio;
import app.event2.EmptyBeanD;
import app.event2.EmptyBeanW;
import app.event2.FlagPair;
import app.event2.ToggleValue;
import app.event2.ValueHolder;

import appstate.UIVisibleEvent;

import award.ActivityAwardPrizeEvent;

import babydelete.BabyDeleteEvent;

import common.result.SuccessResult;

import app.state.IntValueHolder;
import app.state.WebStatisticsEvent;

import event.IdentityEnterHomeEvent;

import tab.TabChangedEvent;
import app.event3.TalkEntry;

import invite.InviteCommentEvent;
import tabevent.TabSwitchEvent;

import matemode.MateTerminatedModeChangeEvent;

import app.entity.NamedFlag;
import ovulation.PaperEvent;

import mode.ShowingModeChangedEvent;

import summary.IndexFlag;
import summary.SummaryItem;
import summary.SummarySelection;
import summary.SummaryState;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import home.reduce.PlanChangedEvent;
import home.reduce.ReduceFoodChangeEvent;
import home.reduce.ReduceSportChangeEvent;

/** Maps each subscriber class to its subscriber methods, event types and thread modes. */
public class EventSubscriberIndex implements SubscriberInfoIndex {

    /**
     * Keyed by the exact subscriber Class, so an entry for a parent class is not found under a
     * subclass key. The JVM fills it once during class initialization, before any call to
     * getSubscriberInfo can run, and afterwards it is only read.
     */
    private static final Map<Class<?>, org.greenrobot.eventbus.meta.SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Assigned before the first putSubscriberInfo call. If a put ran first it would hit a null
        // map, class initialization would fail with ExceptionInInitializerError, and every later
        // use of the class would fail with NoClassDefFoundError.
        SUBSCRIBER_INDEX =
                new HashMap<Class<?>, org.greenrobot.eventbus.meta.SubscriberInfo>();

        // Each SimpleSubscriberInfo takes the subscriber class, the library's
        // shouldCheckSuperclass flag (true in every entry here) and the handler list. EventBus
        // later resolves each name with getDeclaredMethod(name, eventType) on this exact class. So
        // onSkinUpdateEvent and onHomeRemoveNotifyEvent must be declared in BaseHomeCardFragment
        // itself, each with one parameter of the listed type. SkinUpdateEvent also reaches
        // BaseHomeWeightReduceHelper, while geometry.Point2 has no other handler in this index.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        BaseHomeCardFragment.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo("onSkinUpdateEvent", SkinUpdateEvent.class, ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onHomeRemoveNotifyEvent",
                                        geometry.Point2.class,
                                        ThreadMode.MAIN),
                        }));

        // CodedEvent goes to onRecordEvent in eight classes: this one, HomeHeaderFlipController,
        // HomeChartHelper, SyberoBaseHomeChartHelper, FlowerStateController and the three home
        // card fragments. One post of a CodedEvent reaches each of those instances that is
        // registered at that moment.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        HomeHeaderFlipHelper2.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo("onRecordEvent", CodedEvent.class, ThreadMode.MAIN),
                        }));

        // Six main-thread handlers. EventHolder, MapMessage and StringEvent are also taken by
        // QiyuController under the same method names, and AppForegroundEvent is also taken by
        // AdInitializer, QiyuController and PeriodHomeStatisticsController. Dispatch goes by the
        // listed parameter type only. onABTestUpdateEvent is therefore called for every
        // appevent.BirthdayChangedEvent post, whatever its name suggests.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        AppLaunchController.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onLoginEvent",
                                        EventHolder.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onAppForgroundEvent",
                                        appstate.AppForegroundEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onVirtualIdEvent",
                                        MapMessage.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onIdentifyEvent",
                                        ToggleValue.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onModuleEvent",
                                        StringEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onABTestUpdateEvent",
                                        appevent.BirthdayChangedEvent.class,
                                        ThreadMode.MAIN),
                        }));

        // DatedRatio goes to onNorteVelEvent here and in the three home card fragments.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        PregnancyScoreBar.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onNorteVelEvent",
                                        DatedRatio.class,
                                        ThreadMode.MAIN),
                        }));

        // Posts are matched to handlers by event type, not by name. onIntlPremiumChangedEvent here
        // and onPremiumUpdateEvent elsewhere receive the same app.billing.PurchaseInfo post, and
        // onModeChange here gets the ToggleValue posts other classes handle as onIdentifyEvent.
        // With ThreadMode.MAIN, a post from the main thread calls the handler directly. A post
        // from another thread queues the call for the main thread and returns without waiting.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        SeeyouBottomUIManager.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onIntlPremiumChangedEvent",
                                        app.billing.PurchaseInfo.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onIntlMateSkinChangeEvent",
                                        common.result.MateSkinChangeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onMessageChangeEvent",
                                        MessageChangeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onChatAiRedDotEvent",
                                        ChatAiRedDotEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onABTestEvent",
                                        abtest.ABTestEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onModeChange",
                                        ToggleValue.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onMateSelectChangeEvent",
                                        mate.MateSelectChangeEvent.class,
                                        ThreadMode.MAIN),
                        }));

        // EventBus queries this index for the registered object's class and then for each of its
        // superclasses. The handler listed here is therefore also collected when an instance of a
        // subclass of IntelYunyuBaseHomeCardFragment registers.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        IntelYunyuBaseHomeCardFragment.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onPremiumUpdateEvent",
                                        app.billing.PurchaseInfo.class,
                                        ThreadMode.MAIN),
                        }));

        // The method string must match the declared name character for character, including its
        // final s. BaichuanInitFinishEvent has no other handler in this index.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        NotificationTranslucentActivity.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onBaichuanInitFinishEvents",
                                        BaichuanInitFinishEvent.class,
                                        ThreadMode.MAIN),
                        }));

        // IntValueHolder goes to onNetChangeEvent here and in HomeSyberoCardFragment,
        // SeeyouActivity and MotherConfigManager.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        RequestHandler.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onNetChangeEvent",
                                        IntValueHolder.class,
                                        ThreadMode.MAIN),
                        }));

        // ToggleValue reaches seven classes: onIdentifyEvent here and in AppLaunchController,
        // FlowerStateController, JuvenilesAbController, CalendarTabManager and
        // HomePeriodCardFragment, plus onModeChange in SeeyouBottomUIManager. No entry sets a
        // priority, so every handler has the default priority of zero. Subscribers of one event
        // type are then called in the order they registered, not in the order of this index.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        LamaModuleInitializer.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onIdentifyEvent",
                                        ToggleValue.class,
                                        ThreadMode.MAIN),
                        }));

        // This entry lists the same four handler names and event types as
        // SyberoBaseHomeChartHelper. FlagPair also reaches WeightChartHelper and
        // BaseHomeWeightReduceHelper.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        HomeChartHelper.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onRecordEvent",
                                        CodedEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onJuvenilesChangeEvent",
                                        JuvenilesChangeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onHomeHeaderSwitchEvent",
                                        HomeHeaderSwitchEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onWeightChangeEvent",
                                        FlagPair.class,
                                        ThreadMode.MAIN),
                        }));

        // Lists the same single CodedEvent handler as HomeHeaderFlipHelper2. The two classes are
        // separate map keys, so each needs its own entry, and each registered instance gets its
        // own call per post.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        HomeHeaderFlipController.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onRecordEvent",
                                        CodedEvent.class,
                                        ThreadMode.MAIN),
                        }));

        // TabSwitchEvent goes to onSeeyouTabEvent here, in MainTabManager and in
        // CalendarTabManager. SuccessResult is shared with MateIntroduceActivity, whose handler
        // has a different name but the same parameter type. A SuccessResult post therefore reaches
        // both classes when both are registered.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        MateHomeTabManager.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onSeeyouTabEvent",
                                        TabSwitchEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onMateModeSetFinishEvent",
                                        SuccessResult.class,
                                        ThreadMode.MAIN),
                        }));

        // No thread mode is given, so this entry uses ThreadMode.POSTING. onCloseEvent runs
        // synchronously on whatever thread posts the CloseEvent, and that post call returns only
        // after the handler finishes. The step-1 and base dratevio activities below are registered
        // the same way.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        IdentifyCalYcqStep2Activity.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo("onCloseEvent", CloseEvent.class),
                        }));

        // Seventeen main-thread handlers. All except onNetChangeEvent also appear, with the same
        // names and event types, in MotherHomeCardFragment and HomePeriodCardFragment. So one post
        // of any of those shared types, such as SummaryItem or HomeWeatherEvent, calls all three
        // card fragments that are registered. Each name here must stay in step with a method that
        // HomeSyberoCardFragment itself declares.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        HomeSyberoCardFragment.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onHomeToolsSwitchEvent",
                                        HomeToolsSwitchEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onBirthDayChangeEvent",
                                        BirthDayChangeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onRecordEvent",
                                        CodedEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onJuvenilesChangeEvent",
                                        JuvenilesChangeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onLoveChangeUpdateToolsEvent",
                                        EmptyBeanW.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onNewsHomeToolsBarLoadEvent",
                                        TalkEntry.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onNorteVelEvent",
                                        DatedRatio.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onHomeWeatherEvent",
                                        HomeWeatherEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onMateSelectChangeEvent",
                                        mate.MateSelectChangeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onActivityAwardPrizeEvent",
                                        ActivityAwardPrizeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onNetChangeEvent",
                                        IntValueHolder.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onAppBackgroundEvent",
                                        appstate.AppBackgroundEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onSummaryInsertEvent",
                                        SummarySelection.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onSummaryUpdateEvent",
                                        SummaryState.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onSummaryCompleteEvent",
                                        SummaryItem.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onSummaryDeleteEvent",
                                        IndexFlag.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onPeriodReportRedHotEvent",
                                        ValueHolder.class,
                                        ThreadMode.MAIN),
                        }));

        // app.locale.PayResultEvent is handled only here. PurchaseInfo reaches five classes:
        // onPremiumUpdateEvent in this one, IntelYunyuBaseHomeCardFragment, IntlSubscribeFragment
        // and HomePeriodCardFragment, and onIntlPremiumChangedEvent in SeeyouBottomUIManager.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        PremiumCardDelegate.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onPayResultEvent",
                                        app.locale.PayResultEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onPremiumUpdateEvent",
                                        app.billing.PurchaseInfo.class,
                                        ThreadMode.MAIN),
                        }));

        // event.AccountEvent also goes to IDentifyActivity and IdentifyNewActivity.
        // Every registered one of the three receives each post.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        MateCodeMatchActivity.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onAccountEvent",
                                        event.AccountEvent.class,
                                        ThreadMode.MAIN),
                        }));

        // Background and foreground are separate event types, so each needs its own handler. A
        // class that lists only one of them, such as AppWidgetLifecycleHelper, hears only that
        // transition.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        AdInitializer.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onAppBackgroundEvent",
                                        appstate.AppBackgroundEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onAppForgroundEvent",
                                        appstate.AppForegroundEvent.class,
                                        ThreadMode.MAIN),
                        }));

        // TabChangedEvent, app.locale.LocaleHolder and MateTerminatedModeChangeEvent have no other
        // handler in this index. If none of their subscribers is registered when one of them is
        // posted, EventBus with its default settings logs that no subscriber was found and posts a
        // NoSubscriberEvent instead.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        SeeyouActivity.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onUpadteTabChangedEvent",
                                        TabChangedEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onMateSelectChangeEvent",
                                        mate.MateSelectChangeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onNetChangeEvent",
                                        IntValueHolder.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onLangChangeEvent",
                                        app.locale.LocaleHolder.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onMateTerminatedModeChangeEvent",
                                        MateTerminatedModeChangeEvent.class,
                                        ThreadMode.MAIN),
                        }));

        // PlanChangedEvent, ReduceFoodChangeEvent and ReduceSportChangeEvent have no other handler
        // in this index. SkinUpdateEvent is shared with BaseHomeCardFragment, and
        // HomeHeaderSwitchEvent with HomeChartHelper and SyberoBaseHomeChartHelper.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        BaseHomeWeightReduceHelper.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onReducePlanEvent",
                                        PlanChangedEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onWeightChangeEvent",
                                        FlagPair.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onReduceFoodChangeEvent",
                                        ReduceFoodChangeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onReduceSportChangeEvent",
                                        ReduceSportChangeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onHomeHeaderSwitchEvent",
                                        HomeHeaderSwitchEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onSkinUpdateEvent",
                                        SkinUpdateEvent.class,
                                        ThreadMode.MAIN),
                        }));

        // Nine main-thread handlers. WebViewEvent, WebViewBirthdayEvent,
        // profile.UserProfileChangeEvent, WebStatisticsEvent, InviteCommentEvent, ShareEvent and
        // ShowingModeChangedEvent have no other handler in this index. If this controller is not
        // registered, posts of those types reach no subscriber listed here. ModeChangeEvent is
        // shared with MotherConfigManager.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        ApplicationController.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onWebViewEvent",
                                        WebViewEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onWebViewBirthdayEvent",
                                        WebViewBirthdayEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onUserProfileChangeEvent",
                                        profile.UserProfileChangeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onWebViewStatisticsEvent",
                                        WebStatisticsEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onInviteCommentEvent",
                                        InviteCommentEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onShareEvent",
                                        ShareEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onAppBackgroundEvent",
                                        appstate.AppBackgroundEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onModeChangeEvent",
                                        ModeChangeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onShowingModeMayChangedEvent",
                                        ShowingModeChangedEvent.class,
                                        ThreadMode.MAIN),
                        }));

        // Its only handler takes FlagPair. A FlagPair post therefore calls onWeightChangeEvent in
        // four classes: this one, HomeChartHelper, SyberoBaseHomeChartHelper and
        // BaseHomeWeightReduceHelper.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        WeightChartHelper.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onWeightChangeEvent",
                                        FlagPair.class,
                                        ThreadMode.MAIN),
                        }));

        // Takes SuccessResult as onMateSetFinishEvent, while MateHomeTabManager takes the same
        // type as onMateModeSetFinishEvent. Any SuccessResult post reaches both when both are
        // registered, whatever either handler name implies.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        MateIntroduceActivity.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onMateSetFinishEvent",
                                        SuccessResult.class,
                                        ThreadMode.MAIN),
                        }));

        // Both handlers run on the main thread. ModeChangeEvent is also delivered to
        // ApplicationController, and since both have the default priority, whichever of the two
        // registered first is called first.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        MotherConfigManager.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onNetChangeEvent",
                                        IntValueHolder.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onModeChangeEvent",
                                        ModeChangeEvent.class,
                                        ThreadMode.MAIN),
                        }));

        // Has its own entry because the map key is the exact class. Editing the handler list of
        // HomeChartHelper does not change this one, so the two lists must be edited separately.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        SyberoBaseHomeChartHelper.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onRecordEvent",
                                        CodedEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onJuvenilesChangeEvent",
                                        JuvenilesChangeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onHomeHeaderSwitchEvent",
                                        HomeHeaderSwitchEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onWeightChangeEvent",
                                        FlagPair.class,
                                        ThreadMode.MAIN),
                        }));

        // Seventeen handlers. BabyTypedItem, received by onBabyInfoMofidyEvent, is handled only in
        // this class, and the method string must match the declared name exactly as written. The
        // other sixteen match HomeSyberoCardFragment's list, except that this class has no
        // onNetChangeEvent.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        MotherHomeCardFragment.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onActivityAwardPrizeEvent",
                                        ActivityAwardPrizeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onHomeToolsSwitchEvent",
                                        HomeToolsSwitchEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onBirthDayChangeEvent",
                                        BirthDayChangeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onBabyInfoMofidyEvent",
                                        BabyTypedItem.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onRecordEvent",
                                        CodedEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onJuvenilesChangeEvent",
                                        JuvenilesChangeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onLoveChangeUpdateToolsEvent",
                                        EmptyBeanW.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onNewsHomeToolsBarLoadEvent",
                                        TalkEntry.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onMateSelectChangeEvent",
                                        mate.MateSelectChangeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onNorteVelEvent",
                                        DatedRatio.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onHomeWeatherEvent",
                                        HomeWeatherEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onAppBackgroundEvent",
                                        appstate.AppBackgroundEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onSummaryInsertEvent",
                                        SummarySelection.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onSummaryUpdateEvent",
                                        SummaryState.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onSummaryCompleteEvent",
                                        SummaryItem.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onSummaryDeleteEvent",
                                        IndexFlag.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onPeriodReportRedHotEvent",
                                        ValueHolder.class,
                                        ThreadMode.MAIN),
                        }));

        // One of four classes whose onPremiumUpdateEvent takes app.billing.PurchaseInfo. With
        // ThreadMode.MAIN the call moves to the main thread when the post comes from another
        // thread.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        IntlSubscribeFragment.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onPremiumUpdateEvent",
                                        app.billing.PurchaseInfo.class,
                                        ThreadMode.MAIN),
                        }));

        // onAccountEvent is resolved with getDeclaredMethod on this class only. It must therefore
        // be declared here with an event.AccountEvent parameter; inheriting it is not enough.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        IDentifyActivity.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onAccountEvent",
                                        event.AccountEvent.class,
                                        ThreadMode.MAIN),
                        }));

        // Six handlers. UIVisibleEvent is taken only here, and the login, virtual id and module
        // events are shared with AppLaunchController under the same method names. This class
        // handles both the foreground and the background event, while AppLaunchController lists
        // only the foreground one.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        QiyuController.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onLoginEvent",
                                        EventHolder.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onVirtualIdEvent",
                                        MapMessage.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onModuleEvent",
                                        StringEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onUIVisibleEvent",
                                        UIVisibleEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onAppForgroundEvent",
                                        appstate.AppForegroundEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onAppBackgroundEvent",
                                        appstate.AppBackgroundEvent.class,
                                        ThreadMode.MAIN),
                        }));

        // IdentityEnterHomeEvent is taken only here.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        IdentityMotherSettingActivity.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onHomeGuideIdentitySettingEnterHomeEvent",
                                        IdentityEnterHomeEvent.class,
                                        ThreadMode.MAIN),
                        }));

        // BabyDeleteEvent and BabyHolder are separate types, each with its own handler.
        // mate.MateSelectChangeEvent reaches six classes in this index.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        SeeyouMidHomeManager.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onHandModeChange",
                                        HandModeChange.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onBabyDeleteEvent",
                                        BabyDeleteEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onMateSelectChangeEvent",
                                        mate.MateSelectChangeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onBabyCheckedEvent",
                                        BabyHolder.class,
                                        ThreadMode.MAIN),
                        }));

        // Pairs foreground and background handlers like AdInitializer. AppBackgroundEvent reaches
        // eight classes in this index and AppForegroundEvent four. A single transition can
        // therefore trigger many main-thread calls, run in registration order.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        PeriodHomeStatisticsController.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onAppForgroundEvent",
                                        appstate.AppForegroundEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onAppBackgroundEvent",
                                        appstate.AppBackgroundEvent.class,
                                        ThreadMode.MAIN),
                        }));

        // CloseEvent has three handlers, all named onCloseEvent: this activity, the step-2 one and
        // BaseIdentifyDratevioSettingActivity. One post reaches each of them that is registered at
        // that moment. With the library's default settings, an exception thrown by a handler is
        // caught and logged by EventBus rather than passed back to the poster.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        IdentifyCalYcqStep1Activity.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo("onCloseEvent", CloseEvent.class),
                        }));

        // Listens only for TabSwitchEvent, shared under the same method name with
        // MateHomeTabManager and CalendarTabManager. All three run on the main thread in
        // registration order.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        MainTabManager.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onSeeyouTabEvent",
                                        TabSwitchEvent.class,
                                        ThreadMode.MAIN),
                        }));

        // Handles the background transition only, with no foreground handler listed for this
        // class. Registering it therefore adds a single subscription.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        AppWidgetLifecycleHelper.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onAppBackgroundEvent",
                                        appstate.AppBackgroundEvent.class,
                                        ThreadMode.MAIN),
                        }));

        // Takes CodedEvent and ToggleValue under the same names other classes use for them,
        // onRecordEvent and onIdentifyEvent. A post of either type therefore reaches this
        // controller alongside those classes.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        FlowerStateController.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onRecordEvent",
                                        CodedEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onIdentifyEvent",
                                        ToggleValue.class,
                                        ThreadMode.MAIN),
                        }));

        // Its single handler takes ToggleValue. If this class is registered but declares no
        // onIdentifyEvent(ToggleValue), EventBus throws an EventBusException during register, so
        // the class and this entry must change together.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        JuvenilesAbController.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onIdentifyEvent",
                                        ToggleValue.class,
                                        ThreadMode.MAIN),
                        }));

        // Six handlers. NamedFlag, EmptyBeanD, PaperEvent and SynchroController.SyncEvent are
        // handled only here. EmptyBeanD goes to onPaperEvent and PaperEvent goes to
        // onUpdatePaperEvent, so the method named onPaperEvent takes EmptyBeanD, not PaperEvent.
        // SyncEvent is a nested class, named through its outer class.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        CalendarTabManager.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onIdentifyEvent",
                                        ToggleValue.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onSeeyouTabEvent",
                                        TabSwitchEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onOvulateCropPhotoEvent",
                                        NamedFlag.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onPaperEvent",
                                        EmptyBeanD.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onUpdatePaperEvent",
                                        PaperEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onSyncEvent",
                                        SynchroController.SyncEvent.class,
                                        ThreadMode.MAIN),
                        }));

        // NewRelationEvent is handled by no other class in this index.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        HomeMsgHelper.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onNewRelationEvent",
                                        NewRelationEvent.class,
                                        ThreadMode.MAIN),
                        }));

        // Third onAccountEvent subscriber. With ThreadMode.MAIN, an AccountEvent posted off the
        // main thread is queued. The poster therefore cannot rely on these activities having
        // reacted when post returns.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        IdentifyNewActivity.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onAccountEvent",
                                        event.AccountEvent.class,
                                        ThreadMode.MAIN),
                        }));

        // Eighteen handlers, the longest list here. It holds the set common to all three card
        // fragments, plus onIdentifyEvent for ToggleValue and onPremiumUpdateEvent for
        // app.billing.PurchaseInfo, which the other two card fragments do not list. It has neither
        // onNetChangeEvent nor the BabyTypedItem handler.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        HomePeriodCardFragment.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo(
                                        "onActivityAwardPrizeEvent",
                                        ActivityAwardPrizeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onMateSelectChangeEvent",
                                        mate.MateSelectChangeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onIdentifyEvent",
                                        ToggleValue.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onHomeToolsSwitchEvent",
                                        HomeToolsSwitchEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onBirthDayChangeEvent",
                                        BirthDayChangeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onRecordEvent",
                                        CodedEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onJuvenilesChangeEvent",
                                        JuvenilesChangeEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onLoveChangeUpdateToolsEvent",
                                        EmptyBeanW.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onNewsHomeToolsBarLoadEvent",
                                        TalkEntry.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onNorteVelEvent",
                                        DatedRatio.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onHomeWeatherEvent",
                                        HomeWeatherEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onAppBackgroundEvent",
                                        appstate.AppBackgroundEvent.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onSummaryInsertEvent",
                                        SummarySelection.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onSummaryUpdateEvent",
                                        SummaryState.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onSummaryCompleteEvent",
                                        SummaryItem.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onSummaryDeleteEvent",
                                        IndexFlag.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onPeriodReportRedHotEvent",
                                        ValueHolder.class,
                                        ThreadMode.MAIN),
                                new SubscriberMethodInfo(
                                        "onPremiumUpdateEvent",
                                        app.billing.PurchaseInfo.class,
                                        ThreadMode.MAIN),
                        }));

        // The last put. onCloseEvent is resolved with getDeclaredMethod on this base class itself.
        // A subclass that registers gets this entry through EventBus's walk up the superclass
        // chain.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo (
                        BaseIdentifyDratevioSettingActivity.class,
                        true,
                        new SubscriberMethodInfo[] {
                                new SubscriberMethodInfo("onCloseEvent", CloseEvent.class),
                        }));

    }

    /**
     * Stores the entry under the class it describes. HashMap.put replaces any existing value, so a
     * second entry for the same class would silently drop the first one's handlers. No class is
     * put twice above.
     */
    private static void putSubscriberInfo(org.greenrobot.eventbus.meta.SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by EventBus for the class being registered and then for each of its superclasses. A
     * null result means this index has nothing for that class. The library then asks any other
     * index and, failing that, finds that class's handlers by reflection.
     */
    @Override
    public org.greenrobot.eventbus.meta.SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // The lookup compares Class keys, so an unlisted subclass gets null here. A null argument
        // also yields null, since no entry was stored under a null key.
        org.greenrobot.eventbus.meta.SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            // Returns the single instance built in the static block, so every lookup of one class
            // yields the same object.
            return info;
        } else {
            return null;
        }
    }
}
