/*
 * Binds one baby entry of a RecyclerView list: bind fills the avatar, nickname and age views of a
 * row and wires its click to an optional callback. The avatar is first set to a gender-based
 * default drawable, then, if the model has an avatar URL, an asynchronous load replaces it and
 * falls back to the default on failure. Age text and the default avatar both come from
 * MineSeeyouMainStub, obtained through ProtocolInterpreter on each call.
 */
package com.velmefen.seeyou.ui.activity.my.baby

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.velmefen.seeyou.protocol.MineSeeyouMainStub
import com.oblatia.framework.imageuploader.ImageUploadHelper
import com.quavolix.calendar.model.BabyModel
import com.quavolix.circle.R
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.views.RoundedImageView
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import java.util.Calendar

/**
 * selectBabyCallback may be null, in which case tapping a row does nothing.
 */
class ViewHolder(
    itemView: View,
    private val selectBabyCallback: ((BabyModel) -> Unit)?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The four views are looked up once per holder; the !! makes construction throw if the
     * inflated layout lacks any of these ids.
     */
    private val avatarView: RoundedImageView = itemView.findViewById<RoundedImageView>(R.id.avatar)!!
    private val nameView: TextView = itemView.findViewById<TextView>(R.id.tv_baby_name)!!
    private val ageView: TextView = itemView.findViewById<TextView>(R.id.tv_baby_age)!!
    private val arrowView: ImageView = itemView.findViewById<ImageView>(R.id.iv_arrow)!!

    /**
     * Holders are recycled, so every view is reset on each bind; the default avatar is set before
     * any load so a row without an avatar URL never keeps the previous baby's picture.
     */
    fun bind(baby: BabyModel, position: Int) {
        // 设置上边距（第一个item和其他item不同）
        val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams?
        layoutParams?.let {
            // The first row gets 12.5dp of top margin and every other row 6.5dp; if the item has
            // no layout params the margin is left unchanged.
            val topMargin = if (position == 0) 12.5f else 6.5f
            it.topMargin = DeviceUtils2.dpToPx(FrameworkApplication.getContext(), topMargin.toFloat())
        }

        // 默认头像
        setDefaultAvatar(avatarView, baby.gender)

        // 加载头像
        if (StringUtils.isNotEmpty(baby.avatar)) {
            // A load is started only for a non-empty URL; otherwise the default set just above
            // stays.
            loadAvatar(avatarView, baby.avatar, baby.gender)
        }

        // 显示昵称
        var name = if (StringUtils.isNotEmpty(baby.nickname)) {
            baby.nickname
        } else {
            // An empty nickname falls back to a localized string from the plugin resources.
            DynamicLangController.getPluginString(R.string.mother_baby_switch_baby_str)
        }
        nameView.paint.isFakeBoldText = true
        nameView.text = name

        // 显示Age
        ageView.text = getBabyAge(baby.birthday)

        // 点击事件
        itemView.setOnClickListener {
            // The lambda captures this bind's baby, and each bind installs a new listener, so the
            // callback always receives the model currently shown.
            selectBabyCallback?.invoke(baby)
        }
        // Lets the arrow drawable flip in right-to-left layouts.
        arrowView.drawable.setAutoMirrored(true)
    }

    /**
     * Converts the birthday in epoch milliseconds and the current time to Dates and lets the stub
     * format the difference; any exception is logged and yields "" so bind never fails on age.
     */
    private fun getBabyAge(birthday: Long): String {
        return try {
            val calBirthday = Calendar.getInstance()
            calBirthday.timeInMillis = birthday
            val calNow = Calendar.getInstance()
            ProtocolInterpreter.getDefault().create(MineSeeyouMainStub::class.java)
                .getBabyDateStr(calBirthday.time, calNow.time)
        } catch (e: Exception) {
            Logger2.errorWithCause("PregnancyBabyListAdapter", "getBabyAge", e)
            ""
        }
    }

    /**
     * Asks the image loader for a 50x50dp decode of the formatted URL and applies the bitmap in
     * the callback.
     */
    private fun loadAvatar(avatarView: RoundedImageView, url: String, gender: Int) {
        val options = ImageOptions()
        options.width = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 50.0f)
        options.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 50.0f)

        val imagePath = ImageUploadHelper.formatImageUrl(url)
        ImageLoader.getInstance().loadImageFile(
            AppContextHolder.getContext(),
            imagePath,
            options,
            object : AbstractImageLoader.LoadCallback {
                override fun onSuccess(
                    imageView: ImageView?,
                    bitmap: Bitmap?,
                    url: String?,
                    vararg objects: Any?
                ) {
                    // If applying the bitmap throws, the row reverts to the gender default rather
                    // than leaving a broken image.
                    try {
                        avatarView.setImageBitmap(bitmap)
                    } catch (exc: Exception) {
                        Logger2.debugWithCause(
                            "PregnancyBabyListAdapter",
                            "displayImage：$imagePath",
                            exc
                        )
                        setDefaultAvatar(avatarView, gender)
                    }
                }

                // A failed load is only logged at debug level and the default avatar is restored.
                override fun onFail(url: String?, vararg objects: Any?) {
                    Logger2.debug("PregnancyBabyListAdapter", "displayImage fail：$imagePath")
                    setDefaultAvatar(avatarView, gender)
                }

                override fun onExtend(vararg objects: Any?) {
                    // 空实现
                }

                override fun onProgress(sfrom: Int, state: Int) {
                    // 空实现
                }
            }
        )
    }

    /**
     * The drawable resource id is chosen by the stub from the gender value.
     */
    private fun setDefaultAvatar(avatarView: RoundedImageView, gender: Int) {
        avatarView.setImageResource(
            ProtocolInterpreter.getDefault().create(MineSeeyouMainStub::class.java)
                .getBabyDefaultAvatar(gender)
        )
    }
}
