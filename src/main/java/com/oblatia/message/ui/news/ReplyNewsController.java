/*
 * Queues reads and writes of stored reply-news rows as background tasks and reports results
 * through EventBus events, a callback or MessageController. A single lazily created instance keeps
 * the table helper used by the delete, insert and read-flag tasks. Deleting a review or sub-review
 * triggers a reload with refresh set, and that reload either removes the summary message when no
 * rows remain or rewrites it from the first row. Profile navigation is passed to a module stub
 * obtained from ProtocolInterpreter.
 */
package com.oblatia.message.ui.news;

import android.content.Context;

import app.AppContextHolder;
import common.callback.Callback2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.FollowListener;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.ReplyNewsDetailsDo;
import com.oblatia.message.db.ReplyNewsTableUtil;
import com.oblatia.message.summer.IMsgModuleOperateStub;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import event.ReplyNewsDeleteEvent;
import event.ReplyNewsDetailsEvent;

public class ReplyNewsController extends SeeyouController {

    private static final String TAG = "ReplyNewsController";

    /**
     * The holder class is only loaded when getInstance first reads it, so the instance is created
     * lazily, and JVM class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        static ReplyNewsController INSTANCE = new ReplyNewsController();
    }

    private ReplyNewsTableUtil tableUtil;

    private ReplyNewsController() {
        tableUtil = ReplyNewsTableUtil.getInstance();
    }

    public static ReplyNewsController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Runs on a local task; with notify false only the table row is removed, and neither
     * MessageController nor EventBus subscribers hear about it.
     */
    public void deleteData(final int id, final boolean notify) {
        submitLocalTask(TAG + System.currentTimeMillis() + "deleteData", new Runnable() {
            @Override
            public void run() {
                tableUtil.deleteData(id);
                if (notify) {
                    MessageController.getInstance().deleteReplyNews(id);
                    EventBus.getDefault().post(new ReplyNewsDeleteEvent());
                }
            }
        });
    }

    /**
     * A reload follows only if a row was really deleted: deleteReview(5, 12) removing 1 row calls
     * loadReplyDatas(5, true), while 0 rows posts nothing and leaves the summary message as it
     * was.
     */
    public void deleteReview(final int round_id, final int review_id) {
        submitLocalTask(TAG + System.currentTimeMillis() + "deleteReview", new Runnable() {
            @Override
            public void run() {
                int row = tableUtil.deleteReview(round_id, review_id);
                if (row > 0) {
                    loadReplyDatas(round_id, true);
                }
            }
        });
    }

    /**
     * Same flow as deleteReview, keyed by a sub-review id under the same news id.
     */
    public void deleteSub(final int round_id, final int sub_id) {
        submitLocalTask(TAG + System.currentTimeMillis() + "deleteSub", new Runnable() {
            @Override
            public void run() {
                int row = tableUtil.deleteSub(round_id, sub_id);
                if (row > 0) {
                    loadReplyDatas(round_id, true);
                }
            }
        });
    }

    /**
     * Runs the insert through TaskGroupHelper, which hands whatever onExcute returns to onFinish
     * as incomeParam.
     */
    public void insertReplyNews(final String json, final Callback2<Integer> callback) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return tableUtil.insertReplyNews(json);
            }

            @Override
            public void onFinish(Object incomeParam) {
                // A null callback is skipped; a result that is not an Integer, null included, is
                // reported as 0.
                if (callback != null) {
                    if (incomeParam instanceof Integer) {
                        callback.call((Integer) incomeParam);
                    } else {
                        callback.call(0);
                    }
                }
            }
        });
    }

    public void jumpToPerson(Context context, long uid, int from, String action) {
        jumpToPersonWithListener(context, uid, from, action, null);
    }

    /**
     * Resolves the module stub anew on each call and forwards every argument; jumpToPerson passes
     * a null listener through this path.
     */
    public void jumpToPersonWithListener(Context context, long uid, int from, String action, FollowListener listener) {
        IMsgModuleOperateStub stub = ProtocolInterpreter.getDefault().create(IMsgModuleOperateStub.class);
        stub.jumpToPersonActivity(context, uid, from, action, listener);
    }

    /**
     * Posts all rows for news_id in a ReplyNewsDetailsEvent whose needRefresh mirrors refresh; the
     * event goes out before the summary message is touched.
     */
    public void loadReplyDatas(final int news_id, final boolean refresh) {
        submitLocalTask(TAG + System.currentTimeMillis() + "selectDatas", new Runnable() {
            @Override
            public void run() {
                List<ReplyNewsDetailsDo> list = ReplyNewsTableUtil.getInstance().selectDatas(news_id);
                ReplyNewsDetailsEvent event = new ReplyNewsDetailsEvent();
                event.list = list;
                event.needRefresh = refresh;
                EventBus.getDefault().post(event);
                //删除时刷新msgDO
                if (refresh) {
                    // With no rows left the summary message for news_id is deleted; otherwise the
                    // first row's news id and Base64 JSON overwrite it.
                    if (list.isEmpty()) {
                        MessageController.getInstance().deleteReplyNews(news_id);
                    } else {
                        ReplyNewsDetailsDo update = list.get(0);
                        MessageController.getInstance().updateReplyNews(update.getNews_id(), update.getJsonStringBase64());
                    }
                }
            }
        });
    }


    /**
     * Passes the sn to the table helper's updateIsRead on a local task; the list overload below
     * does the same for a batch of rows.
     */
    public void updateIsRead(final String sn) {
        submitLocalTask(TAG + System.currentTimeMillis() + "updateIsReadWithSN", new Runnable() {
            @Override
            public void run() {
                tableUtil.updateIsRead(sn);
            }
        });
    }

    /**
     * The list is only read when the task runs, so changes made to it after this call can change
     * what gets marked.
     */
    public void updateIsRead(final List<ReplyNewsDetailsDo> list) {
        submitLocalTask(TAG + System.currentTimeMillis() + "updateIsRead_s", new Runnable() {
            @Override
            public void run() {
                tableUtil.updateIsRead(list);
            }
        });
    }


}
