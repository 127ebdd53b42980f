/*
 * Serves requests from the mini-video side: phone-binding checks, navigation to the user's
 * personal page after publishing, age and user id lookups, fixed feature answers and a
 * three-button dialog. The dialog's buttons get listener objects MiniVideoToMainImp$3, $2 and $1
 * for the first, second and third buttons. Each of these dismisses the dialog before forwarding
 * the click to the caller's listener. No state is kept between calls.
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;
import android.view.View;

import com.velmefen.seeyou.ui.activity.dynamic.PersonalActivity;
import com.velmefen.seeyou.ui.activity.my.controller.PhoneBindController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.dialog.ThreeButtonDialog;
import com.quavolix.calendar.util.AgeCalculator;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.safe.AspectJFixManager;
import com.oblatia.sdk.core.Logger2;

import event.NotifyStatistics;

import org.greenrobot.eventbus.EventBus;

import app.AppContextHolder;

/**
 * description：小视频与主模块交互
 */

@Protocol("MiniVideoToMain")
public class MiniVideoToMainImp {
    /**
     * 是否需要跳转绑定手机号
     *
     * @return
     */
    public boolean isNeedGotoBindPhone(Activity activity) {
        return PhoneBindController.getInstance().enterBindingFromMine(activity);
    }

    public void publishCompleteJump(boolean isJump) {
        // The statistics event is posted whether or not isJump is set, and before any navigation.
        EventBus.getDefault().post(new NotifyStatistics(2));
        if (isJump) {
            //跳转到主页
            long userId = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
            PersonalActivity.toPersonalIntent(AppContextHolder.getContext(), userId, 11, null);
        }
    }

    /**
     * 获取年龄
     *
     * @return
     */
    public int getAge() {
        return AgeCalculator.getInstance().getUserAgeYears();
    }

    public long getUserId() {
        return UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
    }

    /**
     * Performs the same steps, event and arguments as publishCompleteJump.
     */
    public void communityPublishCompleteJump(boolean isJump) {
        EventBus.getDefault().post(new NotifyStatistics(2));
        if (isJump) {
            long userId = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
            PersonalActivity.toPersonalIntent(AppContextHolder.getContext(), userId, 11, null);
        }
    }

    /**
     * Fixed answer of false, with no lookup.
     */
    public boolean isNoCircleAndNotYimei() {
        return false;
    }

    /**
     * 小视频是否开放
     */
    public boolean isMiniVideoOpen() {
        // Also a constant false.
        return false;
    }

    /**
     * 曝光统计回调
     *
     * @param key
     * @param position
     * @param action
     */
    public void exposureStatistics(String key, int position, int action, String exposure) {
    }

    /**
     * @param activity  当前Activity
     * @param title     标题内容
     * @param btn1Str   第一个按钮
     * @param btn2Str   第二个按钮
     * @param btn3Str   第三个按钮
     * @param listener1 第一个按钮点击监听
     * @param listener2 第二个按钮点击监听
     * @param listener3 第三个按钮点击监听
     * @description 树按钮弹窗
     */
    public void showTreeButtonDialog(Activity activity, final String title, String btn1Str, String btn2Str, String btn3Str, final View.OnClickListener listener1, final View.OnClickListener listener2, final View.OnClickListener listener3) {

        // Logs the title and all three button labels before the dialog is built.
        Logger2.debug("TestPublish", "showTreeButtonDialog --- title:" + title + ", btn1Text:" + btn1Str +
                ", btn2Text:" + btn2Str + ", btn3Text:" + btn3Str);

        final ThreeButtonDialog dialog = new ThreeButtonDialog(activity);
        try {
            // All three buttons are added to the AspectJFixManager whitelist before their
            // listeners are set; any exception is printed and the dialog is still shown.
            AspectJFixManager.getInstance().addWhitelistView(dialog.getFirstButton());
            AspectJFixManager.getInstance().addWhitelistView(dialog.getSecondButton());
            AspectJFixManager.getInstance().addWhitelistView(dialog.getThirdButton());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wrappers pair by class name in reverse: the first button uses MiniVideoToMainImp$3 with
        // listener1, the second $2 with listener2, the third $1 with listener3.
        dialog.setTitle(title)
                .setFirstButton(btn1Str, new MiniVideoToMainImp$3(this, dialog, listener1))
                .setSecondButton(btn2Str, new MiniVideoToMainImp$2(this, dialog, listener2))
                .setThirdButton(btn3Str, new MiniVideoToMainImp$1(this, dialog, listener3)).show();
    }

    /**
     * 是否为个人主页的Activity
     *
     * @param activity
     * @return
     */
    public boolean isPersonalActivity(Activity activity) {
        // instanceof also accepts subclasses of PersonalActivity and yields false for null.
        if (activity instanceof PersonalActivity) {
            return true;
        } else {
            return false;
        }
    }
}
