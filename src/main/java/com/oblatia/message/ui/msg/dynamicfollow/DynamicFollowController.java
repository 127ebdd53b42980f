/*
 * Loads dynamic-follow messages from the message database in a background task and publishes them
 * only through EventBus. It also keeps the select flags of MessageAdapterModel lists for bulk
 * deletion and deletes the selected rows in one database call. checkFollowStatus asks the server
 * for a follow state through the held DynamicFollowManager and hands the result to a callback.
 * toggleSelectAll links selection to the screen: it uses isAllSelected to pick a direction,
 * setAllSelected to apply it, then redraws the adapter.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import constants.MessageType;
import events.MessageTypeEvent;

/**
 * Shared controller for dynamic-follow messages. getInstance creates it on first call, and the
 * constructor builds its manager from the AnnaSupport context.
 */
public class DynamicFollowController extends SeeyouController {
    private static final String TAG = "YoumaController";

    private static DynamicFollowController instance;
    private DynamicFollowManager followManager;

    public static DynamicFollowController getInstance() {
        if (instance == null) {
            instance = new DynamicFollowController();
        }
        return instance;
    }

    /**
     * The constructor is public, so callers can build instances apart from the shared one, and
     * each instance builds its own manager.
     */
    public DynamicFollowController() {
        followManager = new DynamicFollowManager(AnnaSupport.getInstance().getContext());
    }

    public DynamicFollowManager getFollowManager() {
        return followManager;
    }

    /**
     * checkFollowStatus reads this field when its task runs, so a manager set here is used by
     * every later check.
     */
    public void setFollowManager(DynamicFollowManager followManager) {
        this.followManager = followManager;
    }

    //************************************分割线：加载数据**********************************
    /**
     * 加载动态关注消息，结果通过事件发送
     */
    public void loadFollowMessages(Context context) {
        // onFinish does nothing, so results leave only through EventBus; subscribers to
        // DynamicFollowEvent must handle both a filled list and null.
        TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // Rows are filtered by the current user id and the DYNAMIC_FOLLOW type.
                List<MessageDO> messageListByType = MessageController.getInstance().getDbManager().getMessageListByType(MessageController.getInstance().getUserId(), MessageType.DYNAMIC_FOLLOW);
                if (messageListByType != null && messageListByType.size() > 0) {
                    List<MessageAdapterModel> mlist2 = new ArrayList<>();
                    for (MessageDO messageDO : messageListByType) {
                        mlist2.add(new MessageAdapterModel(messageDO));
                    }
                    // The list is sorted before it is posted, so subscribers get it in order; the
                    // false flag is passed through unchanged.
                    MessageController.getInstance().getMessageManager().sortByDynamicFollow(mlist2, false);
                    EventBus.getDefault().post(new DynamicFollowEvent(mlist2));
                    // MessageTypeEvent is posted only when at least one message exists.
                    EventBus.getDefault().post(new MessageTypeEvent(MessageType.DYNAMIC_FOLLOW));
                } else {
                    // When there are no messages, null is posted rather than an empty list.
                    EventBus.getDefault().post(new DynamicFollowEvent(null));
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {

            }

        });
    }

    //******************************分割线：删除判断*********************************************

    /**
     * 全选或全不选
     *
     * @param mList
     */
    public void setAllSelected(List<MessageAdapterModel> mList, boolean select) {


        if (mList != null && mList.size() > 0) {
            for (MessageAdapterModel mam : mList) {
                // Only models whose flag differs are changed; a null or empty list is left as it
                // is.
                if (mam.isSelect() != select) {
                    mam.setSelect(select);
                }
            }
        }
    }

    /**
     * 是否全选
     *
     * @param mList
     * @return
     */
    public boolean isAllSelected(List<MessageAdapterModel> mList) {
        // A null or empty list never counts as all selected; for flags [true, false] the loop
        // stops at the second item and returns false.
        if (mList == null || mList.size() == 0) {
            return false;
        }
        boolean flag = true;
        for (MessageAdapterModel mam : mList) {
            if (!mam.isSelect()) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * 删除选中
     *
     * @param mList
     * @return
     */
    public boolean deleteSelected(List<MessageAdapterModel> mList) {
        try {
            List<MessageDO> msgList = new ArrayList<>();
            // An empty list returns true without touching the database; a null list throws in
            // size(), which is caught and gives false, as does any exception from the delete.
            if (mList.size() > 0) {
                for (MessageAdapterModel mam : mList) {
                    // Each model is reduced to its MessageDO, so the whole selection goes to the
                    // database in a single deleteMessageList call.
                    msgList.add(mam.getMessageDO());
                }
                boolean delete = MessageController.getInstance().getDbManager().deleteMessageList(msgList);
                if (delete) {
                    Logger2.debug(TAG, "删除成功");
                    return true;
                } else {
                    Logger2.debug(TAG, "删除失败");
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //************************************分割线：关注与取消关注**********************************

    /**
     * @param context
     * @param fuid     用户UID
     * @param isFollow 当前关注状态
     * @param callBack 返回更新后的关注状态
     */
    public void checkFollowStatus(Activity context, String fuid, int isFollow, final CallBackListener callBack) {
        TaskGroupHelper.addTaskForDynamicIoMsg(context, false, "获取中...", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // Runs off the UI thread; the returned HttpResult becomes the argument of
                // onFinish.
                return followManager.requestFollowStatus(fuid);
            }

            @Override
            public void onFinish(Object o) {
                HttpResult httpResult = (HttpResult) o;
                // The callback gets the server value on success with a non-empty body, and the
                // passed-in isFollow when the body is empty or the request fails.
                if (httpResult.isSuccess()) {
                    String data = httpResult.getResult().toString();
                    if (!StringUtils.isEmpty(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // optInt yields 0 when the key is missing, so {"isfollow":1} reports 1
                            // and {} reports 0.
                            int newFollow = jsonObject.optInt("isfollow");
                            if (callBack != null) {
                                callBack.OnCallBack(newFollow);
                            }
                        } catch (JSONException e) {
                            // If the body is not valid JSON, the callback is not called at all.
                            e.printStackTrace();
                        }

                    } else {
                        if (callBack != null) {
                            callBack.OnCallBack(isFollow);
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.OnCallBack(isFollow);
                    }
                }
            }
        });
    }

    public void toggleSelectAll(List<MessageAdapterModel> list, ImageView selectAll, BaseAdapter messageAdapter) {
        // An empty list changes nothing and does not redraw the adapter.
        if (list.size() > 0) {
            if (isAllSelected(list)) {
                setAllSelected(list, false);
                SkinManager2.getInstance().setImageDrawable(selectAll, R.drawable.apk_white_hollow_circular);
                // Clears the red circular background that the select-all branch sets.
                selectAll.setBackgroundResource(0);
            } else {
                setAllSelected(list, true);
                SkinManager2.getInstance().setImageDrawable(selectAll, R.drawable.apk_ic_all_vote_on);
                SkinManager2.getInstance().setBackgroundDrawable(selectAll, R.drawable.apk_press_red_circular);
            }
            // Redraws the rows so every item shows its new select flag.
            messageAdapter.notifyDataSetChanged();
        }
    }
}
