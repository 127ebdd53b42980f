/*
 * Shows one tall report image in a scroll view, under a title bar that fades in as the user
 * scrolls. initView sets up the title bar, then initUI finds the views, sizes the title row and
 * starts loading the image. The picture address comes from PeriodReportEntranceManager and is
 * loaded through Glide; an empty address or a failed load falls back to a bundled drawable. Either
 * way the bitmap ends in applyPicBitmap, which sizes the ImageView to the screen width.
 * onCreateView reuses the already built baseLayout when the view is created again.
 */
package com.quavolix.calendar.periodreport.fragment

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quavolix.calendar.R
import com.quavolix.calendar.periodreport.controller.PeriodReportEntranceManager
import com.oblatia.period.base.activity.TorneViaFragment
import com.oblatia.sdk.core.DeviceUtils2
import kotlin.math.abs

class PayAnalyzeCycleLongPicFragment : TorneViaFragment() {


    private var titleContentLayout: RelativeLayout? = null
    private var picView: ImageView? = null
    private var loaded = false
    private var viewInitialized = false
    private var longPicScroll: ScrollView? = null
    private var backButton: ImageView? = null
    private var titleLayout: RelativeLayout? = null

    companion object {
        fun newInstance(): PayAnalyzeCycleLongPicFragment {
            return PayAnalyzeCycleLongPicFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_pay_analyze_cycle_long_pic
    }

    fun isLoaded(): Boolean {
        return loaded
    }

    override fun initView(view: View?) {
        initTitleBar()
        initUI(view)
        // Set only after both setup steps return, so it stays false if either of them throws.
        viewInitialized = true
    }

    private fun initUI(view: View?) {
        cancelOverdraw()
        val statusHeight: Int = DeviceUtils2.getStatusBarHeight(activity)
        picView = view?.findViewById(R.id.iv_pic)
        longPicScroll = view?.findViewById(R.id.sv_long_pic)
        titleLayout = view?.findViewById(R.id.title_layout)
        backButton = view?.findViewById(R.id.iv_pay_nanlyze_left)
        titleContentLayout = view?.findViewById(R.id.title_content_layout)
        val params: ViewGroup.LayoutParams? = titleContentLayout?.layoutParams
        // The title row covers the status bar plus 44dp: with a 72 px status bar at density 3 this
        // is 72 + 132 = 204 px.
        params?.height = statusHeight + DeviceUtils2.dpToPx(context, 44F)
        titleContentLayout?.layoutParams = params
        backButton?.setOnClickListener { 
            activity?.finish()
        }

        // The title bar fades in over the first 8 pixels of scrolling
        var scrollDistance = 0
        longPicScroll?.viewTreeObserver?.addOnScrollChangedListener {
            val scrollY = longPicScroll?.scrollY ?: 0
            // The tree-wide scroll callback has no arguments, so the offset is read from the
            // scroll view on each change.
            scrollDistance = abs(scrollY)
            if (scrollDistance >= 8) {
                titleLayout?.alpha = 1.0f
            } else {
                // Below 8 pixels the alpha is proportional: scrollY 4 gives 4 / 8 = 0.5.
                titleLayout?.alpha = scrollDistance.toFloat() / 8
            }
        }

        if (TextUtils.isEmpty(PeriodReportEntranceManager.getDisplayPic())) {
            loadDefaultPic()
        } else {
            // Loads at the image's own pixel size rather than the view's, so a long picture is not
            // shrunk to the current ImageView bounds; the listener below decides what is shown.
            Glide.with(requireContext())
                .asBitmap()
                .load(PeriodReportEntranceManager.getDisplayPic())
                .override(
                    Target.SIZE_ORIGINAL
                )
                .listener(object : RequestListener<Bitmap?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        loadDefaultPic()
                        // Returning true marks the failure as handled, so Glide does not apply its
                        // own failure handling to the target and the bundled picture stays.
                        return true
                    }

                    override fun onResourceReady(
                        image: Bitmap,
                        model: Any,
                        target: Target<Bitmap?>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The bitmap is set here after the view is resized; returning true stops
                        // Glide from also delivering it to the target.
                        applyPicBitmap(image)
                        return true
                    }
                })
                .into(picView!!)
        }
    }



    private fun cancelOverdraw() {
        // Turns off the inherited background and makes the root transparent, so only this
        // fragment's own content is drawn behind the picture.
        setBackgroundEnabled(false)
        getRootView().setBackgroundResource(R.color.bg_transparent)
    }

    private fun loadDefaultPic() {
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.analyze_detail_default_long_pic)
        // Only a BitmapDrawable yields a bitmap here; any other drawable type leaves the image
        // view unchanged.
        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            bitmap?.let {
                applyPicBitmap(it)
            }
        }
    }

    private fun applyPicBitmap(image: Bitmap?) {
        image?.let { bmp ->
            val layoutParams = picView?.layoutParams
            layoutParams?.width = DeviceUtils2.getDisplayWidth(context)
            if (layoutParams != null) {
                // Keeps the aspect ratio in integer math, multiplying before dividing: a 750 x
                // 3000 bitmap on a 1080 px wide screen gets 1080 * 3000 / 750 = 4320 px.
                layoutParams.height = layoutParams.width * bmp.height / bmp.width
            }
            picView?.layoutParams = layoutParams
            picView?.setImageBitmap(bmp)
        }
    }

    private fun initTitleBar() {
        titleBarCommon.setCustomTitleBar(-1)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var view: View? = null
        try {
            // The first call builds the view through the base class; later calls detach the kept
            // baseLayout from the container's parent so it can be returned and attached again.
            if (baseLayout == null) {
                view = super.onCreateView(inflater, container, savedInstanceState)
            } else {
                (container!!.parent as ViewGroup).removeView(baseLayout)
                view = baseLayout
            }
        } catch (e: Exception) {
            e.printStackTrace()
            view = baseLayout
        }
        return view
    }

}
