/*
 * Reads jpeg and png images from external MediaStore storage and turns them into PhotoAlbumModel
 * lists grouped by calendar day, with a header entry carrying only the day's time placed before
 * each day's photos. loadPhotoAlbums queries a date-taken range, newest first, and also rebuilds
 * the folders list: an entry with dir ALL comes first, then one entry per distinct parent
 * directory. loadFolderPhotos lists a single bucket by name, oldest first. Both send
 * ContentResolver.query through AspectjUtil's handleGlobalContentResolver advice by wrapping the
 * arguments in a closure that calls back into queryImages or queryFolderImages. The shared
 * instance keeps folders between calls, so getFolders reflects the latest loadPhotoAlbums.
 */
package com.quavolix.calendar.activity.pregnant.photo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.pregnant.photo.model.PhotoAlbumModel;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PhotoScanner {

    /**
     * 所有的图片文件夹
     */
    private List<ImageFolder> folders;
    /**
     * Directories already turned into ImageFolder entries during a scan; created fresh at the
     * start of loadPhotoAlbums and set to null once the cursor has been fully read.
     */
    private HashSet<String> folderDirs;
    /**
     * Lazily created shared instance; volatile so the double-checked locking in getInstance
     * publishes a fully constructed object.
     */
    private static volatile PhotoScanner instance;
    /**
     * Static join point describing the query call in loadPhotoAlbums; built once in the static
     * initializer and attached to every call handed to the advice.
     */
    private static JoinPoint.StaticPart imageQueryJoinPoint;
    /**
     * Same kind of join point for the query call in loadFolderPhotos.
     */
    private static JoinPoint.StaticPart folderQueryJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * Builds both join points with the same ContentResolver.query signature; they differ only in
     * their trailing number.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ScanFolder.java", PhotoScanner.class);
        imageQueryJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("11", "query", "android.content.ContentResolver",
                        "android.net.Uri:[Ljava.lang.String;:java.lang.String:[Ljava.lang.String;:java.lang.String",
                        "uri:projection:selection:selectionArgs:sortOrder", "", "android.database.Cursor"), 72);
        folderQueryJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("11", "query", "android.content.ContentResolver",
                        "android.net.Uri:[Ljava.lang.String;:java.lang.String:[Ljava.lang.String;:java.lang.String",
                        "uri:projection:selection:selectionArgs:sortOrder", "", "android.database.Cursor"), 175);
    }

    /**
     * Truncates a timestamp to the start of its day by formatting it as yyyy-MM-dd and parsing it
     * back, so photos taken on the same day get identical values. If parsing fails, the original
     * time is returned unchanged.
     */
    private long normalizeDay(long dateTime) {
        long realTime = dateTime;
        try {
            String date = DateFormatUtil.getFormatter().format("yyyy-MM-dd", dateTime);
            realTime = DateFormatUtil.getFormatter().parse("yyyy-MM-dd", date).getTime();
        } catch (ParseException e) {
            // keep the original time if the day can't be parsed back
        }
        return realTime;
    }

    /**
     * The unsynchronized read skips the lock once the instance exists. The second check inside the
     * lock stops two threads from both constructing one.
     */
    public static PhotoScanner getInstance() {
        if (null == instance) {
            synchronized (PhotoScanner.class) {
                if (null == instance) {
                    instance = new PhotoScanner();
                }
            }
        }
        return instance;
    }

    /**
     * 根据相册目录分组显示
     */
    public List<ImageFolder> getFolders() {
        // Null before the first loadPhotoAlbums call; afterwards it holds the list from the latest
        // scan, including whatever was added before that scan threw.
        return folders;
    }

    public ArrayList<PhotoAlbumModel> getPhotoAlbums(Context context) {
        // Zero to Long.MAX_VALUE covers every non-negative datetaken, so all jpeg and png images
        // are listed.
        return loadPhotoAlbums(context, 0L, Long.MAX_VALUE);
    }

    // adds a day header entry whenever the day differs from the last entry
    private void addDayMarker(ArrayList<PhotoAlbumModel> photoAlbumModels, long normalizeMinTime) {
        if (photoAlbumModels != null) {
            int size = photoAlbumModels.size();
            if (size == 0) {
                PhotoAlbumModel dayFirst = new PhotoAlbumModel();
                dayFirst.setTimes(normalizeMinTime);
                photoAlbumModels.add(dayFirst);
            } else {
                PhotoAlbumModel lastAlbum = photoAlbumModels.get(size - 1);
                // Because rows arrive sorted by date, comparing with the last entry is enough. For
                // example, photos on days D, D, E give header D, photo, photo, header E, photo. In
                // loadPhotoAlbums, photo entries also carry the normalized day, so a second photo
                // from the same day adds no new header.
                if (lastAlbum.getTimes() != normalizeMinTime) {
                    PhotoAlbumModel dayFirst = new PhotoAlbumModel();
                    dayFirst.setTimes(normalizeMinTime);
                    photoAlbumModels.add(dayFirst);
                }
            }
        }
    }

    /**
     * 加载图片
     */
    public ArrayList<PhotoAlbumModel> loadPhotoAlbums(Context context, long minTime, long maxTime) {
        // Everything runs inside one try block. Any Throwable is printed and the method returns
        // null.
        try {
            // The folder list and the set of seen directories are replaced on every call,
            // discarding an earlier scan.
            folders = new ArrayList<>();
            folderDirs = new HashSet<>();
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = context.getContentResolver();
            String sql = "(mime_type=? or mime_type=?) and datetaken >=? and datetaken <=?";
            // A non-positive or inverted upper bound is widened to Long.MAX_VALUE. For example,
            // minTime 5000 with maxTime 0 queries datetaken >= 5000 with no upper limit.
            if (maxTime <= 0 || minTime > maxTime) {
                maxTime = Long.MAX_VALUE;
            }
            // The order matches the four placeholders in sql; the bounds are passed as decimal
            // strings.
            String[] selectionArgs = new String[]{"image/jpeg", "image/png", minTime + "", maxTime + ""};
            // The arguments go into an ImageQueryClosure, together with a join point holding the
            // same values, and the advice decides how the query runs; its result is cast to
            // Cursor. A null projection requests all columns.
            Cursor cursor = (Cursor) AspectjUtil.aspectOf().handleGlobalContentResolver(new ImageQueryClosure(new Object[]{this, mContentResolver, mImageUri, null, sql, selectionArgs, "datetaken DESC", Factory.makeJP(imageQueryJoinPoint, this, mContentResolver, new Object[]{mImageUri, null, sql, selectionArgs, "datetaken DESC"})}).linkClosureAndJoinPoint(4112));

            // On a null cursor, folders is left as the empty list created above.
            if (cursor == null) {
                return null;
            }

            ArrayList<PhotoAlbumModel> photoAlbums = new ArrayList<>();
            String firstImagePath = null;
            while (cursor.moveToNext()) {
                // 获取图片的路径
                String path = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                long times = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                long longitude = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.LONGITUDE));
                long latitude = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.LATITUDE));
                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // Rows whose file no longer exists on disk are skipped before any header, photo or
                // folder entry is made for them.
                if (!new File(path).exists()) {
                    continue;
                }
                // The day value feeds both the header check and the photo entry's times, which
                // keeps the comparison in addDayMarker consistent.
                long normalizeMinTime = normalizeDay(times);
                addDayMarker(photoAlbums, normalizeMinTime);
                PhotoAlbumModel photoAlbumModel = new PhotoAlbumModel();
                photoAlbumModel.setPath(path);
                photoAlbumModel.setLatitude(latitude);
                photoAlbumModel.setLongitude(longitude);
                photoAlbumModel.setTimes(normalizeMinTime);
                photoAlbums.add(photoAlbumModel);
                // 获取该图片的父路径名
                if (firstImagePath == null) {
                    firstImagePath = path;
                }

                File parentFile = new File(path).getParentFile();
                // A path with no parent directory still yields a photo entry but no folder entry.
                if (parentFile == null) {
                    continue;
                }
                String dirPath = parentFile.getAbsolutePath();
                ImageFolder imageFolder = null;
                // 利用一个HashSet防止多次扫描同一个文件夹（不加这个判断，图片多起来还是相当恐怖的~~）
                if (folders.size() == 0) {
                    imageFolder = new ImageFolder();
                    imageFolder.setDir("ALL");
                    imageFolder.setName(DynamicLangController.getPluginString(R.string.calendar_ScanFolder_string_1));
                    imageFolder.setFirstImagePath(path);
                    imageFolder.setCount(cursor.getCount());
                    folders.add(imageFolder);
                }

                // Only the first, newest image of each directory gets past this check, so it
                // becomes that folder's cover.
                if (folderDirs.contains(dirPath)) {
                    continue;
                } else {
                    folderDirs.add(dirPath);
                }
                imageFolder = new ImageFolder();
                imageFolder.setDir(dirPath);
                imageFolder.setName(bucketName);
                imageFolder.setFirstImagePath(path);
                // If the directory can't be listed, list returns null and the folder is left out.
                // Its path stays in folderDirs, so it is not tried again in this scan.
                String[] fileList = parentFile.list();
                if (fileList == null) {
                    continue;
                }
                // The count comes from the file system, not the query: names ending in .jpg, .png
                // or .jpeg, matched case-sensitively. For example, a folder holding a.jpg, b.PNG
                // and c.gif counts 1.
                imageFolder.setCount(parentFile.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg"))
                            return true;
                        return false;
                    }
                }).length);
                folders.add(imageFolder);
            }
            cursor.close();
            // 扫描完成的置空，回收掉
            folderDirs = null;
            return photoAlbums;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lists jpeg and png images whose bucket display name equals the last segment of path,
     * inserting a day header before each new day. Returns null if no cursor comes back or anything
     * throws. Matching is by name only, so same-named directories in different places all
     * contribute.
     */
    public ArrayList<PhotoAlbumModel> loadFolderPhotos(Context context, String path) {
        try {
            String sql = "bucket_display_name = ?";
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = context.getContentResolver();
            String selection = "(mime_type=? or mime_type=?) and " + sql;
            // getName takes the last path segment; for example, /sdcard/DCIM/Camera yields Camera.
            String[] selectionArgs = new String[]{"image/jpeg", "image/png", new File(path).getName()};
            // Ascending datetaken, the opposite order to loadPhotoAlbums.
            String sortOrder = "datetaken";
            Cursor cursor = (Cursor) AspectjUtil.aspectOf().handleGlobalContentResolver(new FolderQueryClosure(new Object[]{this, mContentResolver, mImageUri, null, selection, selectionArgs, sortOrder, Factory.makeJP(folderQueryJoinPoint, this, mContentResolver, new Object[]{mImageUri, null, selection, selectionArgs, sortOrder})}).linkClosureAndJoinPoint(4112));
            if (null == cursor) {
                return null;
            }

            ArrayList<PhotoAlbumModel> photoAlbums = new ArrayList<>();
            while (cursor.moveToNext()) {
                String imagePath = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                long times = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                long longitude = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.LONGITUDE));
                long latitude = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.LATITUDE));
                long normalizeMinTime = normalizeDay(times);
                addDayMarker(photoAlbums, normalizeMinTime);
                PhotoAlbumModel photoAlbumModel = new PhotoAlbumModel();
                photoAlbumModel.setPath(imagePath);
                photoAlbumModel.setLongitude(longitude);
                photoAlbumModel.setLatitude(latitude);
                photoAlbums.add(photoAlbumModel);
            }
            cursor.close();
            return photoAlbums;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called from ImageQueryClosure.run; performs the actual ContentResolver.query with the
     * captured arguments. The scanner and join point parameters are not used here.
     */
    static final Cursor queryImages(PhotoScanner photoScanner, ContentResolver contentResolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, JoinPoint joinPoint) {
        return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Same body as queryImages, reached through FolderQueryClosure.
     */
    static final Cursor queryFolderImages(PhotoScanner photoScanner, ContentResolver contentResolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, JoinPoint joinPoint) {
        return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
