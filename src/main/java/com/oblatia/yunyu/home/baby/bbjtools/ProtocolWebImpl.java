/*
 * Serves native features to web pages through route-named handlers, where each @MethodProtocol
 * method receives its @MethodParam values from the page call. The album route checks the media
 * permission for the running SDK level and records the request in the shared config. It then sets
 * the static showAlbum flag and opens the photo picker. onImageResultEvent consumes that flag
 * once, sends thumbnails back to the page and starts an upload, whose outcome
 * handleUploadImageCallBack reports as per-file events on a background task. The other routes open
 * an image preview with delete feedback, drive the float ball singleton and open the login screen.
 */
package com.oblatia.yunyu.home.baby.bbjtools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.OssImageUploader;
import com.oblatia.framework.imageuploader.ResultCallback;
import com.oblatia.framework.imageuploader.UploadOptions;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.protocol.ProtocolWebBaseImp;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.util.BitmapUtils;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.yunyu.home.baby.bbjtools.event.FloatBallEvent;
import com.oblatia.yunyu.home.baby.bbjtools.floatball.FloatBallWebViewImp;
import com.oblatia.yunyu.home.baby.bbjtools.preview.BBJPreviewImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.AppContextHolder;

import uploader.UploadOutcome;

public class ProtocolWebImpl extends ProtocolWebBaseImp {
    private static final String TAG = "ProtocolWebViewImp";
    /**
     * Static, so it is shared by every instance. It is set true just before the picker opens and
     * cleared by the first result that arrives, so each request is handled once and a result with
     * no pending request is dropped.
     */
    private static boolean showAlbum = false;

    /**
     * Parses images as a JSON array of path strings, wraps each in a PhotoItem and opens the
     * preview at index. For images ["a.jpg","b.jpg"] and index 1, the preview opens on b.jpg.
     * Malformed JSON is caught and printed, and no preview opens.
     */
    @MethodProtocol("/gallery/delete")
    public void handleGallery(@MethodParam("index") final int index, @MethodParam("images") String objects) {
        try {
            JSONArray objArry = new JSONArray(objects);
            ArrayList datas = new ArrayList<>();
            for (int i = 0, len = objArry.length(); i < len; i++) {
                String optString = objArry.optString(i);
                PhotoItem photoItem = new PhotoItem();
                photoItem.path = optString;
                datas.add(photoItem);
            }
            BBJPreviewImageActivity.enterActivity(AppContextHolder.getContext(), datas, index, position -> {
                HashMap<String, Integer> data = new HashMap<>();
                data.put("index", position);
                // Each deletion in the preview sends its position back on the same route, e.g.
                // deleting the first picture sends {"index":0}.
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/gallery/delete", JSON.toJSONString(data));
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three branches build the same config and open the same picker. The first two do so only
     * after a runtime grant. If the current activity is not a WebViewActivity, no request is made
     * and the picker does not open.
     */
    @MethodProtocol("/album/selector/new")
    public void handleAlbum(
            @MethodParam("babyId") final int babyId,
            @MethodParam("category") final int category,
            @MethodParam("limit") final int limit,
            @MethodParam("comefrom") final String comefrom,
            @MethodParam("base64") final boolean base64,
            @MethodParam("chooseText") final String chooseText,
            @MethodParam("uploadType") final int uploadType,
            @MethodParam("style") final int style,
            @MethodParam("identifys") final String identifys,
            @MethodParam("babyInfo") final String babyInfo,
            @MethodParam("callback") final int callback,
            @MethodParam("crop") final int crop,
            @MethodParam("webview") CustomWebView webView) {

        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
        // From API 33 on, image access is checked through READ_MEDIA_IMAGES instead of the storage
        // permissions.
        if (Build.VERSION.SDK_INT >= 33 && !hasPermission(activity, Manifest.permission.READ_MEDIA_IMAGES)) {
            if (activity instanceof WebViewActivity) {
                ((WebViewActivity) activity).requestPermissions(DynamicLangController.getPluginString(R.string.ovulate_permission_title_file), DynamicLangController.getPluginString(R.string.yunyu_user_photo), new String[]{Manifest.permission.READ_MEDIA_IMAGES}, true, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        try {
                            // The flag is raised and config replaced before the picker opens, so
                            // the result handler accepts this selection and the later upload reads
                            // this request's babyId, category, uploadType and callback.
                            showAlbum = true;
                            config = new AlbumSelectConfig();
                            config.babyId = babyId;
                            config.category = category;
                            config.limit = limit;
                            config.base64 = base64;
                            config.chooseText = chooseText;
                            config.uploadType = uploadType;
                            config.style = style;
                            config.identifys = identifys;
                            config.comefrom = comefrom;
                            config.callback = callback;
                            config.crop = crop;
                            config.babyInfo = babyInfo;
                            // Starts with an empty preselection and allows at most limit photos.
                            PhotoController.getInstance(getActivity()).selectPhotos(new ArrayList<PhotoModel>(), limit, false,
                                    new PhotoController.PhotoSelectListener() {
                                        @Override
                                        public void OnFinish(boolean cancel, List<PhotoModel> photoList) {
                                            // A cancel or an empty pick forwards nothing and
                                            // leaves showAlbum true, so the next picker result
                                            // delivered here is still accepted.
                                            if (!cancel && photoList != null && photoList.size() > 0) {
                                                onImageResultEvent(photoList);
                                            }


                                        }
                                    }, 0l);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onDenied(String s) {

                    }

                }, null);
            }
        } else if (Build.VERSION.SDK_INT < 33 && (!hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) || !hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE))) {
            if (activity instanceof WebViewActivity) {
                ((WebViewActivity) activity).requestPermissions(DynamicLangController.getPluginString(R.string.ovulate_permission_title_file), DynamicLangController.getPluginString(R.string.yunyu_user_photo), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        try {
                            showAlbum = true;
                            config = new AlbumSelectConfig();
                            config.babyId = babyId;
                            config.category = category;
                            config.limit = limit;
                            config.base64 = base64;
                            config.chooseText = chooseText;
                            config.uploadType = uploadType;
                            config.style = style;
                            config.identifys = identifys;
                            config.comefrom = comefrom;
                            config.callback = callback;
                            config.crop = crop;
                            config.babyInfo = babyInfo;
                            PhotoController.getInstance(getActivity()).selectPhotos(new ArrayList<PhotoModel>(), limit, false,
                                    new PhotoController.PhotoSelectListener() {
                                        @Override
                                        public void OnFinish(boolean cancel, List<PhotoModel> photoList) {
                                            if (!cancel && photoList != null && photoList.size() > 0) {
                                                onImageResultEvent(photoList);
                                            }


                                        }
                                    }, 0l);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onDenied(String s) {

                    }

                }, null);
            }

        } else {
            // Reached when the permission for this SDK level is already held, so the picker opens
            // at once.
            try {
                showAlbum = true;
                config = new AlbumSelectConfig();
                config.babyId = babyId;
                config.category = category;
                config.limit = limit;
                config.base64 = base64;
                config.chooseText = chooseText;
                config.uploadType = uploadType;
                config.style = style;
                config.identifys = identifys;
                config.comefrom = comefrom;
                config.callback = callback;
                config.crop = crop;
                config.babyInfo = babyInfo;
                PhotoController.getInstance(getActivity()).selectPhotos(new ArrayList<PhotoModel>(), limit, false,
                        new PhotoController.PhotoSelectListener() {
                            @Override
                            public void OnFinish(boolean cancel, List<PhotoModel> photoList) {
                                if (!cancel && photoList != null && photoList.size() > 0) {
                                    onImageResultEvent(photoList);
                                }


                            }
                        }, 0l);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * A granted permission returns true. Otherwise, below API 23, where permissions are granted at
     * install time, it also returns true. Any exception from the check yields false.
     */
    public boolean hasPermission(Context context, String permission) {
        try {
            if (PermissionManager.getInstance().isGranted(context, permission)) {
                return true;
            } else {
                if (Build.VERSION.SDK_INT < 23) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Written by handleAlbum and read by onImageResultEvent, handleUploadImage and the background
     * callback task. Because the task reads the field when it runs, a newer album request can
     * replace the values an earlier upload's events are built from.
     */
    private AlbumSelectConfig config;

    /**
     * Turns picked photos into file paths, sends the page a base64 thumbnail per photo, then
     * uploads the full files. It does nothing unless a picker request is pending.
     */
    public void onImageResultEvent(List<PhotoModel> photoModels) {
        if (!showAlbum) {
            return;
        }
        // Cleared before any work, so a second delivery is ignored even if the processing below
        // throws.
        showAlbum = false;
        if (photoModels != null && photoModels.size() > 0) {
            try {
                List<String> bigPathList = new ArrayList<>();
                for (PhotoModel photo : photoModels) {
                    // The resolved paths serve both as identify values for the page and as upload
                    // sources.
                    bigPathList.add(com.oblatia.framework.ui.utils.ContentUriUtil.getPath(AppContextHolder.getContext(), photo.uri));
                }
                // Thumbnails are decoded for about a quarter of the screen. On a 1080x2340
                // display, the requested bounds are 270x585.
                int reqWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) / 4;
                int reqHeight = DeviceUtils2.getDisplayHeight(AppContextHolder.getContext()) / 4;
                JSONObject jsonObject = new JSONObject();
                JSONArray photosArr = new JSONArray();
                for (String bigPath : bigPathList) {
                    JSONObject photoObj = new JSONObject();
                    photoObj.put("code", 0);
                    // When decoding returns null, the photo still gets an entry with code 0 and
                    // identify but no thumb key.
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(AppContextHolder.getContext(), bigPath, reqWidth, reqHeight);
                    if (bitmap != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
                        // Base64.DEFAULT inserts line breaks into the encoded text.
                        String base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                        photoObj.put("thumb", "" + base64);
                    }
                    photoObj.put("identify", "" + bigPath);
                    photosArr.put(photoObj);
                }
                jsonObject.put("photos", photosArr);
                // The thumbnails reach the page before the upload starts, so previews do not wait
                // on the network.
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/album/selector/new", jsonObject.toString());
                handleUploadImage(bigPathList, config.babyId, config.category);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one upload model per path, carrying the path and its file name. It passes OSS upload
     * options only when uploadType is positive and null otherwise. Results feed
     * handleUploadImageCallBack with the original paths, the size in kilobytes and the elapsed
     * seconds.
     */
    private void handleUploadImage(List<String> bigPathList, int babyId, int category) {
        // Fallback for a call with no prior album request. Its default uploadType of 0 means no
        // upload options are built.
        if (config == null) {
            config = new AlbumSelectConfig();
        }
        Logger2.info(TAG, "handleUploadImage");
        final List<UnUploadPicModel> unUploadedImageModels = new ArrayList<>();
        for (String selectPath : bigPathList) {
            UnUploadPicModel unUploadPicModel = new UnUploadPicModel();
            unUploadPicModel.strFilePathName = selectPath;
            unUploadPicModel.strFileName = com.oblatia.app.common.util.StringUtil.getFileName(selectPath);
            unUploadedImageModels.add(unUploadPicModel);
        }
        // Captured as final so the callback can compare the success count against the number of
        // selected files.
        final int waitingUploadSize = unUploadedImageModels.size();

        UploadOptions uploadOption = null;
        if (config.uploadType > 0) {
            uploadOption = UploadOptions.builder().uploaderType(ImageupLoaderType.OSS.value()).uploadType(config.uploadType).cacheable(true).build();
        }

        // Lives across every onResult call for this upload, so successes from separate callbacks
        // add up.
        final List<String> success = new ArrayList<>();
        // Size and start time are taken before the upload begins, so the duration covers only the
        // upload.
        long biFileTotalSize = biFileTotalSize(bigPathList);
        long biStartUploadTime = System.currentTimeMillis();
        OssImageUploader.getInstance().uploadListWithResultCallback(unUploadedImageModels, uploadOption,
                null, new ResultCallback() {
                    @Override
                    public void onProcess(String filePath, int percent, int bytesWritten) {

                    }

                    @Override
                    public void onResult(UploadOutcome uploadOutcome) {
                        // On success, each result's tag is collected. Page events are sent only
                        // when the collected count equals the number of selected files. With 3
                        // selected and 3 successes, the report runs. With 2 successes, only the
                        // error log is written and the page gets no event.
                        if (uploadOutcome.isSuccess()) {
                            List<ImageUploaderResult> list = uploadOutcome.getSuccessList();
                            for (ImageUploaderResult result : list) {
                                String url = result.getTag();
                                success.add(url);
                                Logger2.info(TAG, "上传成功" + url);

                            }
                            if (success.size() == waitingUploadSize) {// 上传成功，且数量对
                                onBiEvent(babyId, category);
                                // Whole seconds, truncated, so 2.9 s of upload is reported as 2.
                                long biDurationTime = (System.currentTimeMillis() - biStartUploadTime) / 1000;
                                handleUploadImageCallBack(bigPathList, list, uploadOutcome.getFailList(),
                                        biFileTotalSize, biDurationTime);
                            } else {
                                Logger2.error(TAG, "上传成功，但数量不对,请重点排查");
                            }
                        } else {
                            Logger2.info(TAG, "上传失败");
                            // The toast names the connection problem when offline and a generic
                            // upload failure otherwise. Both the success and failure lists are
                            // still reported to the page.
                            if (!NetworkUtils.isConnected(AppContextHolder.getContext())) {
                                ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_23));
                            } else {
                                ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.bbj_picture_upload_fail));
                            }
                            List<ImageUploaderResult> successList = uploadOutcome.getSuccessList();
                            List<ImageUploaderResult> failedList = uploadOutcome.getFailList();
                            long biDurationTime = (System.currentTimeMillis() - biStartUploadTime) / 1000;
                            handleUploadImageCallBack(bigPathList, successList, failedList,
                                    biFileTotalSize, biDurationTime);
                        }
                    }
                });
    }

    /**
     * Sums the lengths of the files that exist, skipping missing paths, and converts bytes to
     * kilobytes by integer division. For files of 1500 and 600 bytes, the 2100-byte total becomes
     * 2.
     */
    private long biFileTotalSize(List<String> bigPathList) {
        long totalSize = 0;
        for (String url : bigPathList) {
            File file = new File(url);
            if (file.exists()) {
                totalSize += file.length();
            }
        }
        totalSize = totalSize > 0 ? (totalSize / 1024) : totalSize;
        return totalSize;
    }

    /**
     * Runs on a TaskManager background task and sends page events only when the request's callback
     * mode is 2. Each success sends code 0 with identify, url, total size, duration and
     * photo_number, which is the success count. Each failure sends its code and message. A try per
     * item keeps one bad result from stopping the rest.
     */
    private void handleUploadImageCallBack(List<String> selectPaths,
                                           List<ImageUploaderResult> success,
                                           List<ImageUploaderResult> fails,
                                           long totalSize,
                                           long duration) {
        try {
            TaskManager.getInstance().submitRunnable("opt", () -> {
                if (config.callback == 2) {
                    for (ImageUploaderResult result : success) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", 0);
                            jsonObject.put("identify", "" + result.getSourceUrl());
                            jsonObject.put("url", "" + result.getTag());
                            jsonObject.put("size", totalSize);
                            jsonObject.put("duration", duration);
                            jsonObject.put("photo_number", success.size());
                            OblaTiaJSBridgeUtil.getInstance().dispatchEvent(getWebView(), "album/selector/event", jsonObject);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    for (ImageUploaderResult result : fails) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // A failure code that parses to 0 is sent as -2, so a page never sees
                            // a failed file with the success code. A value of "0" is reported as
                            // -2, while "403" stays 403.
                            int code = StringUtils.parseInt(result.getRemoteUrl());
                            jsonObject.put("code", code == 0 ? -2 : code);
                            jsonObject.put("errormessage", "" + result.getDownloadUrl());
                            jsonObject.put("identify", "" + result.getSourceUrl());
                            jsonObject.put("url", "" + result.getTag());
                            OblaTiaJSBridgeUtil.getInstance().dispatchEvent(getWebView(), "album/selector/event", jsonObject);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The float ball routes all delegate to the shared FloatBallWebViewImp.instance.
     */
    @MethodProtocol("/bbj/floatBall/start")
    public void startFloatBallProtocol() {
        FloatBallWebViewImp.instance.startFloatBall();
    }

    /**
     * Null or empty names are ignored, so nothing blank is added to the hide list.
     */
    @MethodProtocol("/bbj/floatBall/addHideActivity")
    public void addFloatBallHideActivity(@MethodParam("name") String name) {
        Logger2.debug("ToolProtocol", "addFloatBallHideActivity: $name");
        if (!StringUtils.isEmpty(name)) {
            FloatBallWebViewImp.instance.addHideActivity(name);
        }
    }

    /**
     * true dispatches FloatBallEvent code 1 and false dispatches code 2.
     */
    @MethodProtocol("/bbj/floatBall/setVisible")
    public void setFloatBallVisible(@MethodParam("visible") boolean visible) {
        if (visible) {
            FloatBallWebViewImp.instance.onFloatBallEvent(new FloatBallEvent(1));
        } else {
            FloatBallWebViewImp.instance.onFloatBallEvent(new FloatBallEvent(2));
        }
    }

    /**
     * Returns the float ball's current visibility to the calling page.
     */
    @MethodProtocol("/bbj/floatBall/isFloatBallShowing")
    public boolean isFloatBallShowing(@MethodParam("stub") int stub) {
        return FloatBallWebViewImp.instance.isVisibleFloatBall();
    }

    /**
     * Only category 4 is reported. It is sent with type 1 and is_identify 0 alongside the baby id.
     */
    private void onBiEvent(int babyId, int category) {
        if (category == 4) {
            HashMap map = new HashMap<>();
            map.put("baby_id", babyId);
            map.put("category", category);
            map.put("type", 1);
            map.put("is_identify", 0);
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", map);
        }
    }

    /**
     * Forwards the page's login change to the float ball so it can react to it.
     */
    @MethodProtocol("/bbj/floatBall/loginStatusChanged")
    public void handleLoginStatusChanged() {
        Logger2.debug("ToolProtocol", "loginStatusChanged");
        FloatBallWebViewImp.instance.loginStatusChanged();
    }

    /**
     * Opens the login screen from the activity in front with a config that enters the main screen
     * as a new user. When no activity is tracked, the call does nothing.
     */
    @MethodProtocol("/tools/handleLogin")
    public void loginFromH5() {
        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
        if (activity != null) {
            LoginConfig config = new LoginConfig(true);
            config.bEnterMain = true;
            config.isEnterMainNewUser = true;
            LoginActivity.enterActivity(activity, config);
        }
    }
}
