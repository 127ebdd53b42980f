/*
 * Parses one rights-group list entry with title, style, image, name, url and a list of
 * RightsGroupImagesItemModel items, and exposes the image count as its multi-item view type.
 */
package com.velmefen.seeyou.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import org.json.JSONObject
import java.io.Serializable

/**
 * 描述：会员点出组件列表model
 *
 */
class RightsGroupListModel(jsonObject: JSONObject?) : Serializable, MultiItemEntity {


    var title: String? = null
    var style: String? = ""
    var image: String? = null
    var name: String? = ""
    var url: String? = null
    var images = mutableListOf<RightsGroupImagesItemModel>()


    /**
     * The view type equals the number of images, so an entry with 3 images reports type 3 and one
     * with none reports 0.
     */
    override fun getItemType(): Int =
            this.images.size

    init {
        if (jsonObject != null) {
            try {
                this.title = jsonObject.optString("title")
                this.image = jsonObject.optString("image")
                this.style = jsonObject.optString("style")
                this.url = jsonObject.optString("url")
                this.name = jsonObject.optString("name")

                // The !! throws when "images" is missing or not an array; the catch below then
                // leaves images empty while the text fields stay set.
                val jsonArray = jsonObject.optJSONArray("images")!!
                val size = jsonArray.length()

                for (i in 0 until size) {

                    // Non-object entries give null, which RightsGroupImagesItemModel accepts by
                    // keeping its defaults.
                    val data = jsonArray.optJSONObject(i)
                    val model = RightsGroupImagesItemModel(data)
                    images.add(model)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
