/*
 * Loads messages of one type from the local message database and hands them to the UI as
 * FuliLoadEvent posts on the default EventBus, and routes a message tap to MessageController. Both
 * loaders queue a named task through submitLocalTask, wrap each MessageDO in a MessageAdapterModel
 * and sort the models with sortByCalendar. loadMessages posts with append=false, so the list
 * replaces what is shown. loadMoreMessages posts with append=true, so the list adds older entries.
 * Results come back only through events, so a caller must subscribe to FuliLoadEvent. The
 * controller is a lazily created singleton.
 */
package com.oblatia.message.ui.msg.fuli;

import android.content.Context;

import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.util.GaHelper;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import events.MessageTypeEvent;

public class FuliController extends SeeyouController {

    private static final String TAG = "FuliController";

    private FuliConfig helper;
    private static FuliController instance;

    public FuliController() {
        helper = new FuliConfig(AnnaSupport.getInstance().getContext());
    }

    public static FuliController getInstance() {
        // The first call builds the instance and its FuliConfig; later calls return the same
        // object.
        if (instance == null)
            instance = new FuliController();
        return instance;
    }


    /**
     * 打开消息
     */
    public boolean openMessage(Context activity, MessageAdapterModel model) {
        // A null model gives false with no tracking sent.
        if (model == null)
            return false;
        try {
            // Tracking is sent only for messages with a non-blank sn. An exception from tracking
            // or from click handling is caught, and the method then returns false.
            if (!StringUtils.isBlank(model.getMessageDO().getSn()))
                GaHelper.getInstance().sendMessageGa(model);

            return MessageController.getInstance().handleItemClick(activity, model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据类型加载消息，优先加载未读消息
     *
     * @param type 消息类型
     */
    public void loadMessages(final int type) {
        submitLocalTask("loadDatas", new Runnable() {
            @Override
            public void run() {

                List<MessageDO> messageDOs = MessageController.getInstance().getDbManager().getMessageListByTypeUnread(
                        MessageController.getInstance().getUserId(), type);
                // Unread messages take priority. Only when there are none, or the query returns
                // null, does the load fall back to every message of that type.
                if (messageDOs == null || messageDOs.size() == 0)
                    messageDOs = MessageController.getInstance().getDbManager().getMessageListByType(
                            MessageController.getInstance().getUserId(), type);
                if (messageDOs != null && messageDOs.size() > 0) {
                    List<MessageAdapterModel> listResult = new ArrayList<>();
                    for (MessageDO messageDO : messageDOs) {
                        MessageAdapterModel adapterModel = new MessageAdapterModel(messageDO);
                        listResult.add(adapterModel);
                    }
                    MessageController.getInstance().getMessageManager().sortByCalendar(listResult, true);
                    // The MessageTypeEvent follows only a non-empty load, after the list event.
                    EventBus.getDefault().post(new FuliLoadEvent(listResult, false));
                    EventBus.getDefault().post(new MessageTypeEvent(type));
                } else
                    EventBus.getDefault().post(new FuliLoadEvent(null, false));
            }
        });
    }

    /**
     * 加载更多，只保留早于指定时间的消息
     *
     * @param time 时间
     */
    public void loadMoreMessages(final int type, final String time) {
        submitLocalTask("loadMoreDatas", new Runnable() {
            @Override
            public void run() {
                // Unlike the first load, this always reads every message of the type, read or
                // unread, then filters by time.
                List<MessageDO> messageDOs = MessageController.getInstance().getDbManager().getMessageListByType(
                        MessageController.getInstance().getUserId(), type);
                if (messageDOs != null && messageDOs.size() > 0) {
                    List<MessageAdapterModel> listResult = new ArrayList<>();
                    for (MessageDO messageDO : messageDOs) {
                        MessageAdapterModel adapterModel = new MessageAdapterModel(messageDO);
                        listResult.add(adapterModel);
                    }
                    MessageController.getInstance().getMessageManager().sortByCalendar(listResult, true);
                    Iterator<MessageAdapterModel> iterator = listResult.iterator();
                    while (iterator.hasNext()) {
                        // Keeps only entries strictly earlier than time. If time converts to 5000
                        // ms, an entry at 5000 is removed and one at 4999 stays.
                        if (iterator.next().getCalendar().getTimeInMillis() >= CalendarUtil.toMillis(time))
                            iterator.remove();
                    }
                    Logger2.debug(TAG, "loadMoreYouma listResult.size():" + listResult.size());
                    // If every entry was filtered out, this posts an empty list, not null.
                    EventBus.getDefault().post(new FuliLoadEvent(listResult, true));
                }  else {
                    Logger2.debug(TAG, "loadMoreYouma no data"  );
                    EventBus.getDefault().post(new FuliLoadEvent(null, true));
                }
            }
        });
    }
}
