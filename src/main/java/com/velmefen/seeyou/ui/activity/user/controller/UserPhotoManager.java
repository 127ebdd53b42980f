/*
 * Manages the signed-in user's avatar: it uploads a new picture, records its URL, shows it in a
 * RoundedImageView and keeps a local copy in sync with the server. Upload goes from uploadPhoto to
 * uploadPhotoFile, then the OSS uploader, then updateAvatarUrl, and finally
 * AccountHelper.setHeadPic. That head-pic URL is the shared state every other path reads:
 * getLocalAvatarFile maps the part from "avatar/" onward to a local upload file, and getAvatarUrl
 * hands it to downloads. checkAvatarUpdate re-fetches the URL with a saved ETag and downloads
 * again only on HTTP 200, while 304 leaves the local copy as is.
 */
package com.velmefen.seeyou.ui.activity.user.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.utils.OperationConfigUtils;
import com.oblatia.app.common.util.AvatarPlaceholderUtil;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.OssImageUploader;
import com.oblatia.framework.imageuploader.UploadCallback;
import com.oblatia.framework.imageuploader.UploadOptions;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.ui.listener.ToggleListener;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.util.BitmapUtils;
import com.oblatia.framework.util.ImageCache2;
import com.oblatia.sdk.common.download.bizs.DownloadManager;
import com.oblatia.sdk.common.download.interfaces.DownloadListener2;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.volley.Cache;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.net.HttpURLConnection;

/**
 * 1. 个人头像实现规范
 * 2. 本地一个，服务端一个
 * 3. 如果服务端与本地一样，本地直接使用，不做任何处理。
 * 4. 如果服务端是新的，下载至本地使用
 */
public class UserPhotoManager extends BaseUserController {
    private static final String TAG = "UserPhotoManager";
    /**
     * Both the server object key and the local relative path start with this directory, and
     * getLocalAvatarFile relies on finding it inside the head-pic URL to locate the local copy.
     */
    private static final String AVATAR_DIR = "avatar/";
    public static final String HOST_PREFIX = "www.mp.example/";
    public static final String QUERY_SEPARATOR = "?";
    /**
     * Created lazily by getInstance on first call and shared from then on.
     */
    private static UserPhotoManager instance;
    private boolean pending = false;
    /**
     * Every showLocalPhoto task is submitted under this tag, so cancelLocalBitmapTask can cancel
     * all of them together.
     */
    private static final String TASK_TAG = "getLocalBitmap";

    /**
     * Thrown by uploadPhotoFile when validation fails, and converted into a failed callback by
     * uploadPhoto.
     */
    class UploadException extends Exception {
        public UploadException(String message) {
            super(message);
        }

        public UploadException() {
        }
    }


    /**
     * Receives the final outcome with a message; failures detected locally or by the uploader
     * report an empty message.
     */
    public interface AvatarResultCallback {
        void onResult(boolean success, String msg);
    }

    /**
     * Checks the source path, uploads the file under a freshly generated avatar name, then
     * registers the resulting URL. Only after the server accepts that URL is the source file moved
     * to the local avatar name and the head pic stored, so a failed registration leaves the local
     * state unchanged.
     */
    private void uploadPhotoFile(final Context context, @NonNull final String fileNamePath, final AvatarResultCallback callback) throws UploadException {
        // An empty path fails before any file or network work.
        if (StringUtils.isEmpty(fileNamePath)) {
            Log.i(TAG, "uploadUserPhoto: fileName==null");
            throw new UploadException();
        }

        final File uploadFile = new File(fileNamePath);
        // A path naming a file that does not exist is rejected the same way as an empty path.
        if (!uploadFile.exists()) {
            Log.i(TAG, "uploadUserPhoto: srcFile not exist: " + fileNamePath);
            throw new UploadException();
        }

        // The same generated name serves both as the remote key and as the local rename target,
        // which keeps the URL's trailing "avatar/<name>" equal to the local relative path.
        final File newAvatarFile = newAvatarFile(context);
        final String serverFileName = AVATAR_DIR  + newAvatarFile.getName();
        final String strFilePathName = uploadFile.getAbsolutePath();
        UnUploadPicModel unUploadPicModel = new UnUploadPicModel();
        unUploadPicModel.strFileName = serverFileName;
        unUploadPicModel.strFilePathName = strFilePathName;
        // 上传参数
        UploadOptions options = UploadOptions.builder().setAvatarUpload(true) .setUserId(getLoginTime()).setUploaderType(ImageupLoaderType.OSS.value()).setSecure(true).build();

        // Runs asynchronously; the caller learns the result only through callback.
        OssImageUploader.getInstance().uploadPic(unUploadPicModel, options, null, new UploadCallback() {
            @Override
            public void onProcess(String totalcount, int curConut) {

            }

            @Override
            public void onSuccess(ImageUploaderResult result) {
                // A null result is treated as failure even though the uploader reported success.
                if (result == null) {
                    if (callback != null) callback.onResult(false, "");
                    return;
                }
                // The returned base URL is joined with the object key, so the final URL ends with
                // "avatar/<generatedName>.jpg". That suffix is what getLocalAvatarFile later
                // extracts.
                final String avatarUrl = result.getCallbackUrl() + serverFileName;
                // Registers the URL with the account service before anything local is changed.
                updateAvatarUrl(context, avatarUrl, new AvatarResultCallback() {
                    @Override
                    public void onResult(boolean success, String msg) {
                        if (success) {
                            // Makes sure the avatar directory exists so the rename below has a
                            // parent to move into.
                            File localFile = ImageUploadHelper.getUploadFile(context,
                                "avatar/");
                            if (localFile != null && !localFile.exists()) {
                                localFile.mkdir();
                            }
                            // Moves the picked file into the avatar directory under the generated
                            // name; if the move fails, the target is only scheduled for deletion
                            // when the JVM exits.
                            if (!uploadFile.renameTo(newAvatarFile)) {
                                newAvatarFile.deleteOnExit();
                            }
                            // Storing the head pic last means readers only see the new URL once
                            // the server accepted it.
                            AccountHelper.getInstance(context).setHeadPic(avatarUrl);
                            if (callback != null) {
                                callback.onResult(true, msg);
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(false, msg);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(ImageUploaderResult result) {
                // Upload failures report an empty message, the same as a null success result.
                if (callback != null) callback.onResult(false, "");
            }
        });
    }

    /**
     * 加载文件到bitmap
     *
     * @param context
     * @param file
     * @return
     */
    final Bitmap loadBitmap(Context context, File file) {
        // Decodes with sampling to the placeholder size in both dimensions, which keeps large
        // photos from being decoded at full resolution.
        final Bitmap bitmap = BitmapUtils.decodeSampledBitmap(context, file.getAbsolutePath(),
            AvatarPlaceholderUtil.getPlaceholderSize(context), AvatarPlaceholderUtil.getPlaceholderSize(context));
        return bitmap;
    }

    /**
     * 加载本地已经存在的图片，不存在时重新下载
     */
    private void showLocalPhoto(final Activity activity, final RoundedImageView view) {
        // Runs on a background task tagged TASK_TAG, and UI updates are posted back through
        // runOnUiThread. The local file is decoded off the main thread; when it is missing, a
        // download is started instead.
        TaskManager.getInstance().submitRunnable(TASK_TAG, new Runnable() {
            @Override
            public void run() {
                final Context applicationContext = activity.getApplicationContext();
                // getLocalAvatarPath yields an empty string when the default-avatar operation is
                // disabled or no local file is known, and that case takes the download branch.
                File imageFile = new File(getLocalAvatarPath(applicationContext));
                if (imageFile.exists()) {
                    Logger2.info(TAG, "------------>showMyPhoto  获取到本地缓存图片");
                    final Bitmap bitmap = loadBitmap(activity.getApplicationContext(), imageFile);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null or recycled decode result leaves the view untouched rather
                            // than clearing it.
                            if (bitmap == null || bitmap.isRecycled()) return;
                            view.setImageBitmap(bitmap);
                        }
                    });

                } else {
                    Logger2.info(TAG, "------------>showMyPhoto  获取不到本地缓存图片，需要重新下载");
                    // The network check and the download start are posted to the UI thread, and
                    // the file-ready callback posts back to it again before touching the view.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With no network nothing is shown and nothing is retried.
                            if (NetworkUtils.isNetworkAvailable(applicationContext)) {
                                final String avatarUrl = getAvatarUrl(applicationContext);
                                downloadAvatar(applicationContext, avatarUrl, new AvatarFileCallback() {
                                    @Override
                                    public void onFile(final File file) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.setImageBitmap(loadBitmap(applicationContext, file));
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }


    private File newAvatarFile(Context context) {
        return ImageUploadHelper.getUploadFile(context,
            AVATAR_DIR + getLoginTime() + System.currentTimeMillis() + ".jpg");
    }

    public static UserPhotoManager getInstance() {
        if (instance == null) {
            instance = new UserPhotoManager();
        }
        return instance;
    }

    /**
     * 获取本地的文件
     *
     * @param context
     * @return
     */
    private File getLocalAvatarFile(Context context) {
        // Returns null when the head pic is empty, lacks "avatar/", or reading it throws. Example:
        // a head pic ending in ".../avatar/u1.jpg" becomes the relative path "avatar/u1.jpg",
        // which is resolved under the upload directory.
        try {
            final String headPic = AccountHelper.getInstance(context).getHeadPic();
            // 头像不为空，并且为我们目录
            if (!StringUtils.isEmpty(headPic)
                && headPic.contains(AVATAR_DIR)) {
                // 这个为本地文件路径
                final String localUrl = headPic.substring(headPic.indexOf(AVATAR_DIR), headPic.length());
                final File localFile = ImageUploadHelper.getUploadFile(context, localUrl);
                return localFile;
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return null;

    }

    /**
     * 获取保存的Etag
     *
     * @param context
     * @return
     */
    private String getSavedEtag(Context context) {
        String key = "";
        try {
            // The key is scoped by UserController's latest timestamp, so each value keeps its own
            // ETag; any failure falls back to an empty string.
            key = "user_image_etag_" + UserController.getInstance().getLatestTimestamp(context);
            return FileStorage.getString(key, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * 判断图片是否为超大图片
     *
     * @param bitmap
     * @return
     */
    public boolean isBigBitmap(Bitmap bitmap) {
        // A null bitmap counts as not big.
        if (bitmap == null) return false;
        Logger2.info(TAG, "isBigUserPhoto width:" + bitmap.getWidth() + "-->height:" + bitmap.getHeight());
        // Argument order is height then width, which isOversize expects.
        return isOversize(bitmap.getHeight(), bitmap.getWidth());
    }

    /**
     * 判断图片是否为超大图片
     *
     * @param height
     * @param width
     * @return
     */
    private boolean isOversize(int height, int width) {
        // Either side alone reaching 200 pixels is enough. Example: 150 wide by 250 high gives
        // true, while 199 by 199 gives false.
        return width >= 200 || height >= 200;
    }

    /**
     * 保存Etag信息
     *
     * @param context
     * @param etag
     */
    private void saveEtag(Context context, String etag) {
        try {
            // Must build the same key as getSavedEtag, or checkAvatarUpdate would always send a
            // stale or empty ETag.
            String key = "user_image_etag_" + UserController.getInstance().getLatestTimestamp(context);
            FileStorage.putString(key, etag, context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 显示个人头像
     *
     * @param context
     * @param callback
     */
    public void showUserPhoto(Activity context, RoundedImageView callback, int defaultResId, ToggleListener defaultload) {
        // Always passes isInit true, so the placeholder is drawn first on every call.
        showUserPhotoInternal(context, callback, defaultResId, defaultload, true);
    }

    /**
     * All work happens on the UI thread, including the synchronous local decode in the local-file
     * branch.
     */
    public void showUserPhotoInternal(final Activity activity, final RoundedImageView view, final int resId, final ToggleListener defaultload, final boolean isInit) {
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The corner radius is set alongside setOval(true), which draws the view as an
                // oval.
                view.setCornerRadius(10.0F);
                view.setOval(true);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);

                boolean hasHeadPic;
                Context applicationContext = activity.getApplicationContext();
                //获取是否设置了头像
                hasHeadPic = AccountHelper.getInstance(applicationContext).hasHeadPic();
                // The placeholder replaces the current image only when the view is empty, the call
                // is an initial one, or there is no head pic. A refresh with isInit false
                // therefore keeps the old avatar visible while the new one loads.
                if (view.getDrawable() == null || isInit || !hasHeadPic) {
                    view.setImageResource(resId);
                }
                // Notified with true on every call, before any avatar image is loaded.
                if (defaultload != null) {
                    defaultload.onToggle(true);
                }
                // Without a head pic the placeholder set above is final.
                if (hasHeadPic) {
                    File localFile = getLocalAvatarFile(applicationContext);
                    // Falls back to loading the head-pic URL through ImageLoader when no local
                    // copy is known or the file was removed.
                    if (localFile == null || !localFile.exists()) {
                        ImageOptions options = new ImageOptions();
                        options.placeholderRes = resId;
                        options.staticImage = true;
                        // Only the success callback updates the view; on failure the placeholder
                        // stays.
                        ImageLoader.getInstance().loadImageFile(applicationContext, AccountHelper.getInstance(applicationContext).getHeadPic(), options, new AbstractImageLoader.LoadCallback() {
                            @Override
                            public void onSuccess(ImageView imageView, Bitmap bitmap, String path, Object... extend) {
                                if (bitmap == null || bitmap.isRecycled()) return;
                                view.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onFail(String err, Object... extend) {

                            }

                            @Override
                            public void onExtend(Object... extend) {

                            }

                            @Override
                            public void onProgress(int progress, int total) {

                            }
                        });
                    } else {
                        // A local copy exists, so it is decoded directly without using the
                        // network.
                        view.setImageBitmap(loadBitmap(applicationContext, localFile));
                    }
                }
            }
        });
    }

    /**
     * 上传用户的头像
     *
     * @param context
     * @param fileName
     * @param callback
     */
    public void uploadPhoto(final Context context, String fileName, final AvatarResultCallback callback) {
        // Keeps the checked exception inside this class, so callers see every failure through the
        // callback.
        try {
            uploadPhotoFile(context, fileName, callback);
        } catch (UploadException e) {
            e.printStackTrace();
            // Validation failures report an empty message, like the uploader's own failures.
            if (callback != null) callback.onResult(false, "");
        }
    }

    /**
     * 下载当前用户头像，服务端改变时重新下载头像
     *
     * @param context
     */
    public void downloadCurrentAvatar(Context context) {
        // Passes no callback, so only the downloaded file is kept and nothing is displayed.
        downloadAvatar(context, getAvatarUrl(context), null);
    }

    public void downloadAvatar(final Context context, String avatarUrl, final AvatarFileCallback callback) {
        // Downloads into the sized image cache directory; the listener's onFinish is the only hook
        // handled here.
        DownloadManager.getInstance(context).download(avatarUrl, null, ImageCache2.getSizedCacheDir(context), true, new DownloadListener2() {
            @Override
            public void onFinish(File path) {
                // Each finished download is given a new name built from getLoginTime() and the
                // current time.
                File newAvatarFile = newAvatarFile(context);
                if (path.renameTo(newAvatarFile)) {
                    Logger2.debug(TAG, "downloadAvatar: success");
                }
                // The callback receives the target file object whether or not the rename
                // succeeded.
                if (callback != null) {
                    callback.onFile(newAvatarFile);
                }
            }
        });
    }

    /**
     * 本地头像路径存在但文件不存在时，重新下载头像
     */
    public void downloadAvatarIfMissing(Context context) {
        // Nothing to restore when no local path is known.
        String localPath = getLocalAvatarPath(context);
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        // Downloads only when a local path is recorded but its file is gone.
        if (!new File(localPath).exists()) {
            downloadCurrentAvatar(context);
        }
    }


    public String getLocalAvatarPath(final Context context) {
        try {
            // When the default-avatar operation is disabled, no local file is reported, so callers
            // fall back to the network or the placeholder.
            if (OperationConfigUtils.isOperationDisabled("default_avatar")) {
                return "";
            } else {
                // getLocalAvatarFile runs twice, once for the null test and once for the path, so
                // the head pic is read twice.
                return  getLocalAvatarFile(context) != null ? getLocalAvatarFile(context).getAbsolutePath() : "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public String getAvatarUrl(Context context) {
        String headUrl = AccountHelper.getInstance(context).getHeadPic();
        // While the default-avatar operation is disabled, the configured default picture wins over
        // the user's own head pic.
        if (OperationConfigUtils.isOperationDisabled("default_avatar")) {
            return String.valueOf(OperationConfigUtils.getConfigValue("default_avatar_pic", ""));
        } else if (TextUtils.isEmpty(headUrl)) {
            return "";
        }
        return headUrl;
    }

    /**
     * 获取用户的头像是否更新了，如果是更新头像，重新下载
     */
    public void checkAvatarUpdate(Context context) {
        // Returns silently when any guard fails: no network, not logged in, no head pic, or an
        // empty URL.
        try {
            final Context appContext = context.getApplicationContext();
            UserController userController = UserController.getInstance();
            if (!NetworkUtils.isNetworkAvailable(appContext)) {
                return;
            }
            if (!userController.isLoggedIn(appContext)) {
                return;
            }
            if (!AccountHelper.getInstance(context).hasHeadPic()) {
                return;
            }
            final String avatarUrl = getAvatarUrl(context);
            if (StringUtils.isEmpty(avatarUrl))
                return;
            // Read on the calling thread before the background request, so the request sends the
            // ETag stored at call time.
            final String etag = getSavedEtag(appContext);
            // The conditional request runs on the background network group; onFinish handles its
            // result.
            TaskGroupHelper.addTaskForBackgroundNetwork(appContext, new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    return AccountManager.getInstance().fetchWithEtag(appContext, avatarUrl, etag);
                }

                @Override
                public void onFinish(Object obj) {
                    try {
                        HttpResult result = (HttpResult) obj;
                        Logger2.infoLegacy("获取图片信息返回码：" + result.getStatusCode());
                        // A 200 means the avatar changed since the saved ETag, so the new ETag is
                        // kept and the avatar downloaded again.
                        if (result.getStatusCode() == HttpURLConnection.HTTP_OK) {// 新的数据有更新，更新图片资源
                            Cache.Entry entry = result.getEntry();
                            // The ETag is saved only when response headers are present; the
                            // download still runs when they are missing.
                            if (entry != null && entry.responseHeaders != null && entry.responseHeaders.size() > 0) {
                                String currentEtag = entry.responseHeaders.get("ETag");
                                Logger2.info(TAG, "获取图片Etag为：" + currentEtag);
                                saveEtag(appContext, currentEtag);
                            }
                            // Other status codes, including errors, fall through without any
                            // action except the 304 log.
                            downloadCurrentAvatar(appContext);
                        } else if (result.getStatusCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {// 数据不用更新
                            Logger2.info(TAG, "图片没有更新，不用处理");
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 判断是否为大头像
     *
     * @param context
     */
    public boolean isBigUserPhoto(Context context) {
        // Stored per getLoginTime() and false until setBigUserPhoto writes it.
        boolean isBigUserPhoto = FileStorage.getBoolean(context, "is_big_user_photo_" + getLoginTime(), false);
        return isBigUserPhoto;
    }

    /**
     * 判断是否已上传成功了
     *
     * @param context
     */
    public boolean isUploadSuccess(Context context) {
        // Stored per getLoginTime() and false until setUploadSuccess writes it.
        boolean flag = FileStorage.getBoolean(context, "is_upload_success_" + getLoginTime(), false);
        return flag;
    }

    /**
     * 更新用户的头像Url
     *
     * @param context
     * @param imgUrl
     * @param callback
     */
    public void updateAvatarUrl(final Context context, final String imgUrl, final AvatarResultCallback callback) {
        // Runs fetchUrlInfo in a task and reports through callback; uploadPhotoFile relies on this
        // to decide whether to commit the local rename.
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return AccountManager.getInstance().fetchUrlInfo(imgUrl);
            }

            @Override
            public void onFinish(Object obj) {
                boolean success = false;
                // Anything other than an HttpResult counts as failure.
                if (obj instanceof HttpResult) {
                    success = AccountHttpManager.isSuccess((HttpResult) obj);
                }
                if (callback != null) {
                    // The message is taken from the same result object that decided success.
                    callback.onResult(success, AccountHttpManager.getV2Message((HttpResult) obj));
                }
            }
        });
    }

    /**
     * Cancels pending showLocalPhoto work, for example when its view should no longer be updated.
     */
    public void cancelLocalBitmapTask() {
        TaskManager.getInstance().cancelAllByTag(TASK_TAG);
    }

    /**
     * 设置自己的头像为大图片
     */
    public void setBigUserPhoto(Context context, boolean big) {
        // Uses the same per-getLoginTime() key that isBigUserPhoto reads.
        FileStorage.putBoolean(context, "is_big_user_photo_" + getLoginTime(), big);
    }

    /**
     * 设置自己的头像上传成功
     *
     * @param context
     */
    public void setUploadSuccess(Context context, boolean success) {
        // Uses the same per-getLoginTime() key that isUploadSuccess reads.
        FileStorage.putBoolean(context, "is_upload_success_" + getLoginTime(), success);
    }

    /**
     * Receives the local file after downloadAvatar's rename attempt.
     */
    public interface AvatarFileCallback {
        void onFile(File file);
    }
}
