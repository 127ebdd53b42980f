/*
 * Routes taps on Xiaoyouzi message items and loads those messages from the message database for
 * display. handleUriClick first reports the click, then either follows the item's own URI or, when
 * the URI is empty, picks a destination by the item's uri_type. loadUnreadMessages and
 * loadMoreMessages queue a task through TaskGroupHelper. That task reads MessageType.XIAOYOUZI
 * rows, wraps them in MessageAdapterModel, sorts them with sortByCalendar and posts the result as
 * a XiaoyouziMessageEvent on the default EventBus. Neither loader returns data, so callers get
 * results only by subscribing to that event.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.content.Context;
import android.os.Handler;

import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.dilutions.Router;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.MessageDBManager;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.youma.YoumaUrl;
import com.oblatia.message.util.GaHelper;
import com.oblatia.message.util.MessageGaClickHelper;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import constants.MessageType;
import event.FinishXiaoyouziActivityEvent;
import events.MessageTypeEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class XiaoyouziController extends SeeyouController {
    private final static String TAG = "XiaoyouziController";

    private XiaoyouziContextHolder helper;

    private static XiaoyouziController instance;


    /**
     * Created on the first call and returned on every later call; the constructor is public, so
     * other code can still build separate instances.
     */
    public static XiaoyouziController getInstance() {
        if (instance == null) {
            instance = new XiaoyouziController();
        }

        return instance;
    }


    public XiaoyouziController() {
        // Each construction makes its own holder around the AnnaSupport context.
        helper = new XiaoyouziContextHolder(AnnaSupport.getInstance().getContext());
    }

    /**
     * Reacts to a tap on messageItem. lastFragFinish matters only for the calendar-record
     * uri_types (3, 4, 5, 8 to 12, 15, 19), where it decides whether a
     * FinishXiaoyouziActivityEvent is posted before routing. Exceptions raised on the way are
     * caught and printed rather than thrown. That includes one from building a Handler on a thread
     * with no Looper.
     */
    public void handleUriClick(final Context context, MessageAdapterModel messageItem, boolean lastFragFinish) {
        try {
            int uri_type = messageItem.getUri_type();
            final String uri = messageItem.getUri();
            // The jump click is reported before any branching, so it is sent even for uri_types
            // that do nothing afterwards, such as 50 and 52.
            MessageGaClickHelper.onJumpGaClick(MessageController.getInstance().parseGaJump(uri), messageItem.getMessageDO().getOriginalData(), false);
            if (StringUtils.isNotEmpty(uri)) {
                // A non-empty URI takes precedence over the switch below: type 0 goes to
                // MessageController.handleItemClick, and any other type is opened by the Router
                // with that URI.
                if (uri_type == 0) {
                    MessageController.getInstance().handleItemClick(context.getApplicationContext(), messageItem);
                } else {
                    Router.getInstance().open(uri);
                }
            } else {
                // Reached only when the URI is empty; an empty URI with uri_type 0 is not listed
                // and falls to default.
                switch (uri_type) {
                    case 1:
                        if (!MessageController.getInstance().isUserLoggedIn()) {
                            Router.getInstance().open("oblatia:///login");
                        } else {
                            ToastUtils2.showToastSafe(context,"你已经登录了哦~");
                        }
                        break;
                    case 2:
                        Router.getInstance().open("oblatia:///user/info");

                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 15:
                    case 19:
                        // The jump runs on a later pass of the calling thread's message loop, not
                        // inline.
                        new Handler().post(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    if (lastFragFinish) {
                                        EventBus.getDefault().post(new FinishXiaoyouziActivityEvent());
                                    }
                                    // Builds {"bJumpCalendar":true}, encodes its bytes with
                                    // Base64Util2 and appends the result as the params query of
                                    // the record route.
                                    JSONObject o = new JSONObject();
                                    o.put("bJumpCalendar", true);
                                    String url = "oblatia:///record?params=" + new String(Base64Util2.encode(o.toString().getBytes()));
                                    Router.getInstance().open(url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    // These types do nothing beyond the click report above.
                    case 50:
                    case 52:
                        break;
                    case 6:
                    case 16:
                        // The finish event and backToMain run first; the mine route with bJumpToMy
                        // opens 500 ms later on the same thread.
                        EventBus.getDefault().post(new FinishXiaoyouziActivityEvent());
                        MessageController.getInstance().backToMain(context.getApplicationContext());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject o = new JSONObject();
                                    o.put("bJumpToMy", true);
                                    String url = "oblatia:///mine?params=" + new String(Base64Util2.encode(o.toString().getBytes()));
                                    Router.getInstance().open(url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                        break;
                    case 7:
                        // Unlike the other item-click paths, this one passes AppContextHolder's
                        // context instead of the caller's.
                        MessageController.getInstance().handleItemClick(AppContextHolder.getContext(), messageItem);
                        break;
                    case 100001:
                        // Opens the YoumaUrl.guide page with an empty title and
                        // withUseWebTitle(true).
                        WebViewActivity.enterActivity(context, WebViewParams.newBuilder().withUrl(YoumaUrl.guide.getUrl()).withTitle("").withUseWebTitle(true).withIgnoreNight(false).withRefresh(false).build());
                        break;
                    case 17:
                        MessageController.getInstance().gotoModeSetting2(context.getApplicationContext());
                        break;
                    case 51:
                        Router.getInstance().open("oblatia:///reminder");
                        break;
                    case 18:
                        // Has its own try/catch, so a failure here is printed without reaching the
                        // outer handler; the statistics event is logged before the activity opens.
                        try {
                            StatisticsManager.onEvent(context, "djyywxtx");
                            OppoMsgSetTipAvtivity.enterActivity(context, YoumaUrl.oppoTips.getUrl(), "柚柚温馨提醒", true, true, false, true, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // Any other uri_type sends push GA event 31 with -1 as the last argument
                        // and performs the normal item click. It then pops statistics model "001",
                        // adds "016", and sends the report with the item's uri_type and the code
                        // "001001".
                        GaHelper.getInstance().sendPushEventGa(31, messageItem.getTopic_id(), messageItem.getForum_id(), "", "",
                                messageItem.getMessageDO().getSn(), -1);
                        MessageController.getInstance().handleItemClick(context.getApplicationContext(), messageItem);
                        AppStatisticsController.getInstance().popModelBySourceId("001");
                        AppStatisticsController.getInstance().addModel(new StatisticsModel("016"));
                        AppStatisticsController.getInstance().sendStatisticsToServer(context, messageItem.getUri_type(), "001001",
                                -1, messageItem.getPublisherId(), messageItem.getAttr_text(), messageItem.getAttr_id());
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the current user's unread Xiaoyouzi messages. If there are none, it falls back to the
     * user's full list from getMessageListByType, and hasReadMessages stays false. When unread
     * ones exist, the flag becomes true only if the read-message query, which takes no user id,
     * returns a non-empty list.
     */
    public void loadUnreadMessages(Context context) {
        TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                MessageDBManager manager = MessageController.getInstance().getDbManager();
                boolean hasReadMessages = false;
                List<MessageDO> listResult = manager.getMessageListByTypeUnread(MessageController.getInstance().getUserId(), MessageType.XIAOYOUZI);
                if (listResult == null || listResult.size() == 0) {
                    listResult = MessageController.getInstance().getDbManager().getMessageListByType(MessageController.getInstance().getUserId(), MessageType.XIAOYOUZI);
                } else {
                    List<MessageDO> oldMessage = MessageController.getInstance().getDbManager().getMessageListByTypeRead(MessageType.XIAOYOUZI);
                    hasReadMessages = oldMessage != null && oldMessage.size() != 0;
                }
                // Example: 3 unread rows and 2 read ones give a 3-item sorted list with
                // hasReadMessages true, and both events are posted. With no rows at all, only a
                // XiaoyouziMessageEvent with a null list is posted.
                if (listResult != null && listResult.size() > 0) {
                    List<MessageAdapterModel> list = new ArrayList<>();
                    for (MessageDO messageDO : listResult) {
                        list.add(new MessageAdapterModel(messageDO));
                    }
                    MessageController.getInstance().getMessageManager().sortByCalendar(list, true);
                    // hasReadMessages fills the event's hasUnread field.
                    EventBus.getDefault().post(new XiaoyouziMessageEvent(list, false, hasReadMessages));
                    EventBus.getDefault().post(new MessageTypeEvent(MessageType.XIAOYOUZI));
                } else {
                    EventBus.getDefault().post(new XiaoyouziMessageEvent(null, false));
                }
                return null;
            }

            // Nothing runs after the task; results leave only through the events posted in
            // onExcute.
            @Override
            public void onFinish(Object o) {
            }
        });
    }

    /**
     * Serves paging: reloads the user's Xiaoyouzi messages, sorts them and keeps only those
     * strictly older than time. Every event posted here has loadMore set to true.
     */
    public void loadMoreMessages(Context context, final String time) {
        TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                List<MessageDO> listResult = MessageController.getInstance().getDbManager().getMessageListByType(MessageController.getInstance().getUserId(), MessageType.XIAOYOUZI);

                if (listResult != null && listResult.size() > 0) {
                    List<MessageAdapterModel> list = new ArrayList<>();
                    for (MessageDO messageDO : listResult) {
                        list.add(new MessageAdapterModel(messageDO));
                    }
                    MessageController.getInstance().getMessageManager().sortByCalendar(list, true);
                    // 取出所传递的时间之前的数据
                    for (Iterator<MessageAdapterModel> iter = list.iterator(); iter.hasNext(); ) {
                        MessageAdapterModel item = iter.next();
                        // The cutoff is exclusive: if time converts to T millis, an item at
                        // exactly T is dropped and one at T−1 is kept. toMillis is recomputed for
                        // each item.
                        if (item.getCalendar().getTimeInMillis() >= CalendarUtil.toMillis(time)) {
                            iter.remove();
                        }
                    }
                    Logger2.i(TAG, "loadMoreYouma listResult.size():" + list.size());
                    // If every item is at or after the cutoff, this posts an empty list, not null.
                    EventBus.getDefault().post(new XiaoyouziMessageEvent(list, true));
                } else {
                    Logger2.i(TAG, "loadMoreYouma no data");
                    EventBus.getDefault().post(new XiaoyouziMessageEvent(null, true));
                }

                return null;
            }

            @Override
            public void onFinish(Object o) {
            }
        });
    }

}
