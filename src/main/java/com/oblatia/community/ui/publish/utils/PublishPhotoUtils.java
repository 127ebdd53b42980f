/*
 * Opens the shared photo picker for topic publishing and hands the user's choice back through two
 * consumers. One consumer gets the picked photo models and the other gets the compressed file
 * paths. Each callback logs every entry, then passes the list on unchanged.
 */
package com.oblatia.community.ui.publish.utils;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.oblatia.community.R;
import com.oblatia.community.util.CommunityHelper;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PhotoPickConfig;
import com.oblatia.sdk.core.LogUtils;
import com.melnerix.ifunctions.IConsumer;

import app.helpers.AppHelper;
import photocallback.PhotoSelectCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布话题相关 选图片
 */
@SuppressLint("ConcatenateStringAtLog")
public class PublishPhotoUtils {

    private static final String TAG = "PicUtils";

    /**
     * 打开相册选图，回调选中的图片及压缩后的路径
     */
    public static void pickPhotos(Activity activity, int maxSize, IConsumer<List<PhotoModel>> photoModels, IConsumer<List<String>> compressPaths) {
        // Builds the pick config from maxSize, the current user id and the fixed key
        // community-publish, with the false flag passed as is.
        PhotoPickConfig photoPickConfig = new PhotoPickConfig(maxSize, false, CommunityHelper.getUserId(), "community-publish");
        // Camera and video are both switched off for this pick.
        photoPickConfig.setShowCamera(false);
        photoPickConfig.setShowVideo(false);

        // The same string resource fills both text arguments, the preselected list starts empty,
        // and the last argument is null.
        PhotoActivity.enterActivity(activity, AppHelper.getString(R.string.community_open_photos_when_upload_topic),
                AppHelper.getString(R.string.community_open_photos_when_upload_topic),
                new ArrayList<PhotoModel>(), photoPickConfig, new PhotoSelectCallback() {
                    @Override
                    public void onCancel() {
                        LogUtils.i(TAG, "gotoPhoto.onCancel");
                    }

                    @Override
                    public void onResultSelect(List<PhotoModel> new_model) {
                        // This loop only logs; the consumer below receives the same list object.
                        for (PhotoModel model : new_model) {
                            LogUtils.i(TAG, "gotoPhoto.onResultSelect model=" + model.compressPath);
                        }
                        photoModels.accept(new_model);
                    }

                    @Override
                    public void onResultSelectCompressPath(List<String> path) {
                        for (String s : path) {
                            LogUtils.i(TAG, "gotoPhoto.onResultSelectCompressPath path=" + s);
                        }
                        compressPaths.accept(path);
                    }
                }, null);
    }

}
