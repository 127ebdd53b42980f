/*
 * Reads cosmetology order messages for the current user from the local database on an IO task and
 * hands them to the screen as YimeiOrderEvent posts on the default EventBus, so callers get no
 * return value and must subscribe to see results. loadMessages gives the first page, preferring
 * unread rows, and also posts a MessageTypeEvent; loadMoreMessages gives the rows older than a
 * date string. Taps go to MessageController after an analytics send, and picture loading is handed
 * to YoumaController. The class keeps no data of its own beyond the shared instance from
 * getInstance.
 */
package com.oblatia.message.ui.msg.yimei;

import android.content.Context;

import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.youma.YoumaController;
import com.oblatia.message.util.GaHelper;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import constants.MessageType;
import events.MessageTypeEvent;

/**
 * Cosmetology (yimei) order messages: loads them from the local database on an IO task and posts
 * them as YimeiOrderEvent, opens a tapped message and loads its picture.
 */
public class YimeiMessageController {

    private static final String TAG = "YimeiMessageController";

    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static YimeiMessageController instance;

    public static YimeiMessageController getInstance() {
        if (instance == null) {
            instance = new YimeiMessageController();
        }
        return instance;
    }

    /**
     * Opens the message through the message centre's click handling.
     *
     * @param isCurrentType true when tapped in the order list itself, false from a float layer or
     *                      another screen
     */
    public void handleMessageClick(Context context, MessageAdapterModel model, boolean isCurrentType) {
        if (model == null) {
            return;
        }
        try {
            // Analytics are sent only for a model backed by a stored message with a non-blank sn;
            // the open below runs either way.
            if (model.getMessageDO() != null && !StringUtils.isBlank(model.getMessageDO().getSn())) {
                GaHelper.getInstance().sendMessageGa(model);
            }
            // isCurrentType reaches only this log line, so the open is the same for both values.
            Logger2.debug(TAG, "handleMessageClick isCurrentType:" + isCurrentType);
            MessageController.getInstance().handleItemClick(context, model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The picture of an order message, laid out as in the other notice lists. */
    public void loadImage(Context context, String url, LoaderImageView iv, int itemWidth) {
        YoumaController.getInstance().loadImage(context, url, iv, itemWidth);
    }

    /** Unread order messages first; all of them when none are unread. Posted with loadMore false. */
    public void loadMessages(Context context) {
        // The query runs inside the IO task and its results are posted from there rather than
        // returned; onFinish does nothing.
        TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                long userId = MessageController.getInstance().getUserId();
                List<MessageDO> messageList = MessageController.getInstance().getDbManager()
                        .getMessageListByTypeUnread(userId, MessageType.TYPE_YIMEI_ORDER);
                // A null and an empty unread result both fall back to every stored order message
                // of the type.
                if (messageList == null || messageList.size() == 0) {
                    messageList = MessageController.getInstance().getDbManager()
                            .getMessageListByType(userId, MessageType.TYPE_YIMEI_ORDER);
                }
                if (messageList != null && messageList.size() > 0) {
                    List<MessageAdapterModel> listResult = new ArrayList<>();
                    for (MessageDO messageDO : messageList) {
                        listResult.add(new MessageAdapterModel(messageDO));
                    }
                    // Rows are sorted by calendar before posting so the screen receives them in
                    // order; the second argument selects the order MessageManager applies.
                    MessageController.getInstance().getMessageManager().sortByCalendar(listResult, true);
                    // The type event follows the list event only when rows were found; an empty
                    // store posts a null list with loadMore false and nothing else.
                    EventBus.getDefault().post(new YimeiOrderEvent(listResult, false));
                    EventBus.getDefault().post(new MessageTypeEvent(MessageType.TYPE_YIMEI_ORDER));
                } else {
                    EventBus.getDefault().post(new YimeiOrderEvent(null, false));
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }

    /** Order messages strictly older than before, posted with loadMore true. */
    public void loadMoreMessages(Context context, final String before) {
        TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                List<MessageDO> messageList = MessageController.getInstance().getDbManager()
                        .getMessageListByType(MessageController.getInstance().getUserId(), MessageType.TYPE_YIMEI_ORDER);
                if (messageList != null && messageList.size() > 0) {
                    List<MessageAdapterModel> listResult = new ArrayList<>();
                    for (MessageDO messageDO : messageList) {
                        listResult.add(new MessageAdapterModel(messageDO));
                    }
                    MessageController.getInstance().getMessageManager().sortByCalendar(listResult, true);
                    Iterator<MessageAdapterModel> iterator = listResult.iterator();
                    while (iterator.hasNext()) {
                        // Keeps only rows strictly older than before. If before converts to T, a
                        // row at exactly T is removed and one at T minus 1 ms stays. When every
                        // row is at or after before, an empty list, not null, is posted; null is
                        // posted only when nothing is stored at all.
                        if (iterator.next().getCalendar().getTimeInMillis() >= CalendarUtil.toTimeMillis(before)) {
                            iterator.remove();
                        }
                    }
                    EventBus.getDefault().post(new YimeiOrderEvent(listResult, true));
                } else {
                    EventBus.getDefault().post(new YimeiOrderEvent(null, true));
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }
}
