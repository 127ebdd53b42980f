/*
 * Acts as a pass-through stop between a notification tap and the real destination. getNotifyIntent
 * packs the message model and the destination intent into extras, and onCreate reads them back
 * with getIntentData. initLogic then marks the message read or posts a type event, and reports the
 * click. It also decides whether the app must first be started through its welcome screen; if so,
 * the destination is parked in MessageIntentHolder as a pending intent. Either way the activity
 * finishes itself at the end of initLogic.
 */
package com.oblatia.message.notifycation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.message.MessageController;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.summer.IAppMessage;
import com.oblatia.message.util.ActivityStackWatcher2;
import com.oblatia.message.util.GaHelper;
import com.oblatia.message.util.MessageGaClickHelper;
import com.oblatia.message.util.MessageIntentHolder;
import com.oblatia.sdk.common.task.TaskManager;

import app.AppContextHolder;

import constants.MessageType;

import door.DoorStore;

import events.MessageTypeEvent;

import java.lang.ref.SoftReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageGlobalNotifycationActivity extends VelmefenActivity {
    private MessageAdapterModel messageModel;
    private Intent originalIntent;
    public static final String DATA = "data";
    public static final String INTENT = "intentdata";

    /***********************************************************************************************************
     * @Discription: 解析传入进来的intent和data对象
     ***********************************************************************************************************/
    private void getIntentData() {
        try {
            // A missing extra leaves originalIntent null, which later skips all launching.
            originalIntent = getIntent().getParcelableExtra(INTENT);
            messageModel = (MessageAdapterModel) getIntent().getSerializableExtra(DATA);
            // finish() only schedules closing, so onCreate still goes on to initLogic; that is why
            // initLogic checks messageModel again.
            if (null == messageModel) {
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the returned intent be started from a non-activity context such
     * as a service or receiver.
     */
    public static Intent getNotifyIntent(Context context, Intent intent, MessageAdapterModel model) {
        Intent actIntent = new Intent();
        actIntent.putExtra(DATA, model);
        actIntent.putExtra(INTENT, intent);
        actIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        actIntent.setClass(context, MessageGlobalNotifycationActivity.class);
        return actIntent;
    }

    /***********************************************************************************************************
     * @Discription: 处理消息
     ***********************************************************************************************************/
    private void initLogic() {
        try {
            if (messageModel != null) {
                // YOUMA messages whose push type is not 48, and XIAOYOUZI messages with push type
                // 8, post a MessageTypeEvent. Every other message is marked read by sn and
                // original data on a TaskManager thread.
                if (messageModel.getMessageDO().getType() == MessageType.TYPE_YOUMA && messageModel.getMessageDO().getPushType() != 48) {
                    EventBus.getDefault().post(new MessageTypeEvent(MessageType.TYPE_YOUMA));
                } else if (messageModel.getMessageDO().getType() == MessageType.TYPE_XIAOYOUZI && messageModel.getMessageDO().getPushType() == 8) {
                    EventBus.getDefault().post(new MessageTypeEvent(MessageType.TYPE_XIAOYOUZI));
                } else {
                    TaskManager.getInstance().submitRunnable("MessageGlobalNotifycationActivity", new Runnable() {
                        @Override
                        public void run() {
                            MessageController.getInstance().markReadBySnAndTopic(messageModel.getMessageDO().getOriginalData(), messageModel.getMessageDO().getSn());
                        }
                    });
                }

                MessageGaClickHelper.onJumpGaClick(MessageController.getInstance().parseGaJump(messageModel.getUri()), messageModel.getMessageDO().getOriginalData(), true);
                MessageIntentHolder.notifyListeners(messageModel.getMessageDO().getOriginalData(), messageModel.getMessageDO().getSn());
            }
            if (originalIntent != null) {
                // The DoorStore flag chooses how to tell whether the app is already running. When
                // it is set, the welcome screen is started only if this activity is the single
                // entry in ActivityStackWatcher2's stack.
                boolean isDisableInit = DoorStore.getStatus(AppContextHolder.getContext(), "disableMesseagePushInit");
                Intent bootstrapIntent = null;
                if (isDisableInit) {
                    int count = ActivityStackWatcher2.getInstance().getActivityCount();
                    String lastActivityName = ActivityStackWatcher2.getInstance().getActivityName(count - 1);
                    if (count == 1 && lastActivityName.equals("com.oblatia.message.notifycation.MessageGlobalNotifycationActivity")) {
                        bootstrapIntent = ProtocolInterpreter.getDefault().create(IAppMessage.class).getWelcomeActivityIntent();
                    }
                } else {
                    // When the flag is unset, the welcome screen is started unless some live
                    // activity has a simple class name containing SeeyouActivity. Live means not
                    // finishing, not destroyed, and not a cleared reference. A null or empty list
                    // counts as none.
                    List<SoftReference<Activity>> activities = WatcherManager2.getInstance().getActivityWatcher().getActivityList();
                    boolean hasOut = false;
                    if (activities == null || activities.isEmpty()) {
                    } else {
                        for (SoftReference<Activity> actRefrence : activities) {
                            Activity activity = actRefrence.get();
                            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                if (activity.getClass().getSimpleName().contains("SeeyouActivity")) {
                                    hasOut = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!hasOut) {
                        bootstrapIntent = ProtocolInterpreter.getDefault().create(IAppMessage.class).getWelcomeActivityIntent();
                    }
                }

                // With a bootstrap intent, the destination waits in MessageIntentHolder to be
                // picked up after startup; it is tagged jump_community when the message is a topic
                // uri. Without a bootstrap intent, the destination opens directly.
                if (bootstrapIntent != null) {
                    if (MessageIntentHolder.isTopicUri(messageModel)) {
                        originalIntent.putExtra("jump_community", true);
                    }
                    MessageIntentHolder.getInstance().setPendingIntent(originalIntent);
                    startActivity(bootstrapIntent);
                } else {
                    startActivity(originalIntent);
                }
                // A missing pushClientType extra defaults to 2.
                int pushClientType = originalIntent.getIntExtra("pushClientType",2);
                GaHelper.getInstance().sendMessageGaWithPushType(messageModel,pushClientType);
            }
            // Reached on every non-throwing path, and the catch also finishes, so the activity
            // does not stay open.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        initLogic();
    }


    /**
     * Lifecycle calls are forwarded to StatisticsManager in matching pairs.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsManager.onResume(this);
    }
}
