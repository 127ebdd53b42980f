/*
 * Gives EventBus a prebuilt table of subscriber methods, so registering a listed class needs no
 * scan for annotated methods. A static block fills a HashMap keyed by subscriber class through
 * putIndex. Each entry lists handler method names with the event type each one takes and MAIN
 * delivery. getSubscriberInfo answers the library's lookups from that map. The map is filled once
 * during class initialization and only read after that. The library consults an index only for an
 * EventBus built with that index added.
 */
package app.config2;

import com.velmefen.seeyou.protocol.routeimpl.BaoBaoJiLoginProxy;
import com.velmefen.seeyou.ui.activity.BindWeixinActivity;
import com.velmefen.seeyou.ui.activity.baby.BabyDetailActivity;
import com.velmefen.seeyou.ui.activity.baby.MyBabyActivity;
import com.velmefen.seeyou.ui.activity.community.event.DeleteTopicRecordsEvent;
import com.velmefen.seeyou.ui.activity.dynamic.DynamicHomeActivity;
import com.velmefen.seeyou.ui.activity.dynamic.DynamicPrivacyActivity;
import com.velmefen.seeyou.ui.activity.dynamic.ShareMyTalkActivity;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentDynamicFragment;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentMaterialFragment;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentOpusFragment;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentPublishtopicFragment;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentReplytopicFragment;
import com.velmefen.seeyou.ui.activity.dynamic.publish_shoushou.PublishShoushouActivity;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend.DailyRecommendActivity;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.AccountsFeedEvent;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.AccountsIntEvent;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.DynamicSettingsSavedEvent;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.DynamicSettingsLoadedEvent;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.PersonProcessEvent;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.ShareDynamicEvent;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.MyhRecommendFragment;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.MyhRecommendUserCategoryActivity;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.MyhSearchResultActivity;
import com.velmefen.seeyou.ui.activity.my.MyFragment;
import com.velmefen.seeyou.ui.activity.my.baby.PregnancyBabyListActivity;
import com.velmefen.seeyou.ui.activity.my.mode.ModeSettingPregnancyActivity;
import com.velmefen.seeyou.ui.activity.my.mode.dratevio.BaseDratevioModeSettingFragment;
import com.velmefen.seeyou.ui.activity.my.myprofile.MyProfileActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.ProfileMoreActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.MyProfileController;
import com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalSetEvent;
import com.velmefen.seeyou.ui.activity.reminder.calendar_event.CalendarEventController;
import com.velmefen.seeyou.ui.activity.replymiddlepage.ui.ReplyDetailMiddleActivity;
import com.velmefen.seeyou.ui.activity.set.SetActivity;
import com.velmefen.seeyou.ui.activity.set.SwitchMateModeActivity;
import com.velmefen.seeyou.ui.activity.set.currency.CurrencyActivity;
import com.velmefen.seeyou.ui.activity.set.password.PasswordActivity;
import com.velmefen.seeyou.ui.activity.set.password.PasswordPlaceholder;
import com.velmefen.seeyou.ui.event.DynamicDetailClickCancelPraiseEvent;
import com.velmefen.seeyou.ui.event.DynamicDetailClickPraiseEvent;
import com.quavolix.account.group.event.MateStateChangeEvent;
import com.quavolix.juveniles.event.JuvenilesChangeEvent;
import com.oblatia.app.common.event.EventHolder;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.app.common.event.StringEvent;
import com.oblatia.framework.ui.webview.MyhFollowEvent;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.mate.MateHomeFragment;
import com.oblatia.period.base.event.MessageChangeEvent;

import java.util.HashMap;
import java.util.Map;

import abtest.ABTestEvent;
import app.event2.BabyHolder;
import app.event2.BabyTypedItem;
import app.event2.StateItem;
import event.AccountEvent;
import event.BabyDelCheckEvent;
import mineevent.BackClickClosure;
import events.ChatDataManager;
import event.DynamicRefreshEvent;
import com.velmefen.seeyou.ui.event.PersonalCancelJoinBlackEvent;
import baobaoji.BabyDeletedEvent;
import mate.MateSelectChangeEvent;
import app.billing.PurchaseInfo;
import recommend.DailyRecommendEvent;
import reply.middle.ReplyMiddlePageData;
import reply.middle.ReplyMiddlePageInfo;
import app.search.result.RecommendCategoryResult;
import app.search.result.TimedRecord;
import app.search.result.UserSearchFlagResult;
import app.search.result.UserSearchPage;
import app.search.result.UserSearchResult;
import app.model.FlagWrapper;
import app.model.FlagHolder;
import topicevent.DeleteTopicEvent;
import topicevent.CollectTopicEvent;
import events.DeleteReplyRecordEvent;
import topicevent.LoadMyPublishTopicListEvent;
import events.LoadMyReplyTopicListEvent;

import static org.greenrobot.eventbus.ThreadMode.MAIN;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import common.result.MateSkinChangeEvent;
import common.result.SuccessResult;

/**
 * Instances hold no state of their own, since every entry lives in the static map and the one
 * lookup method only reads it.
 */
public class EventSubscriberIndex implements SubscriberInfoIndex {

    /**
     * Keyed by exact class with no superclass or interface matching in this map, so a subclass of
     * a listed class gets null here.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFO_MAP;

    static {
        // Every entry below passes true for the library's check-superclass-info flag and uses MAIN
        // thread mode, so each handler listed runs on the Android main thread.
        SUBSCRIBER_INFO_MAP = new HashMap<Class<?>, SubscriberInfo>();

        // AccountsFeedEvent also reaches PersonalContentOpusFragment and
        // PersonalContentDynamicFragment, under the same method name as here.
        putIndex(new SimpleSubscriberInfo(PersonalContentMaterialFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onOblatiaAccountsEvent", AccountsFeedEvent.class, MAIN),
        }));

        // All three event types in this entry are indexed for this activity alone.
        putIndex(new SimpleSubscriberInfo(DailyRecommendActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onDailyRecommendEvent", DailyRecommendEvent.class, MAIN),
                new SubscriberMethodInfo("onMyhFollowEvent", MyhFollowEvent.class, MAIN),
                new SubscriberMethodInfo("onPersonalCancelJoinBlackEvent", PersonalCancelJoinBlackEvent.class, MAIN),
        }));

        // The library looks up each listed method by exact name and parameter type in the class
        // itself, so these names must match MyBabyActivity's declarations. BabyDelCheckEvent has
        // no other subscriber in this index.
        putIndex(new SimpleSubscriberInfo(MyBabyActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onBabyInfoMofidyEvent", BabyTypedItem.class, MAIN),
                new SubscriberMethodInfo("onBabyDelCheckEvent", BabyDelCheckEvent.class, MAIN),
        }));

        // AccountEvent also reaches one other activity further down, under the same handler name.
        putIndex(new SimpleSubscriberInfo(SwitchMateModeActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onAccountEvent", AccountEvent.class, MAIN),
        }));

        // Every registered instance of each listed class receives each posted event of these
        // types. BabyTypedItem, for one, also reaches MyBabyActivity, MyProfileController,
        // PregnancyBabyListActivity, ModeSettingPregnancyActivity and
        // BaseDratevioModeSettingFragment.
        putIndex(new SimpleSubscriberInfo(MyFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onMateSkinChangeEvent", MateSkinChangeEvent.class, MAIN),
                new SubscriberMethodInfo("onRefreshMineUIEvent", BackClickClosure.class, MAIN),
                new SubscriberMethodInfo("onBabyInfoMofidyEvent", BabyTypedItem.class, MAIN),
                new SubscriberMethodInfo("onModuleEvent", StringEvent.class, MAIN),
                new SubscriberMethodInfo("onPremiumUpdateEvent", PurchaseInfo.class, MAIN),
                new SubscriberMethodInfo("onMessageChangeEvent", MessageChangeEvent.class, MAIN),
        }));

        // Both mate event types are indexed for this fragment alone.
        putIndex(new SimpleSubscriberInfo(MateHomeFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onMateStateChangeEvent", MateStateChangeEvent.class, MAIN),
                new SubscriberMethodInfo("onMateSelectChangeEvent", MateSelectChangeEvent.class, MAIN),
        }));

        // The library's event inheritance is on by default, so while it stays on, a posted
        // subclass of ModeChangeEvent also reaches this handler. The same holds for every entry.
        putIndex(new SimpleSubscriberInfo(CalendarEventController.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onModeChangeEvent", ModeChangeEvent.class, MAIN),
        }));

        // StringEvent goes to three classes, each through onModuleEvent: this one, MyFragment and
        // MyProfileController. One post therefore calls every registered instance of all three.
        putIndex(new SimpleSubscriberInfo(BaoBaoJiLoginProxy.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onModuleEvent", StringEvent.class, MAIN),
                new SubscriberMethodInfo("onABTestEvent", ABTestEvent.class, MAIN),
        }));

        // BabyHolder and JuvenilesChangeEvent are indexed for this class alone. Its StringEvent
        // and BabyTypedItem handlers share those events with other classes.
        putIndex(new SimpleSubscriberInfo(MyProfileController.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onModuleEvent", StringEvent.class, MAIN),
                new SubscriberMethodInfo("onBabyCheckedEvent", BabyHolder.class, MAIN),
                new SubscriberMethodInfo("onBabyInfoMofidyEvent", BabyTypedItem.class, MAIN),
                new SubscriberMethodInfo("onJuvenilesChangeEvent", JuvenilesChangeEvent.class, MAIN),
        }));

        // ReplyMiddlePageInfo goes to onLoadTopicMiddlePageEvent and ReplyMiddlePageData goes to
        // onLoadNewsMiddlePageEvent. Neither type has another subscriber in this index.
        putIndex(new SimpleSubscriberInfo(ReplyDetailMiddleActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLoadTopicMiddlePageEvent", ReplyMiddlePageInfo.class, MAIN),
                new SubscriberMethodInfo("onLoadNewsMiddlePageEvent", ReplyMiddlePageData.class, MAIN),
        }));

        // TimedRecord is shared with MyhSearchResultActivity and MyhRecommendUserCategoryActivity
        // under onSearchFollowEvent. UserSearchPage and RecommendCategoryResult are indexed only
        // for this fragment.
        putIndex(new SimpleSubscriberInfo(MyhRecommendFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onMyhSearchOneCategoryResultEvent", UserSearchPage.class, MAIN),
                new SubscriberMethodInfo("onGetMyhRecommendEvent", RecommendCategoryResult.class, MAIN),
                new SubscriberMethodInfo("onSearchFollowEvent", TimedRecord.class, MAIN),
        }));

        // The handler name here is onBabyInfoModifyEvent, while the other BabyTypedItem
        // subscribers use onBabyInfoMofidyEvent. Each entry must match its own class's declared
        // method exactly, or the library throws when that class registers. As it walks up from a
        // registering subclass, the library checks the index for each superclass too, so this
        // entry also serves subclasses.
        putIndex(new SimpleSubscriberInfo(BaseDratevioModeSettingFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onBabyInfoModifyEvent", BabyTypedItem.class, MAIN),
        }));

        // ShareDynamicEvent also reaches DynamicHomeActivity, under the same handler name.
        putIndex(new SimpleSubscriberInfo(PublishShoushouActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onShareDynamicEvent", ShareDynamicEvent.class, MAIN),
        }));

        // HospitalSetEvent is indexed for this activity only.
        putIndex(new SimpleSubscriberInfo(ProfileMoreActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onHospitalSetEvent", HospitalSetEvent.class, MAIN),
        }));

        // Lists the same single handler as PersonalContentMaterialFragment, and each registered
        // fragment instance receives its own call.
        putIndex(new SimpleSubscriberInfo(PersonalContentOpusFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onOblatiaAccountsEvent", AccountsFeedEvent.class, MAIN),
        }));

        // This FlagHolder is the one imported from app.model, not app.entity.FlagHolder. Events
        // match by class, so posting an app.entity.FlagHolder never reaches onShareMyTalkEvent.
        putIndex(new SimpleSubscriberInfo(ShareMyTalkActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onShareMyTalkEvent", FlagHolder.class, MAIN),
        }));

        // onDynamicDetailClickPraiseEvent is listed twice, once per praise event type. The class
        // therefore needs two overloads of that name, since each one is resolved by name plus
        // parameter type. FlagWrapper and DynamicRefreshEvent are indexed only here.
        putIndex(new SimpleSubscriberInfo(DynamicHomeActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onDynamicReplyfailEvent", DynamicRefreshEvent.class, MAIN),
                new SubscriberMethodInfo("onDynamicDetailClickPraiseEvent", DynamicDetailClickPraiseEvent.class, MAIN),
                new SubscriberMethodInfo("onDynamicDetailClickPraiseEvent", DynamicDetailClickCancelPraiseEvent.class, MAIN),
                new SubscriberMethodInfo("onDynamicPraiseFailEvent", AccountsIntEvent.class, MAIN),
                new SubscriberMethodInfo("onShareDynamicEvent", ShareDynamicEvent.class, MAIN),
                new SubscriberMethodInfo("onShareMyTopicEvent", FlagWrapper.class, MAIN),
        }));

        // These four entries are identical to MyhRecommendUserCategoryActivity's list, so one post
        // of any of these types reaches both activities when both are registered.
        putIndex(new SimpleSubscriberInfo(MyhSearchResultActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onMyhSearchResultEvent", UserSearchFlagResult.class, MAIN),
                new SubscriberMethodInfo("onMyhSearchMoreResultEvent", UserSearchResult.class, MAIN),
                new SubscriberMethodInfo("onLoginEvent", EventHolder.class, MAIN),
                new SubscriberMethodInfo("onSearchFollowEvent", TimedRecord.class, MAIN),
        }));

        // All four topic event types in this entry are indexed for this fragment alone.
        putIndex(new SimpleSubscriberInfo(PersonalContentPublishtopicFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLoadMyPublishTopicListEvent", LoadMyPublishTopicListEvent.class, MAIN),
                new SubscriberMethodInfo("onDeleteTopicsEvent", DeleteTopicEvent.class, MAIN),
                new SubscriberMethodInfo("onDeleteTopicRecordsEvent", DeleteTopicRecordsEvent.class, MAIN),
                new SubscriberMethodInfo("onCollectTopicEvent", CollectTopicEvent.class, MAIN),
        }));

        // BackClickClosure is shared with MyFragment under onRefreshMineUIEvent. ChatDataManager
        // is indexed only here, as the parameter of onPhoneBindEvent.
        putIndex(new SimpleSubscriberInfo(MyProfileActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onRefreshMineUIEvent", BackClickClosure.class, MAIN),
                new SubscriberMethodInfo("onPhoneBindEvent", ChatDataManager.class, MAIN),
        }));

        // PasswordPlaceholder has onPasswordCheckEvent as its only subscriber in this index.
        putIndex(new SimpleSubscriberInfo(PasswordActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onPasswordCheckEvent", PasswordPlaceholder.class, MAIN),
        }));

        // PersonProcessEvent is indexed for this activity only.
        putIndex(new SimpleSubscriberInfo(CurrencyActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onPersonProcessEvent", PersonProcessEvent.class, MAIN),
        }));

        // StateItem, handled by onBabySyncEvent, has no other subscriber in this index.
        putIndex(new SimpleSubscriberInfo(PregnancyBabyListActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onBabyInfoMofidyEvent", BabyTypedItem.class, MAIN),
                new SubscriberMethodInfo("onBabySyncEvent", StateItem.class, MAIN),
        }));

        // Same four entries as MyhSearchResultActivity, kept separately, so renaming a handler in
        // one class needs its own edit here.
        putIndex(new SimpleSubscriberInfo(MyhRecommendUserCategoryActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onMyhSearchResultEvent", UserSearchFlagResult.class, MAIN),
                new SubscriberMethodInfo("onMyhSearchMoreResultEvent", UserSearchResult.class, MAIN),
                new SubscriberMethodInfo("onLoginEvent", EventHolder.class, MAIN),
                new SubscriberMethodInfo("onSearchFollowEvent", TimedRecord.class, MAIN),
        }));

        // BabyDeletedEvent is indexed only for this activity.
        putIndex(new SimpleSubscriberInfo(BabyDetailActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onBabyDeletedInBaobaojiEvent", BabyDeletedEvent.class, MAIN),
        }));

        // Shares the two praise types, with the same overload pair, and AccountsIntEvent with
        // DynamicHomeActivity. It shares AccountsFeedEvent with the other personal content
        // fragments.
        putIndex(new SimpleSubscriberInfo(PersonalContentDynamicFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onDynamicDetailClickPraiseEvent", DynamicDetailClickPraiseEvent.class, MAIN),
                new SubscriberMethodInfo("onDynamicDetailClickPraiseEvent", DynamicDetailClickCancelPraiseEvent.class, MAIN),
                new SubscriberMethodInfo("onDynamicPraiseFailEvent", AccountsIntEvent.class, MAIN),
                new SubscriberMethodInfo("onOblatiaAccountsEvent", AccountsFeedEvent.class, MAIN),
        }));

        // Shares AccountEvent and its handler name with SwitchMateModeActivity.
        putIndex(new SimpleSubscriberInfo(BindWeixinActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onAccountEvent", AccountEvent.class, MAIN),
        }));

        // Both reply event types in this entry are indexed for this fragment only.
        putIndex(new SimpleSubscriberInfo(PersonalContentReplytopicFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLoadMyReplyTopicListEvent", LoadMyReplyTopicListEvent.class, MAIN),
                new SubscriberMethodInfo("onDeleteReplyRecordEvent", DeleteReplyRecordEvent.class, MAIN),
        }));

        // WebViewEvent and SuccessResult are indexed only for this activity, and SuccessResult
        // arrives through onMateSetFinishEvent.
        putIndex(new SimpleSubscriberInfo(SetActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onWebViewEvent", WebViewEvent.class, MAIN),
                new SubscriberMethodInfo("onMateSetFinishEvent", SuccessResult.class, MAIN),
        }));

        // Receives BabyTypedItem under the onBabyInfoMofidyEvent spelling, like most of that
        // event's subscribers.
        putIndex(new SimpleSubscriberInfo(ModeSettingPregnancyActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onBabyInfoMofidyEvent", BabyTypedItem.class, MAIN),
        }));

        // The saved and loaded settings events go to separate handlers, and both types are indexed
        // only here.
        putIndex(new SimpleSubscriberInfo(DynamicPrivacyActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onDynamicSettingsSetDataEvent", DynamicSettingsSavedEvent.class, MAIN),
                new SubscriberMethodInfo("onDynamicSettingsGetDataEvent", DynamicSettingsLoadedEvent.class, MAIN),
        }));

    }

    /**
     * HashMap.put keeps one entry per class, so indexing a class a second time would replace its
     * earlier entry and drop those methods. Each class is listed once above.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INFO_MAP.put(info.getSubscriberClass(), info);
    }

    /**
     * A class with no entry gets null, and the library then finds that class's handlers by
     * reflection instead.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INFO_MAP.get(subscriberClass);
        // Both branches return the map's value, so the result equals a plain get: the entry, or
        // null when the class is absent.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
