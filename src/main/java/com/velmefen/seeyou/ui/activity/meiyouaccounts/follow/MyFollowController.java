/*
 * Lazily created singleton that starts follow-related network work: adding and removing follows,
 * blacklisting users, and loading paged follow and question lists. Most action methods first check
 * network availability, showing a toast and returning when offline. They then pass a
 * NetworkRunnable to SeeyouController's submitNetworkTask, with a key built from the action name
 * and the user id. Outcomes come back as CallBackListener calls on the UI thread, as toasts, or as
 * EventBus posts of RemoveFollowEvent and MyFollowListEvent.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.follow;

import android.app.Activity;

import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.MyFollowModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.MyQuestionBean;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.RemoveFollowEvent;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.SearchUserModel;
import com.quavolix.circle.R;
import com.oblatia.framework.http.LingganDataListWrapper;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import event.MyFollowListEvent;
import app.AppContextHolder;

public class MyFollowController extends SeeyouController {
    /**
     * Shared instance, created on the first getInstance call and returned on every later one.
     */
    private static MyFollowController instance;
    /**
     * Performs the paged follow and question loads; it is built once in the constructor with the
     * application context.
     */
    private MyFollowManager followManager;

    public static MyFollowController getInstance() {
        if (instance == null) {
            instance = new MyFollowController();
        }
        return instance;
    }

    private MyFollowController() {
        followManager = new MyFollowManager(AppContextHolder.getContext());
    }

    /**
     * Removes from follows every entry whose follower user id matches any entry in newFollows, so
     * newFollows stays whole and the existing list shrinks. Example: follows with ids [1,2,3] and
     * new ids [3,4] leaves follows as [1,2]. Each new item scans the whole existing list, and all
     * matches are removed, not just the first.
     */
    private void removeDuplicateFollows(List<MyFollowModel> newFollows,
                                        List<MyFollowModel> follows) {
        // If either list is empty nothing can match, so the method returns before looping.
        if (newFollows.size() == 0 || follows.size() == 0) {
            return;
        }
        for (MyFollowModel newFollowModel : newFollows) {
            Iterator<MyFollowModel> rawFollowIterator = follows.iterator();
            while (rawFollowIterator.hasNext()) {
                MyFollowModel rawFollow = rawFollowIterator.next();
                if (newFollowModel.getFollower_user_id() == rawFollow.getFollower_user_id()) {
                    // Removal goes through the iterator so the list can change while it is being
                    // walked; the follows list passed in must therefore support remove.
                    rawFollowIterator.remove();
                }
            }
        }
    }

    /** 根据id添加好友 */
    public void addFriendFollow(final Activity activity, final long id, final CallBackListener listener) {
        // The offline check happens before any task is queued; the user gets a toast and the
        // listener is never called.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFollowController_string_1));
            return;
        }
        // The key includes the id, so for example id 42 gives "addFriendFollow42"; the second
        // argument, "addFriendFollow", is the same for every add-follow request.
        submitNetworkTask(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFollowController_string_2), "addFriendFollow" + id, "addFriendFollow", new AddFriendFollowTask(this, activity, id, listener));
    }

    /** 根据id删除关注 */
    public void deleteFollowById(final Activity activity, final long id, final CallBackListener listener) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFollowController_string_1));
            return;
        }
        // Uses the same key scheme as deleteFollow ("deleteFollowId" plus the id), so both methods
        // produce the same key for the same user.
        submitNetworkTask(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFollowController_string_2), "deleteFollowId" + id, "deleteFollowId", new NetworkRunnable() {
            @Override
            public void run() {
                final MineMainControllerProtocol mineMainController =
                        ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
                final HttpResult<?> result = mineMainController.getDeleteFriendFollow(
                        activity.getApplicationContext(), id);
                // On success the toast is shown from inside the task and the listener gets 0 on
                // the UI thread. A failed or null result gives neither a toast nor a callback.
                if (result != null && result.isSuccess()) {

                    ToastUtils.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFollowController_string_5));

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.OnCallBack(0);
                            }
                        }
                    });
                }
            }
        });
    }

    /** 取消关注 */
    public void deleteFollow(final Activity activity ,final MyFollowModel model){
        if(!NetworkUtils.isNetworkAvailable(activity)){
            ToastUtils.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFollowController_string_1));
            return;
        }
        // Keyed by the model's follower user id, which matches deleteFollowById's key for that id.
        submitNetworkTask(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFollowController_string_2), "deleteFollowId"+ model.getFollower_user_id(),"deleteFollowId", new NetworkRunnable(){
            @Override
            public void run() {
                final MineMainControllerProtocol mineMainController = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
                final HttpResult<?> result =  mineMainController.getDeleteFriendFollow(activity.getApplicationContext(), model.getFollower_user_id());
                if(result != null && result.isSuccess()){

                    ToastUtils.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFollowController_string_3));
                    // Success is reported as a RemoveFollowEvent carrying the model for
                    // subscribers, not through a listener.
                    EventBus.getDefault().post(new RemoveFollowEvent(model));

                }else{
                    // Unlike deleteFollowById, every failure, including a null result, shows a
                    // failure toast.
                    ToastUtils.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFollowController_string_4));
                }
            }
        });
    }

    /** 设置黑名单 */
    public void setBlackList(final Activity activity,final long id,final CallBackListener listener) {
        // The network check here uses the application context. The work goes to SetBlackListTask,
        // which calls back only when both of its requests succeed.
        if(!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())){
            ToastUtils.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFollowController_string_1));
            return;
        }
        submitNetworkTask(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFollowController_string_2), "setBlackList"+id,"setBlackList", new SetBlackListTask(this, activity, id, listener));

    }

    /**
     * Blacklists a user from a search result with the same two protocol calls that
     * SetBlackListTask makes. Nothing is reported on success: the result of the second call is
     * discarded, and there is no listener or event.
     */
    public void setUserBlackList(final Activity activity, final SearchUserModel user) {
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            ToastUtils.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFollowController_string_1));
            return;
        }
        submitNetworkTask(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFollowController_string_2), "setBlackList"+ user.user_id, "setBlackList",new NetworkRunnable() {
            @Override
            public void run() {
                final MineMainControllerProtocol mineMainController =
                        ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);

                // Calls getCancleAndAddBlacklistFriendID with 1; SetBlackListTask calls the
                // WithoutToast variant instead.
                final HttpResult<?> result = mineMainController.getCancleAndAddBlacklistFriendID(
                        activity.getApplicationContext(), user.user_id, 1);

                if (result.isSuccess()) {
                    final MineMainControllerProtocol contorller =
                            ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
                    contorller.getAddFriendFollow(activity.getApplicationContext(),user.user_id,5);
                } else if (StringUtils.isEmpty(result.getErrorMessage())) {
                    ToastUtils.showToastSafe(activity.getApplicationContext(), activity.getResources().getString(R.string.personal_removebacklist_fail));
                }
            }
        });
    }

    /** 我的问题列表 */
    public HttpResult<List<MyQuestionBean>> getQuestionList(int page){
        // Returns followManager's result directly, using the controller's HTTP helper; no task is
        // submitted, so the load runs on the calling thread.
        return followManager.loadQuestionList(getHttpHelper(),page);
    }

    /** 判断是否为支持的列表类型 */
    public boolean isValidFollowType(int type){
        // Accepts exactly 0, 2, 3 and 5; for example, 1 or 4 return false.
        return type == 0
                ||type == 2
                ||type == 5
                ||type == 3;
    }

    /**
     * Loads one follow page inside a submitted task and posts a MyFollowListEvent holding the new
     * items, the raw result and the page number. For pages after the first, matching entries are
     * removed from follows, not from the new page, before the post. The follows list is read and
     * changed from inside the task.
     */
    public void loadFollowList(final List<MyFollowModel> follows,final int page) {
        submitNetworkTask("loadMyFollowData", new NetworkRunnable() {
            @Override
            public void run() {
                List<MyFollowModel> newFollows = new ArrayList<MyFollowModel>();
                HttpResult<LingganDataListWrapper<MyFollowModel>> result = followManager.loadFollowPage(getHttpHelper(),page);
                // Any null along the result chain, or an unsuccessful wrapper, leaves newFollows
                // empty; the event is still posted with the raw result, so subscribers get an
                // event for every call.
                if (result != null && result.getResult() != null && result.getResult().isSuccess() && result.getResult().dataList != null) {
                    newFollows.addAll(result.getResult().dataList);
                }
                // Page 1 skips the duplicate removal. For example, page 2 with follows ids [1,2]
                // and new ids [2,3] leaves follows as [1] and posts [2,3].
                if (page > 1 && follows.size() > 0) {
                    removeDuplicateFollows(newFollows, follows);
                }
                EventBus.getDefault().post(new MyFollowListEvent(newFollows,result,page));

            }
        });
    }

}
