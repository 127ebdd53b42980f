/*
 * Converts a draft's image list for Room to and from one text column; a null list is stored as
 * "[]", and null, empty or JSON-null text comes back as an empty list.
 */
package com.oblatia.community.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.oblatia.community.db.entity.DraftImageModel

/**
 * 草稿图片列表与数据库中一列 JSON 文本互转
 */
class DraftConverters {

    @TypeConverter
    fun fromImages(images: ArrayList<DraftImageModel>?): String {
        return Gson().toJson(images ?: ArrayList<DraftImageModel>())
    }

    @TypeConverter
    fun toImages(json: String?): ArrayList<DraftImageModel> {
        if (json.isNullOrEmpty()) {
            return ArrayList()
        }
        return Gson().fromJson(json, object : TypeToken<ArrayList<DraftImageModel>>() {}.type) ?: ArrayList()
    }
}
