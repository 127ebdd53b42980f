/*
 * Supplies EventBus with a prebuilt table that maps each subscriber class to its handler method
 * names and event types, so registering those classes needs no reflective scan for annotations.
 * The static block fills the table once when the class loads, and getSubscriberInfo only reads it
 * afterwards. Every entry asks EventBus to also check superclasses and to deliver on the main
 * thread. One posted event reaches every registered subscriber whose class lists its type, so
 * several screens react to the same event.
 */
package com.oblatia.message;

import com.oblatia.app.common.event.NewRelationEvent;
import com.oblatia.framework.ui.minitool.event.MiniToolPetAdoptEvent;
import com.oblatia.framework.ui.minitool.event.PetSettingEvent;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.message.event.YiMeiReceiveActivityEvent;
import com.oblatia.message.ui.chat.AccountsChatActivity;
import com.oblatia.message.ui.chat.AccountsListActivity;
import com.oblatia.message.ui.chat.ChatActivity;
import com.oblatia.message.ui.chat.cosmetology.YiMeiChatActivity;
import com.oblatia.message.ui.chat.cosmetology.event.YiMeiReceivePushEvent;
import com.oblatia.message.ui.community.MsgCommunityActivity;
import com.oblatia.message.ui.community.MsgCommunityDetailActivity;
import com.oblatia.message.ui.community.reply.ReplyMsgDetailsActivity;
import com.oblatia.message.ui.community.reply.ReplyMsgInsertEvent;
import com.oblatia.message.ui.community.reply.ReplyMsgListEvent;
import com.oblatia.message.ui.community.tab.CommunityTabActivity;
import com.oblatia.message.ui.msg.MessageFragment;
import com.oblatia.message.ui.msg.community.CommunityNewEvent;
import com.oblatia.message.ui.msg.community.CommuntiyNewActivity;
import com.oblatia.message.ui.msg.dynamicfollow.DynamicFollowActivity;
import com.oblatia.message.ui.msg.dynamicfollow.DynamicFollowEvent;
import com.oblatia.message.ui.msg.fuli.FuliActivity;
import com.oblatia.message.ui.msg.fuli.FuliLoadEvent;
import com.oblatia.message.ui.msg.qa.QaAssistantActivity;
import com.oblatia.message.ui.msg.qa.QaLoadResult;
import com.oblatia.message.ui.msg.servant.ServantActivity;
import com.oblatia.message.ui.msg.servant.ServantResultEvent;
import com.oblatia.message.ui.msg.tool.MsgToolActivity;
import com.oblatia.message.ui.msg.tool.MsgToolResultEvent;
import com.oblatia.message.ui.msg.xiaoyouzi.XiaoyouziActivity;
import com.oblatia.message.ui.msg.xiaoyouzi.XiaoyouziMessageEvent;
import com.oblatia.message.ui.msg.yimei.YiMeiOrderMessageActivity;
import com.oblatia.message.ui.msg.yimei.YimeiOrderEvent;
import com.oblatia.message.ui.msg.youma.YoumaActivity;
import com.oblatia.message.ui.msg.youma.YoumaListEvent;
import com.oblatia.message.ui.msg.youzijie.YouzijieActivity;
import com.oblatia.message.ui.msg.youzijie.YouzijieEvent;
import com.oblatia.message.ui.news.ReplyNewsDetailsActivity;
import com.oblatia.pregnancy.activity.TabloidActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import appstate.AppBackgroundEvent;
import events.AccountsListEvent;
import events.AddBlackEvent;
import event.ChatMsgEvent;
import events.ChatReceivedEvent;
import events.ClearChatEvent;
import events.CommunityDetailsLoadedEvent;
import events.CommunityNoticeEvent;
import events.FinishMessageActivityEvent;
import event.FinishXiaoyouziActivityEvent;
import event.FinishYoumaActivityEvent;
import event.MiniToolDBClearEvent;
import event.MiniToolPetInfoEvent;
import events.MessageTypeEvent;
import events.MessageUpdateEvent;
import events.MsgCommunityDelEvent;
import events.MsgCommunityEvent;
import events.MsgCommunityInEvent;
import msgevent.NotifyMessageAdapterDataChangedEvent;
import event.ReplyNewsDeleteEvent;
import event.ReplyNewsDetailsEvent;
import event.UpdateMessageItemEvent;
import msgevent.UpdateMessageItemReadEvent;

/**
 * EventBus consults this index only when it is added to the EventBus builder. Classes it does not
 * list are still scanned by reflection.
 */
public class MessageSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Each value lists the method name, event type and thread mode that EventBus resolves into a
     * callable method.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFO_MAP = new HashMap<>();

    static {

        // Each SubscriberMethodInfo names a method that must exist on the class with exactly that
        // name and one parameter of the event type, or EventBus fails when the subscriber
        // registers. The true flag makes EventBus go on to the superclass and look it up too.
        register(new SimpleSubscriberInfo(MsgCommunityDetailActivity.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMsgCommunityDetailEvent", CommunityDetailsLoadedEvent.class, ThreadMode.MAIN),
            }));

        // MessageUpdateEvent is also listed for ShortcutBadgeController, MessageFragment,
        // AccountsListActivity, CommunityTabActivity and MsgCommunityActivity. One post of it runs
        // the handlers of all six classes for every instance registered at that moment.
        register(new SimpleSubscriberInfo(MessageController.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUpdateMessageRead", MessageTypeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUpdateMessageEvent", MessageUpdateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAppBackgroundEvent", AppBackgroundEvent.class, ThreadMode.MAIN),
            }));

        // A single-handler entry like this delivers only its one event type, and only while an
        // instance is registered with EventBus.
        register(new SimpleSubscriberInfo(DynamicFollowActivity.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onDynamicFollowEvent", DynamicFollowEvent.class, ThreadMode.MAIN),
            }));

        // Shares NewRelationEvent and CommunityNoticeEvent with MessageFragment. Both classes name
        // the CommunityNoticeEvent handler onDeleteMessageEvent.
        register(new SimpleSubscriberInfo(ShortcutBadgeController.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUpdateMessageEvent", MessageUpdateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onNewRelationEvent", NewRelationEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDeleteMessageEvent", CommunityNoticeEvent.class, ThreadMode.MAIN),
            }));

        // The largest entry, with eight handlers, each for a different event type. With
        // ThreadMode.MAIN, an event posted from a background thread is queued to the main thread.
        // One posted on the main thread runs its handlers directly before post returns.
        register(new SimpleSubscriberInfo(MessageFragment.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNotifyMessageAdapterDataChangedEvent", NotifyMessageAdapterDataChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUpdateMessageEvent", MessageUpdateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onNewRelationEvent", NewRelationEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMiniToolDBClearEvent", MiniToolDBClearEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDeleteMessageEvent", CommunityNoticeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onFinishMessageActvityEvent", FinishMessageActivityEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUpdateMessageItemEvent", UpdateMessageItemEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUpdateMessageItemRead", UpdateMessageItemReadEvent.class, ThreadMode.MAIN),
            }));

        register(new SimpleSubscriberInfo(QaAssistantActivity.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onQaResultEvent", QaLoadResult.class, ThreadMode.MAIN),
            }));

        register(new SimpleSubscriberInfo(ReplyMsgDetailsActivity.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReplyMsgDetailsEvent", ReplyMsgListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onReplyMsgDetailsModelAddEvent", ReplyMsgInsertEvent.class, ThreadMode.MAIN),
            }));

        register(new SimpleSubscriberInfo(ServantActivity.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onServantEvent", ServantResultEvent.class, ThreadMode.MAIN),
            }));

        // AddBlackEvent, ClearChatEvent and ChatReceivedEvent are also listed for
        // AccountsChatActivity and YiMeiChatActivity, and ChatReceivedEvent for
        // AccountsListActivity too, so each open chat screen receives them.
        register(new SimpleSubscriberInfo(ChatActivity.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAddBlackEvent", AddBlackEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onClearChatEvent", ClearChatEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onReceiveChatEvent", ChatReceivedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onYiMeiReceiveActivityEvent", YiMeiReceiveActivityEvent.class, ThreadMode.MAIN),
            }));

        // YouzijieEvent is handled here and by TabloidActivity, under the same method name in
        // both.
        register(new SimpleSubscriberInfo(YouzijieActivity.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onYouzijieEvent", YouzijieEvent.class, ThreadMode.MAIN),
            }));

        // Receives MessageUpdateEvent and ChatReceivedEvent as well as its own list event.
        register(new SimpleSubscriberInfo(AccountsListActivity.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAccountsListEvent", AccountsListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUpdateMessageEvent", MessageUpdateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onReceiveChatEvent", ChatReceivedEvent.class, ThreadMode.MAIN),
            }));

        register(new SimpleSubscriberInfo(ReplyNewsDetailsActivity.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReplyNewsDetailsEvent", ReplyNewsDetailsEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onReplyNewsDeleteEvent", ReplyNewsDeleteEvent.class, ThreadMode.MAIN),
            }));

        register(new SimpleSubscriberInfo(FuliActivity.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFuliEvent", FuliLoadEvent.class, ThreadMode.MAIN),
            }));

        // MiniToolDBClearEvent is shared with MessageFragment, and FinishXiaoyouziActivityEvent
        // with XiaoyouziActivity.
        register(new SimpleSubscriberInfo(MsgToolActivity.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFinishXiaoyouziActivityEvent", FinishXiaoyouziActivityEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMiniToolPetAdoptEvent", MiniToolPetAdoptEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPetSettingEvent", PetSettingEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMiniToolPetInfoEvent", MiniToolPetInfoEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMiniToolDBClearEvent", MiniToolDBClearEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMsgToolResultEvent", MsgToolResultEvent.class, ThreadMode.MAIN),
            }));

        // Listens only for MessageUpdateEvent, the event shared by six subscribers here.
        register(new SimpleSubscriberInfo(CommunityTabActivity.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUpdateMessageEvent", MessageUpdateEvent.class, ThreadMode.MAIN),
            }));

        // TabloidActivity sits outside the message package but is indexed here, so its handler
        // must keep the name and parameter type given.
        register(new SimpleSubscriberInfo(TabloidActivity.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onYouzijieEvent", YouzijieEvent.class, ThreadMode.MAIN),
            }));

        // XiaoyouziMessageEvent is handled only by this class.
        register(new SimpleSubscriberInfo(XiaoyouziActivity.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFinishXiaoyouziActivityEvent", FinishXiaoyouziActivityEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onXiaoyouziResultEvent", XiaoyouziMessageEvent.class, ThreadMode.MAIN),
            }));

        // Shares FinishYoumaActivityEvent and WebViewEvent with YoumaActivity; the two entries
        // differ only in their third handler.
        register(new SimpleSubscriberInfo(YiMeiOrderMessageActivity.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFinishYoumaActivityEvent", FinishYoumaActivityEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onWebViewEvent", WebViewEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onYimeiOrderEvent", YimeiOrderEvent.class, ThreadMode.MAIN),
            }));

        register(new SimpleSubscriberInfo(YoumaActivity.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFinishYoumaActivityEvent", FinishYoumaActivityEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onWebViewEvent", WebViewEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onYoumaEvent", YoumaListEvent.class, ThreadMode.MAIN),
            }));

        // Adds ChatMsgEvent to the three chat events it shares with ChatActivity and
        // YiMeiChatActivity.
        register(new SimpleSubscriberInfo(AccountsChatActivity.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onChatMsgEvent", ChatMsgEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAddBlackEvent", AddBlackEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onClearChatEvent", ClearChatEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onReceiveChatEvent", ChatReceivedEvent.class, ThreadMode.MAIN),
            }));

        // Holds the only handler for YiMeiReceivePushEvent. YiMeiReceiveActivityEvent also goes to
        // ChatActivity.
        register(new SimpleSubscriberInfo(YiMeiChatActivity.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAddBlackEvent", AddBlackEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onClearChatEvent", ClearChatEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onReceiveChatEvent", ChatReceivedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onYiMeiReceiveActivityEvent", YiMeiReceiveActivityEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onYiMeiReceivePushEvent", YiMeiReceivePushEvent.class, ThreadMode.MAIN),
            }));

        // The key is the Class object, so a class rename is caught at compile time. The method
        // name is a plain string and is not checked that way.
        register(new SimpleSubscriberInfo(CommuntiyNewActivity.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCommuntiyNewEvent", CommunityNewEvent.class, ThreadMode.MAIN),
            }));

        // Four handlers: the shared MessageUpdateEvent and three community events that only this
        // class lists.
        register(new SimpleSubscriberInfo(MsgCommunityActivity.class, true,
                new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMsgCommunityEvent", MsgCommunityEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMsgCommunityDelEvent", MsgCommunityDelEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUpdateMessageEvent", MessageUpdateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMsgCommunityInEvent", MsgCommunityInEvent.class, ThreadMode.MAIN),
            }));

    }

    /**
     * Entries are keyed by the subscriber class of the info. Registering the same key again replaces the earlier
     * entry.
     */
    private static void register(SubscriberInfo subscriberInfo) {
        SUBSCRIBER_INFO_MAP.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A null result makes EventBus fall back to reflection for that class. The if/else returns
        // exactly what the map lookup gave.
        SubscriberInfo info = SUBSCRIBER_INFO_MAP.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
