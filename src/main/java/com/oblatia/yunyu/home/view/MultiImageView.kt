/*
 * Shows one picture slot that can hold a PAG animation, a GIF or a still image, choosing the path
 * from the URL that setPicture receives. setPicture stores the DefaultParams that the later steps
 * read. It then hands off to downloadPag, loadGif or loadImage, each of which resizes the view
 * through applyResize and shows either pagView or imageView. Every failure path ends in
 * showDefault, which plays a default PAG from assets or loads the default drawable. Resizing only
 * happens when defaultResize is set: the width is kept and the height follows the resource's
 * aspect ratio.
 */
package com.oblatia.yunyu.home.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import app.AppContextHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.pagview.QuavolixPagView
import com.oblatia.pregnancy.home.R
import com.oblatia.sdk.common.download.bizs.DownloadManager
import com.oblatia.sdk.common.download.interfaces.DownloadListener2
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.PathUtils
import com.oblatia.yunyu.home.utils.runSafely
import org.libpag.PAGFile
import java.io.File

/**
 * The view's size is only changed when DefaultParams carries a defaultResize.
 */
class MultiImageView : FrameLayout {

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initViews()
    }

    /**
     * The two children come from R.layout.view_resource, and loaders show one of them while hiding
     * the other.
     */
    private lateinit var pagView: QuavolixPagView
    private lateinit var imageView: ImageView
    /**
     * Set by setPicture and read later by applyResize from async callbacks, so setPicture must run
     * before any loader.
     */
    private var defaultParams: DefaultParams? = null

    private fun initViews() {
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.view_resource, this)
        pagView = findViewById(R.id.pag)
        imageView = findViewById(R.id.iv)
    }

    /**
     * Keeps the given width and scales the height by the resource's height/width ratio. For
     * example, an imageWidth of 300 with a 800x400 resource (width x height) gives 300*400/800 =
     * 150. If either resource side is 0, the division is skipped and defaultHeight is returned.
     */
    private fun computeHeight(imageWidth: Int, resHeight: Int, resWidth: Int, defaultHeight: Int): Int {
        return if (resHeight * resWidth != 0) {
            (imageWidth * resHeight * 1f / resWidth).toInt()
        } else {
            defaultHeight
        }
    }

    data class DefaultParams(
        val defaultImgRes: Int,
        val defaultPagRes: String? = null,
        val defaultResize: DefaultResize?
    ) {
        data class DefaultResize(val width: Int, val height: Int)
    }

    /**
     * width is 0 before the first layout pass, so the configured width is used until the view has
     * been measured.
     */
    private fun getWidthOrDefault(defaultWidth: Int): Int {
        return if (width == 0) {
            defaultWidth
        } else {
            width
        }
    }

    /**
     * 普通图片的加载流程
     */
    private fun loadImage(defaultImgRes: Int?, mUri: String, params: DefaultParams) {
        // The same default drawable serves as the placeholder, failure and empty image. The
        // options stay blank when defaultImgRes is null.
        val options = ImageOptions().apply {
            if (defaultImgRes != null) {
                placeholder = defaultImgRes
                failHolder = defaultImgRes
                emptyResId = defaultImgRes
            }
        }
        ImageLoader.getInstance()
            .loadImageFile(AppContextHolder.getContext(), mUri, options, object : AbstractImageLoader.LoadCallback {
                // A null bitmap is treated like a failure and shows the default.
                override fun onSuccess(iv: ImageView?, bitmap: Bitmap?, url: String?, vararg obj: Any?) {
                    if (bitmap != null) {
                        applyResize(bitmap.height, bitmap.width)
                        imageView.setImageBitmap(bitmap)
                    } else {
                        showDefault(params)
                    }
                }

                override fun onFail(url: String?, vararg obj: Any?) {
                    showDefault(params)
                }

                override fun onExtend(vararg obj: Any?) {
                }

                override fun onProgress(total: Int, progess: Int) {
                }

            })
    }

    /**
     * 加载默认图片
     */
    private fun loadDefaultImage(defaultImgRes: Int) {
        // Only the drawable's bounds are decoded here, no pixels, so the view can be resized to
        // its aspect ratio. The second block passed to runSafely applies the configured default
        // size instead.
        runSafely({
            BitmapFactory.Options().apply {
                inJustDecodeBounds = true
                BitmapFactory.decodeResource(AppContextHolder.getContext().resources, defaultImgRes, this)
                applyResize(outHeight, outWidth)
            }
        }, {
            applyDefaultResize()
        })
        // The drawable itself is loaded through Glide 100 ms later, after the size has been set.
        imageView.postDelayed({
            loadDrawableResource(defaultImgRes)
        }, 100)
    }

    /**
     * 加载图片
     */
    private fun loadDrawableResource(resId: Int) {
        // With both disk and memory caching off, every call decodes the resource again.
        Glide.with(imageView).load(resId).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(
            imageView
        )
    }

    /**
     * 加载pag文件
     */
    private fun loadPag(pagRes: String) {
        runSafely {
            val instance = AppContextHolder.getContext().assets
            val composition =
                PAGFile.Load(instance, pagRes.substring("assets://".length))
            composition?.let {
                applyResize(it.height(), it.width())
                pagView.visibility = VISIBLE
                imageView.visibility = INVISIBLE
                pagView.setPath(pagRes)
                pagView.setRepeatCount(0)
                pagView.play()
            }
        }
    }

    /**
     * 加载默认图
     */
    private fun showDefault(defaultParams: DefaultParams) {
        // A default PAG takes priority over the default drawable.
        val defaultPagRes = defaultParams?.defaultPagRes
        if (defaultPagRes != null) {
            loadPag(defaultPagRes)
        } else {
            loadDefaultImage(defaultParams.defaultImgRes)
        }
    }

    /**
     * GIF 资源
     */
    private fun loadGif(mUri: String, params: DefaultParams) {
        // Only exceptions thrown while the ready drawable is being applied lead to the default
        // picture.
        Glide.with(imageView).asGif().load(mUri)
            .into(object : SimpleTarget<GifDrawable>() {

                override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                    try {
                        val width = resource.intrinsicWidth
                        val height = resource.intrinsicHeight
                        applyResize(height, width)
                        imageView.setImageDrawable(resource)
                        resource.start()
                    } catch (e: Exception) {
                        Logger2.errorThrowable(TAG, e)
                        showDefault(params)
                    }
                }
            })
    }

    /**
     * 下载pag文件
     */
    private fun downloadPag(url: String, params: DefaultParams) {
        // The download is saved in the download directory under the URL's hashCode as its file
        // name, so the same URL maps to the same name.
        DownloadManager.getInstance(context).startTask(
            url, null, PathUtils.getDownloadDir(context),
            url.hashCode().toString(), false, object : DownloadListener2() {
                override fun onFinish(file: File?) {
                    super.onFinish(file)
                    try {
                        // The file's composition sizes the view; a null composition uses the
                        // default size. After a load exception, the default size is applied and
                        // pagView is stretched to fill its parent. In every case playback of
                        // file?.path then starts.
                        val composition = PAGFile.Load(file?.path)
                        composition?.let {
                            applyResize(it.height(), it.width())
                        } ?: applyDefaultResize()
                    } catch (e: Exception) {
                        applyDefaultResize()
                        pagView.layoutParams = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT
                        )
                        Logger2.warn(TAG, "加载pag结束" + e.message)
                        e.printStackTrace()
                    }
                    pagView.visibility = VISIBLE
                    imageView.visibility = INVISIBLE
                    pagView.setPath(file?.path)
                    pagView.setRepeatCount(0)
                    pagView.play()
                    Logger2.warn(TAG, "加载pag结束" + url)
                }

                // Here imageView is made visible before the default is shown, because showDefault
                // may load a drawable.
                override fun onError(error: String?) {
                    super.onError(error)
                    pagView.visibility = GONE
                    imageView.visibility = VISIBLE
                    showDefault(params)
                    Logger2.warn(TAG, "加载pag结束，但是异常$error")
                }
            })
    }


    /**
     * 根据宽高变化
     */
    private fun applyResize(resHeight: Int, resWidth: Int) {
        // Does nothing unless defaultResize is set or this view has layout params. The width is
        // the current one (or the default), and the height comes from computeHeight.
        defaultParams?.defaultResize?.let {
            val newW = getWidthOrDefault(it.width)
            val newH = computeHeight(newW, resHeight, resWidth, it.height)
            val layoutParams = layoutParams
            layoutParams?.width = newW
            layoutParams?.height = newH
            setLayoutParams(layoutParams)
        }
    }

    /**
     * Passing the default height and width as the "resource" size makes computeHeight scale by the
     * default aspect ratio.
     */
    private fun applyDefaultResize() {
        defaultParams?.defaultResize?.let {
            applyResize(it.height, it.width)
        }
    }


    /**
     * The checks run in order: ".pag" matches anywhere in the URL, while ".gif" must be the
     * suffix. So "a.pag?x.gif" is downloaded as PAG, and "a.gif?x" goes to loadImage.
     */
    fun setPicture(pictureUrl: String?, defaultParams: DefaultParams) {
        this.defaultParams = defaultParams
        when {
            pictureUrl == null -> {
                Logger2.warn(TAG, "没有下发配置信息，显示默认兜底图")
                showDefault(defaultParams)
            }
            pictureUrl.indexOf(".pag") != -1 -> {
                Logger2.warn(TAG, "加载pag$pictureUrl")
                downloadPag(pictureUrl, defaultParams)
            }
            else -> {
                pagView.visibility = GONE
                imageView.visibility = VISIBLE
                if (pictureUrl.endsWith(".gif")) {
                    Logger2.warn(TAG, "加载gif$pictureUrl")
                    loadGif(pictureUrl, defaultParams)
                } else {
                    Logger2.warn(TAG, "加载普通图片$pictureUrl")
                    loadImage(defaultParams.defaultImgRes, pictureUrl, defaultParams)
                }
            }
        }
    }

    companion object {
        const val TAG = "MultiImageView"
    }

}
