/*
 * Uploads the current baby database file to OSS storage and stores the returned URL in the account
 * preferences under "baobaojiDbUrl". The file name comes from BaobaojiAppService; the file is
 * looked up in the app's external files "databases" folder. The caller's Runnable is run once on
 * each path: empty name, missing file, upload success or upload failure. FeedBackController counts
 * these calls to know when all uploads have ended.
 */
package com.velmefen.seeyou.ui.activity.my.feedback.database;

import android.content.Context;

import com.velmefen.seeyou.account.protocol.impl.BaobaojiAppService;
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

public class BaobaojiUploadController {
    private static final String TAG = "BaobaojiUploadController";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static BaobaojiUploadController instance;

    public static BaobaojiUploadController getInstance() {
        if (instance == null) {
            instance = new BaobaojiUploadController();
        }
        return instance;
    }

    public void uploadBaobaojiDb(final Context context, final Runnable runnable) {
        final String folder = "databases";
        String fileName = ProtocolInterpreter.getDefault().create(BaobaojiAppService.class).getCurrentBabyDbName();
        Logger2.debug(TAG, "baobaoji db filename: %1$s", fileName);
        // With no current baby database there is nothing to upload, but the callback still runs so
        // the caller's count can finish.
        if (StringUtils.isEmpty(fileName)) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        String suffix = ".db";
        // The ".db" suffix is added here, so the lastIndexOf('.') below always finds a dot and
        // strips exactly this suffix.
        fileName += suffix;
        // For example, name "x" becomes file "x.db" and upload name "x_<current millis>.db"; the
        // timestamp gives each upload a distinct remote name.
        String upload_name = fileName.substring(0, fileName.lastIndexOf('.')) + "_" + System.currentTimeMillis() + suffix;

        UnUploadPicModel model = new UnUploadPicModel();
        model.strFileName = upload_name;
        File file = new File(context.getExternalFilesDir(folder), fileName);
        // A missing file is treated like an empty name: the callback runs and no upload starts.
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

            // The finally block runs the callback even when reading the tag or writing the
            // preference throws.
            @Override
            public void onSuccess(ImageUploaderResult result) {
                try {
                    String url = result.getTag();
                    PreferenceEditor preferenceEditor = AccountHelper.getInstance(context);
                    Logger2.debug(TAG, "upload db： " + url);
                    // The uploaded file's URL, taken from the result tag, overwrites the previous
                    // value.
                    preferenceEditor.putStr("baobaojiDbUrl", url);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }

            // On failure nothing is stored. An exception thrown by the callback is printed, not
            // passed back to the uploader.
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
