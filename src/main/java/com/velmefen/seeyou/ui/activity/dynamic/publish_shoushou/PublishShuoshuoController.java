/*
 * Publishes a ShuoshuoModel to the server and manages its local drafts and a shared progress
 * dialog. publish hands the model to publishModel. When there are no pictures, or they are already
 * uploaded, publishModel starts a PublishTask at once. Otherwise it first uploads every picture
 * through OssImageUploader and starts the task when the last one succeeds. PublishTask calls
 * publishShuoshuo on a background thread inside a retry loop, then on the main thread stores the
 * returned id, clears drafts and dispatches an outcome code with the model through
 * ExtendOperationDispatcher. showProgressDialog must be called with an Activity before publishing,
 * or no progress dialog appears.
 */
package com.velmefen.seeyou.ui.activity.dynamic.publish_shoushou;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import app.AppContextHolder;

import com.velmefen.seeyou.manager.database.ShuoshuoDraftDao;
import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.ui.activity.community.util.BaseAsyncTask;
import com.velmefen.seeyou.ui.activity.dynamic.model.ShuoshuoModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.OblatiaAccountsEvent;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.imageuploader.OssImageUploader;
import com.oblatia.framework.imageuploader.UploadListener;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogFactory;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PublishShuoshuoController {
    public static final String TAG = "PublishShuoshuoController";
    private boolean isUploadingImages;
    private HashMap<String, ShuoshuoModel> modelMap = new HashMap<String, ShuoshuoModel>();

    /**
     * Draft store, used for saving, reading, updating and deleting drafts of this controller.
     */
    private ShuoshuoDraftDao database;
    /**
     * Shared by every publish: created by showProgressDialog, shown by onPreExecute and
     * uploadPictures, dismissed by onPostExecute and dismissProgressDialog; while null, nothing is
     * shown.
     */
    private ProgressDialog progressDialog;
    private static PublishShuoshuoController instance;
    /**
     * Application context, so the shared controller does not hold on to the caller's Activity.
     */
    private Context appContext;

    public PublishShuoshuoController(Context context) {
        if (database == null) {
            database = new ShuoshuoDraftDao(context);
        }
        appContext = context.getApplicationContext();
    }


    /**
     * Lazily creates one shared controller; only the first caller's context is used and later
     * contexts are ignored.
     */
    public static PublishShuoshuoController getInstance(Context context) {
        if (instance == null) {
            instance = new PublishShuoshuoController(context);
        }

        return instance;
    }

    /**
     * Publishes one model's text, picture list and uuid, posts each attempt's result on EventBus,
     * and reports the final outcome on the main thread.
     */
    private class PublishTask extends BaseAsyncTask<Void, Void, Object> {
        public ShuoshuoModel shuoshuo;
        public String ownerKey;
        /**
         * Up to five attempts; the pause after attempt i is retryDelaySeconds * i seconds.
         */
        public int maxRetries = 5;
        public int retryDelaySeconds = 5;
        public Context context;

        public PublishTask(Context context, ShuoshuoModel model, String ownerKey) {
            super("PublishShuoshuoTask");
            shuoshuo = model;
            this.context = context;
            this.ownerKey = ownerKey;
        }

        @Override
        protected Object doInBackground(Void... params) {
            HttpResult result;
            try {
                for (int i = 0; i < maxRetries; i++) {
                    MineMainControllerProtocol jiujiuController = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
                    result = jiujiuController.publishShuoshuo(context, ownerKey, shuoshuo.getContent(), shuoshuo.listPictures, shuoshuo.uuid);
                    // Every attempt's result is posted, including results that will be retried.
                    EventBus.getDefault().post(new OblatiaAccountsEvent(result, false));
                    if (result.isSuccess()) {
                        return result;
                    }
                    else if (result.getCode() == 11 || result.getCode() == 16 || result.getCode() != 0) {
                        return result;
                    } else {
                        // The pause grows with the attempt index: 0 ms after the first attempt,
                        // 5000 ms after the second, up to 20000 ms after the fifth.
                        Thread.sleep(retryDelaySeconds * i * 1000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when all five attempts returned code 0 without success, or when an
            // exception, including an interrupted sleep, was thrown; the fresh HttpResult then
            // goes to onPostExecute.
            return new HttpResult();

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            // Dismissed but not nulled, so a later publish shows the same dialog again.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                HttpResult result = (HttpResult) obj;
                Logger2.info(TAG, "--->uuid httpResult.getErrorCode():" + result.getCode() + "--->httpResult.code:" + result.getCode() + "  httpResult.isSuccess(): " + result.isSuccess());
                // Success is read from the BaseNetEvent built around the result, which also
                // supplies errorMsg for the toast below.
                BaseNetEvent netEvent = new BaseNetEvent(result, 0L);
                if (netEvent.isSuccess) {
                    // The body is parsed as JSON and its id field is copied into the model. optInt
                    // yields 0 when the field is missing, so the id becomes 0. A body that is not
                    // JSON is only logged, and the model keeps its previous id.
                    String id = result.getResult().toString();
                    if (!StringUtils.isEmpty(id)) {
                        try {
                            JSONObject jsonObject = new JSONObject(id);
                            long shuoshuoId = jsonObject.optInt("id");
                            shuoshuo.id = shuoshuoId;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //用户发表完说说后清除草稿箱
                    if (database.deleteDrafts()) {
                        Logger2.info(TAG, "清除草稿箱成功");
                    }
                    // Each branch dispatches a different code with the model: 147852 on success,
                    // 1478520 on a non-zero error code, 1478523 on a retryable failure.
                    ExtendOperationDispatcher.getInstance().dispatch(147852, shuoshuo);
                } else {
                    // A non-zero code is treated as final, and drafts are cleared just as on
                    // success.
                    if (result.getCode() == 11 || result.getCode() == 16 || result.getCode() != 0) {
                        if (database.deleteDrafts()) {
                            Logger2.info(TAG, "uuid 清除草稿箱成功");
                        }
                        ExtendOperationDispatcher.getInstance().dispatch(1478520, shuoshuo);
                    } else {//可以重试
                        // Code 0 without success is the retryable case: drafts are kept, and a
                        // toast shows the server message or, when that is empty, a fallback
                        // string.
                        if (StringUtils.isNotEmpty(netEvent.errorMsg)) {
                            ToastUtils2.showToastSafe(AppContextHolder.getContext(), netEvent.errorMsg);
                        } else {
                            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_PublishShuoshuoController_string_2));
                        }
                        ExtendOperationDispatcher.getInstance().dispatch(1478523, shuoshuo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown only if showProgressDialog has created a dialog and it is not already up.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }


    /**
     * 请求服务器把数据保存
     *
     * @param shuoshuo
     * @param ownerKey
     */
    private void publishModel(final ShuoshuoModel shuoshuo, String ownerKey) {
        // Chooses the path. With no pictures, or with isImageUploaded set, the text is published
        // directly. Otherwise the pictures are uploaded first and the task starts from the
        // uploader's callback. For example, a model with two local pictures and isImageUploaded
        // false takes the upload path.
        try {
            if (shuoshuo.isImageUploaded || shuoshuo.listPictures.size() == 0) {
                isUploadingImages = false;
                Logger2.info(TAG, "上传文字 uuid:" + shuoshuo.getOnlyKey());
                new PublishTask(appContext, shuoshuo, ownerKey).execute();
            } else if (!shuoshuo.isImageUploaded && shuoshuo.listPictures.size() > 0) {
                isUploadingImages = true;
                Logger2.info(TAG, "上传图片");
                uploadPictures(appContext, shuoshuo, ownerKey, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 上传说说里的图片
     *
     * @param context
     * @param shuoshuo
     * @param ownerKey
     */
    private void uploadPictures(final Context context, final ShuoshuoModel shuoshuo, final String ownerKey, final PublishCallback callback) {
        // With a null or empty model, or with no pictures, this only logs and returns; no callback
        // or dispatch is made.
        if (shuoshuo == null || shuoshuo.isEmpty() || shuoshuo.listPictures.size() == 0) {
            Logger2.info(TAG, "上传图片失败，数据为空");
            return;
        }
        // Each local path becomes an upload entry holding the path and its file name.
        final List<UnUploadPicModel> pics = new ArrayList<>();
        for (String pic : shuoshuo.listPictures) {
            UnUploadPicModel picModel = new UnUploadPicModel();
            picModel.strFilePathName = pic;
            picModel.strFileName = StringUtil.getFileName(pic);
            pics.add(picModel);
        }

        // Paths still waiting for upload; onSuccess removes each reported url, and publishing
        // starts when the list is empty.
        final List<String> pendingPictures = new ArrayList<>();
        pendingPictures.addAll(shuoshuo.listPictures);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        OssImageUploader.getInstance().uploadList(pics, null, new UploadListener() {
            @Override
            public void onProcess(String url, int percent) {

            }

            @Override
            public void onSuccess(String url) {
                try {
                    // Only a url equal to a pending path shrinks the list; a url matching none
                    // leaves the count unchanged. With three pictures, the third matching success
                    // brings the size to 0.
                    if (pendingPictures.contains(url)) {
                        pendingPictures.remove(url);
                        Logger2.info(TAG, "上传图片成功，还剩下：" + pendingPictures.size());
                    }
                    if (pendingPictures.size() == 0) {
                        // The flag is set and the model saved through updatePublish before the
                        // task starts; publishModel checks this flag, so publishing the same model
                        // again skips the upload.
                        shuoshuo.isImageUploaded = true;
                        database.updatePublish(shuoshuo);
                        new PublishTask(appContext, shuoshuo, ownerKey).execute();
                        if (callback != null) {
                            callback.onSuccess2(shuoshuo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String url, String message, String errorCode) {

                try {
                    // A failed picture dispatches the same retryable-failure code as PublishTask
                    // and shows the same fallback toast.
                    ExtendOperationDispatcher.getInstance().dispatch(1478523, shuoshuo);
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_PublishShuoshuoController_string_2));
                    if (callback != null) {
                        callback.onFailure(shuoshuo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The callback still hears of the failure when the dispatch or the toast
                    // throws.
                    if (callback != null) {
                        callback.onFailure(shuoshuo);
                    }
                }
            }
        });
    }

    /**
     * Reports the picture upload outcome: onSuccess2 after the last picture succeeds and the
     * publish task has started, onFailure for each failed picture.
     */
    public interface PublishCallback {
        /**
         * 上传成功回调
         *
         * @param shuoshuo
         */
        public void onSuccess2(ShuoshuoModel shuoshuo);

        /**
         * 上传失败回调
         *
         * @param shuoshuo
         */
        public void onFailure(ShuoshuoModel shuoshuo);
    }

    /**
     * Returns false instead of throwing when the draft store fails.
     */
    public boolean saveDraft(ShuoshuoModel model) {
        try {
            return database.saveDraft(model);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean hasDrafts() {
        try {
            return database.deleteDrafts();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes the draft with the given uuid, logging only when the deletion reports success.
     */
    public void clearDraft(String uuid) {
        if (database.deleteByUuid(uuid)) {
            Logger2.info(TAG, "清除说说数据成功");
        }
    }

    /**
     * Returns null when the draft store throws.
     */
    public ShuoshuoModel getDraft() {
        try {
            return database.getDraft();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The owner key is the value DeviceUtils2.getImeiFromMap returns for the application context;
     * any exception is logged and nothing is published.
     */
    public void publish(ShuoshuoModel model) {
        try {
            publishModel(model, DeviceUtils2.getImeiFromMap(appContext.getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Defaults to true when the flag has never been saved.
     */
    public boolean isFirstShuoshuo() {
        return FileStorage.getBoolean(appContext, "first_shuoshuo", true);
    }

    /**
     * Nulled after dismissing, so showProgressDialog must be called again before the next publish
     * can show a dialog; a dialog that is not showing is left in place.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Creates the dialog but does not show it; onPreExecute or uploadPictures shows it later.
     */
    public void showProgressDialog(Activity activity) {
        progressDialog = ProgressDialogFactory.createWithMessage(activity , DynamicLangController.getPluginString(R.string.Seeyou_Mine_PublishShuoshuoController_string_1));
    }

    /**
     * Writes the same key that isFirstShuoshuo reads.
     */
    public void setFirstShuoshuo(boolean notFirst) {
        FileStorage.saveBoolean(appContext, "first_shuoshuo", notFirst);
    }
}
