/*
 * Activity opened by an FCM notification tap. onCreate reads the message id and payload extras
 * from the launching intent. handlePushClick wraps them in a PushMsgModel flagged as clicked, and
 * reportClick sends that model through PushClientRegistry with the Google push type. The activity
 * has no title bar and finishes at the end of onCreate, whether or not reporting succeeded.
 */
package com.oblatia.googlepushsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.googlepushsdk.controller.GooglePushController;
import com.oblatia.pushsdk.controller.PushClientRegistry;
import com.oblatia.pushsdk.model.BaseBizMsgModel;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.core.Logger2;

public class FcmPushClickActivity extends VelmefenActivity {
    public static final String FCM_ACTION = "oblatia.fcm.push";
    public static final String MESSAGE_ID = "google.message_id";
    public static final String PAY_LOAD = "payload";
    private static final String TAG = "FcmPushClickActivity";

    /**
     * The payload is passed as both constructor arguments. Any exception while building or sending
     * is printed and swallowed, so a bad payload never stops the activity from finishing.
     */
    private void handlePushClick(String msgId, String content) {
        try {
            PushMsgModel pushMsgModel = new PushMsgModel(content, content);
            pushMsgModel.msg_id = msgId;
            pushMsgModel.setClick(true);
            //上报点击
            reportClick(pushMsgModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportClick(BaseBizMsgModel pushMsgModel) {
        PushClientRegistry.getInstance().sendSocketData(pushMsgModel, GooglePushController.getInstance().getPushType());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before the window content is set, so it runs ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        try {
            Logger2.info(TAG,"fcm push点击跳转到了FCMPushClickActivity");
            if (getTitleBar() != null) {
                getTitleBar().setCustomTitleBar(-1);
            }
            Intent intent = getIntent();
            if (null != intent) {
                String googleMsgID = intent.getStringExtra(MESSAGE_ID);
                String contentClick = intent.getStringExtra(PAY_LOAD);

                // A missing payload extra becomes an empty string, while a missing message id
                // stays null and is stored as msg_id as it is.
                if (contentClick == null) {
                    contentClick = "";
                }

                Logger2.info(TAG,"onNotificationMessageClicked通知栏点击： msgId " + googleMsgID +
                        " ;contentClick=" + contentClick);
                handlePushClick(googleMsgID, contentClick);

                Logger2.info(TAG,"intent整体数据：" + intent.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }
}
