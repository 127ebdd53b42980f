/*
 * Keeps the photos picked in native code in a process-wide singleton, so that paths sent back from
 * an H5 page can be mapped to their PhotoModel objects. setSelectedPhotos stores the picks,
 * fillSelectedPhotosCompressPath then writes the compressed paths into them by index, and
 * getListSelectedPhoto(String) later matches a JSON array of paths against those compressPath
 * values. The calls must come in that order, because matching only finds photos whose compressPath
 * has already been filled.
 */
package com.oblatia.framework.ui.webview.impl;

import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * H5选择图片上传时，由于H5上传至native时，是以压缩的图片路径为参数，所以，当native队图片进行压缩、或编辑而保持的最终路径，需要存储来用于传递
 */
public class PhotoTempManager {

    private static final String TAG = "PhotoTempManager";
    private List<PhotoModel> listSelectedPhoto = new ArrayList<>();

    /**
     * Holder idiom: the instance is created when Holder is first used, that is on the first
     * getInstance call, and class initialisation makes sure only one is built.
     */
    static class Holder {
        static PhotoTempManager instance = new PhotoTempManager();
    }

    public static PhotoTempManager getInstance() {
        return Holder.instance;
    }

    public List<PhotoModel> getListSelectedPhoto() {
        return listSelectedPhoto;
    }

    /**
     * Replaces the list reference itself, so later setSelectedPhotos calls clear and refill the
     * caller's list object.
     */
    public void setListSelectedPhoto(List<PhotoModel> listSelectedPhoto) {
        this.listSelectedPhoto = listSelectedPhoto;
    }

    /**
     * 选择照片后，进入临时保存
     */
    public void setSelectedPhotos(List<PhotoModel> listSelectedPhoto) {
        // Null input leaves the stored list untouched, while an empty list clears it. The entries
        // are copied into the existing list instead of keeping the caller's list.
        if (listSelectedPhoto != null) {
            this.listSelectedPhoto.clear();
            this.listSelectedPhoto.addAll(listSelectedPhoto);
            Logger2.info(TAG, " setSelectedPhotos 临时保存选择照片：" + listSelectedPhoto.size());
        }
    }

    /**
     * 选择照片后，临时保存用于提交的压缩路径
     */
    public void fillSelectedPhotosCompressPath(List<String> listSelectedPhotoPath) {
        try {
            // Path i is assigned to photo i. If there are more paths than photos, get(i) throws,
            // the exception is caught below, and photos before that index keep their new paths.
            for (int i = 0; i < listSelectedPhotoPath.size(); i++) {
                String localpath = listSelectedPhotoPath.get(i);
                // Both fields take the same value, so any earlier editPath is overwritten.
                listSelectedPhoto.get(i).compressPath = localpath;
                listSelectedPhoto.get(i).editPath = localpath;
                Logger2.info(TAG, " fillSelectedPhotosCompressPath 填充路径：" + localpath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns photos in the order of the JSON array, comparing paths case-insensitively. A path
     * that matches two photos adds both, and a path repeated in the array adds the same photo
     * twice. Null, empty or unparsable input gives an empty list. Example: ["/a.jpg","/x.jpg"]
     * with one photo whose compressPath is "/A.JPG" returns that one photo.
     */
    public List<PhotoModel> getListSelectedPhoto(String strOriginImageList) {
        try {
            if (StringUtils.isEmpty(strOriginImageList)) {
                return new ArrayList<>();
            }
            List<PhotoModel> listTempPhotoItem = new ArrayList<>();
            JSONArray jsOriginImageList = new JSONArray(strOriginImageList);
            int size = jsOriginImageList.length();
            for (int i = 0; i < size; i++) {
                String imageLocalPath = jsOriginImageList.optString(i);
                Logger2.info(TAG, "遍历路径：" + imageLocalPath);
                // Empty entries are skipped without being compared.
                if (!StringUtils.isEmpty(imageLocalPath)) {
                    for (PhotoModel photoModel : listSelectedPhoto) {
                        if (imageLocalPath.equalsIgnoreCase(photoModel.compressPath)) {
                            Logger2.info(TAG, "=>命中路径：" + imageLocalPath);
                            listTempPhotoItem.add(photoModel);
                        }
                    }
                }
            }
            return listTempPhotoItem;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
