/*
 * Exposes, under the protocol name Interlocution2SeeyouProxy, host-side calls for user ids, screen
 * jumps (personal page, login, messages, web pages, nickname), a phone-binding check and the
 * earliest due date. Each method forwards straight to one controller, activity entry point or
 * singleton and keeps no state of its own. The getters therefore return whatever those singletons
 * hold at the moment of the call.
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.ui.activity.dynamic.PersonalActivity;
import com.velmefen.seeyou.ui.activity.my.binding.BindUiConfig;
import com.velmefen.seeyou.ui.activity.my.controller.PhoneBindController;
import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.quavolix.calendar.controller.CalendarDataProvider;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.FollowListener;
import com.oblatia.framework.ui.listener.ProgressListener;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;

import java.util.Calendar;

import app.AppContextHolder;

@Protocol("Interlocution2SeeyouProxy")
public class Seeyou2InterlocutionImpl {

    public long getUserId() {
        // The id comes from UserController's getLatestTimestamp, using the application context, so
        // no caller context is needed.
        return UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
    }

    public long getRealUserId() {
        // Reads getPrimaryTimestamp instead of the getLatestTimestamp used by getUserId, so the
        // two ids can come from different sources.
        return UserController.getInstance().getPrimaryTimestamp(AppContextHolder.getContext());
    }

    /**
     * 跳转到个人主页
     *
     * @param ctx
     * @param userId
     * @param from
     * @param forum_id
     */
    public void jumpToPersonActivity(Context ctx, int userId, int from, String forum_id, FollowListener listener) {
        // The listener is handed on to PersonalActivity's intent helper together with userId and
        // from.
        PersonalActivity.toPersonalIntent(ctx, userId, from, listener);
    }

    /**
     * 进入登录窗口
     *
     * @param activity
     * @param bJumpHome
     */
    public void jumpToLogin(Context activity, boolean bJumpHome) {
        LoginActivity.enterActivity(activity, bJumpHome, null);
    }

    /**
     * 是否需要绑定手机号
     *
     * @param ctx
     */
    public boolean isNeedGotoBindPhone(Activity ctx) {
        BindUiConfig config = new BindUiConfig();
        // from is set to 6 before the check. PhoneBindController decides whether to enter the
        // binding flow, and its boolean is returned unchanged.
        config.from = 6;
        return PhoneBindController.getInstance().enterBindingIfNeeded(ctx, config);
    }

    /**
     * 跳转到 消息fragment 页面
     *
     * @param context
     * @param isMother
     */
    public void jumpToMsgFragmentActivity(Context context, boolean isMother) {
        // The IMessageinFunction implementation is resolved at runtime through the default
        // ProtocolInterpreter. It receives the application context, not the caller's context.
        ProtocolInterpreter.getDefault().create(IMessageinFunction.class)
                .showMessageActivity(context.getApplicationContext(), null);
    }


    public Calendar getYuChanQi() {
        return CalendarDataProvider.getInstance().getCurrentPregnancyManager().getEarliestDueDate();
    }

    public void jumpToWebview(Context context, String url, String title, boolean useWebTitle, ProgressListener progressListener) {
        // Starts with the application context and builds the params with night mode not ignored
        // and refresh off.
        WebViewActivity.enterActivity(context.getApplicationContext(), WebViewParams.newBuilder().withUrl(url).withTitle(title).withUseWebTitle(useWebTitle).withIgnoreNight(false).withRefresh(false).build());
    }

    public void jumpToWebviewOutside(Context context, String url) {
        // Unlike jumpToWebview, this passes the caller's own context and only the raw url to
        // enterActivityOutside.
        WebViewActivity.enterActivityOutside(context,url);
    }

    public void jumpToNickNameActivity(Context context) {
        UiDateHelper.startActivity(context, NicknameActivity.class);
    }
}
