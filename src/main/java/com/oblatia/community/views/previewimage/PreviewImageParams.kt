/*
 * Mutable holder of photos, selected index, count, offsets and size for image preview.
 */
package com.oblatia.community.views.previewimage

import com.oblatia.framework.ui.photo.model.PhotoItem

class PreviewImageParams {

    var photos: List<PhotoItem>? = null

    var index = 0

    var count = 0

    var offsetX = 0

    var offsetY = 0

    var size = 0

}
