/*
 * Callback for image taps, with a no-op default implementation.
 */
package com.oblatia.community.views

interface ImageClickListener {

    fun onImagesClick(position: Int, url: String?, images: ArrayList<String>?) {}

}
