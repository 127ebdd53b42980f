/*
 * Decides whether to post an InviteCommentEvent that asks the user for a review. scheduleCheck
 * records the trigger type and queues a background task. The task runs checks in order: the
 * evaluation_popup config group, its Android switch, its time window, the user's mode, the OS
 * version, the app version, and finally the server reply through isInviteEnabled. The first check
 * that fails ends the task. On success the task posts the event and sets hasSubmitted, so later
 * scheduleCheck calls return right away.
 */
package com.velmefen.seeyou.ui.application.controller.door;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velmefen.seeyou.http.controller.MainHttpController;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.main.model.GetInviteCommentModel;
import com.velmefen.seeyou.ui.activity.main.model.InviteCommentModel;
import com.velmefen.seeyou.util_seeyou.VersionComparator;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.task.task.TaskCallback;
import com.oblatia.sdk.core.Availability;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.AppContextHolder;
import invite.InviteCommentEvent;

/**
 * 提交评论 管理器
 */
public class InviteCommentManager {
    /**
     * Holds the last trigger type passed in; the posted event uses the parameter captured by the
     * task, not this field.
     */
    public int triggerType;
    /**
     * Set only after an event has been posted; it is an in-memory field, so it starts false again
     * in a new process.
     */
    public boolean hasSubmitted;

    static final class InstanceHolder {
        /**
         * The instance is created when the holder class is first loaded, which happens on the
         * first getInstance call.
         */
        static InviteCommentManager instance = new InviteCommentManager();
    }

    public static InviteCommentManager getInstance() {
        return InstanceHolder.instance;
    }

    private boolean isInviteEnabled() {
        // Returns true only when the request succeeded and the returned data's getIs() equals 1;
        // any other value, or a failed request, means no invitation.
        HttpResult<LingganDataWrapper<GetInviteCommentModel>> result = MainHttpController.getInstance().requestInviteComment();
        if (result.isSuccess() && result.getResult().data.getIs() == 1) {
            return true;
        }
        return false;
    }

    /**
     * @param triggerType 触发场景
     */
    public void scheduleCheck(final Context context, final int triggerType) {
        if (hasSubmitted) {
            return;
        }
        this.triggerType = triggerType;
        // The second argument is the class's simple name followed by Math.random(), so each call
        // passes a different string.
        TaskManager.getInstance().enqueueCallback("submitInviteComment", this.getClass().getSimpleName() + Math.random(), new TaskCallback() {
            @Override
            public void run() {
                // 获取配置项
                JSONObject jo = ConfigCenterImpl.getInstance().getGroupJson(AppContextHolder.getContext(), "quavolix_app_setting", "evaluation_popup");
                // A missing or empty config group ends the check without posting anything.
                if (jo == null || TextUtils.isEmpty(jo.toString())) {
                    return;
                }
                InviteCommentModel inviteCommentModel = new Gson().fromJson(jo.toString(), InviteCommentModel.class);
                if (inviteCommentModel == null || !inviteCommentModel.isAndroid_status()) {
                    return;
                }
                // 是否被配置中的触发时机列表包含
                if (!inviteCommentModel.contains(Calendar.getInstance().getTimeInMillis())) {
                    return;
                }
                // 是否符合模式状态
                int mode = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
                // The mode number is converted to a string before the contains check; for example,
                // mode 2 is looked up as "2".
                if (!inviteCommentModel.getAndroid_mode().contains("" + mode)) {
                    return;
                }
                // 安卓系统是否符合版本
                String systemVersion = DeviceUtils2.getOsVersion();
                String android_version = inviteCommentModel.getAndroid_version();
                // Only a compareVersion result of -1 stops the check; any other result lets it
                // continue to the app version test.
                if (VersionComparator.compareVersion(systemVersion, android_version) == -1) {
                    return;
                }
                // 当前app版本是否符合
                if (VersionComparator.compareVersion(PackageUtil.getVersionName(context), inviteCommentModel.getApp_version()) == -1) {
                    return;
                }
                // 调用后端接口判断是否邀请
                if (isInviteEnabled()) {
                    EventBus.getDefault().post(new InviteCommentEvent(triggerType));
                    //记录一次,本次运行期间不再触发
                    hasSubmitted = true;
                }
            }

            @Override
            public Availability getCancelable() {
                return null;
            }
        });
    }

}
