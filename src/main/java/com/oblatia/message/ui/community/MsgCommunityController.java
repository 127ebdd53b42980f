/*
 * Singleton that queues community message work as tasks and reports results through EventBus or a
 * callback. deleteMessages removes each publisher's stored detail rows for the current user and,
 * for each success, that publisher's messages in MessageController. loadCommunityDetail reads one
 * community's detail records, turns each into a CommunityMessageItem and posts only the valid
 * ones. unsubscribeBroadcast deletes by community id, then posts a delete event and a notice
 * event. The selecting flag is a plain field that callers set and read, with no synchronisation.
 */
package com.oblatia.message.ui.community;

import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.MsgCommunityDetailDo;
import com.oblatia.message.db.MsgCommunityDetailTableUtil;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.ArrayList;
import java.util.List;

import events.CommunityDetailsLoadedEvent;
import events.CommunityNoticeEvent;
import events.MsgCommunityDelEvent;
import org.greenrobot.eventbus.EventBus;

public class MsgCommunityController extends SeeyouController {
    private boolean selecting;

    public static MsgCommunityController getInstance() {
        // The instance is created when SingletonHolder is first loaded, which the JVM does once
        // and in a thread-safe way.
        return SingletonHolder.instance;
    }

    private MsgCommunityController() {
    }

    /**
     * Wraps one model in a list so single and batch deletes run through the same task.
     */
    public void deleteMessage(MessageAdapterModel model, boolean sendNotice, final ObjectCallback callback) {
        List<MessageAdapterModel> models = new ArrayList<>();
        models.add(model);
        deleteMessages(models, sendNotice, callback);
    }

    public void deleteMessages(final List<MessageAdapterModel> models, final boolean sendNotice, final ObjectCallback callback) {
        TaskGroupHelper.addTaskForIOMsg(AnnaSupport.getInstance().getContext(), "MsgCommunityController_deleteCommunityData", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                long user_id = MessageController.getInstance().getUserId();
                boolean success = false;
                // success is overwritten on each pass, so the result reflects only the last model:
                // if the first of two models deletes and the second fails, the result is false. An
                // empty list also gives false.
                for (MessageAdapterModel model : models) {
                    int publisherId = model.getPublisherId();
                    success = MsgCommunityDetailTableUtil.getInstance().deleteData(user_id, publisherId);
                    if (success) {
                        // A publisher's messages are removed only after its detail rows were
                        // deleted.
                        MessageController.getInstance().deletePublisherMessages(publisherId);
                    }
                }
                // The notice is posted from the task body, before onFinish hands the result to the
                // callback.
                if (sendNotice) {
                    // 通知UI更新
                    EventBus.getDefault().post(new CommunityNoticeEvent(null));
                }
                return success;
            }

            @Override
            public void onFinish(Object result) {
                if (callback != null) {
                    callback.call(result);
                }
            }
        });

    }

    public boolean isSelecting() {
        return selecting;
    }


    public void loadCommunityDetail(final int communityId) {
        // Appending the current time gives each load a distinct task name.
        this.submitLocalTask("loadMsgCommunityDetail" + System.currentTimeMillis(), new Runnable() {
            @Override
            public void run() {
                long user_id = MessageController.getInstance().getUserId();
                List<MsgCommunityDetailDo> dos = MsgCommunityDetailTableUtil.getInstance().selectAllData(user_id, communityId);
                List<CommunityMessageItem> messageItems = new ArrayList<>();
                for (MsgCommunityDetailDo mcdd : dos) {
                    CommunityMessageItem item = new CommunityMessageItem(mcdd);
                    // Records that failed to parse or had no items stay invalid and are dropped;
                    // the event is posted even when the resulting list is empty.
                    if (!item.isInvalid()) {// 无效的数据丢弃
                        messageItems.add(item);
                    }
                }
                EventBus.getDefault().post(new CommunityDetailsLoadedEvent(messageItems));
            }
        });
    }

    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
    }


    private static class SingletonHolder {
        static MsgCommunityController instance = new MsgCommunityController();
    }

    public void unsubscribeBroadcast(final List<Integer> communityIds) {
        this.submitLocalTask("MsgCommunityController_unCommunityBroadcast", new Runnable() {
            @Override
            public void run() {
                long user_id = MessageController.getInstance().getUserId();
                // Each community id is also passed to deletePublisherMessages, the same role
                // publisherId plays in deleteMessages.
                for (int communityId : communityIds) {
                    if (MsgCommunityDetailTableUtil.getInstance().deleteData(user_id, communityId)) {
                        MessageController.getInstance().deletePublisherMessages(communityId);
                    }
                }
                // 通知UI更新
                EventBus.getDefault().post(new MsgCommunityDelEvent());
                // Both events are posted after the loop, however many deletions succeeded.
                EventBus.getDefault().post(new CommunityNoticeEvent(null));
            }
        });
    }
}
