/*
 * Coordinates the pregnancy photo timeline: it scans device albums, uploads photos, pulls and
 * deletes timeline entries on the server, fetches a share link and keeps related preferences.
 * Results go back to the UI only as EventBus events posted from background tasks. A new photo is
 * first sent to the image uploader, and its metadata is then posted to the server under the
 * returned tag. If either step fails, the file is copied into a cache folder and recorded as a
 * local entry of type -1, which pullPhotos or mergeLocalData uploads later as a batch. The syncing
 * and deleting flags stop overlapping upload and delete batches. The stored update time is tied to
 * a key built from the user id and the pregnancy start.
 */
package com.quavolix.calendar.activity.pregnant.photo.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import app.AppContextHolder;
import app.pregnant.photo.BitmapEvent;
import app.pregnant.photo.DeletePregnantPhotoEvent;
import app.pregnant.photo.PhotoAlbumListEvent;
import app.pregnant.photo.PhotoAlbumListLoadEvent;
import app.pregnant.photo.PhotoTimeAxisEvent;
import app.pregnant.photo.PostPregnantPhotoEvent;
import app.pregnant.photo.PregnantPhotoRequestEvent;
import app.pregnant.photo.PregnantPhotoShareEvent;

import com.quavolix.calendar.activity.pregnant.photo.manager.PregnantManager;
import com.quavolix.calendar.activity.pregnant.photo.model.PhotoAlbumModel;
import com.quavolix.calendar.activity.pregnant.photo.model.PhotoTimeAxisModel;
import com.quavolix.calendar.activity.pregnant.photo.model.PostPregnantPhotoEvnetModel;
import com.quavolix.calendar.activity.pregnant.photo.model.PregnantPhotoRequestModel;
import com.quavolix.calendar.activity.pregnant.photo.model.PregnantPhotoUpSuccessModel;
import com.quavolix.calendar.activity.pregnant.photo.util.PhotoScanner;
import com.quavolix.calendar.activity.pregnant.photo.util.PregnantPhotoPaths;
import com.quavolix.calendar.activity.pregnant.photo.util.PregnantPhotoUtil;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.app.common.util.ImageUtils2;
import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.imageuploader.OssImageUploader;
import com.oblatia.framework.imageuploader.UploadCallback;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton controller whose public methods mostly return at once and do their work in local or
 * network tasks submitted through the base controller.
 */
public class PregnantPhotoController extends SeeyouController {
    /**
     * Created lazily by getInstance, so the context passed on the first call is the one the shared
     * manager keeps.
     */
    private static PregnantPhotoController instance;
    /**
     * Name of the key-value store that holds every preference key declared below, plus share URLs
     * keyed by user id.
     */
    private static final String prefName = "pregnant_photo_name";
    /**
     * The first-use keys hold the app version code once written; a missing key reads as -1 and
     * means first use.
     */
    private static final String firstUsePrefKey = "fistUsePref";
    private static final String firstUseDetailKey = "fistUsePhotoDetail";
    /**
     * Incremental sync point in seconds, sent to the server as the time from which the timeline
     * should be returned.
     */
    private static final String updateTimeKey = "update_time_key";
    /**
     * Holds the buildPregnantKey value seen last, so a switch of user or of pregnancy start can be
     * detected.
     */
    private static final String lastLoginKey = "pregnantLastLoginId";

    PregnantManager manager;
    /**
     * True while an upload batch is running. It is cleared when the batch has nothing to upload,
     * when every upload fails, or once the batch metadata request returns.
     */
    private boolean syncing = false;
    /**
     * True while a deleted-photo sync runs; syncDeletedPhotos skips while it is set.
     */
    private boolean deleting = false;


    public PregnantPhotoController(Context context) {
        manager = new PregnantManager(context);
    }

    /**
     * Synchronized so that two threads calling this for the first time still end up sharing one
     * instance.
     */
    public static synchronized PregnantPhotoController getInstance(Context context) {
        if (instance == null) {
            instance = new PregnantPhotoController(context);
        }
        return instance;
    }

    /**
     * Scans albums off the main thread for photos between startTime and endTime and posts the
     * result as a PhotoAlbumListEvent with code 1000.
     */
    public void loadSdCardImages(final Context context, final long startTime, final long endTime) {
        submitLocalTask("getAllImagerForSDCard", new Runnable() {
            @Override
            public void run() {
                ArrayList<PhotoAlbumModel> albums = PhotoScanner.getInstance().loadPhotoAlbums(context, startTime, endTime);
                postEvent(new PhotoAlbumListEvent(1000, albums));
            }
        });
    }

    public String getDateText(long date) {
        return manager.formatDate(date);
    }


    public Calendar getStartCalendar() {
        return manager.getStartDate();
    }

    public Calendar getEndCalendar() {
        return manager.getEndDate();
    }

    public Calendar getCurrentCalendar() {
        return manager.getEndDatePlus60();
    }

    /**
     * Returns the stored sync point, or 0 if none is stored, which asks for the full timeline.
     * When the current user and pregnancy key differs from the saved one, the new key is saved and
     * the stored value is ignored. In that case the method returns the start of the day before the
     * current calendar, in seconds. The stored update time itself is not changed here.
     */
    public long getLastUpdateTime(Context context) {
        long updateTime = IoHandleCache.getLong(getPrefs(), updateTimeKey, 0);
        if (!buildPregnantKey().equals(getLastLoginId(context))) {
            saveLastLoginId(context);
            Calendar calendar = getCurrentCalendar();
            // Moves back one day so the first fetch after a switch also covers photos dated the
            // previous day.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            updateTime = CalendarHelper.startOfDay(calendar).getTimeInMillis() / 1000;
        }

        return updateTime;
    }

    /**
     * Returns early only when both the real and the virtual user id are 0. It runs only when a
     * latest pregnancy exists, and pulls pending uploads before starting the deleted-photo sync.
     */
    public void syncPhotos(Context context) {
        // nothing to sync without a real or virtual user
        if (UserInfoHelper.getInstance().getUserId(context) == 0) {
            if (UserInfoHelper.getInstance().getVirtualUserId2(context) == 0) {
                return;
            }
        }
        if (CalendarController2.getInstance().getCurrentPregnancyManager().getLatestPregnancy() != null) {
            pullPhotos(context);
            syncDeletedPhotos(context);
        }
    }

    /**
     * When the manager reports that local photos were merged, this uploads every unpulled photo at
     * once. Unlike pullPhotos it sets syncing without first checking it.
     */
    public void mergeLocalData() {
        submitLocalTask("mergePregnantData", new Runnable() {
            @Override
            public void run() {
                boolean syncLocalPhotos = manager.syncLocalPhotos();
                if (syncLocalPhotos) {
                    syncing = true;
                    uploadPhotos(manager.getUnpulledPhotos());
                }
            }
        });
    }

    /**
     * Uploads one photo right away. strFilePathName is the source file and strFileName is the
     * cached image path, which the post task falls back to as the photo name. PhotoUploadListener
     * then posts the metadata on success or stores a local copy on failure.
     */
    public void uploadPhoto(Context context, String filePath, String content, long date) {
        PhotoTimeAxisModel photoTimeAxisModel = new PhotoTimeAxisModel();
        photoTimeAxisModel.setPicture(filePath);
        photoTimeAxisModel.setPhoto_date(date);
        photoTimeAxisModel.setContent(content);
        UnUploadPicModel unUploadPicModel = new UnUploadPicModel();
        unUploadPicModel.strFilePathName = filePath;
        String cachedImagePath = PregnantPhotoUtil.getCachedImagePath(filePath);
        unUploadPicModel.strFileName = cachedImagePath;

        List<UnUploadPicModel> list = new ArrayList<UnUploadPicModel>();
        list.add(unUploadPicModel);
        PhotoUploadListener photoUploadListener = new PhotoUploadListener(this, unUploadPicModel, content, date, photoTimeAxisModel, filePath, context);
        OssImageUploader.getInstance().uploadListWithResults(list, null, photoUploadListener, null);
    }

    /**
     * The flag is set on the calling thread before the task is submitted, so a second call made
     * before the task runs returns at once.
     */
    public void pullPhotos(final Context context) {
        if (syncing) {
            return;
        }

        if (getUserId() == 0) {
            return;
        }
        syncing = true;
        submitLocalTask("syncPullPregnantPhoto", new Runnable() {
            @Override
            public void run() {
                List<PhotoTimeAxisModel> results = manager.getUnpulledPhotos();
                uploadPhotos(results);
            }
        });
    }

    /**
     * Fetches timeline changes since getLastUpdateTime. On success it stores the returned photos
     * and the server's last_time. On failure it still calls savePhotos with null and replaces data
     * with an empty model, so the list can be filled below. Either way the event carries the full
     * sorted local timeline and reports success, so the UI always shows what is stored on the
     * device.
     */
    public void requestTimeAxis(final Context context) {
        NetworkRunnable networkRunnable = new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult httpResult = manager.requestPhotoTimeAxis(getHttpHelper(), String.valueOf(getLastUpdateTime(context)));
                PregnantPhotoRequestEvent pregnantPhotoRequestEvent = new PregnantPhotoRequestEvent(httpResult);
                if (pregnantPhotoRequestEvent.success) {
                    // isFirstUseDetail is read here before saveFirstUseDetail runs below, so the
                    // manager still sees the first-use state for this call.
                    manager.savePhotos(pregnantPhotoRequestEvent.data.list, isFirstUseDetail(context));
                    saveUpdateTime(context, pregnantPhotoRequestEvent.data.last_time, false);
                } else {
                    manager.savePhotos(null, isFirstUseDetail(context));
                    pregnantPhotoRequestEvent.data = new PregnantPhotoRequestModel();

                }

                if (isFirstUseDetail(context)) {
                    saveFirstUseDetail(context);
                }
                // Replaces the server's partial list with the whole local timeline, which now
                // includes what was just saved.
                pregnantPhotoRequestEvent.data.list = manager.getPhotoTimeAxis();
                Collections.sort(pregnantPhotoRequestEvent.data.list);
                pregnantPhotoRequestEvent.success = true;
                postEvent(pregnantPhotoRequestEvent);
            }
        };
        submitNetworkTask("requestPhotoTimeAxis", networkRunnable);
    }

    /**
     * On success the share URL is cached under the user id key, where getUserPrefKey reads it. The
     * isCache flag is only carried along in the event for subscribers.
     */
    public void requestShareUrl(final Context context, final boolean isCache) {
        NetworkRunnable networkRunnable = new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult httpResult = manager.requestShareKey(getHttpHelper());
                PregnantPhotoShareEvent pregnantPhotoShareEvent = new PregnantPhotoShareEvent(httpResult, isCache);
                if (pregnantPhotoShareEvent.success) {
                    saveShareUrl(context, pregnantPhotoShareEvent.data.getShareUrl());
                }
                postEvent(pregnantPhotoShareEvent);
            }
        };
        submitNetworkTask("requestPregnantPhotoShare", networkRunnable);
    }

    public boolean isInRange(Calendar calendar, Calendar startCalendar, Calendar endCalendar) {
        return CalendarHelper.isWithinDayRange(calendar, startCalendar, endCalendar);
    }

    public boolean isPhotoDay(Calendar calendar) {
        return manager.isDateInPregnancy(calendar);
    }

    public boolean isFirstUse(Context context) {
        PackageUtil.getVersionCode(context);
        // The default of -1 is returned only when saveFirstUsePref has never run for this store.
        return IoHandleCache.getInt(getPrefs(), firstUsePrefKey, -1) == -1;
    }

    public boolean isFirstUseDetail(Context context) {
        return IoHandleCache.getInt(getPrefs(), firstUseDetailKey, -1) == -1;
    }

    public boolean isPregnancyFinished() {
        return manager.isPregnancyFinished();
    }

    /**
     * Stores the current version code, so isFirstUse returns false from then on.
     */
    public void saveFirstUsePref(Context context) {
        getPrefs().putInt(firstUsePrefKey, PackageUtil.getVersionCode(context));
    }

    public void saveShareUrl(final Context context, final String url) {
        // The key is the plain user id, or the virtual id when there is no real one, as a string.
        getPrefs().putString(getUserId() + "", url);
    }

    /**
     * Values of 0 or less are ignored. A non-push value is always stored. A push value, coming
     * from a single upload or delete, is stored only when a sync point already exists and the
     * saved key still matches the current user and pregnancy. For example, with nothing stored
     * yet, a push value of 500 is dropped and the first timeline fetch still starts from scratch.
     */
    public void saveUpdateTime(final Context context, final long updateTime, boolean isPush) {
        if (updateTime <= 0) {
            return;
        }

        if (isPush) {
            if (IoHandleCache.getLong(getPrefs(), updateTimeKey, 0) > 0) {
                if (buildPregnantKey().equals(getLastLoginId(context))) {
                    getPrefs().putLong(updateTimeKey, updateTime);
                }
            }
        } else {
            getPrefs().putLong(updateTimeKey, updateTime);
        }
    }

    public void saveFirstUseDetail(Context context) {
        getPrefs().putInt(firstUseDetailKey, PackageUtil.getVersionCode(context));
    }

    /**
     * Deletes the given photos on the server in one request. The list must not be empty, because
     * its first element supplies the date for the event. Push calls come from the UI and always
     * post a success event. Non-push calls come from syncDeletedPhotos and post nothing, but clear
     * the deleting flag when done.
     */
    public void deletePhotos(final Context context, final List<PhotoTimeAxisModel> photoTimeAxisModel, final boolean isPush) {
        NetworkRunnable networkRunnable = new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult httpResult = manager.deletePhotos(getHttpHelper(), photoTimeAxisModel);
                long photoDate = photoTimeAxisModel.get(0).getPhoto_date();
                long updateDate = photoTimeAxisModel.get(0).getUpdate_time();
                DeletePregnantPhotoEvent deletePregnantPhotoEvent = new DeletePregnantPhotoEvent(photoDate, httpResult);
                if (deletePregnantPhotoEvent.success) {
                    if (isPush) {
                        // Only push deletes move the sync point, through the guarded push path of
                        // saveUpdateTime.
                        saveUpdateTime(context, deletePregnantPhotoEvent.data.last_time, true);
                    }
                    for (PhotoTimeAxisModel model : photoTimeAxisModel) {
                        manager.deletePhoto(model.getPhoto_date());
                    }
                } else if (isPush && !deletePregnantPhotoEvent.success) {
                    // A failed push delete marks only the first photo as deleted, with its update
                    // time, so getDeletedPhotos can return it for a later sync.
                    manager.markDeleted(photoDate, updateDate);
                }

                if (isPush) {
                    deletePregnantPhotoEvent.success = true;
                    postEvent(deletePregnantPhotoEvent);
                } else {
                    deleting = false;
                }
            }
        };
        // Non-push batches get a timestamp suffix, giving each batch its own task name; push
        // deletes all share one fixed name.
        submitNetworkTask("deletePregnantPhoto" + (isPush ? "" : System.currentTimeMillis()), networkRunnable);
    }

    /**
     * Removes a photo from the local database only, and posts a success event with no HTTP result.
     */
    public void deletePhotoInDb(final long photoDate) {
        submitLocalTask("deletePregnantPhotoInDB", new Runnable() {
            @Override
            public void run() {
                manager.deletePhoto(photoDate);
                DeletePregnantPhotoEvent deletePregnantPhotoEvent = new DeletePregnantPhotoEvent(photoDate, null);
                deletePregnantPhotoEvent.success = true;
                postEvent(deletePregnantPhotoEvent);
            }
        });
    }

    /**
     * The deleting check and set happen inside the network task. The flag stays set until
     * deletePhotos finishes its request, or is cleared at once when there is nothing to delete.
     */
    public void syncDeletedPhotos(final Context context) {
        NetworkRunnable networkRunnable = new NetworkRunnable() {
            @Override
            public void run() {
                if (deleting) {
                    return;
                }
                Logger2.errorLegacy("有网络后台发起 大肚照删除请求 deletePregnantPhotos");
                deleting = true;
                List<PhotoTimeAxisModel> photos = manager.getDeletedPhotos();
                if (photos.size() > 0) {
                    deletePhotos(context, photos, false);
                } else {
                    deleting = false;
                }
            }
        };
        submitNetworkTask("deletePregnantPhotos", networkRunnable);
    }

    public void loadAllImages(Context context) {
        // The range 0 to Long.MAX_VALUE covers every possible timestamp, so the whole gallery is
        // scanned.
        loadSdCardImages(context, 0, Long.MAX_VALUE);
    }

    /**
     * Posts a PhotoTimeAxisEvent with code 0 carrying the date and the stored photo for it, which
     * may be null.
     */
    public void selectPhotoByDate(final long date) {
        submitLocalTask("selectPregnantPhotoWithPhotoDate", new Runnable() {
            @Override
            public void run() {
                postEvent(new PhotoTimeAxisEvent(0, date, manager.getPhotoByDate(date)));
            }
        });
    }

    /**
     * Re-posts an album list the caller already holds, as a PhotoAlbumListLoadEvent rather than
     * the scan result event.
     */
    public void postAlbumList(ArrayList<PhotoAlbumModel> albums) {
        postEvent(new PhotoAlbumListLoadEvent(1000, albums));
    }

    public void resetManager() {
        manager.resetCalendarState();
    }

    /**
     * An empty URL is ignored. The context must be an Activity, because it is cast for the screen
     * image size. The image is loaded at that size, blurred with radius 50 and posted as a
     * BitmapEvent with code 200. A load failure is only logged and posts no event.
     */
    public void loadBlurredBitmap(final Context context, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        submitLocalTask("transparentBitmap", new Runnable() {
            @Override
            public void run() {
                int[] imageSize = PregnantPhotoUtil.getActivityImageSize((Activity) context);
                Logger2.errorLegacy("width=" + imageSize[0] + " height=" + imageSize[1]);
                ImageOptions options = new ImageOptions();
                options.width = imageSize[0];
                options.height = imageSize[1];
                ImageLoader.getInstance().loadImageFile(context, url, options, new AbstractImageLoader.LoadCallback() {
                    @Override
                    public void onProgress(int current, int total) {

                    }

                    @Override
                    public void onFail(String url, Object... extras) {
                        Logger2.errorLegacy("transparentBitmap onFail");
                    }

                    @Override
                    public void onExtend(Object... extras) {

                    }

                    @Override
                    public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... extras) {
                        Logger2.errorLegacy("transparentBitmap onSuccess");
                        bitmap = ImageUtils2.blur(bitmap, 50);
                        postEvent(new BitmapEvent(200, bitmap));
                    }
                });
            }
        });
    }

    /**
     * Uploads a batch of timeline entries and counts their callbacks in a one-element array, which
     * the anonymous callback can change. Only when every photo has reported, in either callback,
     * does the batch move on. For example, with three photos reporting success, failure and
     * success, the third callback sees a count of 3 with two results and calls postPhotosToServer.
     * If all three fail, syncing is cleared instead.
     */
    private void uploadPhotos(List<PhotoTimeAxisModel> photoTimeAxisModels) {
        Logger2.errorLegacy("photoTimeAxisModels=" + photoTimeAxisModels.size());
        if (photoTimeAxisModels.size() > 0) {
            List<UnUploadPicModel> unUploadPicModels = new ArrayList<UnUploadPicModel>();
            for (PhotoTimeAxisModel photoTimeAxisModel : photoTimeAxisModels) {
                UnUploadPicModel unUploadPicModel = new UnUploadPicModel();
                String filePath = null;
                // Type -1 marks a local fallback copy, whose file sits at localPath; other entries
                // keep their file path in picture.
                if (photoTimeAxisModel.getType() == -1) {
                    filePath = photoTimeAxisModel.getLocalPath();
                } else {
                    filePath = photoTimeAxisModel.getPicture();
                }
                unUploadPicModel.strFilePathName = filePath;
                String imagePath = PregnantPhotoUtil.getCachedImagePath(filePath);
                unUploadPicModel.strFileName = imagePath;
                unUploadPicModels.add(unUploadPicModel);
            }

            Logger2.errorLegacy("unUploadPicModels=" + unUploadPicModels.size());
            final int[] count = {0};
            final List<PregnantPhotoUpSuccessModel> uploadedModels = new ArrayList<PregnantPhotoUpSuccessModel>();
            UploadCallback listener = new UploadCallback() {
                @Override
                public void onProcess(String filePath, int position) {
                }

                @Override
                public void onSuccess(ImageUploaderResult imageUploaderResult) {
                    //只有上传成功的我们才处理
                    String filePath = imageUploaderResult.getSourceUrl();
                    if (!uploadedModels.contains(filePath)) {
                        PregnantPhotoUpSuccessModel pregnantPhotoUpSuccessModel = new PregnantPhotoUpSuccessModel();
                        pregnantPhotoUpSuccessModel.setLocalPath(filePath);
                        pregnantPhotoUpSuccessModel.setNetPath(imageUploaderResult.getTag());
                        uploadedModels.add(pregnantPhotoUpSuccessModel);
                    }
                    // The count check is repeated in both callbacks because the last photo to
                    // report may finish with either result.
                    count[0]++;
                    if (count[0] == photoTimeAxisModels.size() && uploadedModels.size() > 0) {
                        postPhotosToServer(uploadedModels, photoTimeAxisModels);
                    }
                    Logger2.errorLegacy("qiniu post onSuccess count[0]=" + count[0] + " filePath=" + filePath + "photoTimeAxisModels.size()=" + photoTimeAxisModels.size());
                }

                @Override
                public void onFail(ImageUploaderResult imageUploaderResult) {
                    count[0]++;
                    Logger2.errorLegacy("count[0]=" + count[0]);
                    if (count[0] == photoTimeAxisModels.size() && uploadedModels.size() > 0) {
                        postPhotosToServer(uploadedModels, photoTimeAxisModels);
                    } else if (count[0] == photoTimeAxisModels.size() && uploadedModels.size() <= 0) {
                        syncing = false;
                    }
                }
            };

            OssImageUploader.getInstance().uploadListWithResults(unUploadPicModels, null, listener, null);
        } else {
            // An empty batch ends the sync at once, so a later pullPhotos can run.
            syncing = false;
        }
    }

    /**
     * Pairs each entry with its upload result by local path and swaps in the uploaded tag as the
     * picture. It then posts only the matched entries in one request. syncing is cleared as soon
     * as the request returns, whatever the result.
     */
    private void postPhotosToServer(List<PregnantPhotoUpSuccessModel> qiniuUpSuccess, List<PhotoTimeAxisModel> photoTimeAxisModels) {
        Logger2.errorLegacy("qiniuUpSuccess=" + qiniuUpSuccess.size() + " photoTimeAxisModels=" + photoTimeAxisModels.size());
        final ArrayList<PhotoTimeAxisModel> upSuccessModels = new ArrayList<PhotoTimeAxisModel>();
        for (PhotoTimeAxisModel photoTimeAxisModel : photoTimeAxisModels) {
            for (PregnantPhotoUpSuccessModel successModel : qiniuUpSuccess) {
                if (photoTimeAxisModel.getLocalPath().equals(successModel.getLocalPath())) {
                    Logger2.errorLegacy("photoTimeAxisModel.getPhoto_date()=" + photoTimeAxisModel.getPhoto_date());

                    photoTimeAxisModel.setPicture(successModel.getNetPath());
                    upSuccessModels.add(photoTimeAxisModel);
                }
            }

        }
        NetworkRunnable networkRunnable = new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult httpResult = manager.postPhotos(getHttpHelper(), upSuccessModels);
                syncing = false;
                Logger2.errorLegacy("httpResult.getResult().isSuccess()=" + ((LingganDataWrapper) httpResult.getResult()).isSuccess());
                if (((LingganDataWrapper) httpResult.getResult()).isSuccess()) {
                    manager.saveNewPhotos(upSuccessModels);

                    for (PregnantPhotoUpSuccessModel successModel : qiniuUpSuccess) {
                        String filePath = successModel.getLocalPath();
                        File file = new File(filePath);
                        // Only files whose parent folder plus a slash equals imageCacheDir are
                        // deleted after a successful post. These are the copies made by
                        // saveLocalPhoto, so source photos elsewhere stay on disk. The match
                        // relies on imageCacheDir ending with a slash, as the path building in
                        // saveLocalPhoto also assumes.
                        if (file.exists() && (file.getParent() + "/").equals(PregnantPhotoPaths.imageCacheDir)) {
                            file.delete();
                        }
                    }
                }
            }
        };
        submitNetworkTask("postPrenantPhotos", networkRunnable);

    }

    private void saveLastLoginId(Context context) {
        getPrefs().putString(lastLoginKey, buildPregnantKey());
    }

    private String getLastLoginId(Context context) {
        return IoHandleCache.getString(getPrefs(), lastLoginKey);
    }

    /**
     * Prefers a positive real user id and falls back to the virtual id, which may itself be 0.
     */
    private long getUserId() {
        long userId = UserInfoHelper.getInstance().getUserId(AppContextHolder.getContext());
        if (userId > 0) {
            return userId;
        } else {
            return UserInfoHelper.getInstance().getVirtualUserId2(AppContextHolder.getContext());
        }
    }

    /**
     * Concatenates the user id with the start-of-day millis of the pregnancy start; user 42 with a
     * start of 1000 gives "421000".
     */
    private String buildPregnantKey() {
        return getUserId() + "" + CalendarHelper.startOfDay(getStartCalendar()).getTimeInMillis();
    }

    private MmkvStore getPrefs() {
        return IoHandleCache.getInstance().getHandle(prefName);
    }

    /**
     * Returns the share URL cached by saveShareUrl for the current user.
     */
    public String getUserPrefKey(Context context) {
        return IoHandleCache.getString(getPrefs(), getUserId() + "");
    }

    /**
     * Local fallback for a photo that could not be uploaded or posted. It makes sure the cache
     * folder and the no-media path exist. Then it copies the source into the cache under its own
     * file name and flags the model as type -1 with that local path, so a later batch upload reads
     * the copy. The event reports success only when both the copy and the database save succeed.
     */
    final void saveLocalPhoto(final String filePath, final String content, final long photoDate, final PhotoTimeAxisModel photoTimeAxisModel) {
        File file = new File(PregnantPhotoPaths.imageCacheDir);
        File file1 = new File(PregnantPhotoPaths.noMediaFile);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (!file1.exists()) {
            file1.mkdirs();
        }
        String imageCacheDir = PregnantPhotoPaths.imageCacheDir + StringUtil.getFileName(filePath);
        boolean isSuccess = copyFile(filePath, imageCacheDir);
        // The type and local path are set even when the copy failed; only the event's success flag
        // shows the failure.
        photoTimeAxisModel.setType(-1);
        photoTimeAxisModel.setLocalPath(imageCacheDir);
        PostPregnantPhotoEvent postPregnantPhotoEvent = new PostPregnantPhotoEvent(photoTimeAxisModel, null);
        PostPregnantPhotoEvnetModel postPregnantPhotoEvnetModel = new PostPregnantPhotoEvnetModel();
        if (isSuccess) {
            // Looked up before saving, so isUpdate tells whether this date already had a photo
            // before this call.
            PhotoTimeAxisModel photoByDate = manager.getPhotoByDate(photoDate);
            if (manager.saveLocalPhoto(imageCacheDir, content, photoDate) > 0) {
                postPregnantPhotoEvent.success = true;
                if (photoByDate != null) {
                    postPregnantPhotoEvnetModel.setIsUpdate(true);
                } else {
                    postPregnantPhotoEvnetModel.setIsUpdate(false);
                }
                postPregnantPhotoEvent.data = postPregnantPhotoEvnetModel;
            } else {
                postPregnantPhotoEvent.success = false;
            }

        } else {
            postPregnantPhotoEvent.success = false;
        }

        postEvent(postPregnantPhotoEvent);
    }

    public long getDateMillis(int year, int month, int day) {
        return manager.toMillis(year, month, day);
    }

    /**
     * Every result of this controller reaches subscribers through the default EventBus.
     */
    final void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Callback for a single upload from uploadPhoto. It keeps everything needed either to post the
     * metadata afterwards or to fall back to a local copy. It is a static nested class that holds
     * the controller in a field.
     */
    static class PhotoUploadListener implements UploadCallback {

        final PregnantPhotoController controller;
        final UnUploadPicModel uploadModel;
        final String content;
        final long date;
        final PhotoTimeAxisModel timeAxis;
        final String srcPath;
        final Context context;

        PhotoUploadListener(PregnantPhotoController controller, UnUploadPicModel uploadModel, String content, long date, final PhotoTimeAxisModel timeAxis, String srcPath, Context context) {
            this.controller = controller;
            this.uploadModel = uploadModel;
            this.content = content;
            this.date = date;
            this.timeAxis = timeAxis;
            this.srcPath = srcPath;
            this.context = context;
        }

        @Override
        public void onProcess(String filePath, int position) {
        }

        @Override
        public void onSuccess(ImageUploaderResult imageUploaderResult) {
            // The metadata post makes a network request, so it is moved into a network task.
            controller.submitNetworkTask("postPrenantPhoto", new UploadPostTask(this, imageUploaderResult));
        }

        @Override
        public void onFail(ImageUploaderResult imageUploaderResult) {
            controller.saveLocalPhoto(srcPath, content, date, timeAxis);
        }

        /**
         * Posts the metadata for one uploaded photo. The uploader's tag becomes the photo name, or
         * the cached file name when the tag is empty. On success the photo is stored with type 0
         * and the returned last_time is saved as a push update. On failure the photo is kept as a
         * type -1 local copy for a later batch upload.
         */
        static class UploadPostTask extends NetworkRunnable {
            final PhotoUploadListener listener;
            final ImageUploaderResult uploadResult;

            UploadPostTask(PhotoUploadListener listener, ImageUploaderResult uploadResult) {
                this.listener = listener;
                this.uploadResult = uploadResult;
            }

            @Override
            public void run() {
                String tag = uploadResult.getTag();
                String photoName = StringUtils.isEmpty(tag) ? listener.uploadModel.strFileName : tag;
                HttpResult<LingganDataWrapper<PostPregnantPhotoEvnetModel>> httpResult = listener.controller.manager.postPhoto(getHttpHelper(), photoName, listener.content, listener.date + "");
                PostPregnantPhotoEvent postPregnantPhotoEvent = new PostPregnantPhotoEvent(listener.timeAxis, httpResult);
                if (postPregnantPhotoEvent.success) {
                    // Checked before savePhoto, so isUpdate is true only when the date already had
                    // a photo.
                    PhotoTimeAxisModel photoByDate = listener.controller.manager.getPhotoByDate(listener.date);
                    if (photoByDate != null) {
                        postPregnantPhotoEvent.data.setIsUpdate(true);
                    } else {
                        postPregnantPhotoEvent.data.setIsUpdate(false);
                    }
                    listener.controller.manager.savePhoto(listener.srcPath, photoName, listener.content, listener.date, 0);
                    listener.controller.saveUpdateTime(listener.context, postPregnantPhotoEvent.data.getLast_time(), true);
                    listener.controller.postEvent(postPregnantPhotoEvent);
                } else {
                    listener.controller.saveLocalPhoto(listener.srcPath, listener.content, listener.date, listener.timeAxis);
                }
            }
        }

    }

    /**
     * 执行文件拷贝
     */
    private boolean copyFile(String fromFile, String toFile) {
        // Copies fromFile to toFile and returns true after the output is flushed; any exception
        // along the way returns false.
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            File file = new File(toFile);
            fos = new FileOutputStream(file);
            out = new BufferedOutputStream(fos);
            // Before Android Q the source is opened by path. From Q on it is opened as a file Uri
            // through the content resolver, and its descriptor is read.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                File f0 = new File(fromFile);
                fis = new FileInputStream(f0);
            } else {
                Uri uri = Uri.fromFile(new File(fromFile));
                AssetFileDescriptor r = AppContextHolder.getContext().getContentResolver().openAssetFileDescriptor(uri, "r");
                fis = new FileInputStream(r.getFileDescriptor());
            }
            in = new BufferedInputStream(fis);
            // Copies in 5 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[5 * 1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.flush();
            return true;
        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The streams are closed one after another, and any exception while closing is
            // ignored.
            try {
                in.close();
                out.close();
                fos.close();
                fis.close();
            } catch (Exception e) {
            }
        }
    }

}
