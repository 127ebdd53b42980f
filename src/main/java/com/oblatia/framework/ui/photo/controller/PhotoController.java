/*
 * A process-wide singleton holds one picking session: the limit, the selected list, pending camera
 * photos, the finish listener, and the media-store photos grouped into buckets. loadBuckets
 * queries MediaStore on a single worker thread, then rebuilds the lists and notifies listeners on
 * the main thread. compressPhotos and saveTakenPhoto run on the same worker and report back
 * through the main handler. A session starts with selectPhotos, is edited through toggleSelection
 * or addPhoto, and ends with setPickingFinished, which hands a copy of the selection to the
 * listener once and posts PickingFinishedEvent. The getters return the live internal lists.
 */
package com.oblatia.framework.ui.photo.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.ui.photo.UrlGifChecker;
import com.oblatia.framework.ui.photo.model.BucketModel;
import com.oblatia.framework.ui.photo.model.PhotoModel;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import photocallback.CompressCallback;
import photocallback.ImageSaveCallback;

/**
 * 选图的状态：相册列表（“全部”、“最近”与各相册，从媒体库读取）、本次可选张数与已选图片。
 * 选图页把结果交回这里，setPickingFinished 通知发起方并让选图页关闭。
 */
public class PhotoController {
    /**
     * Negative ids for the synthetic buckets; ALL is never a key in bucketPhotos, because
     * getBucketPhotos maps it to allPhotos.
     */
    public static final long BUCKET_ID_ALL = -1;
    public static final long BUCKET_ID_RECENT = -2;
    /** 新拍的照片归入的相册 */
    public static long recentBucketId = BUCKET_ID_RECENT;
    /**
     * The recent bucket holds the first rows of the query, which is sorted newest-modified first.
     */
    private static final int RECENT_LIMIT = 100;
    private static final int COMPRESS_MAX_SIDE = 1280;

    private static PhotoController instance;

    /**
     * A single thread, so loads, compressions and saves run one at a time in the order they are
     * submitted.
     */
    private final Executor worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    /**
     * Held weakly, so getActivity may return null once the Activity is gone.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private final List<BucketModel> buckets = new ArrayList<>();
    private final List<PhotoModel> allPhotos = new ArrayList<>();
    private final Map<Long, List<PhotoModel>> bucketPhotos = new LinkedHashMap<>();
    private final List<PhotoModel> selected = new ArrayList<>();
    /**
     * Camera photos waiting for notifyPendingChanged to merge them into selected.
     */
    private final List<PhotoModel> pending = new ArrayList<>();
    private final List<BucketListener> bucketListeners = new ArrayList<>();
    private int limit = 1;
    private boolean takePhotoEnabled = true;
    private OnFinishListener finishListener;
    /** The user the current pick is made for; 0 for the shared default id. */
    private long pickUserId;

    public static synchronized PhotoController getInstance() {
        if (instance == null) {
            instance = new PhotoController();
        }
        return instance;
    }

    /**
     * The first context seen is kept as the application context and is not replaced here (init
     * does replace it); any Activity passed becomes the remembered Activity.
     */
    public static PhotoController getInstance(Context context) {
        PhotoController controller = getInstance();
        if (context != null) {
            if (controller.context == null) {
                controller.context = context.getApplicationContext();
            }
            if (context instanceof Activity) {
                controller.activityRef = new WeakReference<>((Activity) context);
            }
        }
        return controller;
    }

    public static PhotoController with(Context context) {
        return getInstance(context);
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return context;
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    /** 开始一次选图：preselected 为已选，最多 limit 张，结果交给 listener */
    public void selectPhotos(List<PhotoModel> preselected, int limit, boolean takePhotoEnabled, PhotoSelectListener listener) {
        // A limit of 0 or less becomes 1, which is single mode.
        this.limit = Math.max(1, limit);
        this.takePhotoEnabled = takePhotoEnabled;
        this.finishListener = listener;
        // The previous session's selection is replaced; pending photos are kept.
        selected.clear();
        if (preselected != null) {
            selected.addAll(preselected);
        }
    }

    /**
     * As selectPhotos above, for the given user: userId is kept for the picker page (0 for the
     * shared default id).
     */
    public void selectPhotos(List<PhotoModel> preselected, int limit, boolean takePhotoEnabled, PhotoSelectListener listener, long userId) {
        // Set before delegating; the four-argument form leaves pickUserId as the last session set
        // it.
        this.pickUserId = userId;
        selectPhotos(preselected, limit, takePhotoEnabled, listener);
    }

    public void setPhotoFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    public boolean isSingleMode() {
        return limit <= 1;
    }

    public boolean isMultiSelect() {
        return limit > 1;
    }

    public boolean isTakePhotoEnabled() {
        return takePhotoEnabled;
    }

    /** 网格第一格“拍照” */
    public PhotoModel getTakePhotoModel() {
        PhotoModel model = new PhotoModel();
        model.Id = PhotoModel.TAKE_PHOTO_ITEM_ID;
        return model;
    }

    public boolean isSelected(PhotoModel photo) {
        return indexOf(photo) >= 0;
    }

    private int indexOf(PhotoModel photo) {
        for (int i = 0; i < selected.size(); i++) {
            // Matches by identity, or by equal Id and equal url, so a fresh model for the same
            // image counts as selected; TextUtils.equals treats two null urls as equal.
            if (selected.get(i) == photo || (selected.get(i).Id == photo.Id && TextUtils.equals(selected.get(i).getUrl(), photo.getUrl()))) {
                return i;
            }
        }
        return -1;
    }

    /** 第几张被选中，从 1 起；未选为 0 */
    public int getSelectedIndex(PhotoModel photo) {
        // Index 2 gives 3; not found gives -1 + 1 = 0.
        return indexOf(photo) + 1;
    }

    /** 已选则取消；未选且没到上限则选上。返回是否改变了选择 */
    public boolean toggleSelection(PhotoModel photo) {
        int index = indexOf(photo);
        if (index >= 0) {
            selected.remove(index);
            return true;
        }
        // With limit 3 and 3 already chosen, a new photo returns false and nothing changes.
        if (selected.size() >= limit) {
            return false;
        }
        selected.add(photo);
        return true;
    }

    public void addPhoto(PhotoModel photo) {
        // Has no limit check, so the count may go above limit.
        if (!isSelected(photo)) {
            selected.add(photo);
        }
    }

    public void clearSelection() {
        selected.clear();
    }

    public void resetSelection() {
        selected.clear();
        pending.clear();
    }

    public List<PhotoModel> getSelectedPhotos() {
        // The live list; callers that change it change the session's selection.
        return selected;
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public String formatConfirmText(String chooseText, int count) {
        String text = TextUtils.isEmpty(chooseText) ? "OK" : chooseText;
        // The count is appended only in multi-select with something chosen: text Done, 2 chosen,
        // limit 9 gives Done(2/9); single mode returns the text alone.
        return isMultiSelect() && count > 0 ? text + "(" + count + "/" + limit + ")" : text;
    }

    /** 选图结束：exit 为用户放弃。通知发起方，并让选图页关闭 */
    public void setPickingFinished(boolean exit) {
        // Copied before the listener runs, so later selection changes cannot alter the result.
        List<PhotoModel> result = new ArrayList<>(selected);
        OnFinishListener listener = finishListener;
        // Cleared before the call, so a second finish in the same session reaches no listener; the
        // event is still posted every time.
        finishListener = null;
        if (listener != null) {
            // On exit the listener gets an empty list, not the selection.
            listener.OnFinish(exit, exit ? new ArrayList<PhotoModel>() : result);
        }
        EventBus.getDefault().post(new PickingFinishedEvent());
    }

    public void setCancel(boolean cancel) {
        if (cancel) {
            setPickingFinished(true);
        }
    }

    /** 拍照完成后不再有待选的照片 */
    public void finishTakePhoto() {
        pending.clear();
    }

    public int getPendingCount() {
        return pending.size();
    }

    public void addPendingPhoto(PhotoModel photo) {
        pending.add(photo);
    }

    /** 待选照片有变化：并入已选，finished 时结束选图 */
    public void notifyPendingChanged(boolean finished) {
        // Each pending photo is added unless already selected, in pending order.
        for (PhotoModel photo : pending) {
            addPhoto(photo);
        }
        pending.clear();
        if (finished) {
            setPickingFinished(false);
        }
    }

    /** 新拍的照片放到“全部”“最近”的最前面 */
    public void addTakenPhoto(PhotoModel photo) {
        // Inserted at index 0 because both lists are newest first; bucket counts and covers are
        // not changed.
        allPhotos.add(0, photo);
        List<PhotoModel> recent = bucketPhotos.get(BUCKET_ID_RECENT);
        if (recent != null) {
            recent.add(0, photo);
        }
    }

    public boolean hasCameraPermission() {
        // False when no context has been set.
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == 0;
    }

    public String[] getCameraPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    /** 部分机型软件绘制大图会出错，这里一律用软件层 */
    public boolean isForceHardwareLayer() {
        return false;
    }

    public List<BucketModel> getBuckets() {
        return buckets;
    }

    public List<PhotoModel> getAllPhotos() {
        return allPhotos;
    }

    public List<PhotoModel> getRecentPhotos() {
        return getBucketPhotos(BUCKET_ID_RECENT);
    }

    public List<PhotoModel> getBucketPhotos(long bucketId) {
        if (bucketId == BUCKET_ID_ALL) {
            return allPhotos;
        }
        List<PhotoModel> photos = bucketPhotos.get(bucketId);
        // An unknown id gets a new empty list that is not stored, so adding to it changes nothing
        // here.
        return photos == null ? new ArrayList<PhotoModel>() : photos;
    }

    public void addBucketListener(BucketListener listener) {
        // Each listener is registered at most once.
        if (!bucketListeners.contains(listener)) {
            bucketListeners.add(listener);
        }
    }

    /** 后台读媒体库，读完在主线程回调 listener 与各 BucketListener */
    public void loadBuckets(final OnBucketsLoadedListener listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Only the query runs on the worker; the shared lists are filled on the main
                // thread below.
                final List<PhotoModel> photos = queryPhotos();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fillBuckets(photos);
                        if (listener != null) {
                            listener.onLoaded();
                        }
                        // Iterates over a copy, so a listener may register another one during the
                        // callback.
                        for (BucketListener bucketListener : new ArrayList<>(bucketListeners)) {
                            bucketListener.onBucketsLoaded();
                        }
                    }
                });
            }
        });
    }

    private List<PhotoModel> queryPhotos() {
        List<PhotoModel> photos = new ArrayList<>();
        // With no context the result is empty, and fillBuckets then makes an all-photos bucket
        // with 0 photos.
        if (context == null) {
            return photos;
        }
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            // A null cursor ends the loop at once and leaves photos empty.
            while (cursor != null && cursor.moveToNext()) {
                PhotoModel photo = new PhotoModel();
                photo.Id = cursor.getLong(0);
                // The file path from the DATA column serves as both the full and the thumbnail
                // url.
                photo.setUrl(cursor.getString(1));
                photo.setUrlThumbnail(photo.getUrl());
                photo.BucketId = cursor.getLong(2);
                // The bucket's display name goes into the photo's name field, which fillBuckets
                // later uses as the bucket name.
                photo.name = cursor.getString(3);
                photo.uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(photo.Id));
                photo.uriThumbnail = photo.uri;
                photos.add(photo);
            }
        } catch (Exception e) {
            // A failed query is logged, and the photos read so far are returned.
            e.printStackTrace();
        }
        return photos;
    }

    private void fillBuckets(List<PhotoModel> photos) {
        allPhotos.clear();
        allPhotos.addAll(photos);
        bucketPhotos.clear();
        // A copy of at most the first 100: 250 photos give 100, and 40 give all 40.
        List<PhotoModel> recent = new ArrayList<>(photos.subList(0, Math.min(RECENT_LIMIT, photos.size())));
        bucketPhotos.put(BUCKET_ID_RECENT, recent);
        Map<Long, BucketModel> byId = new LinkedHashMap<>();
        for (PhotoModel photo : photos) {
            // Flags each photo by whether it is in that copy; contains compares with equals.
            photo.IsRecent = recent.contains(photo);
            List<PhotoModel> list = bucketPhotos.get(photo.BucketId);
            if (list == null) {
                list = new ArrayList<>();
                bucketPhotos.put(photo.BucketId, list);
                BucketModel bucket = new BucketModel();
                bucket.Id = photo.BucketId;
                bucket.Name = photo.name;
                // The first photo met in each bucket, its newest, supplies the bucket's name and
                // cover.
                bucket.Cover = photo.getUrl();
                byId.put(photo.BucketId, bucket);
            }
            list.add(photo);
            // The count is updated on every add and ends at the bucket's size.
            byId.get(photo.BucketId).PhotoCount = list.size();
        }
        buckets.clear();
        // The all-photos bucket comes first, then the real buckets in order of their newest photo;
        // the recent bucket gets no entry in buckets.
        buckets.add(bucketOf(BUCKET_ID_ALL, photos));
        buckets.addAll(byId.values());
    }

    private static BucketModel bucketOf(long id, List<PhotoModel> photos) {
        BucketModel bucket = new BucketModel();
        bucket.Id = id;
        bucket.PhotoCount = photos.size();
        // An empty list leaves the cover null.
        bucket.Cover = photos.isEmpty() ? null : photos.get(0).getUrl();
        return bucket;
    }

    /**
     * 逐张压缩（长边不超过 COMPRESS_MAX_SIDE，JPEG）到上传目录，每张回调一次其在 paths 中的位置；
     * GIF 原样拷贝不压缩。keepOriginal 为发起方另外保留原图的图片，这里不用。
     */
    public void compressPhotos(final Activity activity, final String uploadType, final List<String> paths,
                               final List<PhotoModel> keepOriginal, final CompressCallback callback, final long configId) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Photos are handled in order, and each gets its own callback even on failure,
                // with ok false and a name that may be null.
                for (int i = 0; i < paths.size(); i++) {
                    final int position = i;
                    String name = null;
                    boolean ok = false;
                    try {
                        // Decoded even for a GIF, since createImagePath takes the bitmap; the GIF
                        // file itself is then copied byte for byte.
                        Bitmap bitmap = decodeScaled(paths.get(i));
                        name = ImageUploadHelper.createImagePath(uploadType, bitmap, configId);
                        String target = ImageUploadHelper.getLocalPath(activity, name);
                        if (UrlGifChecker.isGifUrl(paths.get(i))) {
                            ok = copy(paths.get(i), target);
                        } else {
                            ok = save(bitmap, target);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final boolean result = ok;
                    final String compressed = name;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // position is the index in paths, so the caller can tell which file
                            // each result belongs to.
                            callback.onCompressResult(result, position, compressed);
                        }
                    });
                }
            }
        });
    }

    /** 存下拍到的照片，在主线程回调是否成功与地址 */
    public void saveTakenPhoto(final Activity activity, final Bitmap bitmap, final String imagePath, final ImageSaveCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // save returns false without writing when the bitmap or path is null.
                final boolean ok = save(bitmap, ImageUploadHelper.getLocalPath(activity, imagePath));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSaveResult(ok, imagePath);
                    }
                });
            }
        });
    }

    private static boolean copy(String from, String to) {
        try (java.io.InputStream in = new java.io.FileInputStream(from); FileOutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static Bitmap decodeScaled(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only width and height, without pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Doubles the sample until the long side fits 1280: for 4000x3000, 4000/2 = 2000 is too
        // big and 4000/4 = 1000 fits, so the sample is 4. An unreadable file keeps sample 1, and
        // the second decode returns null.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > COMPRESS_MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static boolean save(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        // Creates missing parent folders first; if they cannot be created, opening the file throws
        // and false is returned.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Always JPEG at quality 85, whatever the source format.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 让系统相册收录新文件 */
    public static void notifyGallery(Context context, File file) {
        if (context != null && file != null) {
            // A null context or file does nothing.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        }
    }

    public interface OnFinishListener {
        /**
         * bExit true comes with an empty list; false comes with a copy of the selection.
         */
        void OnFinish(boolean bExit, List<PhotoModel> selList);
    }

    public interface PhotoSelectListener extends OnFinishListener {
    }

    public interface OnBucketsLoadedListener {
        void onLoaded();
    }

    public interface BucketListener {
        void onBucketsLoaded();
    }

    /** 选图结束，选图页据此关闭 */
    public static class PickingFinishedEvent {
    }

    /** 选好的图已交给发起方 */
    public static class PhotoFinishEvent {
    }
}
