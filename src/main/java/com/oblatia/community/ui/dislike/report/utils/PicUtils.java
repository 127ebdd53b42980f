/*
 * Opens the photo picker for community reports, capped at photoCount images, with the camera and
 * cropping turned off. Compressed file paths come back to the caller's IConsumer. Cancelling and
 * the plain result callback only log, so the consumer hears back only when compressed paths
 * arrive.
 */
package com.oblatia.community.ui.dislike.report.utils;

import android.annotation.SuppressLint;
import android.app.Activity;

import app.helpers.AppHelper;
import photocallback.PhotoSelectCallback;

import com.oblatia.community.R;
import com.oblatia.community.util.CommunityHelper;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PhotoPickConfig;
import com.oblatia.sdk.core.Logger2;
import com.melnerix.ifunctions.IConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: PicUtils
 */
@SuppressLint("ConcatenateStringAtLog")
public class PicUtils {

    private static final String TAG = "PicUtils";

    /**
     * 选择图片
     *
     * @param activity
     * @param photoCount 最多选择的数量
     * @param consumer   回调
     */
    public static void pickPhotos(Activity activity, int photoCount, IConsumer<List<String>> consumer) {
        // The config carries the selection limit, the current user id and the "community-report"
        // tag.
        PhotoPickConfig photoPickConfig = new PhotoPickConfig(photoCount, false, CommunityHelper.getUserId(), "community-report");
        photoPickConfig.setShowCamera(false);
        photoPickConfig.setCrop(false);
        // Passes two permission prompt strings, an empty initial selection and null as the last
        // argument.
        PhotoActivity.enterActivity(activity,
                AppHelper.getString5(R.string.community_report_photo_permission_photo),
                AppHelper.getString5(R.string.community_report_photo_permission_camera),
                new ArrayList<PhotoModel>(), photoPickConfig, new PhotoSelectCallback() {
                    @Override
                    public void onCancel() {
                        // Cancelling only logs, so the consumer is never called and callers get no
                        // signal.
                        Logger2.debug(TAG, "gotoPhoto.onCancel");
                    }

                    @Override
                    public void onResultSelect(List<PhotoModel> result) {
                        // These models are only logged; results reach the caller only through
                        // onResultSelectCompressPath.
                        for (PhotoModel model : result) {
                            Logger2.debug(TAG, "gotoPhoto.onResultSelect model=" + model.compressPath);
                        }
                    }

                    @Override
                    public void onResultSelectCompressPath(List<String> list) {
                        for (String path : list) {
                            Logger2.debug(TAG, "gotoPhoto.onResultSelectCompressPath path=" + path);
                        }
                        // The list is handed over unchanged after logging; a null consumer would
                        // throw here.
                        consumer.accept(list);
                    }
                }, null);
    }

}
