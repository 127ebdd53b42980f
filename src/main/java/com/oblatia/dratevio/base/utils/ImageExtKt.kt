/*
 * Passes image URLs through a debug override and loads a URL into a LoaderImageView via
 * ImageLoadUtils, with GIF animation on and an optional placeholder.
 */
package com.oblatia.dratevio.base.utils

import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.dratevio.base.debug.DebugConfig2

fun String?.resolveImageUrl(): String? {
    return debugOverrideUrl(this)
}

fun LoaderImageView.load(url: String?, holderColorId: Int? = null) {
    // Skips loading entirely when there is neither a URL nor a positive placeholder id.
    if (url.isNullOrEmpty() && (holderColorId ?: 0) <= 0) return

    val builder = ImageLoadUtils.Builder().withUrl(url).withAloneGif(true)
    if (holderColorId != null) {
        builder.withPlaceholder(holderColorId)
    }
    ImageLoadUtils.load(this, builder)
}

private fun debugOverrideUrl(url: String?): String? {
    return if (DebugConfig2.getInstance().hasKey("image_url")) {
        DebugConfig2.getInstance().getRawValue("image_url")
    } else {
        url
    }
}
