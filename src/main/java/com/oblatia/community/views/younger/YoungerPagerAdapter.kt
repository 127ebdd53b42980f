/*
 * Builds one page per image, each made of an image view plus a retry button that appears when
 * loading fails. instantiateItem inflates the page, starts the load through ImageLoader and
 * returns the root view. That view is the page key compared in isViewFromObject and removed in
 * destroyItem. ImageLoadCallback shows or hides the retry button depending on the result, and
 * tapping the button runs the same load again for that position.
 */
package com.oblatia.community.views.younger

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.oblatia.community.R
import com.oblatia.community.model.CommunityImageModel
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.melnerix.callbacks.SimpleImageLoaderCallBack

class YoungerPagerAdapter(val images: List<CommunityImageModel>) : PagerAdapter() {
    /**
     * The retry button is hidden first, so only a new failure shows it again. Images are cached in
     * memory but not on disk, and fit-center keeps the whole image inside the page that the header
     * sized from the clamped ratio.
     */
    private fun loadItemImage(
        loadRetry: ImageView,
        loadImage: LoaderImageView,
        container: ViewGroup?,
        position: Int
    ) {
        loadRetry.visibility = View.GONE
        ImageLoader.getInstance().loadImageWithUrl(
            container?.context, loadImage,
            images[position].image_url,
            ImageOptions().apply {
                placeholderColor = R.color.black_f
                failHolder = R.color.black_f
                emptyResId = R.color.bg_transparent
                bgHolder = R.color.bg_transparent
                fadeEnabled = true
                cacheInMemory = true
                cacheOnDisk = false
                scaleType = ImageView.ScaleType.FIT_CENTER
            },
            ImageLoadCallback(loadRetry)
        )
    }

    /**
     * Calls the base handler first, then shows the retry button on failure or hides it on success.
     */
    class ImageLoadCallback(private val loadRetry: ImageView) : SimpleImageLoaderCallBack() {
        override fun onFail(url: String?, vararg obj: Any) {
            super.onFail(url, *obj)
            loadRetry.visibility = View.VISIBLE
        }

        override fun onSuccess(imageView: ImageView?, bitmap: Bitmap?, url: String?, vararg obj: Any) {
            super.onSuccess(imageView, bitmap, url, *obj)
            loadRetry.visibility = View.GONE
        }
    }

    /**
     * The cast works because instantiateItem returns the inflated page root as its key.
     */
    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    override fun getCount(): Int {
        return images.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflate = ViewFactory.from(container.context).getLayoutInflater()
            .inflate(R.layout.community_young_item_topicdetail_header_item, container, false)
        val loadImage = inflate.findViewById<LoaderImageView>(R.id.load_image)
        val loadRetry: ImageView = inflate.findViewById(R.id.load_retry)
        loadItemImage(loadRetry, loadImage, container, position)
        // The click reuses the captured views and position, so a retry reloads the same URL into
        // the same page.
        loadRetry.setOnClickListener { loadItemImage(loadRetry, loadImage, container, position) }
        container.addView(inflate)
        return inflate
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }
}
