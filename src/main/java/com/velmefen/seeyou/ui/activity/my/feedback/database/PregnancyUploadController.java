/*
 * Uploads the current pregnancy database to OSS storage and saves the returned URL in the account
 * preferences under "pregnancyDbUrl". The name comes from AccountToCalendarStub and the file is
 * resolved with context.getDatabasePath. The caller's Runnable runs once on each path: empty name,
 * missing file, success or failure. FeedBackController counts these calls to know when all uploads
 * have ended.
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

public class PregnancyUploadController {
    private static final String TAG = "PregnancyUploadController";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PregnancyUploadController instance;

    public static PregnancyUploadController getInstance() {
        if (instance == null) {
            instance = new PregnancyUploadController();
        }
        return instance;
    }

    public void uploadPregnancyDb(Context context, Runnable runnable) {
        String fileName = ProtocolInterpreter.getDefault().create(AccountToCalendarStub.class)
                .getCurrentPregnancyDbName(context);
        // No database name means no upload, but the callback still runs so the caller's count can
        // finish.
        if (StringUtils.isEmpty(fileName)) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        // The name must contain a '.'; the extension is replaced by "_<millis>.db". For example,
        // "g.db" becomes "g_<current millis>.db". With no dot, lastIndexOf gives -1 and substring
        // throws.
        String upload_name = fileName.substring(0, fileName.lastIndexOf('.')) + "_" + System.currentTimeMillis() +".db";

        UnUploadPicModel model = new UnUploadPicModel();
        model.strFileName = upload_name;
        File file = context.getDatabasePath(fileName);
        // A missing file is treated like an empty name.
        if (!file.exists()) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        model.strFilePathName = file.getAbsolutePath();

        // Uploads as DB media through the OSS uploader with retry turned on.
        UploadOptions options = UploadOptions.builder().type(ImageupLoaderType.OSS.value()).mediaType(ImageUploaderMediaType.DB).setRetryable(true)
                .build();
        OssImageUploader.getInstance().uploadPicWithResult(model, options, null, new UploadCallback() {
            @Override
            public void onProcess(String id, int percent) {
            }

            // The finally block runs the callback even if reading the tag or writing the
            // preference throws.
            @Override
            public void onSuccess(ImageUploaderResult result) {
                try {
                    String url = result.getTag();
                    PreferenceEditor preferenceEditor = AccountHelper.getInstance(context);
                    Logger2.debug(TAG, "upload db： " + url);
                    preferenceEditor.putStr("pregnancyDbUrl", url);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }

            // On failure nothing is stored; the callback still runs so the caller's count can
            // advance.
            @Override
            public void onFail(ImageUploaderResult result) {
                try {
                    if (runnable != null) {
                        runnable.run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
