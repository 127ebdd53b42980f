/*
 * Base screen for getting photos into the app, either by taking one with the system camera or by
 * finishing a multi-photo pick, and for reporting the results through a static
 * PhotoSelectCallback. The camera path runs requestCameraPermission, then checkSdCardAndOpenCamera
 * and openCamera, then onActivityResult, which goes either to the crop screen (startClipImage) or
 * to loadTakenPhoto and uploadBitmap. The pick path enters through PhotoFinishListener.OnFinish,
 * which compresses each chosen image and reports only once all of them are done. Configuration,
 * callbacks and the selection list are static, so every instance shares them, and finish() clears
 * most of them. The fromMenu flag decides whether a failure or cancel closes the page.
 */
package com.oblatia.framework.ui.photo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.imp.ContextWrapperProvider;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.listener.OnAnalyzeListener;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PhotoPickConfig;
import com.oblatia.framework.ui.utils.ContentUriUtil;
import com.oblatia.framework.ui.utils.CacheDirs;
import com.oblatia.framework.ui.utils.ImageFileUtils;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.framework.util.BitmapUtils;
import com.oblatia.framework.util.FileUriUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;
import event.OpenCameraEvent;
import photocallback.CompressCallback;
import photocallback.ImageSaveCallback;
import photocallback.OnPhotoMenuListener;
import photocallback.PhotoSelectCallback;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseTakePhotoActivity extends VelmefenActivity {

    /**
     * Tag passed to every Logger2 call in this class.
     */
    private static final String LOG_TAG = "BaseTakePhotoActivity";
    /**
     * Static config id forwarded unchanged to compressPhotos, ClipImageActivity and
     * ImageUploadHelper.createImagePath; finish() does not reset it.
     */
    protected static long photoConfigId;
    /**
     * Per-instance list that collects GIF entries in OnFinish and pending photos in
     * addToSelectionIfAllowed; the whole list is passed to compressPhotos.
     */
    protected List<PhotoModel> menuPhotoModels = new ArrayList<PhotoModel>();
    /**
     * 相机权限说明
     */
    public static String diaglogCameraContent;
    /**
     * Static text that finish() clears along with the other shared hooks.
     */
    public static String dialogPhotoContent;
    /**
     * Shared listener slot; finish() sets it back to null.
     */
    public static OnAnalyzeListener mAnalyzeListener;
    /**
     * 返回图片路径的回调接口
     */
    public static PhotoSelectCallback mPhotoLister;
    /**
     * Shared menu listener; finish() resets it, so it must be set again before each launch.
     */
    public static OnPhotoMenuListener mOnPhotoMenuListener;
    /**
     * 已选中的图片集
     */
    protected static List<PhotoModel> selectedPhotoModels = new ArrayList<PhotoModel>();
    /**
     * 打开相机
     */
    private final int takePhotoRequestCode = 1;
    /**
     * 是否裁剪
     */
    protected static boolean cropEnabled = false;
    /**
     * 图片选择上传配置
     */
    protected static PhotoPickConfig photoConfig;
    /**
     * 选择图片最多多少张
     */
    protected static int maxSelectCount = 9;
    @Deprecated
    protected static boolean legacyCropFlag = false;
    /**
     * 是否来自菜单添加
     */
    private boolean fromMenu = false;
    /**
     * 临时文件名
     */
    private String cameraFileNameSuffix = "BitmapCache.jpg";
    /**
     * 临时图片
     */
    private File cameraFile = null;
    /**
     * One handler per activity instance; this class never registers it itself, so a subclass has
     * to pass it to whatever calls OnFinish.
     */
    protected PhotoFinishListener photoFinishListener = new PhotoFinishListener();
    /**
     * 权限请求失败或取消时置为true
     */
    protected boolean finishOnFail = true;

    /**
     * 图片选择的回调
     */
    private class PhotoFinishListener implements PhotoController.OnFinishListener {

        /**
         * When bExit is true, notifies cancel and closes. Otherwise a non-empty list replaces the
         * shared selection, is reported raw, and then each image is compressed; the compressed
         * paths are reported together at the end. A null or empty list counts as a cancel.
         */
        @Override
        public void OnFinish(boolean bExit, final List<PhotoModel> selList) {
            // Any exception is only printed, so the page stays open with no callback.
            try {
                if (bExit) {
                    cancelPhotoListener();
                    finish();
                } else {
                    if (selList != null && selList.size() > 0) {
                        // Clearing before addAll replaces the shared selection instead of adding
                        // to it; the list is static, so this also changes what later camera
                        // captures build on.
                        selectedPhotoModels.clear();
                        selectedPhotoModels.addAll(selList);
                        Logger2.debug(LOG_TAG, "选完图片，总共有：" + selectedPhotoModels.size());
                        if (mPhotoLister != null) {
                            mPhotoLister.onResultSelect(selectedPhotoModels);
                        }
                        // Equal to selList.size(), because the static list was just refilled from
                        // selList.
                        final int len = selectedPhotoModels.size();

                        final List<String> list = new ArrayList<String>();
                        for (int i = 0; i < len; i++) {
                            PhotoModel entity = selList.get(i);
                            // An edited copy (editPath) takes priority over the original URL, so
                            // edits are what get compressed.
                            String big = entity.editPath;
                            if (big == null) {
                                big = entity.getUrl();
                            }
                            String smallUrl = entity.getUrlThumbnail();
                            list.add(big);
                            Logger2.debug(LOG_TAG, "缩略图：" + smallUrl + "\n------>原图：" + big);

                            // GIF entries are recorded in menuPhotoModels, which goes along to
                            // compressPhotos; the contains check stops a repeated OnFinish from
                            // adding the same entity twice.
                            if (UrlGifChecker.isGifUrl(big)) {
                                if (!menuPhotoModels.contains(entity))
                                    menuPhotoModels.add(entity);
                            }

                        }
                        DialogManager dialogManager = new DialogManager();
                        final Activity activity = BaseTakePhotoActivity.this;
                        // The loading dialog appears only for two or more images; cancelling it
                        // closes the page with finish() and sends no cancel callback.
                        if (list.size() > 1) {
                            DialogManager.showLoading(activity,
                                    DynamicLangController.getPluginString(R.string.UIKit_BaseTakePhotoActivity_string_1),
                                    new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            finish();
                                        }
                                    });
                        }


                        // Both are sized to the selection. paths is filled by the position the
                        // compressor reports, so the final order follows the selection and not the
                        // order in which jobs finish.
                        final List<String> result = new ArrayList<String>(len);
                        final String[] paths = new String[len];
                        CompressCallback compressImagelistener = new CompressCallback() {
                            // Called once per image. position must be in 0..len-1; any other value
                            // throws inside the try and is only printed.
                            public void onCompressResult(boolean compressOk, int position,
                                                         String compressFilePath) {
                                try {
                                    // A single failed image closes the whole page at once; any
                                    // results that arrive later still write into paths, but
                                    // mPhotoLister has been cleared by then.
                                    if (!compressOk) {
                                        Logger2.debug(LOG_TAG, "压缩失败，退出页面：" + compressFilePath);
                                        DialogManager.dismissLoading(activity);
                                        finish();
                                        return;
                                    }
                                    String path = "";
                                    if (UrlGifChecker.isGifUrl(compressFilePath)) {
                                        path = ImageUploadHelper.getLocalPath(activity, compressFilePath);
                                    } else {
                                        path = ImageUploadHelper.getLocalPath(activity, compressFilePath);
                                        Logger2.debug(LOG_TAG, "压缩后图片：" + path);
                                    }
                                    // This slot is only marked done when getLocalPath gives a
                                    // non-empty string; an empty path leaves it looking
                                    // unfinished.
                                    paths[position] = path;

                                    // 所有图片都压缩完成后才回调
                                    boolean isFull = true;
                                    // Completion is detected by scanning for empty slots. Example:
                                    // len 3, with positions 2 and 0 done: slot 1 is empty, so it
                                    // waits; once position 1 arrives all three slots are filled
                                    // and the results are delivered.
                                    for (String cpath : paths) {
                                        if (StringUtils.isEmpty(cpath)) {
                                            isFull = false;
                                            break;
                                        }
                                    }
                                    Logger2.debug(LOG_TAG, "isFull：" + isFull);
                                    if (isFull) {
                                        // Copies the ordered paths into result just before
                                        // delivery.
                                        Collections.addAll(result, paths);
                                        DialogManager.dismissLoading(activity);
                                        if (mPhotoLister != null) {
                                            mPhotoLister.onResultSelectCompressPath(result);
                                        } else {
                                            Logger2.debug(LOG_TAG, "mPhotoLister null");
                                        }
                                        // After delivery the listener is cleared, so a repeated
                                        // full pass only logs "mPhotoLister null" and does not
                                        // reach the caller again.
                                        mPhotoLister = null;
                                        // Announces that the pick flow is complete; this activity
                                        // does not finish itself on this path.
                                        EventBus.getDefault()
                                                .post(new PhotoController.PhotoFinishEvent());
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                        };

                        // An empty upload type is sent when no config is set; both lists and the
                        // callback together drive the per-image results above.
                        PhotoController.with(activity).compressPhotos(activity,
                                photoConfig != null ? photoConfig.uploadType : "",
                                list,
                                menuPhotoModels,
                                compressImagelistener,
                                photoConfigId);
                    } else {
                        // An empty or null selection is treated the same as the user backing out.
                        cancelAndFinish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消，关闭
     */
    private void cancelAndFinish() {
        // The order matters: finish() nulls mPhotoLister, so calling it first would drop the
        // cancel notification.
        cancelPhotoListener();
        finish();
    }

    /**
     * 通知图片选择的监听已取消
     */
    protected void cancelPhotoListener() {
        // Null-safe; nothing happens when no caller registered a callback.
        if (mPhotoLister != null) {
            mPhotoLister.onCancel();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every context this activity sees goes through the shared wrapper before the platform
        // attaches it.
        super.attachBaseContext(
                ContextWrapperProvider.getInstance().wrapContext(newBase));
    }

    /**
     * 执行父类的finish
     */
    public void superFinish() {
        // Closes without the static reset in finish() below, so config and callbacks stay in place
        // for the next screen.
        super.finish();
    }

    @Override
    public void finish() {
        // Because these fields are static, this reset affects every instance, and the next launch
        // starts from defaults. The selection list, photoConfigId and maxSelectCount are not reset
        // here.
        super.finish();
        cropEnabled = false;
        photoConfig = null;
        mPhotoLister = null;

        mAnalyzeListener = null;

        dialogPhotoContent = null;
        diaglogCameraContent = null;
        mOnPhotoMenuListener = null;
    }

    /**
     * 是否来自菜单添加
     *
     * @return
     */
    public boolean isFromMenu() {
        return fromMenu;
    }

    /**
     * 记录是否来自菜单添加
     *
     * @param fromMenu
     */
    public void setFromMenu(boolean fromMenu) {
        // This flag decides whether a permission denial, missing storage, a cancelled camera or a
        // failed load closes the page.
        this.fromMenu = fromMenu;
    }

    /**
     * Loops until the camera permission is present. On grant it calls itself again, so
     * hasCameraPermission is checked once more before going to checkSdCardAndOpenCamera. The
     * explanation text, if set, selects the request variant that shows an extra dialog.
     */
    protected void requestCameraPermission() {
        try {
            if (!PhotoController.getInstance().hasCameraPermission()) {
                String[] authBaseArr = PhotoController.getInstance().getCameraPermissions();
                // Builds the title from the app name plus a localized suffix, with the static
                // camera text as the body.
                if (StringUtils.isNotEmpty(BaseTakePhotoActivity.diaglogCameraContent)) {
                    requestPermissions(
                            DynamicLangController.getPluginString(R.string.app_name) +
                                    " " + AppContextHolder.getContext().getString(R.string.UIKit_BaseTakePhotoActivity_string_2),
                            BaseTakePhotoActivity.diaglogCameraContent, authBaseArr,
                            new PermissionCallback() {
                                @Override
                                public void onGranted() {

                                    // Re-entering the method instead of opening the camera
                                    // directly makes sure the permission is really held before
                                    // continuing.
                                    requestCameraPermission();
                                }

                                @Override
                                public void onDenied(String permission) {
                                    // Every denial or dialog outcome leads to the same result: set
                                    // finishOnFail and close only when launched from the menu.
                                    finishOnFail = true;
                                    finishIfFromMenu();
                                }
                            }, new ConfirmDialog.OnDialogListener() {

                                @Override
                                public void onOk() {
                                    finishOnFail = true;
                                    finishIfFromMenu();
                                }

                                @Override
                                public void onCancle() {
                                    finishOnFail = true;
                                    finishIfFromMenu();
                                }
                            });
                } else {
                    // Same flow without the explanation title and body, used when
                    // diaglogCameraContent is empty.
                    requestPermissions(authBaseArr,
                            new PermissionCallback() {
                                @Override
                                public void onGranted() {

                                    requestCameraPermission();
                                }

                                @Override
                                public void onDenied(String permission) {
                                    finishOnFail = true;
                                    finishIfFromMenu();
                                }
                            }, new ConfirmDialog.OnDialogListener() {

                                @Override
                                public void onOk() {
                                    finishOnFail = true;
                                    finishIfFromMenu();
                                }

                                @Override
                                public void onCancle() {
                                    finishOnFail = true;
                                    finishIfFromMenu();
                                }
                            });
                }

            } else {
                Logger2.debug(LOG_TAG, "有摄像头权限");
                // Permission is already present, so the request step is skipped.
                checkSdCardAndOpenCamera();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception in the permission flow closes the page only in menu mode.
            finishIfFromMenu();
        }
    }

    /**
     * 创建临时文件
     */
    private void createCameraFile() {
        // Deletes the previous temp capture, then picks a fresh name with a millisecond prefix;
        // for example, a clock value of 1234 gives 1234BitmapCache.jpg in the pictures cache
        // directory.
        if (cameraFile != null && cameraFile.exists()) {
            cameraFile.delete();
        }
        String filePhoto = System.currentTimeMillis() + cameraFileNameSuffix;
        cameraFile = new File(CacheDirs.getPicturesDir(AppContextHolder.getContext())
                .getAbsolutePath(), filePhoto);
        // Removes any leftover file at the new path, so the camera writes into an empty target.
        if (cameraFile.exists()) {
            cameraFile.delete();
        }
    }

    /**
     * 如果来自菜单则结束当前页面
     */
    private void finishIfFromMenu() {
        // Closes only in menu mode; otherwise the page stays open after a failure.
        if (isFromMenu()) {
            finish();
        }
    }

    /**
     * 如果来自菜单则取消添加
     */
    private void cancelIfFromMenu() {
        // Outside menu mode no cancel is sent, so the caller's callback stays waiting.
        if (!isFromMenu()) {
            return;
        }
        cancelPhotoListener();
    }

    /**
     * 检查sd卡是否正常，打开相机
     */
    private void checkSdCardAndOpenCamera() {
        // Without writable storage the capture has nowhere to go, so a fixed message is shown and,
        // in menu mode, the page closes.
        if (!CacheUtils.isStorageWritable()) {
            ToastUtils2.showToastSafe(
                    getApplicationContext(), "无SD卡，请插入SD卡后再试");
            finishIfFromMenu();
            return;
        }

        // The albums must be loaded before the camera opens; if none are loaded yet, they are
        // loaded first and the camera opens from the loaded callback.
        if (null != PhotoController.getInstance().getBuckets()
                && PhotoController.getInstance().getBuckets().size() != 0) {
            openCamera();
        } else {
            PhotoController.getInstance().loadBuckets(
                    new PhotoController.OnBucketsLoadedListener() {
                        @Override
                        public void onLoaded() {
                            try {
                                openCamera();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failure to open the camera after the async load closes the
                                // page in menu mode.
                                finishIfFromMenu();
                            }
                        }
                    });
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        try {
            // Makes a new timestamped target each time, replacing the reference set by
            // createCameraFile; onActivityResult reads the image back from this field.
            String filePhoto = System.currentTimeMillis() + cameraFileNameSuffix;
            cameraFile = new File(CacheDirs.getPicturesDir(AppContextHolder.getContext())
                    .getAbsolutePath(), filePhoto);
            Intent intentCamera = new Intent(
                    "android.media.action.IMAGE_CAPTURE");// 打开照相机
            // The camera app writes the full image to this URI; the Intent data returned in
            // onActivityResult is never read.
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileUriUtil.getUri(this, cameraFile));
            startActivityForResult(intentCamera, takePhotoRequestCode); // 通过startActivityForResult启动另外一个Activity
            // Posted right after the launch request, whether or not the camera app actually
            // returned anything.
            EventBus.getDefault().post(new OpenCameraEvent());
        } catch (Exception e) {
            e.printStackTrace();
            // For example, with no app able to handle the capture intent, startActivityForResult
            // throws; the user sees a toast and the page stays open.
            ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.UIKit_BaseTakePhotoActivity_string_4));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes cameraFile non-null before the log on the next line, which would otherwise throw.
        createCameraFile();
        Logger2.debug(LOG_TAG, "----fileCamera:" + cameraFile.getAbsolutePath());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger2.debug(LOG_TAG, "onSaveInstanceState");
        try {
            // The temp file path and crop flag are saved because the page can be recreated while
            // the camera app is in front; cropEnabled is static and would otherwise be lost with
            // the process.
            outState.putSerializable("fileCamera", cameraFile);
            outState.putSerializable("bCrop", cropEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger2.debug(LOG_TAG, "onRestoreInstanceState");
        try {
            cameraFile = (File) savedInstanceState
                    .getSerializable("fileCamera");
            // Reads back the Boolean stored with putSerializable; the try keeps a missing or
            // malformed bundle from crashing the restore.
            cropEnabled = savedInstanceState.getBoolean("bCrop");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the capture request is handled here; every result is still passed to super
        // afterwards.
        if (requestCode == takePhotoRequestCode) {
            Logger2.debug(LOG_TAG, "---onActivityResult PHOTO_REQUEST_TAKEPHOTO " +
                    "resultCode:" + resultCode + "--->requestCode:" + requestCode + "   bCrop: " +
                    cropEnabled);

            // 拍照后回调
            if (resultCode == Activity.RESULT_OK) {

                // Without cropping the file is decoded and saved; with cropping it goes to the
                // clip screen, whose listener does the reporting.
                if (!cropEnabled) {
                    loadTakenPhoto(cameraFile);

                } else {
                    Logger2.debug(LOG_TAG, "fileCamera path:" + cameraFile.getAbsolutePath());
                    // 启动裁剪页面
                    startClipImage(cameraFile);
                }

            } else {
                // 返回键回调
                try {
                    // Cancel comes before finish for the same reason as in cancelAndFinish: finish
                    // clears the callback.
                    cancelIfFromMenu();
                    finishIfFromMenu();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片
     *
     * @param file
     */
    private void startClipImage(File file) {
        // A null file ignores the result, and the page stays as it is.
        if (null == file) {
            return;
        }

        // Success builds a PhotoModel for the cropped file, reports it, and closes. Cancel
        // notifies the caller. Retake starts the camera flow again with a fresh temp file.
        ClipImageActivity.OnClipListener clipListener = new ClipImageActivity.OnClipListener() {

                    @Override
                    public void onClipSuccess(String clipPath) {
                        String path = "裁剪后图片地址为：" + clipPath;
                        Logger2.debug(LOG_TAG, path);
                        PhotoModel entity = new PhotoModel();
                        entity.setUrlThumbnail(clipPath);
                        entity.setUrl(clipPath);
                        // The timestamp doubles as the id; two captures in the same millisecond
                        // would share one.
                        entity.Id = System.currentTimeMillis();
                        entity.isTakePhoto = true;
                        entity.BucketId = PhotoController.
                                recentBucketId;// 相册id
                        entity.IsRecent = true;

                        // When the photo goes to the controller's pending set, the rest of the
                        // flow is skipped: no callbacks are sent and the page stays open.
                        if (addToSelectionIfAllowed(entity)) return;

                        PhotoController.with(getApplicationContext()).addTakenPhoto(entity);
                        selectedPhotoModels.add(entity);

                        if (mPhotoLister != null) {
                            mPhotoLister.onResultSelect(selectedPhotoModels);
                        }

                        Logger2.debug(LOG_TAG, "拍完照，总共有：" + selectedPhotoModels.size());

                        // Builds the compressed list from earlier selections that already have a
                        // compressPath, then adds clipPath for the new entry, which has none.
                        // Example: two earlier compressed picks plus one crop gives three paths.
                        List<String> result = new ArrayList<String>();
                        for (int i = 0; i < selectedPhotoModels.size(); i++) {
                            PhotoModel model = selectedPhotoModels.get(i);
                            if (!StringUtils.isEmpty(model.compressPath)) {
                                result.add(model.compressPath);
                            }
                        }
                        result.add(clipPath);

                        if (mPhotoLister != null) {
                            mPhotoLister.onResultSelectCompressPath(result);
                        }

                        // The controller is notified and the page closed on the UI thread,
                        // whichever thread the clip callback runs on.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                PhotoController.getInstance().finishTakePhoto();
                                BaseTakePhotoActivity.this.finish();
                            }
                        });
                    }

                    @Override
                    public void onCancle() {
                        try {

                            // Cancel always reaches the caller, but the page closes only in menu
                            // mode.
                            if (mPhotoLister != null) {
                                mPhotoLister.onCancel();
                            }
                            finishIfFromMenu();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                    @Override
                    public void onRetake() {
                        // A retake deletes the last temp file and goes through the permission
                        // check again before the camera reopens.
                        createCameraFile();
                        requestCameraPermission();
                    }

                };
        // An empty cropRatio uses the fixed 0.8 clip call; a set ratio, or no config at all (null
        // ratio), uses startClipWithRatio.
        if (photoConfig != null && TextUtils.isEmpty(photoConfig.cropRatio)) {
            ClipImageActivity.startClip(this,
                    file.getAbsolutePath(), true, 0.8, clipListener, photoConfigId);
        } else {
            ClipImageActivity.startClipWithRatio(this,
                    file.getAbsolutePath(), true, photoConfig != null ? photoConfig.cropRatio : null,
                    clipListener, photoConfigId);
        }
    }

    /**
     * 加载临时图片到内存
     *
     * @param file
     */
    private void loadTakenPhoto(final File file) {
        try {

            // The rotation angle is only logged; the bitmap is used as the loader returns it.
            int rotateAngle = BitmapUtils.getRotateAngle(file);
            Logger2.debug(LOG_TAG, "拍完照Uri，：" + file.getAbsolutePath() + DynamicLangController.getPluginString(R.string.UIKit_BaseTakePhotoActivity_string_6) + selectedPhotoModels.size() +
                    "angle:" + rotateAngle);

            ImageOptions options = new ImageOptions();
            // Loads through the shared ImageLoader first; if that fails, onFail decodes the file
            // directly as a fallback.
            ImageLoader.getInstance().loadImageFile(getApplicationContext(), file.getAbsolutePath(), options, new AbstractImageLoader.LoadCallback() {

                @Override
                public void onSuccess(ImageView iv, Bitmap resource, String url, Object... objects) {
                    // A null bitmap on success is treated as a load failure.
                    if (null != resource) {
                        uploadBitmap(resource);

                    } else {
                        ToastUtils2.showToastSafe(
                                getApplicationContext(), DynamicLangController.getPluginString(R.string.UIKit_BaseTakePhotoActivity_string_7));
                        finishIfFromMenu();
                    }

                }

                @Override
                public void onProgress(int progress, int max) {

                }

                @Override
                public void onFail(String url, Object... objects) {
                    // Fallback decode straight from the file path. finishIfFromMenu below runs
                    // whether or not this decode succeeded.
                    Bitmap bitmap = BitmapUtils.decodeFile(
                            getApplicationContext(), file.getAbsolutePath());
                    if (null != bitmap) {
                        uploadBitmap(bitmap);
                    } else {
                        ToastUtils2
                                .showToastSafe(getApplicationContext(),
                                        DynamicLangController.getPluginString(R.string.UIKit_BaseTakePhotoActivity_string_8));
                    }
                    finishIfFromMenu();

                }

                @Override
                public void onExtend(Object... objects) {

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 不是来自菜单且有待处理的选择时，交给控制器处理
     */
    private boolean addToSelectionIfAllowed(PhotoModel entity) {
        // Returns true when the photo was handed to the controller's pending set, which happens
        // only outside menu mode with at least one pending item; callers must stop when it returns
        // true.
        if (!isFromMenu() && PhotoController.getInstance().getPendingCount() > 0) {
            PhotoController.getInstance().addPendingPhoto(entity);
            menuPhotoModels.add(entity);
            PhotoController.getInstance().notifyPendingChanged(false);
            return true;
        }
        return false;
    }

    /**
     * 压缩外部拍完照的图片并存储到本地
     *
     * @param bitmap
     */
    private void uploadBitmap(final Bitmap bitmap) {
        // A null bitmap does nothing, so no dialog or callback follows.
        if (null == bitmap) {
            return;
        }

        try {

            // The loading dialog has no cancel listener; it is closed at the start of
            // onSaveResult.
            DialogManager.showLoading(this, DynamicLangController.getPluginString(R.string.UIKit_BaseTakePhotoActivity_string_1), null);
            // The destination path is chosen before saving and reused in the callback to get the
            // local path.
            final String imagePath = ImageUploadHelper.createImagePath(photoConfig != null ? photoConfig.uploadType : "", bitmap, photoConfigId);
            final Context context = getApplicationContext();
            ImageSaveCallback uploadDeclareCallback = new ImageSaveCallback() {

                @Override
                public void onSaveResult(boolean result, String url) {
                    DialogManager.dismissLoading(BaseTakePhotoActivity.this);
                    if (result) {
                        // Starts an album load without a listener if none are loaded, so the new
                        // photo can be placed in an album.
                        if (null == PhotoController.getInstance().getBuckets()
                                || PhotoController.getInstance().getBuckets().size() == 0) {
                            PhotoController.getInstance().loadBuckets(null);
                        }

                        String pathName = ImageUploadHelper.getLocalPath(
                                context, imagePath);
                        Logger2.debug(LOG_TAG, "-->fillBitmapByUri pathname：" + pathName);

                        PhotoModel entity = new PhotoModel();
                        entity.setUrl(pathName);
                        entity.setUrlThumbnail(pathName);
                        entity.Id = System.currentTimeMillis();
                        entity.isTakePhoto = true;
                        entity.BucketId = PhotoController.
                                recentBucketId;// 相册id
                        entity.IsRecent = true;
                        // Under scoped storage the entry also carries a content URI, used for both
                        // the full image and the thumbnail.
                        if (ImageFileUtils.requiresScopedStorage()) {
                            entity.uri = ContentUriUtil.getUriFromPath(AppContextHolder.getContext(), pathName);
                            entity.uriThumbnail = entity.uri;
                        }

                        if (addToSelectionIfAllowed(entity)) return;

                        PhotoController.with(context).addTakenPhoto(entity);
                        selectedPhotoModels.add(entity);

                        if (mPhotoLister != null) {
                            mPhotoLister.onResultSelect(selectedPhotoModels);
                        }
                        Logger2.debug(LOG_TAG, "拍完照，总共有：" + selectedPhotoModels.size());

                        List<String> result24 = new ArrayList<String>();
                        for (int i = 0; i < selectedPhotoModels.size(); i++) {
                            PhotoModel model = selectedPhotoModels.get(i);
                            if (ImageFileUtils.requiresScopedStorage()) {
                                if (!StringUtils.isEmpty(model.UrlThumbnail) && !model.UrlThumbnail.contains("content://")) {
                                    result24.add(model.UrlThumbnail);
                                } else if (!StringUtils.isEmpty(model.Url) && !model.Url.contains("content://")) {
                                    result24.add(model.Url);
                                } else {
                                    result24.add(model.Url);
                                }
                            } else {
                                if (!StringUtils.isEmpty(model.getUrlThumbnail())) {
                                    result24.add(model.getUrlThumbnail());
                                }
                            }
                        }

                        if (mPhotoLister != null) {
                            mPhotoLister.onResultSelectCompressPath(result24);
                        }
                        // After delivery the callback is dropped and the controller selection
                        // reset, so later results cannot reach this caller.
                        mPhotoLister = null;
                        PhotoController.with(context).resetSelection();

                        EventBus.getDefault()
                                .post(new PhotoController.PhotoFinishEvent());
                    } else {
                        // A failed save closes the page in menu mode and shows a toast either way.
                        finishIfFromMenu();
                        ToastUtils2.showToastSafe(BaseTakePhotoActivity.this, DynamicLangController.getPluginString(R.string.UIKit_BaseTakePhotoActivity_string_5));
                    }

                }

            };
            // Writes the bitmap to imagePath; everything above runs once the save reports back.
            PhotoController.with(context)
                    .saveTakenPhoto(
                            this, bitmap, imagePath,
                            uploadDeclareCallback);
        } catch (Exception e) {
            // Exceptions here leave the loading dialog up, because only onSaveResult dismisses it.
            e.printStackTrace();
        }

    }

}
