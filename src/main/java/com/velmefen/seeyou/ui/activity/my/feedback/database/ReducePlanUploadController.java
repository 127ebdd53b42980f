/*
 * Uploads the database file whose name comes from the account-to-calendar protocol stub, then
 * saves the returned address in the account preferences. uploadReducePlanDatabase first resolves
 * the name and then the file in the app's database directory. If either is missing it skips the
 * upload. Otherwise it hands an UnUploadPicModel to OssImageUploader with OSS and DB options. Each
 * early return and both upload callbacks run onComplete when it is non-null, so callers can chain
 * follow-up work on it.
 */
package com.velmefen.seeyou.ui.activity.my.feedback.database;

import android.content.Context;

import com.velmefen.seeyou.account.protocol.AccountToCalendarStub;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.oblatia.framework.imageuploader.ImageUploaderMediaType;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.OssImageUploader;
import com.oblatia.framework.imageuploader.UploadCallback;
import com.oblatia.framework.imageuploader.UploadOptions;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.io.PreferenceEditor;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

public class ReducePlanUploadController {
    private static final String TAG = "ReducePlanUploadController";

    private static ReducePlanUploadController instance = null;

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static ReducePlanUploadController getInstance() {
        if (instance == null) {
            instance = new ReducePlanUploadController();
        }
        return instance;
    }


    public void uploadReducePlanDatabase(final Context context, final Runnable onComplete) {
        String dbName = ProtocolInterpreter.getDefault().create(AccountToCalendarStub.class).getReducePlanDBName(context);
        // An empty name means there is nothing to upload, so the caller is released at once
        // through onComplete.
        if(StringUtils.isEmpty(dbName)){
            if (onComplete != null) {
                onComplete.run();
            }
            return;
        }
        // Drops the extension before the timestamp is added. For example, "plan.db" with a current
        // time of 12345 ms gives the upload name "plan_12345.db". A name with no dot makes
        // lastIndexOf return -1, and substring then throws.
        String prefixName = dbName.substring(0,dbName.lastIndexOf('.'));
        UnUploadPicModel unUploadPicModel = new UnUploadPicModel();
        unUploadPicModel.strFileName = prefixName +"_"+ System.currentTimeMillis() + ".db";
        // getDatabasePath resolves the name inside the app's database directory, and the existence
        // check below is made against that path.
        File dbFile = context.getDatabasePath(dbName);
        if (!dbFile.exists()) {
            if (onComplete != null) {
                onComplete.run();
            }
            return;
        }
        unUploadPicModel.strFilePathName = dbFile.getAbsolutePath();
        // The uploader type is set from the OSS enum value and the media type is DB. The model
        // above carries the local path and the remote file name.
        UploadOptions options = UploadOptions.newBuilder().setUploaderType(ImageupLoaderType.OSS.value())
                .setMediaType(ImageUploaderMediaType.DB)
                .setSync(true)
                .build();

        OssImageUploader.getInstance().uploadPicWithResult(unUploadPicModel, options, null, new UploadCallback() {
            @Override
            public void onSuccess(ImageUploaderResult result) {
                try {
                    // The result tag is treated as the uploaded file's address and stored under
                    // "reducePlanDBUrl". The finally block makes sure onComplete still runs if
                    // reading or saving the address throws.
                    String url = result.getTag();
                    PreferenceEditor editor = AccountHelper.getInstance(context);
                    Logger2.debug(TAG,"upload db： " + url);
                    editor.putStr("reducePlanDBUrl", url);
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(onComplete != null) {
                        onComplete.run();
                    }
                }
            }

            @Override
            public void onProcess(String path, int percent) {

            }

            @Override
            public void onFail(ImageUploaderResult result) {
                // A failed upload leaves the stored address unchanged and only releases the
                // caller.
                try {
                    if(onComplete != null) {
                        onComplete.run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
