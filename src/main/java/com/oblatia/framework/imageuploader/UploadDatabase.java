package com.oblatia.framework.imageuploader;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The uploads queued to be tried again at the next app start, kept as JSON in preferences. A row is
 * one file, known by its path.
 */
class UploadDatabase {
    private static final String KEY = "un_uploaded";

    private final SharedPreferences prefs;

    UploadDatabase(Context context) {
        prefs = context.getSharedPreferences("image_uploader_queue", Context.MODE_PRIVATE);
    }

    synchronized List<UnUploadPicModel> queryAll() {
        List<UnUploadPicModel> list = JSON.parseArray(prefs.getString(KEY, "[]"), UnUploadPicModel.class);
        return list == null ? new ArrayList<UnUploadPicModel>() : list;
    }

    /**
     * Every queued row is one not uploaded yet: a success deletes its row.
     */
    synchronized List<UnUploadPicModel> queryUnUploaded() {
        return queryAll();
    }

    synchronized void insertAll(List<UnUploadPicModel> models) {
        List<UnUploadPicModel> list = queryAll();
        if (models != null) {
            list.addAll(models);
        }
        write(list);
    }

    /**
     * Adds the models, replacing the rows of the same paths.
     */
    synchronized void saveAll(List<UnUploadPicModel> models) {
        List<UnUploadPicModel> list = queryAll();
        for (UnUploadPicModel model : models) {
            remove(list, model);
            list.add(model);
        }
        write(list);
    }

    synchronized void delete(UnUploadPicModel model) {
        List<UnUploadPicModel> list = queryAll();
        remove(list, model);
        write(list);
    }

    synchronized void clear() {
        write(new ArrayList<UnUploadPicModel>());
    }

    private static void remove(List<UnUploadPicModel> list, UnUploadPicModel model) {
        Iterator<UnUploadPicModel> iterator = list.iterator();
        while (iterator.hasNext()) {
            String path = iterator.next().getStrFilePathName();
            if (path != null && path.equals(model.getStrFilePathName())) {
                iterator.remove();
            }
        }
    }

    private void write(List<UnUploadPicModel> list) {
        prefs.edit().putString(KEY, JSON.toJSONString(list)).apply();
    }
}
