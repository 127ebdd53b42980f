/*
 * Maps subscriber classes to EventBus handler tables so that an EventBus with this index added
 * finds each listed class's handlers by lookup instead of scanning its methods with reflection. A
 * static initializer fills one shared map through register, adding one SimpleSubscriberInfo per
 * subscriber class. Each entry pairs handler method names with the event type they take and a
 * thread mode, which is MAIN in every entry. getSubscriberInfo reads that map by exact class, and
 * a class with no entry gets null, so EventBus falls back to reflection for it. Many event types,
 * such as FlagPair, CodedEvent or LactationDataEvent, appear under several classes, so one post
 * fans out to every registered instance of each.
 */
package calendar.eventbus;

import app.analysis.AnalysisPageView;
import app.analysis.LoveAnalysisView;
import app.analysis.PeriodAnalysisView;
import app.billing.PurchaseInfo;
import app.entity.NamedFlag;
import app.entity.MenstrualTimeHolder;
import app.event2.BabyHolder;
import app.event2.BabyTypedItem;
import app.event2.BooleanHolder;
import app.event2.CalendarHolder;
import app.event2.CodeDataEvent;
import app.event2.CodedEvent;
import app.event2.CodedEventR;
import app.event2.ExplainEvent;
import events.FeedItemListener;
import app.event2.FlagHolder;
import app.event2.FlagPair;
import app.event2.HealthReportHolder;
import app.event2.LactationDataEvent;
import app.event2.LactationTutorialEvent;
import app.event2.LifeWayList;
import app.event2.ObjectHolder;
import app.event2.ObjectWrapper;
import app.event2.PanelEvent;
import app.event2.PeriodAnalysisList;
import app.event2.PeriodAnalyzeCloseEvent;
import app.event2.ToggleValue;
import app.event2.ValueHolder;
import app.event2.WeightAnalysisRefreshEvent;
import app.locale.LocaleHolder;
import app.locale.PayResultEvent;
import app.net.event.PremiumPurchaseEvent;
import app.pregnant.photo.BitmapEvent;
import app.pregnant.photo.DeletePregnantPhotoEvent;
import app.pregnant.photo.PhotoAlbumListEvent;
import app.pregnant.photo.PhotoAlbumListLoadEvent;
import app.pregnant.photo.PhotoTimeAxisEvent;
import app.pregnant.photo.PostPregnantPhotoEvent;
import app.pregnant.photo.PregnantPhotoRequestEvent;
import app.pregnant.photo.PregnantPhotoShareEvent;
import app.state.IntValueHolder;
import com.quavolix.calendar.activity.AnalysisMainActivity;
import com.quavolix.calendar.activity.GrowthActivity;
import com.quavolix.calendar.activity.GrowthAllRecordActivity;
import com.quavolix.calendar.activity.GrowthAnalysisActivity;
import com.quavolix.calendar.activity.GrowthDetailActivity;
import com.quavolix.calendar.activity.GrowthEditActivity;
import com.quavolix.calendar.activity.SleepingActivity;
import com.quavolix.calendar.activity.calendar.CalendarMainController;
import com.quavolix.calendar.activity.calendar.CalendarTitleManager;
import com.quavolix.calendar.activity.knowledge.PeriodKnowlegeActivity;
import com.quavolix.calendar.activity.lactation.LactationActivity;
import com.quavolix.calendar.activity.lactation.LactationAllRecordActivity;
import com.quavolix.calendar.activity.lactation.LactationAnalysisActivity;
import com.quavolix.calendar.activity.lactation.LactationFloatingLayerService;
import com.quavolix.calendar.activity.lifeway.LifeWayAnalysisActivity;
import com.quavolix.calendar.activity.love.LoveAnalysisEvent;
import com.quavolix.calendar.activity.love.LoveAnalysisOneActivity;
import com.quavolix.calendar.activity.main.AnalysisMainTempHelper;
import com.quavolix.calendar.activity.main.GrowthHelper;
import com.quavolix.calendar.activity.period.PeriodAnalysisOneActivity;
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportActivity;
import com.quavolix.calendar.activity.pregnant.photo.PhotoAlbumActivity;
import com.quavolix.calendar.activity.pregnant.photo.PregnantAddPhotoDescActivity;
import com.quavolix.calendar.activity.pregnant.photo.PregnantPhotoDetailActivity;
import com.quavolix.calendar.activity.pregnant.photo.PregnantPhotoSlideActivity;
import com.quavolix.calendar.activity.pregnant.photo.PregnantTakePhotoActivity;
import com.quavolix.calendar.activity.report.PregnancyReportActivity;
import com.quavolix.calendar.activity.temp.TemperatureAnalysisOneActivity;
import com.quavolix.calendar.activity.tool.PregnancyCalendarActivity;
import com.quavolix.calendar.activity.tool.PregnancyToolActivity;
import com.quavolix.calendar.activity.weight.PregnancyWeightAnalysisRecordFragment;
import com.quavolix.calendar.activity.weight.WeightAnalysisOneActivity;
import com.quavolix.calendar.activity.weight.WeightRecordActivity;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.base_deatial_analyze.BaseAnalyzeDetailActivity;
import com.quavolix.calendar.base_deatial_analyze.BaseAnalyzeDetailFragment;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.CalendarSettings;
import com.quavolix.calendar.fragment.QinweiFragment;
import com.quavolix.calendar.mananger.js.CalendarJsManager;
import com.quavolix.calendar.model.TempEventModel;
import com.quavolix.calendar.newanalyze.IntelMainAnalyzeActivity;
import com.quavolix.calendar.ovulatepaper.OvulatePaperActivity;
import com.quavolix.calendar.ovulatepaper.OvulatePaperPhotoClipActivity;
import com.quavolix.calendar.ovulatepaper.OvulatePaperShootActivity;
import com.quavolix.calendar.ovulatepaper.controll.OvulatePaperController;
import com.quavolix.calendar.periodreport.PayAnalyzeDetailActivity;
import com.quavolix.calendar.periodreport.PeriodAnalyzeActivity;
import com.quavolix.calendar.periodreport.fragment.PayAnalyzeCycleListFragment;
import com.quavolix.calendar.reduce.addfood.activity.AddFoodHomeActivity;
import com.quavolix.calendar.summary.controller.SummaryPopupHelper;
import com.quavolix.calendar.summary.fragment.BaseSummaryFragment;
import com.quavolix.calendar.summary.fragment.BaseSymptomFragment;
import com.quavolix.calendar.summary.fragment.PeriodCycleSummaryFragment;
import com.quavolix.calendar.summary.fragment.PeriodStartSummaryFragment;
import com.quavolix.calendar.summary.fragment.SFlowFragment;
import com.quavolix.calendar.summary.fragment.SPeriodDaysFragment;
import com.quavolix.calendar.summary.fragment.STongjingFragment;
import com.quavolix.calendar.summary.fragment.SWeightFragment;
import com.quavolix.calendar.sync.SynchroController;
import com.quavolix.calendar.todayreport.IntelTodayReportActivity;
import com.quavolix.calendar.todayreport.fragment.IntelSyberoReportV3Fragment;
import com.quavolix.calendar.todayreport.fragment.IntelTodayReportV2Fragment;
import com.quavolix.calendar.todayreport.fragment.IntelTodayReportV3Fragment;
import com.quavolix.calendar.util.HomeHeadBannerManager;
import com.quavolix.calendar.util.panel.BasePanelView;
import com.quavolix.calendar.util.panel.ExplainHelper;
import com.quavolix.calendar.util.panel.HabitPromoteHelper;
import com.quavolix.calendar.util.panel.LactationView;
import com.quavolix.calendar.util.panel.LoveView;
import com.quavolix.calendar.util.panel.ManualOvulationView;
import com.quavolix.calendar.util.panel.MoodView;
import com.quavolix.calendar.util.panel.PanelHelper;
import com.quavolix.calendar.util.panel.PaperView;
import com.quavolix.calendar.util.panel.PopPanelView;
import com.quavolix.calendar.util.panel.PregnancyPrepareView;
import com.quavolix.calendar.util.panel.SleepingView;
import com.quavolix.calendar.util.panel.SymptomView;
import com.quavolix.calendar.util.panel.TempView;
import com.quavolix.calendar.util.panel.WeightView;
import com.quavolix.calendar.util.panel.YimaView;
import com.quavolix.calendar.util.panel.event.CalendarNeedRefreshBabyListEvent;
import com.quavolix.calendar.view.HashCodeWrapper;
import com.quavolix.calendar.year_date.activity.CYYearActivity;
import calendar.year.YearDataHolder;
import calendar.holder.CalendarFragmentPauseEvent;
import calendar.holder.CalendarModelHolder;
import calendar.holder.CalendarPanelScrollerViewInitOkEvent;
import calendar.holder.TypeHolder;
import com.quavolix.calendar.todayreport.sybero_report.event.SyberoIntHolder;
import com.quavolix.calendar.todayreport.sybero_report.event.SyberoValueHolder;
import common.result.MateSkinChangeEvent;
import com.quavolix.crsdk.event.AnimCREvent;
import com.quavolix.juveniles.event.JuvenilesChangeEvent;
import home.reduce.PlanChangedEvent;
import home.reduce.ReduceFoodItem;
import home.reduce.ReduceFoodListWrapper;
import knowledge.PregnancyKnowledgeList;
import period.report.CalendarSelection;
import period.report.SubscribeBottomHeight;
import report.ReportList;
import cyclereport.CycleReportDataChangeEvent;
import summary.IndexFlag;
import summary.SummaryItem;
import summary.SummaryReadEvent;
import summary.SummarySelection;
import summary.SummaryState;
import com.oblatia.app.common.event.EventHolder;
import com.oblatia.app.common.event.LoginSyncSuccessEvent;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.period.base.event.BirthDayChangeEvent;
import com.oblatia.period.base.event.CommendIdEvent;
import com.oblatia.period.base.event.HandModeChange;
import com.oblatia.period.base.event.TokenInvalidEvent;

import screenshot.ScreenShotEvent;
import appstate.AppBackgroundEvent;
import appstate.AppForegroundEvent;
import mate.MateSelectChangeEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Index of subscriber classes and their event handler methods, looked up by subscriber class.
 */
public class CalendarSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the subscriber's exact runtime class and valued by the handler table that register
     * built for it. Only the static initializer writes to it, and only reads happen afterwards,
     * because getSubscriberInfo cannot run before class initialization finishes.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // A plain HashMap with default capacity. It is filled completely before the class becomes
        // usable, so every later lookup sees all the entries below.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each entry names the class, passes true as the second argument, as every entry here
        // does, and lists handlers as method name, event parameter type and ThreadMode. EventBus
        // resolves each name together with its event type against the methods declared on that
        // class. A renamed handler or a changed parameter type must be mirrored here, or that
        // handler's lookup fails when the class registers. This view shares its scroller-init
        // handler with PanelHelper and PregnancyPrepareView, and its hidden-state handler with
        // PanelHelper and SummaryPopupHelper.
        register(new SimpleSubscriberInfo(ManualOvulationView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCalendarPanelScrollerViewInitOkEvent", CalendarPanelScrollerViewInitOkEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCalendarFragmentHiddenEvent", BooleanHolder.class, ThreadMode.MAIN),
        }));

        // IntValueHolder is listed under onNetChangeEvent in seven entries: BaseSummaryFragment,
        // BaseAnalyzeDetailFragment, IntelTodayReportV2Fragment, PayAnalyzeCycleListFragment,
        // IntelSyberoReportV3Fragment, IntelTodayReportV3Fragment and PeriodAnalyzeActivity. One
        // post reaches every registered instance of all seven.
        register(new SimpleSubscriberInfo(BaseSummaryFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNetChangeEvent", IntValueHolder.class, ThreadMode.MAIN),
        }));

        // HealthReportHolder goes to onAgeBigDataEvent in seven entries: this fragment,
        // PeriodCycleReportActivity, SFlowFragment, PeriodCycleSummaryFragment,
        // SPeriodDaysFragment, STongjingFragment and BaseSymptomFragment. One posted holder
        // therefore reaches every live registered instance of all seven.
        register(new SimpleSubscriberInfo(PeriodStartSummaryFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAgeBigDataEvent", HealthReportHolder.class, ThreadMode.MAIN),
        }));

        // PeriodAnalysisList is delivered to both this activity and PeriodAnalysisView through the
        // same handler name, so both receive a single post. Renaming the handler in one class
        // means updating only that class's entry.
        register(new SimpleSubscriberInfo(PeriodAnalysisOneActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPeriodAnalysisCalculateModelEvent", PeriodAnalysisList.class, ThreadMode.MAIN),
        }));

        // Listed separately from PeriodAnalysisOneActivity because entries are looked up by exact
        // class. Sharing a handler name creates no link between the two entries.
        register(new SimpleSubscriberInfo(PeriodAnalysisView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPeriodAnalysisCalculateModelEvent", PeriodAnalysisList.class, ThreadMode.MAIN),
        }));

        // Six handlers for six distinct event types, each a separate subscription, so each type
        // triggers only its own handler. Several of these types also reach other entries:
        // CodedEventR reaches the growth entries, SyncEvent reaches TempView and
        // SynchroController, and MateSelectChangeEvent reaches PanelHelper and SynchroController.
        register(new SimpleSubscriberInfo(CalendarTitleManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onJuvenilesChangeEvent", JuvenilesChangeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onGrowthEvent", CodedEventR.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSyncEvent", SynchroController.SyncEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMateSkinChangeEvent", MateSkinChangeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPeriodReportRedHotEvent", ValueHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMateSelectChangeEvent", MateSelectChangeEvent.class, ThreadMode.MAIN),
        }));

        // Only PhotoAlbumListEvent is listed for this activity. PhotoAlbumListLoadEvent is a
        // separate type listed under PregnantPhotoDetailActivity.
        register(new SimpleSubscriberInfo(PhotoAlbumActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPhotoAlbumEventBus", PhotoAlbumListEvent.class, ThreadMode.MAIN),
        }));

        // No other entry lists CodeDataEvent, so this view is the only indexed receiver of
        // onPopEvent posts of that type.
        register(new SimpleSubscriberInfo(PopPanelView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPopEvent", CodeDataEvent.class, ThreadMode.MAIN),
        }));

        // LactationDataEvent is listed under onOnLactationDataEvent in seven entries: this
        // activity, AnalysisPageView, LactationView, LactationActivity, LactationAnalysisActivity,
        // QinweiFragment and AnalysisMainActivity.
        register(new SimpleSubscriberInfo(LactationAllRecordActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onOnLactationDataEvent", LactationDataEvent.class, ThreadMode.MAIN),
        }));

        // ObjectWrapper goes to onHeightChangeEvent here and in AnalysisPageView,
        // TemperatureAnalysisOneActivity and AnalysisMainActivity, which makes four receivers in
        // all.
        register(new SimpleSubscriberInfo(SWeightFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onHeightChangeEvent", ObjectWrapper.class, ThreadMode.MAIN),
        }));

        // Listed under its own class even though its handler name and event type match
        // BaseSummaryFragment's, because each lookup uses one exact class as the key.
        register(new SimpleSubscriberInfo(BaseAnalyzeDetailFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNetChangeEvent", IntValueHolder.class, ThreadMode.MAIN),
        }));

        // TempEventModel reaches this helper and TemperatureAnalysisOneActivity. No other entry
        // lists that type.
        register(new SimpleSubscriberInfo(AnalysisMainTempHelper.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onTempEventModel", TempEventModel.class, ThreadMode.MAIN),
        }));

        // No other entry lists PurchaseInfo, so a post of that type reaches only this activity
        // among the indexed classes.
        register(new SimpleSubscriberInfo(IntelTodayReportActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPremiumUpdateEventEvent", PurchaseInfo.class, ThreadMode.MAIN),
        }));

        // Uses the same two handler names and event types as PayAnalyzeDetailActivity's entry.
        // EventBus asks for every class in a subscriber's hierarchy separately. A subclass of this
        // activity without its own entry is therefore scanned by reflection for itself, while
        // these two handlers still come from this entry.
        register(new SimpleSubscriberInfo(BaseAnalyzeDetailActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPayResultEvent", PayResultEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLoginEvent", EventHolder.class, ThreadMode.MAIN),
        }));

        // HandModeChange is listed only here.
        register(new SimpleSubscriberInfo(HomeHeadBannerManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onHandModeChange", HandModeChange.class, ThreadMode.MAIN),
        }));

        // LoveAnalysisEvent is delivered to this view and to LoveAnalysisOneActivity under the
        // same handler name.
        register(new SimpleSubscriberInfo(LoveAnalysisView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLoveAnalysisEvent", LoveAnalysisEvent.class, ThreadMode.MAIN),
        }));

        // Five handlers, each bound to a distinct event type, so one instance holds five
        // subscriptions. AnalysisMainActivity lists the same five name and type pairs plus three
        // more, so a record, lactation, height, weight or temperature post reaches both.
        register(new SimpleSubscriberInfo(AnalysisPageView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRecordEvent", CodedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onOnLactationDataEvent", LactationDataEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onHeightChangeEvent", ObjectWrapper.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onWeightChangeEvent", FlagPair.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onTemperatureChangeEvent", ObjectHolder.class, ThreadMode.MAIN),
        }));

        // Two handlers on separate event types: height changes through ObjectWrapper, and
        // TempEventModel, which is shared with AnalysisMainTempHelper.
        register(new SimpleSubscriberInfo(TemperatureAnalysisOneActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onHeightChangeEvent", ObjectWrapper.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onTempEventModel", TempEventModel.class, ThreadMode.MAIN),
        }));

        // CodedEventR goes to onGrowthEvent in seven entries: CalendarTitleManager, this activity,
        // GrowthDetailActivity, GrowthEditActivity, GrowthHelper, GrowthAllRecordActivity and
        // GrowthAnalysisActivity.
        register(new SimpleSubscriberInfo(GrowthActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onGrowthEvent", CodedEventR.class, ThreadMode.MAIN),
        }));

        // ReportList and ScreenShotEvent are each listed only in this entry.
        register(new SimpleSubscriberInfo(PregnancyReportActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReportEvent", ReportList.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onScreenShotEvent", ScreenShotEvent.class, ThreadMode.MAIN),
        }));

        // FlagPair goes to onWeightChangeEvent in eight entries: AnalysisPageView, this activity,
        // AddFoodHomeActivity, CalendarMainController, WeightView,
        // PregnancyWeightAnalysisRecordFragment, WeightRecordActivity and AnalysisMainActivity.
        // WeightAnalysisRefreshEvent and CommendIdEvent are listed only here.
        register(new SimpleSubscriberInfo(WeightAnalysisOneActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onWeightAnalysisReFreshEvent", WeightAnalysisRefreshEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCommendIdEvent", CommendIdEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onWeightChangeEvent", FlagPair.class, ThreadMode.MAIN),
        }));

        // PregnantPhotoShareEvent is listed only here.
        register(new SimpleSubscriberInfo(PregnantPhotoSlideActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPregnantPhotoShareEventBus", PregnantPhotoShareEvent.class, ThreadMode.MAIN),
        }));

        // Shares onLoveAnalysisEvent with LoveAnalysisView. Both entries must keep the handler's
        // exact name and its LoveAnalysisEvent parameter to match their classes.
        register(new SimpleSubscriberInfo(LoveAnalysisOneActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLoveAnalysisEvent", LoveAnalysisEvent.class, ThreadMode.MAIN),
        }));

        // PanelEvent reaches this helper, BasePanelView and SymptomView.
        // CalendarFragmentPauseEvent reaches only this helper.
        register(new SimpleSubscriberInfo(HabitPromoteHelper.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPanelEvent", PanelEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCalendarFragmentPauseEvent", CalendarFragmentPauseEvent.class, ThreadMode.MAIN),
        }));

        // Mirrors BaseAnalyzeDetailActivity's entry. PayResultEvent also reaches PanelHelper, and
        // EventHolder under onLoginEvent also reaches LactationFloatingLayerService and
        // PeriodAnalyzeActivity.
        register(new SimpleSubscriberInfo(PayAnalyzeDetailActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPayResultEvent", PayResultEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLoginEvent", EventHolder.class, ThreadMode.MAIN),
        }));

        // The first and third event types are classes nested in OvulatePaperController, written as
        // Outer.Inner class literals. The middle handler takes MenstrualTimeHolder, which no other
        // entry lists.
        register(new SimpleSubscriberInfo(OvulatePaperActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onOvulatePagerForMenstrualTimeEvent", OvulatePaperController.MenstrualTimeListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onRecordMenstrualEvent", MenstrualTimeHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onOvulatePagerEvent", OvulatePaperController.OvulatePaperEvent.class, ThreadMode.MAIN),
        }));

        // Four handlers: plan changes, weight changes shared with seven other entries through
        // FlagPair, and two food events. One food event carries a single ReduceFoodItem and the
        // other a ReduceFoodListWrapper.
        register(new SimpleSubscriberInfo(AddFoodHomeActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReducePlanEvent", PlanChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onWeightChangeEvent", FlagPair.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onReduceFoodDetailAddEvent", ReduceFoodItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onReduceFoodAnalysisAddEvent", ReduceFoodListWrapper.class, ThreadMode.MAIN),
        }));

        // SyberoValueHolder and SyberoIntHolder are listed only here. IntValueHolder and
        // PremiumPurchaseEvent are shared with the other report fragments.
        register(new SimpleSubscriberInfo(IntelTodayReportV2Fragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onIntlSyberoReportViewPagerSelectedEvent", SyberoValueHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onIntlSyberoReportPreloadEvent", SyberoIntHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onNetChangeEvent", IntValueHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onTodayReportPremiumSuccessEvent", PremiumPurchaseEvent.class, ThreadMode.MAIN),
        }));

        // CalendarSelection and SubscribeBottomHeight are listed only in this entry.
        register(new SimpleSubscriberInfo(PayAnalyzeCycleListFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPayBirthdaySetResultEvent", CalendarSelection.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSubscribePayBottomHeightEvent", SubscribeBottomHeight.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onNetChangeEvent", IntValueHolder.class, ThreadMode.MAIN),
        }));

        // CalendarHolder goes to onSleepingRecordEvent in this view and in SleepingActivity.
        register(new SimpleSubscriberInfo(SleepingView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSleepingRecordEvent", CalendarHolder.class, ThreadMode.MAIN),
        }));

        // PremiumPurchaseEvent reaches three entries through onTodayReportPremiumSuccessEvent:
        // this fragment, IntelTodayReportV2Fragment and IntelTodayReportV3Fragment.
        register(new SimpleSubscriberInfo(IntelSyberoReportV3Fragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNetChangeEvent", IntValueHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onTodayReportPremiumSuccessEvent", PremiumPurchaseEvent.class, ThreadMode.MAIN),
        }));

        // Uses the same handler name and CalendarHolder type as SleepingView, so one post reaches
        // both the view and this activity while both are registered.
        register(new SimpleSubscriberInfo(SleepingActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSleepingRecordEvent", CalendarHolder.class, ThreadMode.MAIN),
        }));

        // AppBackgroundEvent goes to this controller, LactationFloatingLayerService and
        // LactationActivity, and AppForegroundEvent goes to those three plus CalendarApp.
        // LocaleHolder is listed only here, and BabyHolder also reaches LactationView.
        register(new SimpleSubscriberInfo(CalendarMainController.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAppBackgroundEvent", AppBackgroundEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAppForgroundEvent", AppForegroundEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLangChangeEvent", LocaleHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onBabyCheckedEvent", BabyHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onWeightChangeEvent", FlagPair.class, ThreadMode.MAIN),
        }));

        // OvulatePaperSignal, a type nested in OvulatePaperController, is listed only here.
        // NamedFlag also reaches OvulatePaperPhotoClipActivity under the same handler name.
        register(new SimpleSubscriberInfo(OvulatePaperShootActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFinishOvulatePagerShootActvity", OvulatePaperController.OvulatePaperSignal.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onOvulateCropPhotoEvent", NamedFlag.class, ThreadMode.MAIN),
        }));

        // SummaryItem goes to onSummaryCompleteEvent in four entries: this activity,
        // PeriodAnalyzeActivity, SummaryPopupHelper and AnalysisMainActivity.
        register(new SimpleSubscriberInfo(IntelMainAnalyzeActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSummaryCompleteEvent", SummaryItem.class, ThreadMode.MAIN),
        }));

        // CycleReportDataChangeEvent is listed only here. HealthReportHolder makes this activity
        // one of the seven onAgeBigDataEvent receivers.
        register(new SimpleSubscriberInfo(PeriodCycleReportActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCycleReportDataChangeEvent", CycleReportDataChangeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAgeBigDataEvent", HealthReportHolder.class, ThreadMode.MAIN),
        }));

        // ExplainEvent reaches this helper and PanelHelper under the same handler name.
        register(new SimpleSubscriberInfo(ExplainHelper.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onExplainEvent", ExplainEvent.class, ThreadMode.MAIN),
        }));

        // Single-handler entry. Like every HealthReportHolder receiver, the class must declare
        // onAgeBigDataEvent taking exactly that type.
        register(new SimpleSubscriberInfo(SFlowFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAgeBigDataEvent", HealthReportHolder.class, ThreadMode.MAIN),
        }));

        // FloatLayerStateEvent, nested in CalendarSettings, is listed only for this service. Its
        // background, foreground and login handlers share their event types with other entries.
        // ThreadMode.MAIN makes EventBus run these handlers on the main thread, whichever thread
        // posts.
        register(new SimpleSubscriberInfo(LactationFloatingLayerService.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFloatLayerState", CalendarSettings.FloatLayerStateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAppBackgroundEvent", AppBackgroundEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAppForgroundEvent", AppForegroundEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLoginEvent", EventHolder.class, ThreadMode.MAIN),
        }));

        // HashCodeWrapper is listed only here, under onProgressUpdateEvent.
        register(new SimpleSubscriberInfo(IntelTodayReportV3Fragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onProgressUpdateEvent", HashCodeWrapper.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onNetChangeEvent", IntValueHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onTodayReportPremiumSuccessEvent", PremiumPurchaseEvent.class, ThreadMode.MAIN),
        }));

        // YearDataHolder is listed only here.
        register(new SimpleSubscriberInfo(CYYearActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCYYearDataEvent", YearDataHolder.class, ThreadMode.MAIN),
        }));

        // One of the seven onGrowthEvent receivers of CodedEventR.
        register(new SimpleSubscriberInfo(GrowthDetailActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onGrowthEvent", CodedEventR.class, ThreadMode.MAIN),
        }));

        // Three handlers for three types. FlagHolder, under onCalendarTabSelectedEvent, is listed
        // only here.
        register(new SimpleSubscriberInfo(LactationView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onOnLactationDataEvent", LactationDataEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onBabyCheckedEvent", BabyHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCalendarTabSelectedEvent", FlagHolder.class, ThreadMode.MAIN),
        }));

        // Another onAgeBigDataEvent receiver of HealthReportHolder.
        register(new SimpleSubscriberInfo(PeriodCycleSummaryFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAgeBigDataEvent", HealthReportHolder.class, ThreadMode.MAIN),
        }));

        // Seven handlers. CalendarNeedRefreshBabyListEvent is listed only here, and each of the
        // other six event types reaches at least one other entry; BooleanHolder, for example, also
        // reaches ManualOvulationView and SummaryPopupHelper.
        register(new SimpleSubscriberInfo(PanelHelper.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCalendarFragmentHiddenEvent", BooleanHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPayResultEvent", PayResultEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onBbkBabyListChanged", CalendarNeedRefreshBabyListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onIdentifyEvent", ToggleValue.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMateSelectChangeEvent", MateSelectChangeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCalendarPanelScrollerViewInitOkEvent", CalendarPanelScrollerViewInitOkEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onExplainEvent", ExplainEvent.class, ThreadMode.MAIN),
        }));

        // Listed under its own class key with the shared onAgeBigDataEvent handler.
        register(new SimpleSubscriberInfo(SPeriodDaysFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAgeBigDataEvent", HealthReportHolder.class, ThreadMode.MAIN),
        }));

        // Uses the same onGrowthEvent and CodedEventR pair as the other growth entries.
        register(new SimpleSubscriberInfo(GrowthEditActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onGrowthEvent", CodedEventR.class, ThreadMode.MAIN),
        }));

        // LifeWayList is listed only here.
        register(new SimpleSubscriberInfo(LifeWayAnalysisActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLifeWayModelsEvent", LifeWayList.class, ThreadMode.MAIN),
        }));

        // JuvenilesChangeEvent also reaches CalendarTitleManager and AnalysisMainActivity.
        // CodedEvent goes to onRecordEvent in six entries: AnalysisPageView, this view, YimaView,
        // CalendarJsManager, CalendarController2 and AnalysisMainActivity.
        register(new SimpleSubscriberInfo(LoveView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onJuvenilesChangeEvent", JuvenilesChangeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onRecordEvent", CodedEvent.class, ThreadMode.MAIN),
        }));

        // A helper rather than an activity, using the same growth handler. It receives posts only
        // while an instance is registered with the bus.
        register(new SimpleSubscriberInfo(GrowthHelper.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onGrowthEvent", CodedEventR.class, ThreadMode.MAIN),
        }));

        // Four handlers. PeriodAnalyzeCloseEvent is listed only here, and the other three types
        // are shared with other entries.
        register(new SimpleSubscriberInfo(PeriodAnalyzeActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPeriodAnalyzeCloseEvent", PeriodAnalyzeCloseEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSummaryCompleteEvent", SummaryItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLoginEvent", EventHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onNetChangeEvent", IntValueHolder.class, ThreadMode.MAIN),
        }));

        // LactationTutorialEvent is listed only here. The background and foreground handlers match
        // the names and types in CalendarMainController's and the service's entries.
        register(new SimpleSubscriberInfo(LactationActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onOnLactationDataEvent", LactationDataEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAppBackgroundEvent", AppBackgroundEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAppForgroundEvent", AppForegroundEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onOnLactationTutorialEvent", LactationTutorialEvent.class, ThreadMode.MAIN),
        }));

        // One of the eight onWeightChangeEvent receivers of FlagPair.
        register(new SimpleSubscriberInfo(WeightView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onWeightChangeEvent", FlagPair.class, ThreadMode.MAIN),
        }));

        // Lactation data receiver with a single handler.
        register(new SimpleSubscriberInfo(LactationAnalysisActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onOnLactationDataEvent", LactationDataEvent.class, ThreadMode.MAIN),
        }));

        // AnimCREvent is listed only here. ToggleValue goes to onIdentifyEvent here, in
        // PanelHelper and in CalendarController2.
        register(new SimpleSubscriberInfo(PregnancyCalendarActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onIdentifyEvent", ToggleValue.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAnimCREvent", AnimCREvent.class, ThreadMode.MAIN),
        }));

        // BabyTypedItem is listed only here.
        register(new SimpleSubscriberInfo(PregnancyToolActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onBabyInfoMofidyEvent", BabyTypedItem.class, ThreadMode.MAIN),
        }));

        // Another CodedEventR receiver through onGrowthEvent.
        register(new SimpleSubscriberInfo(GrowthAllRecordActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onGrowthEvent", CodedEventR.class, ThreadMode.MAIN),
        }));

        // HealthReportHolder receiver through onAgeBigDataEvent.
        register(new SimpleSubscriberInfo(STongjingFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAgeBigDataEvent", HealthReportHolder.class, ThreadMode.MAIN),
        }));

        // PregnancyKnowledgeList is listed only here, under onPeriodKnowlegeEvent.
        register(new SimpleSubscriberInfo(PeriodKnowlegeActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPeriodKnowlegeEvent", PregnancyKnowledgeList.class, ThreadMode.MAIN),
        }));

        // CalendarModelHolder is listed only here, and PanelEvent also reaches HabitPromoteHelper
        // and SymptomView. A subclass of this view without its own entry still gets these two
        // handlers, because EventBus looks up each class in the subscriber's hierarchy.
        register(new SimpleSubscriberInfo(BasePanelView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPanelSetDataEvent", CalendarModelHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPanelEvent", PanelEvent.class, ThreadMode.MAIN),
        }));

        // One of the six onRecordEvent receivers of CodedEvent.
        register(new SimpleSubscriberInfo(YimaView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRecordEvent", CodedEvent.class, ThreadMode.MAIN),
        }));

        // This manager, not a view or activity, also takes CodedEvent through onRecordEvent.
        register(new SimpleSubscriberInfo(CalendarJsManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRecordEvent", CodedEvent.class, ThreadMode.MAIN),
        }));

        // PostPregnantPhotoEvent goes to onPostPregnantPhotoEventBus here, in
        // PregnantPhotoDetailActivity and in PregnantAddPhotoDescActivity. BitmapEvent is listed
        // only here.
        register(new SimpleSubscriberInfo(PregnantTakePhotoActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPostPregnantPhotoEventBus", PostPregnantPhotoEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onBitmapTransparentEventBus", BitmapEvent.class, ThreadMode.MAIN),
        }));

        // Last of the seven onAgeBigDataEvent receivers in registration order.
        register(new SimpleSubscriberInfo(BaseSymptomFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAgeBigDataEvent", HealthReportHolder.class, ThreadMode.MAIN),
        }));

        // Shares onOvulateCropPhotoEvent and NamedFlag with OvulatePaperShootActivity.
        register(new SimpleSubscriberInfo(OvulatePaperPhotoClipActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onOvulateCropPhotoEvent", NamedFlag.class, ThreadMode.MAIN),
        }));

        // Seven handlers. SummarySelection, SummaryState, IndexFlag and SummaryReadEvent are
        // listed only here, while SummaryItem, BooleanHolder and ModeChangeEvent are shared with
        // other entries.
        register(new SimpleSubscriberInfo(SummaryPopupHelper.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSummaryInsertEvent", SummarySelection.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSummaryUpdateEvent", SummaryState.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSummaryCompleteEvent", SummaryItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSummaryDeleteEvent", IndexFlag.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSummaryReadEvent", SummaryReadEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCalendarFragmentHiddenEvent", BooleanHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onModeChangeEvent", ModeChangeEvent.class, ThreadMode.MAIN),
        }));

        // Four photo handlers. PhotoAlbumListLoadEvent, PregnantPhotoRequestEvent and
        // DeletePregnantPhotoEvent are listed only here.
        register(new SimpleSubscriberInfo(PregnantPhotoDetailActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPhotoAlbumSelectedEventBus", PhotoAlbumListLoadEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPregnantTimeAxisDatasEventBus", PregnantPhotoRequestEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPostPregnantPhotoEventBus", PostPregnantPhotoEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDeletePregnantPhotoEvenetBus", DeletePregnantPhotoEvent.class, ThreadMode.MAIN),
        }));

        // PanelEvent receiver; the other two receivers are HabitPromoteHelper and BasePanelView.
        register(new SimpleSubscriberInfo(SymptomView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPanelEvent", PanelEvent.class, ThreadMode.MAIN),
        }));

        // SyncEvent, nested in SynchroController, is the only type listed for this view.
        register(new SimpleSubscriberInfo(TempView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSyncEvent", SynchroController.SyncEvent.class, ThreadMode.MAIN),
        }));

        // FlagPair receiver through onWeightChangeEvent.
        register(new SimpleSubscriberInfo(PregnancyWeightAnalysisRecordFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onWeightChangeEvent", FlagPair.class, ThreadMode.MAIN),
        }));

        // CodedEventR receiver through onGrowthEvent.
        register(new SimpleSubscriberInfo(GrowthAnalysisActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onGrowthEvent", CodedEventR.class, ThreadMode.MAIN),
        }));

        // FlagPair receiver through onWeightChangeEvent.
        register(new SimpleSubscriberInfo(WeightRecordActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onWeightChangeEvent", FlagPair.class, ThreadMode.MAIN),
        }));

        // LactationDataEvent receiver through onOnLactationDataEvent.
        register(new SimpleSubscriberInfo(QinweiFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onOnLactationDataEvent", LactationDataEvent.class, ThreadMode.MAIN),
        }));

        // FeedItemListener serves here as an event type, the parameter of
        // onPaperRecordChangeEvent, and no other entry lists it.
        register(new SimpleSubscriberInfo(PaperView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPaperRecordChangeEvent", FeedItemListener.class, ThreadMode.MAIN),
        }));

        // Takes its own nested SyncEvent, TokenInvalidEvent (listed only here) and
        // MateSelectChangeEvent. Because every entry uses MAIN, a SyncEvent posted from a
        // background thread is handed to the main thread before this handler runs.
        register(new SimpleSubscriberInfo(SynchroController.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSyncEvent", SynchroController.SyncEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onTokenInvalidEvent", TokenInvalidEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMateSelectChangeEvent", MateSelectChangeEvent.class, ThreadMode.MAIN),
        }));

        // LoginSyncSuccessEvent is listed only here. The other three types are shared;
        // ModeChangeEvent, for example, also reaches SummaryPopupHelper.
        register(new SimpleSubscriberInfo(CalendarController2.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onIdentifyEvent", ToggleValue.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLoginSynSucessEvent", LoginSyncSuccessEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onRecordEvent", CodedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onModeChangeEvent", ModeChangeEvent.class, ThreadMode.MAIN),
        }));

        // Eight handlers, the largest entry. BirthDayChangeEvent is listed only here, and a post
        // of any of the eight types reaches this activity while it is registered.
        register(new SimpleSubscriberInfo(AnalysisMainActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onHeightChangeEvent", ObjectWrapper.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onJuvenilesChangeEvent", JuvenilesChangeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onWeightChangeEvent", FlagPair.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onTemperatureChangeEvent", ObjectHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onRecordEvent", CodedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onOnLactationDataEvent", LactationDataEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSummaryCompleteEvent", SummaryItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onBirthDayChangeEvent", BirthDayChangeEvent.class, ThreadMode.MAIN),
        }));

        // TypeHolder is listed only here, under onCalendarPageStatus.
        register(new SimpleSubscriberInfo(MoodView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCalendarPageStatus", TypeHolder.class, ThreadMode.MAIN),
        }));

        // Takes only AppForegroundEvent, while the other three foreground receivers also list
        // AppBackgroundEvent.
        register(new SimpleSubscriberInfo(CalendarApp.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAppForgroundEvent", AppForegroundEvent.class, ThreadMode.MAIN),
        }));

        // PhotoTimeAxisEvent is listed only here. PostPregnantPhotoEvent is shared with the other
        // two photo activities.
        register(new SimpleSubscriberInfo(PregnantAddPhotoDescActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSelectPregnantPhotoWithPhotoDateEventBus", PhotoTimeAxisEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPostPregnantPhotoEventBus", PostPregnantPhotoEvent.class, ThreadMode.MAIN),
        }));

        // Last entry. The static initializer ends after it, so every key is in the map before
        // getSubscriberInfo can be called.
        register(new SimpleSubscriberInfo(PregnancyPrepareView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCalendarPanelScrollerViewInitOkEvent", CalendarPanelScrollerViewInitOkEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Stores one handler table under its subscriber class. HashMap.put replaces any earlier value
     * for the same key, so a class listed twice would keep only its later entry; no class is
     * listed twice above.
     */
    private static void register(SubscriberInfo subscriberInfo) {
        // getSubscriberClass returns the class given first to the SimpleSubscriberInfo
        // constructor, which becomes the key.
        SUBSCRIBER_INDEX.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * EventBus calls this for each class in a subscriber's hierarchy while it collects handlers at
     * register time. A non-null result supplies that class's handlers without reflection, and only
     * the methods listed in its entry count. A handler newly added to a listed class therefore
     * also needs a line in that class's entry.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Exact-class lookup with no subclass or interface matching, so a subclass of a listed
        // class gets no entry for itself.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // Null comes back for classes with no entry, for example a subclass of BasePanelView
            // that is not listed. EventBus then scans that class by reflection, moves up to
            // BasePanelView, and finds BasePanelView's entry.
            return null;
        }
    }
}
