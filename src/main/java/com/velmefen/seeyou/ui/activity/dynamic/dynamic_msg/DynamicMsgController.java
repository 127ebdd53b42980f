/*
 * Keeps dynamic messages in a DynamicDatabase and turns push notifications into stored unread
 * messages. handleNotification decodes a Base64 JSON payload and maps type 24, 25 or 26 to a
 * DynamicModel. It marks the model unread, saves it, reads the new unread count, and then stores
 * that count in preferences. When the count is positive, it refreshes red dots, dispatches a
 * TopicStat on the main thread and posts an event. The other methods pass straight to the
 * database.
 */
package com.velmefen.seeyou.ui.activity.dynamic.dynamic_msg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velmefen.seeyou.manager.database.DynamicDatabase;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicModel;
import com.velmefen.seeyou.ui.activity.my.mine.control.MineController;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.notifycation.NotifycationCommentModel;
import com.velmefen.seeyou.util_seeyou.notifycation.NotifycationReplyModel;
import com.velmefen.seeyou.util_seeyou.notifycation.NotifycationZanModel;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.sdk.core.Logger2;

import community.topic.TopicStat;

import event.MateLifecycleListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态消息的数据库读写与通知处理
 */
public class DynamicMsgController {
    private static final String TAG = "DynamicMsgController";
    private DynamicDatabase database;
    private Context context;

    public DynamicMsgController(Context context) {
        // The application context is kept, so the controller does not hold on to an activity.
        this.context = context.getApplicationContext();
        // database is always null at this point in the constructor, so a database is created for
        // every controller.
        if (database == null) {
            database = new DynamicDatabase(this.context);
        }
    }

    public boolean hasMessages() {
        // Returns the boolean from database.deleteAll, and calling it runs that method.
        return this.database.deleteAll();
    }

    public boolean insertModel(final DynamicModel model) {
        // Returns the boolean from database.deleteModel for the given model.
        return this.database.deleteModel(model);
    }

    /**
     * 从数据库分页读取列表数据
     *
     * @param page_index
     * @param num
     */
    public List<DynamicModel> loadPage(int page_index, int num) {
        // Paging is done entirely by database.loadPage with the given page index and page size.
        return this.database.loadPage(page_index, num);
    }

    public List<DynamicModel> loadAllModels() {
        return this.database.getUnreadList();
    }

    /**
     * 解析出通知中的值进行入库
     */
    public void handleNotification(final String notifycation) {
        try {
            // The notification string is Base64-decoded and then read as JSON. Both steps use the
            // platform default charset.
            String notify_content = new String(Base64Util2.decode(notifycation.getBytes()));
            JSONObject notifcationObject = new JSONObject(notify_content);
            // optInt yields 0 when type is missing. Like any type other than 24, 25 or 26, this
            // leaves model null, and the method returns without writing anything.
            int type = notifcationObject.optInt("type");
            DynamicModel model = null;
            switch (type) {
                case 24:
                    /**
                     * 用户被回复
                     */
                    NotifycationCommentModel comment = new NotifycationCommentModel(notifcationObject);
                    model = new DynamicModel(comment);
                    break;
                case 25:
                    /**
                     * 用户发表的回复被回复
                     */
                    NotifycationReplyModel reply = new NotifycationReplyModel(notifcationObject);
                    model = new DynamicModel(reply);
                    break;
                case 26:
                    /**
                     * 用户发表的回复被赞
                     */
                    NotifycationZanModel zan = new NotifycationZanModel(notifcationObject);
                    model = new DynamicModel(zan);
                    break;
            }
            if (model == null) {
                return;
            }
            // The model is flagged unread before it is saved, so it counts toward getUnreadCount.
            model.unRead = true;
            List<DynamicModel> listDynamic = new ArrayList<DynamicModel>();
            listDynamic.add(model);
            // A separate DynamicDatabase instance is used here, not the field, for the save and
            // the count.
            DynamicDatabase dynamicDatabase = new DynamicDatabase(context.getApplicationContext());
            dynamicDatabase.saveAll(listDynamic);

            // The count is read after the save, so it includes the message just stored.
            int unreadCount = dynamicDatabase.getUnreadCount();
            // The list holds exactly one element, so this is the model that was just saved.
            DynamicModel model_int = listDynamic.get(listDynamic.size() - 1);
            // The TopicStat carries the sender's medium avatar URL as its title and isvip as its
            // type.
            final String title = model_int.avatar.medium;
            final TopicStat data = new TopicStat();
            data.count = unreadCount;
            data.title = title;
            data.type = model_int.isvip;

            // The unread count is stored even when it is 0.
            DataSaverPrefs.getInstance(context).setDynamicMsgCount(unreadCount);
            Logger2.info(TAG, "------->查询 说说未读数：" + unreadCount + "-->listDynamic.size():"
                    + listDynamic.size());
            // Red dots, the dispatch and the event are triggered only when at least one message is
            // unread.
            if (unreadCount > 0) {
                Logger2.info(TAG, "--->handleNotifycationModel -->SHUOSHUO_MSG_COUNT:" + unreadCount);

                MineController.getInstance().refreshRedDotsFromState(context);

                // 发送到UI线程
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ExtendOperationDispatcher.getInstance().dispatch(1478524, data);
                    }
                });
                MateLifecycleListener event = new MateLifecycleListener(unreadCount);
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 清除全部
     */
    public void clearAll() {
        // Delegates to database.markAllRead.
        this.database.markAllRead();
    }
}
