/*
 * Turns the launching intent and any pending push or cached intents into page switches and
 * activity starts. handleJump wraps the intent in a SeeyouJumpModel, hands it to
 * SeeyouSwitchPageManager, and acts on the first jump flag that matches. Most branches either
 * switch pages directly or dispatch extend-operation ids after a delay, and those ids are handled
 * by MainTabManager and CalendarTabManager. After the branch, a "uri-call-path" extra can still
 * select a tab. handleLaunchJumps runs the push jump, the intent jump and the cached intent in
 * that order, then marks all jumps as finished.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.protocol.ISkinMarketStubApp;
import com.velmefen.seeyou.ui.activity.dynamic.DynamicHomeActivity;
import com.velmefen.seeyou.ui.activity.main.model.SeeyouJumpModel;
import com.velmefen.seeyou.util_seeyou.EventsUtils2;
import com.velmefen.seeyou.util_seeyou.PendingIntentStore;
import com.velmefen.seeyou.util_seeyou.UriTabParser;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

public class SeeyouJumpManager {

    private static final String logTag = "SeeyouJumpManager";
    private FragmentActivity activity;
    private SeeyouJumpModel jumpModel;

    // 是否显示首页
    private boolean shouldShowMain = true;
    // 所有的跳转都执行完了
    private boolean jumpFinished;

    /**
     * shouldShowMain is reset to true on each handleJump, and only the jump-home branch clears it.
     * jumpFinished is set only by handleLaunchJumps and is never reset.
     */
    public SeeyouJumpManager(FragmentActivity activity) {
        this.activity = activity;
    }

    @Cost
    public void handleJump() {
        try {
            shouldShowMain = true;
            Logger2.info(logTag, "Cost handleJump 0");
            Intent intent = activity.getIntent();
            Logger2.info(logTag, "Cost handleJump 1");
            jumpModel = new SeeyouJumpModel(intent);
            // The model is stored on the page manager before any of the switches below run.
            SeeyouSwitchPageManager.getInstance().setJumpModel(jumpModel);
            Logger2.info(logTag, "Cost handleJump 2");
            // This is an else-if chain, so only the first matching flag acts and the order sets
            // the priority.
            if (jumpModel.isbJumpHome()) {
                Logger2.info(logTag, "Cost isbJumpHome ");
                shouldShowMain = false;
                SeeyouSwitchPageManager.getInstance().switchToPeriodPage();
                // For a mother jump, the page is also marked ready right after switching to the
                // period page.
                if (jumpModel.isMother) {
                    SeeyouSwitchPageManager.getInstance().setPageReady(true);
                }
            } else if (jumpModel.isbJumpTips()) {
                Logger2.info(logTag, "Cost isbJumpTips ");
                // new Handler() needs a Looper on the calling thread. Without one it throws, the
                // catch below swallows it, and the uri-call-path step is skipped. -105 is handled
                // by MainTabManager, which switches to the Sybero page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ExtendOperationDispatcher.getInstance().dispatch(-105, "");
                    }
                }, 250);
            } else if (jumpModel.isbJumpCalendar()) {
                Logger2.info(logTag, "Cost isbJumpCalendar ");
                // -104 is handled by CalendarTabManager, which switches to the Dratevio page 250 ms
                // after this call.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ExtendOperationDispatcher.getInstance().dispatch(-104, "");
                    }
                }, 250);
            } else if (jumpModel.isbJumpMsg()) {
                Logger2.info(logTag, "Cost isbJumpMsg ");
                // The push event is recorded right away, and the -1060 dispatch follows 250 ms
                // later.
                EventsUtils2.getInstance().recordEventField(
                        activity.getApplicationContext(), "xx",
                        -323, "push");

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Passes isbJumpMsgNotify() as data, but MainTabManager's -1060 handler
                        // ignores the data and shows the message page.
                        ExtendOperationDispatcher.getInstance().dispatch(-1060,
                                jumpModel.isbJumpMsgNotify());
                    }
                }, 250);
            } else if (jumpModel.isbJumpPublishShuoshuo()) {
                Logger2.info(logTag, "Cost isbJumpPublishShuoshuo ");
                SeeyouSwitchPageManager.getInstance().switchToTabFive();
                UiDateHelper.startActivityNewTask(activity, DynamicHomeActivity.class);

                // -1060001 is dispatched 750 ms after DynamicHomeActivity is started, rather than
                // the 250 ms the other branches use.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ExtendOperationDispatcher.getInstance().dispatch(-1060001, "");
                    }
                }, 750);
            } else if (jumpModel.isbJumpSkin()) {
                // 皮肤商城
                Logger2.info(logTag, "Cost isbJumpSkin ");
                SeeyouSwitchPageManager.getInstance().switchToMotherPage();

                ProtocolInterpreter.getDefault().create(ISkinMarketStubApp.class).jumpSkinHomeActivity();

                // The detail page opens on top of the skin home only for a positive skin id. A
                // skin id of 0 or less opens just the home.
                if (jumpModel.getSkin_id() > 0) {
                    ProtocolInterpreter.getDefault()
                            .create(ISkinMarketStubApp.class)
                            .jumpSkinDetailActivitydoIntent(true,
                                    jumpModel.getSkin_id(), 0, 0);
                }
            } else if (jumpModel.isbJumpTodaySale() || jumpModel
                    .isbJumpToBrand()) {
                Logger2.info(logTag, "Cost switch2Find ");
                SeeyouSwitchPageManager.getInstance().switchToMotherPage();
            } else if (jumpModel.isbJumpMyOrder()) {
                //我的订单
                Logger2.info(logTag, "Cost isbJumpMyOrder ");
            } else if (jumpModel.isbJumpChat()) {
                Logger2.info(logTag, "Cost isbJumpChat ");
                // 跳转到消息页面
                SeeyouSwitchPageManager.getInstance().showMessagePage();

                // The chat opens 250 ms after the message page is shown. The friend id and name
                // are read from the model when the runnable runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).enterChatActivity
                                (activity.getApplicationContext(),
                                        jumpModel.getFriendId(),
                                        jumpModel.getFriendName(), 0, null);
                    }
                }, 250);
            } else if (jumpModel.isbJumpToMy()) {
                //我的
                Logger2.info(logTag, "Cost isbJumpToMy ");
                SeeyouSwitchPageManager.getInstance().switchToTabFive();
            } else if (!StringUtils.isEmpty(jumpModel.getJumpStaticNotifyUri())) {
                Logger2.info(logTag, "Cost jumpTag ");
                String jumpUrl = jumpModel.getJumpStaticNotifyUri();
                // The static-notify uri is passed to the router path under the "jumpTag" key.
                HashMap<String, Object> map = new HashMap<>();
                map.put("jumpTag", jumpUrl);
                Router.getInstance().navigate("oblatia:///staticNotify", map);
            } else {
                Logger2.info(logTag, "Cost handleJump 3");

                // With no jump flag and no uri, this re-switches only when the period page is
                // already showing, and it logs a "home" event inside a TaskManager task.
                if (SeeyouSwitchPageManager.getInstance().isOnPeriodPage()) {
                    TaskManager.getInstance().submitRunnable("frame-opt", new Runnable() {
                        @Override
                        public void run() {
                            EventsUtils2.getInstance().recordEventField(
                                    activity.getApplicationContext(), "home",
                                    -322, "");
                        }
                    });
                    Logger2.info(logTag, "Cost handleJump 4");
                    SeeyouSwitchPageManager.getInstance().switchToPeriodPage();

                    Logger2.info(logTag, "Cost handleJump 6");

                }

            }
            // This runs after whichever branch ran, including the home jump. For example, a path
            // that UriTabParser maps to 2 while the last page is 1 calls switchPageWith(false, 2,
            // true), while -1 or the current page does nothing.
            if (intent.getExtras() != null
                    && StringUtils.isNotEmpty(intent.getExtras().getString(
                    "uri-call-path"))) {
                Logger2.info(logTag, "Cost handleJump 7");
                int nIndex = UriTabParser.getTabIndex(intent.getExtras()
                        .getString("uri-call-path"));
                if (nIndex != -1
                        && nIndex != SeeyouSwitchPageManager.getInstance().getLastPage()) {
                    SeeyouSwitchPageManager.getInstance().switchPageWith(false, nIndex, true);
                }
                Logger2.info(logTag, "Cost handleJump 8");
            }
            Logger2.info(logTag, "Seeyou 流程：handleJump 执行完毕 ");
        } catch (Exception e) {
            // Any exception ends handleJump early, including the uri-call-path step, and is only
            // printed.
            e.printStackTrace();
        }
    }

    @Cost
    public void handlePushJump(Activity activity) {
        try {
            Intent intent = ProtocolInterpreter.getDefault().create(IMessageinFunction.class)
                    .getPushJumpIntent();

            if (intent != null) {
                // Animation skipping is turned on before the pushed activity starts.
                SeeyouSwitchPageManager.getInstance().setSkipAnimation(true);
                // jump_community also dispatches -105, so the Sybero page is selected behind the
                // pushed activity.
                if (intent.getBooleanExtra("jump_community", false)) {
                    // A jump_community push also dispatches -105 before the push activity starts,
                    // and MainTabManager answers -105 by switching to the Sybero page.
                    ExtendOperationDispatcher.getInstance().dispatch(-105, "");
                }
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Cost
    public void startCachedIntent(Activity activity) {
        // The intent comes from PendingIntentStore, and a null result starts nothing.
        Intent intent = PendingIntentStore.getInstance().pollIntent();
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    @Cost
    public void handleLaunchJumps() {
        // The push intent starts first, then the launch-intent jump runs, then the cached intent
        // starts. jumpFinished becomes true only after all three calls return.
        handlePushJump(activity);
        handleJump();
        startCachedIntent(activity);
        jumpFinished = true;
    }

    public boolean isShouldShowMain() {
        return shouldShowMain;
    }

    public boolean isJumpFinished() {
        return jumpFinished;
    }
}
