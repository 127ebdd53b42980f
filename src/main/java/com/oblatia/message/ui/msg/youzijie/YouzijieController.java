/*
 * Loads messages of one type for the current user from the message database, flattens them into
 * display items and posts the result as a YouzijieEvent on the default EventBus. Each message
 * yields one header item followed by its own child items, and each child gets a uitype that marks
 * its place in the group. A non-empty timestamp keeps only messages earlier than it and flags the
 * event as having more. The count caps how many messages are kept.
 */
package com.oblatia.message.ui.msg.youzijie;

import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.message.util.CalendarUtil;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.model.MessageYouzijieItem;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 类描述：有姿界controller层
 *
 */

public class YouzijieController extends SeeyouController {
    private static final String TAG = "YouzijieController";

    private static YouzijieController instance; // 单例

    /**
     * Created on the first call and returned on every later one.
     */
    public static YouzijieController getInstance() {
        if (instance == null) {
            instance = new YouzijieController();
        }
        return instance;
    }

    private YouzijieModel model;

    public YouzijieController() {
        model = new YouzijieModel(AnnaSupport.getInstance().getContext());
    }

    /**
     * 获取有姿界的Message数据
     */
    public void loadYouzijieData(final int count, final String timestamp, final int type) {
        // The whole load runs inside the Runnable given to submitLocalTask, so the caller gets
        // nothing back and learns the outcome only from the posted YouzijieEvent.
        submitLocalTask("loadCommuntiyNewData", new Runnable() {
            @Override
            public void run() {
                try {
                    // Posted even when filtering leaves it empty, so an empty list (not null)
                    // means messages existed but none survived.
                    List<MessageYouzijieItem> messageYouzijieItemList = new ArrayList<>();
                    List<MessageDO> messageDOList = MessageController
                            .getInstance().getDbManager().getMessageListByType(MessageController.getInstance().getUserId(), type);
                    // A null or empty database result skips all building and posts an event whose
                    // items are null.
                    if (messageDOList != null && messageDOList.size() > 0) {
                        List<MessageAdapterModel> messageAdapterModelList = new ArrayList<>();
                        for (MessageDO messageDO : messageDOList)
                            messageAdapterModelList.add(new MessageAdapterModel(messageDO));
                        // Sorting must precede the tail cut below, because subList keeps whichever
                        // messages end up last in this order.
                        MessageController.getInstance().getMessageManager().sortByCalendar(messageAdapterModelList, true);
                        if (!StringUtils.isEmpty(timestamp)) {
                            //剔除timestamp下面的数据
                            for (Iterator<MessageAdapterModel> iterator = messageAdapterModelList.iterator(); iterator.hasNext(); ) {
                                MessageAdapterModel messageAdapterModel = iterator.next();
                                // Keeps only messages strictly earlier than the timestamp, so one
                                // at exactly that time is dropped too. The timestamp is parsed
                                // again for each message.
                                if (messageAdapterModel.getCalendar().getTimeInMillis() >= CalendarUtil.parseTimeInMillis(timestamp)) {
                                    iterator.remove();
                                }
                            }
                        }
                        //截取count条之前的数据
                        int index = messageAdapterModelList.size() - count;
                        // A count larger than the list keeps everything: 25 messages with count 40
                        // give -15, clamped to 0.
                        if (index < 0)
                            index = 0;
                        // 25 messages with count 10 give index 15, keeping positions 15 to 24. A
                        // negative count pushes index past the size, so subList throws and the
                        // catch below posts nothing.
                        List<MessageAdapterModel> messageAdapterModelCache = messageAdapterModelList.subList(index, messageAdapterModelList.size());

                        if (messageAdapterModelCache != null && messageAdapterModelCache.size() > 0) {
                            for (MessageAdapterModel messageAdapterModel : messageAdapterModelCache) {
                                // One header per message, always uitype 1, added before that
                                // message's children.
                                MessageYouzijieItem messageYouzijieItem = new MessageYouzijieItem();
                                messageYouzijieItem.setUpdated_date(messageAdapterModel.getUpdated_date());
                                messageYouzijieItem.setType(messageAdapterModel.getMessageDO().getType());
                                messageYouzijieItem.setUitype(1);
                                messageYouzijieItem.setAvatar(messageAdapterModel.getPushlisherAvatar());
                                messageYouzijieItem.setUserId(messageAdapterModel.getPublisherId());
                                messageYouzijieItem.setSn(messageAdapterModel.getMessageDO().getSn());
                                messageYouzijieItemList.add(messageYouzijieItem);
                                List<MessageYouzijieItem> messageYouzijieItemListx = messageAdapterModel.getListYouzijieItem();
                                // Each child is stamped with its parent's date, type, avatar,
                                // publisher id and sn, then tagged by position. A lone child gets
                                // 5. Otherwise the first gets 2, the last 4 and any between 3, so
                                // three children get 2, 3, 4 and two get 2, 4.
                                for (int i = 0; i < messageYouzijieItemListx.size(); i++) {
                                    MessageYouzijieItem messageYouzijieItemx = messageYouzijieItemListx.get(i);
                                    messageYouzijieItemx.setUpdated_date(messageAdapterModel.getUpdated_date());
                                    messageYouzijieItemx.setType(messageAdapterModel.getMessageDO().getType());
                                    messageYouzijieItemx.setAvatar(messageAdapterModel.getPushlisherAvatar());
                                    messageYouzijieItemx.setUserId(messageAdapterModel.getPublisherId());
                                    messageYouzijieItemx.setSn(messageAdapterModel.getMessageDO().getSn());
                                    messageYouzijieItemx.setType(messageAdapterModel.getMessageDO().getType());
                                    if (messageYouzijieItemListx.size() == 1)
                                        messageYouzijieItemx.setUitype(5);
                                    else {
                                        if (i == messageYouzijieItemListx.size() - 1)
                                            messageYouzijieItemx.setUitype(4);
                                        else {
                                            if (i == 0)
                                                messageYouzijieItemx.setUitype(2);
                                            else
                                                messageYouzijieItemx.setUitype(3);
                                        }
                                    }
                                    messageYouzijieItemList.add(messageYouzijieItemx);
                                }
                            }
                        }
                        // hasMore is true whenever a timestamp was passed, whatever the number of
                        // items found.
                        if (!StringUtils.isEmpty(timestamp))
                            EventBus.getDefault().post(new YouzijieEvent(messageYouzijieItemList, true));
                        else
                            EventBus.getDefault().post(new YouzijieEvent(messageYouzijieItemList, false));
                    } else {
                        if (!StringUtils.isEmpty(timestamp)) {
                            EventBus.getDefault().post(new YouzijieEvent(null, true));
                        } else {
                            EventBus.getDefault().post(new YouzijieEvent(null, false));
                        }
                    }
                } catch (Exception e) {
                    // Any exception is only printed, and no event is posted for this call.
                    e.printStackTrace();
                }
            }
        });
    }
}
