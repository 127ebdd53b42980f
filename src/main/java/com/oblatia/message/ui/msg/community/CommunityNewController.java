/*
 * Builds the flat row list for a message screen inside a task handed to submitLocalTask. It reads
 * the current user's stored messages of one type, wraps and sorts them, and can drop those at or
 * after a cutoff date. It keeps the last pageSize of them and expands each into a date header row
 * plus one row per sub-item, each row tagged with a uitype layout code. The result is posted on
 * the default EventBus as a CommunityNewEvent, flagged as load-more exactly when a cutoff date was
 * given.
 */
package com.oblatia.message.ui.msg.community;

import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.model.MessageYouzijieItem;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommunityNewController extends SeeyouController {
    /**
     * Shared instance, created on the first getInstance call and returned by every later call.
     */
    private static CommunityNewController instance;

    public static CommunityNewController getInstance() {
        if (instance == null) {
            instance = new CommunityNewController();
        }
        return instance;
    }

    /**
     * An empty enddate asks for the newest page. A non-empty one is parsed by
     * CalendarUtil.toMillis, and only messages strictly earlier than it are kept. The outcome is
     * reported only through EventBus; if anything throws, the trace is printed and no event is
     * posted.
     */
    public void loadItems(final int pageSize, final String enddate, final int msgType) {
        submitLocalTask("loadYouzijieData", new Runnable() {

            @Override
            public void run() {
                try {
                    List<MessageYouzijieItem> youzijielist = new ArrayList<MessageYouzijieItem>();
                    List<MessageDO> list = MessageController.getInstance().getDbManager().getMessageListByType(MessageController.getInstance().getUserId(), msgType);
                    if (list != null && list.size() > 0) {
                        List<MessageAdapterModel> sourceList = new ArrayList<MessageAdapterModel>();
                        for (MessageDO messageDO : list) {
                            MessageAdapterModel model = new MessageAdapterModel(messageDO);
                            sourceList.add(model);
                        }
                        // Sorting has to come before the cutoff filter and the tail slice, because
                        // the slice takes positions counted from the end of the sorted list.
                        MessageController.getInstance().getMessageManager().sortByCalendar(sourceList, true);
                        if (!StringUtils.isEmpty(enddate)) {
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException while walking the same list.
                            Iterator<MessageAdapterModel> iterator = sourceList.iterator();
                            while (iterator.hasNext()) {
                                MessageAdapterModel model1 = iterator.next();
                                if (model1.getCalendar().getTimeInMillis() >= CalendarUtil.toMillis(enddate)) {
                                    iterator.remove();
                                }
                            }

                        }
                        //只取最后pageSize条
                        int positon = sourceList.size() - pageSize;
                        // Example: 7 remaining models with pageSize 3 give a start of 7 - 3 = 4,
                        // so the slice is indices 4 to 6. With 2 models the start is -1, which is
                        // clamped to 0, and both are kept.
                        if (positon < 0) {
                            positon = 0;
                        }
                        sourceList = sourceList.subList(positon, sourceList.size());
                        if (sourceList != null && sourceList.size() > 0) {

                            // Each model becomes one uitype 1 header row carrying its date, type,
                            // avatar, publisher id and sn, followed by its sub-items in order.
                            for (Iterator<MessageAdapterModel> iterator = sourceList.iterator(); iterator.hasNext(); ) {
                                MessageAdapterModel item = iterator.next();
                                //把消息的第一条给创建了
                                MessageYouzijieItem itemMsg = new MessageYouzijieItem();
                                itemMsg.setUpdated_date(item.getUpdated_date());
                                itemMsg.setType(item.getMessageDO().getType());
                                itemMsg.setUitype(1);
                                itemMsg.setAvatar(item.getPushlisherAvatar());
                                itemMsg.setUserId(item.getPublisherId());
                                itemMsg.setSn(item.getMessageDO().getSn());
                                youzijielist.add(itemMsg);
                                List<MessageYouzijieItem> items = item.getListYouzijieItem();
                                for (int j = 0; j < items.size(); j++) {
                                    MessageYouzijieItem listItem = items.get(j);
                                    //里面的每一条消息也加了一个时间
                                    listItem.setUpdated_date(item.getUpdated_date());
                                    listItem.setType(item.getMessageDO().getType());
                                    listItem.setAvatar(item.getPushlisherAvatar());
                                    listItem.setUserId(item.getPublisherId());
                                    listItem.setSn(item.getMessageDO().getSn());
                                    listItem.setType(item.getMessageDO().getType());
                                    // A lone sub-item becomes uitype 5 and takes the parent's
                                    // content. Otherwise the first is 2, the last 4 and any in
                                    // between 3. Example: three sub-items give 2, 3, 4; two give
                                    // 2, 4. The last-index test runs first, but with two or more
                                    // sub-items index 0 is never the last.
                                    if (items.size() == 1) {
                                        listItem.setUitype(5);
                                        listItem.setContent(item.getContent());
                                    } else {
                                        if (j == items.size() - 1)
                                            listItem.setUitype(4);
                                        else if (j == 0)
                                            listItem.setUitype(2);
                                        else
                                            listItem.setUitype(3);
                                    }
                                    youzijielist.add(listItem);
                                }
                            }
                        }
                        // enddate不为空表示上拉加载更多
                        if (!StringUtils.isEmpty(enddate)) {
                            // The load-more flag tells the screen to prepend the rows rather than
                            // replace its list.
                            EventBus.getDefault().post(new CommunityNewEvent(youzijielist, true));
                        } else {
                            EventBus.getDefault().post(new CommunityNewEvent(youzijielist, false));
                        }
                    } else {
                        // With no stored messages the event carries null items, under the same
                        // flag rule.
                        if (!StringUtils.isEmpty(enddate)) {
                            EventBus.getDefault().post(new CommunityNewEvent(null, true));
                        } else {
                            EventBus.getDefault().post(new CommunityNewEvent(null, false));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
