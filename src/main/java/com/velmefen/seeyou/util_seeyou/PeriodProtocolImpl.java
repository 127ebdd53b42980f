/*
 * Implements protocol.PeriodProtocol by forwarding requests to app components. The lifecycle hooks
 * act only on TorneViaActivity instances, hiding its message box or refreshing its unread badge.
 * The jump methods open screens through activity helpers, the Router, or interfaces obtained from
 * ProtocolInterpreter. Banner clicks are copied into a GlobalJumpModel and launched through
 * GlobalJumpManager. The class keeps no fields, so each call stands alone.
 */
package com.velmefen.seeyou.util_seeyou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.controller.SeeyouLauncher;
import com.velmefen.seeyou.controller.account.AccountController;
import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.protocol.ISkinMarketStubApp;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.GlobalJumpManager;
import com.velmefen.seeyou.ui.application.GlobalJumpModel;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.ProgressListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.period.base.activity.TorneViaActivity;

@Deprecated
public class PeriodProtocolImpl implements protocol.PeriodProtocol {

    /**
     * Only TorneViaActivity instances have a message box to hide. Other activities are ignored
     * here and in hideWMMsg.
     */
    @Override
    public void activityOnStop(Activity activity) {
        if (activity instanceof TorneViaActivity) {
            ApplicationController.getInstance().hideMessageBox((TorneViaActivity) activity);
        }
    }

    @Override
    public void activityOnResume(Activity activity, boolean isHavaUnReadMsg) {
        // isHavaUnReadMsg is passed through as the badge state, only for TorneViaActivity.
        if (activity instanceof TorneViaActivity) {
            ApplicationController.getInstance().refreshUnreadCount((TorneViaActivity) activity, isHavaUnReadMsg);
        }
    }

    @Override
    public void activityOnRestart(Activity activity) {

    }

    @Override
    public void hideWMMsg(Activity activity) {
        if (activity instanceof TorneViaActivity) {
            ApplicationController.getInstance().hideMessageBox((TorneViaActivity) activity);
        }
    }

    /**
     * Returns to the main screen through SeeyouLauncher unless the context's class name is
     * lock-exempt or the user is on the message page. Any exception is printed and swallowed,
     * including the NullPointerException a null context would cause.
     */
    @Override
    public void backToMainActivity(Context context) {
        try {
            if (!ApplicationController.getInstance().isLockExempt(context.getClass().getName())
                    && !ApplicationController.getInstance().isInMessagePage()) {
                SeeyouLauncher.startSeeyouActivity(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void jumpToWebview(Context context, String url, String title, boolean autoTitle, ProgressListener progressListener) {
        // The page opens from the application context. autoTitle decides whether the web page's
        // own title is used; night handling is not ignored and refresh is off.
        WebViewActivity.enterActivity(context.getApplicationContext(), WebViewParams.newBuilder().withUrl(url)
                .withTitle(title)
                .withUseWebTitle(autoTitle)
                .withIgnoreNight(false)
                .withRefresh(false)
                .build
                ());

    }

    @Override
    public void jumpToLogin(Context context, boolean isEnterMain) {
        // isEnterMain passes straight through, with a null third argument.
        LoginActivity.enterActivity(context, isEnterMain, null);
    }

    /**
     * 进入通用分块
     *
     * @param context
     * @param cate_id
     */
    @Override
    public void jumpCommunityBlock(Context context, int cate_id) {
    }

    /**
     * 进入帮助中心
     *
     * @param context
     * @param type
     */
    @Override
    public void jumpCommunityHelp(Context context, int type) {
    }

    @Override
    public void jumpSpecialTopicActivity(Context context, int topicType, int id) {
    }

    /**
     * 消息
     */
    @Override
    public void jumpToMessage(Context context) {
        // 记录点击消息统计
        EventsUtils2.getInstance().recordEventField(context.getApplicationContext(), "xx",
                -323, DynamicLangController.getPluginString(R.string.app_UtilEventDispatchListener_string_1));
        // The click event above is recorded before the login check, so it is counted even when the
        // user is not logged in. The message screen opens only when checkLoginOrRedirect returns
        // true, using the application context and a null second argument.
        boolean isLogin = AccountController.getInstance().checkLoginOrRedirect(context, context.getResources().getString(R.string.login_if_youwant_something));
        if (isLogin) {
            Context app = context.getApplicationContext();
            ProtocolInterpreter.getDefault().create(IMessageinFunction.class).showMessageActivity(app, null);
        }

    }

    @Override
    public void jumpCommunityRank(Context context, final String event) {
        // Runs only the login check, with the same prompt string as jumpToMessage. No screen is
        // opened here.
        AccountController.getInstance().checkLoginOrRedirect(context, context.getResources().getString(R.string.login_if_youwant_something));
    }

    @Override
    public void jumpToNewSkinFragmentActivity(Context context, int tabNum) {
        // Neither context nor tabNum reaches the call; the skin home always receives the fixed
        // code "006".
        ISkinMarketStubApp iSkinMarketStubApp = ProtocolInterpreter.getDefault().create(ISkinMarketStubApp.class);
        iSkinMarketStubApp.jumpSkinHomeActivity("006");
    }

    @Override
    public void jumpToFeedBackActivity(Context context) {
        // Starts FeedBackActivity in a new task through UiDateHelper.
        UiDateHelper.startActivityNewTask(context, FeedBackActivity.class);
    }

    @Override
    public void jumpTodaySaleActivityNoTab(Context context, int tabPage, String name) {
    }

    @Override
    public void jumpTodaySaleActivityNoTabHasBtn(Context context) {
    }

    @Override
    public void jumpToUseUcoinActivity(Context context) {
        // The context is not needed, because the Router opens the route by itself.
        Router.getInstance().open("oblatia:///youbi");
    }

    @Override
    public void jumpToSkinDetailActivity(Context context, boolean isPaid, int skinId, int price, int tabIndex) {
        ISkinMarketStubApp iSkinMarketStubApp = ProtocolInterpreter.getDefault().create(ISkinMarketStubApp.class);
        // The four arguments are forwarded unchanged; context is not passed.
        iSkinMarketStubApp.jumpSkinDetailActivitydoIntent(isPaid, skinId, price, tabIndex);
    }

    @Override
    public void jumpToExpressionDetailActivity(Context context, int id) {
    }

    @Override
    public void jumpToExpressionActivity(Context context) {
    }

    @Override
    public void setBindingSinaUserName(Context context, String nickName) {
    }

    @Override
    public void jumpTopicDetailActivity(Context context, String event, int id) {
    }

    @Override
    public void setBindingQQUserName(Context context, String nickName) {
    }

    @Override
    public void handleBannerItemClick(Context context, CommunityBannerModel banner, String source) {
        // Copies the banner's fields into a fresh model, so the banner itself is never changed.
        GlobalJumpModel globalJumpModel = new GlobalJumpModel();
        int type = banner.type;
        globalJumpModel.type = type;
        globalJumpModel.forum_id = banner.forum_id;
        globalJumpModel.topic_id = banner.topic_id;
        globalJumpModel.bInAddCircle = false;
        // The cast narrows user_id to int.
        globalJumpModel.user_id = (int) banner.user_id;
        globalJumpModel.skin_id = banner.skin_id;
        globalJumpModel.id = banner.id;
        // For type 37, a non-empty keyword takes the place of attr_text; every other type copies
        // attr_text as is.
        if (type == 37) {
            if (!TextUtils.isEmpty(banner.keyword)) {
                globalJumpModel.attr_text = banner.keyword;
            } else {
                globalJumpModel.attr_text = banner.attr_text;
            }
        } else {
            globalJumpModel.attr_text = banner.attr_text;
        }
        globalJumpModel.attr_id = banner.attr_id;
        globalJumpModel.bFromNotify = false;
        // Replaces the false set earlier, so the model carries the banner's own flag.
        globalJumpModel.bInAddCircle = banner.bInAddCircle;
        globalJumpModel.bSendCountToServer = true;
        // Counting is on, keyed by the banner id as a string. The source is the literal "type".
        globalJumpModel.send_count_to_server_id = banner.id + "";
        globalJumpModel.source = "type";
        globalJumpModel.url = banner.url;
        // 数据兼容
        globalJumpModel.handleFixAttrIdAndAttrText();
        // The intent is built with a null third argument and handed to startIntentSafely.
        Intent mIntent = GlobalJumpManager.getInstance().getJumpIntent(context, globalJumpModel, null);
        GlobalJumpManager.getInstance().startIntentSafely(context, mIntent);
    }
}
