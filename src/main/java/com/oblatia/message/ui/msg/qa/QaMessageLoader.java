/*
 * Reads QA assistant messages from the local database on a background task queue and publishes
 * them over EventBus as QaLoadResult events. loadCache prefers unread messages and falls back to
 * all of them. loadMore reloads all messages and keeps only those older than a cutoff. Both sort
 * the models with sortByCalendar before posting, and both post a null list rather than an empty
 * one when nothing is found.
 */
package com.oblatia.message.ui.msg.qa;

import android.content.Context;

import com.oblatia.message.util.CalendarUtil;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.MessageDBManager;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.util.CollectionUtil;
import com.oblatia.sdk.common.task.TaskManager;

import constants.MessageType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import events.MessageTypeEvent;

/**
 * 问答消息加载器
 */
class QaMessageLoader {

    /**
     * The context is not kept; the loader reaches everything through MessageController.
     */
    QaMessageLoader(Context context) {
    }


    /**
     * 加载缓存消息
     */
    void loadCache() {
        // Runs on the "qa" queue under the name "load-cache", off the caller's thread, so results
        // arrive only through the posted events.
        TaskManager.getInstance().enqueueRunnable("load-cache", "qa", new Runnable() {
            @Override
            public void run() {
                int messageType = MessageType.QA_ASSISTANT;
                long userId = MessageController.getInstance().getUserId();
                MessageDBManager dbManager = MessageController.getInstance().getDbManager();
                // Unread messages for this user come first. Only when there are none does the full
                // list for the type replace them.
                List<MessageDO> messageList = dbManager.getMessageListByTypeUnread(userId, messageType);
                boolean hasReadMessage = false;
                if (CollectionUtil.isEmpty(messageList)) {
                    messageList = dbManager.getMessageListByType(userId, messageType);
                } else {
                    // Read messages are queried by type alone, and only their presence matters.
                    // hasReadMessage becomes true only when unread messages exist and at least one
                    // read message does too.
                    List<MessageDO> readList = dbManager.getMessageListByTypeRead(messageType);
                    if (!CollectionUtil.isEmpty(readList)) {
                        hasReadMessage = true;
                    }
                }
                if (!CollectionUtil.isEmpty(messageList)) {
                    List<MessageAdapterModel> dataList = new ArrayList<>();
                    for (MessageDO msgDO : messageList) {
                        dataList.add(new MessageAdapterModel(msgDO));
                    }
                    MessageController.getInstance().getMessageManager().sortByCalendar(dataList, true);
                    // The second argument is false here and true in loadMore. MessageTypeEvent
                    // follows only when data was found.
                    EventBus.getDefault().post(new QaLoadResult(dataList, false, hasReadMessage));
                    EventBus.getDefault().post(new MessageTypeEvent(messageType));
                } else {
                    // 数据空
                    EventBus.getDefault().post(new QaLoadResult(null, false, hasReadMessage));
                }
            }
        });
    }

    /**
     * 加载更多
     *
     * @param otherId 时间上限，只保留早于该时间的消息
     */
    void loadMore(final String otherId) {
        TaskManager.getInstance().enqueueRunnable("load-more", "qa", new Runnable() {
            @Override
            public void run() {
                int messageType = MessageType.QA_ASSISTANT;
                long userId = MessageController.getInstance().getUserId();
                MessageDBManager manager = MessageController.getInstance().getDbManager();
                // Loads every message of this type for the user, not only unread ones.
                List<MessageDO> unReadMessageList = manager.getMessageListByType(userId, messageType);
                if (!CollectionUtil.isEmpty(unReadMessageList)) {
                    List<MessageAdapterModel> data = new ArrayList<>();
                    for (MessageDO msgDO : unReadMessageList) {
                        data.add(new MessageAdapterModel(msgDO));
                    }
                    MessageController.getInstance().getMessageManager().sortByCalendar(data, true);
                    // 只保留时间早于 otherId 的消息
                    Iterator<MessageAdapterModel> iterator = data.iterator();
                    while (iterator.hasNext()) {
                        MessageAdapterModel next = iterator.next();
                        // Keeps only strictly earlier messages. With a cutoff that parses to 1000
                        // ms, messages at 900, 1000 and 1100 ms leave only the one at 900. The
                        // cutoff is parsed again on every pass.
                        if (next.getCalendar().getTimeInMillis() >= CalendarUtil.parseMillis(otherId)) {
                            iterator.remove();
                        }
                    }
                    // A load-more result always carries hasReadMessage as false.
                    EventBus.getDefault().post(new QaLoadResult(data, true, false));
                } else {
                    // 数据空
                    EventBus.getDefault().post(new QaLoadResult(null, true, false));
                }
            }
        });
    }
}
