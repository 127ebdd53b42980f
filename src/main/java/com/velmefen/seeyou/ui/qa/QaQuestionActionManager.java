/*
 * Picks and runs one operation on a question entity shown at a list position: delete, make
 * anonymous or cancel anonymity. showActionDialog chooses the action from the answer count and the
 * question's flags. Each action first shows a bottom dialog whose single item confirms. The
 * anonymity actions then post a JSON body with the question id and an op_type to operateTopic,
 * update the entity's flag on success and notify the listener. Delete shows a second confirm
 * dialog and hands the deletion itself to the listener. The activity, API service and listener are
 * shared by every inner action.
 */
package com.velmefen.seeyou.ui.qa;

import android.app.Activity;

import com.velmefen.seeyou.ui.activity.dynamic.fragment.api.QaApi;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.base.NetResponseCallback;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.entities.QaAnswerEntity;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * QA用户操作统一逻辑，负责用户对数据的“删除”“匿名/取消匿名”等操作
 */

public class QaQuestionActionManager {
    private static final String TAG = "QaQuestionActionManager";
    private Activity activity;
    private QaApi api;
    private QaActionListener listener;

    public QaQuestionActionManager(Activity activity, @NotNull QaActionListener listener) {
        // All inner actions post through this one service, created from the Mountain instance for
        // this base URL.
        api = Mountain.getInstance("https://community.example").createService(QaApi.class);
        this.activity=activity;
        this.listener=listener;
    }


    public void showActionDialog(QaAnswerEntity entity,int position){
        // A null entity or a null question only logs an error, and no dialog is shown.
        if(null==entity||null==entity.getQuestion()){
            Logger2.error(TAG,"Question is null");
            return;
        }
        QaOperationAction action;
        // Checks in priority order. A question with no answers, or one with is_deleted 1, is
        // offered deletion. Otherwise is_anonymous 1 offers cancelling anonymity, and any other
        // value offers making it anonymous. Example: answer_count 3, is_deleted 0 and is_anonymous
        // 1 give CancelAnonymousAction.
        if(entity.getAnswer_count() == 0 || entity.getQuestion().getIs_deleted() == 1) {
            action=new DeleteQuestionAction(entity,position);
        } else if(entity.getQuestion().getIs_anonymous()==1){
            action=new CancelAnonymousAction(entity,position);
        }else{
            action=new MakeAnonymousAction(entity,position);
        }
        // execute only opens the confirm dialog; nothing is sent until the user taps its item.
        action.execute();
    }


    /**
     * Base for the three actions. It holds the entity and its list position so that callbacks
     * update and report the same item.
     */
    private abstract class QaOperationAction {
        QaAnswerEntity entity;
        int position;

        QaOperationAction(QaAnswerEntity entity,int position){
            this.entity = entity;
            this.position=position;
        }

        /**
         * Builds {"topic_id": id, "op_type": opType} and enqueues the request asynchronously, so
         * the callback runs later. If building the JSON throws, the exception is logged and the
         * request is still sent with json left at its initial value.
         */
        void postOperation(long id, int opType, NetResponseCallback<Object> callback) {
            String json = "";
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("topic_id", id);
                jsonObject.put("op_type", opType);
                json = jsonObject.toString();
            } catch (Exception e) {
                Logger2.errorWithCause(TAG, "createOperateCall", e);
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
            api.operateTopic(body).enqueue(callback);
        }


        /**
         * Shows a bottom dialog with one item whose text is the list argument. Tapping that item
         * runs onConfirm, behind a network check when needNetworkConnected is true.
         */
        void showConfirmDialog(String list, final boolean needNetworkConnected,
                               @NotNull final Runnable onConfirm){
            List<BottomDialogItem> menuList = new ArrayList<>();
            BottomDialogItem confirmItem = new BottomDialogItem();
            confirmItem.text=(list);
            menuList.add(confirmItem);
            BottomDialog dialog = new BottomDialog(activity,menuList);
            dialog.setItemListener(new BottomDialog.BottomDialogItemListener() {
                @Override
                public void onItemClick(int position,String block) {
                    // The menu holds only one item, so index 0 is always the confirm item.
                    if(position == 0){
                        // When needNetworkConnected is false the network is not checked here.
                        // Otherwise an offline tap shows a toast and onConfirm does not run.
                        if(!needNetworkConnected||NetworkUtils.isNetworkAvailable(activity)){
                            onConfirm.run();
                        }else{
                            ToastUtils2.showToastSafe(activity,DynamicLangController.getPluginString(R.string.Seeyou_Mine_QaQuestionActionManager_string_1));
                        }
                    }
                }
            });
            dialog.show();
        }

        /**
         * Each subclass implements this to show its own confirm text and follow-up step.
         */
        abstract void execute();
    }

    /**
     * 取消匿名操作
     */
    private class CancelAnonymousAction extends QaOperationAction {

        CancelAnonymousAction(QaAnswerEntity entity, int position){
            super(entity, position);
        }

        @Override
        void execute(){
            // Network is required before posting, and op_type 3 is sent to cancel anonymity.
            showConfirmDialog(DynamicLangController.getPluginString(R.string.Seeyou_Mine_QaQuestionActionManager_string_6), true, new Runnable() {
                @Override
                public void run() {
                    postOperation(entity.getQuestion().getId(), 3, new NetResponseCallback<Object>() {

                        @Override
                        public void onResult(NetResponse response, Object result) {
                            // The local flag changes to 0 only after the server reports success,
                            // and before the listener is called, so the listener sees the new
                            // value.
                            entity.getQuestion().setIs_anonymous(0);
                            ToastUtils2.showToastSafe(activity,DynamicLangController.getPluginString(R.string.Seeyou_Mine_QaQuestionActionManager_string_7));
                            listener.onAnonymousToggled(entity,position);
                        }

                        @Override
                        public void onFailure(Call call, Throwable error) {
                            // On failure the entity keeps its flag; only a toast is shown.
                            ToastUtils2.showToastSafe(activity,DynamicLangController.getPluginString(R.string.Seeyou_Mine_QaQuestionActionManager_string_8));
                        }
                    });
                }
            });
        }

    }

    /**
     * 匿名操作
     */
    private class MakeAnonymousAction extends QaOperationAction {

        MakeAnonymousAction(QaAnswerEntity entity, int position){
            super(entity,position);
        }

        @Override
        void execute(){
            // op_type 2 requests anonymity, with network required as in the cancel path.
            showConfirmDialog(DynamicLangController.getPluginString(R.string.Seeyou_Mine_QaQuestionActionManager_string_9), true,new Runnable() {
                @Override
                public void run() {
                    postOperation(entity.getQuestion().getId(), 2, new NetResponseCallback<Object>() {
                        @Override
                        public void onResult(NetResponse response, Object result) {
                            // Sets is_anonymous to 1 before notifying the listener, mirroring the
                            // cancel path.
                            entity.getQuestion().setIs_anonymous(1);
                            ToastUtils2.showToastSafe(activity,DynamicLangController.getPluginString(R.string.Seeyou_Mine_QaQuestionActionManager_string_10));
                            listener.onAnonymousToggled(entity,position);
                        }

                        @Override
                        public void onFailure(Call call, Throwable error) {
                            // Uses the same failure text as the cancel path and leaves the entity
                            // unchanged.
                            ToastUtils2.showToastSafe(activity,DynamicLangController.getPluginString(R.string.Seeyou_Mine_QaQuestionActionManager_string_8));
                        }
                    });
                }
            });
        }
    }


    /**
     * 删除问题操作
     */
    private class DeleteQuestionAction extends QaOperationAction {

        DeleteQuestionAction(QaAnswerEntity entity, int position){
            super(entity, position);
        }

        @Override
        void execute(){
            // Passes false so the first confirm runs even offline; the network is checked later,
            // in onOk.
            showConfirmDialog(DynamicLangController.getPluginString(R.string.Seeyou_Mine_QaQuestionActionManager_string_2), false, new Runnable() {
                @Override
                public void run() {
                    // The delete event is tracked as soon as the first item is tapped, before the
                    // second confirmation, so it is recorded even if the user then cancels.
                    QaEventTracker.trackDeleteQuestion(activity, entity.getQuestion().getId());
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_QaQuestionActionManager_string_3));
                    // Lets a touch outside the second dialog dismiss it.
                    confirmDialog.setCanceledOnTouchOutside(true);
                    confirmDialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_QaQuestionActionManager_string_4));
                    confirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_QaQuestionActionManager_string_5));
                    confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

                        @Override
                        public void onOk() {
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                // This class sends no delete request; the deletion is left to the
                                // listener with the same entity and position.
                                listener.onQuestionDeleted(entity, position);
                            } else {
                                ToastUtils2.showToastSafe(activity,DynamicLangController.getPluginString(R.string.Seeyou_Mine_QaQuestionActionManager_string_1));
                            }
                        }

                        @Override
                        public void onCancle() {

                        }
                    });
                    confirmDialog.show();
                }
            });
        }
    }

    /**
     * Implemented by the caller. Each callback receives the entity and the position that were
     * passed to showActionDialog.
     */
    public interface QaActionListener{
        void onQuestionDeleted(QaAnswerEntity entity,int position);
        void onAnonymousToggled(QaAnswerEntity entity,int position);
    }
}
