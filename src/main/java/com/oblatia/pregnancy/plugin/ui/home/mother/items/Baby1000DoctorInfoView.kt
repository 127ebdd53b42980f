/*
 * Horizontal row showing a doctor's avatar, name, job title and an optional type tag. Both
 * constructors inflate the same layout into this view and cache its child views. bindDoctor then
 * fills those views and can be called again to show another doctor.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother.items

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.example.pregnancy_middleware.R
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView

class Baby1000DoctorInfoView : LinearLayout {

    var avatarImageView: LoaderImageView? = null
    var nameTv: TextView? = null
    var titleTv: TextView? = null
    var typeTv: TextView? = null
    /**
     * Shared by every bindDoctor call; initView sets both its placeholder and its failure image to
     * the same colour.
     */
    var imageLoadParams: ImageOptions = ImageOptions()


    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    fun initView() {
        orientation = HORIZONTAL
        // attachToRoot is true, so the layout's views become children of this LinearLayout.
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_baby_1000_info, this, true)
        avatarImageView = findViewById(R.id.iv_doctor_avatar)
        nameTv = findViewById(R.id.tv_doctor_name)
        titleTv = findViewById(R.id.tv_doctor_title)
        typeTv = findViewById(R.id.tv_doctor_type)

        imageLoadParams.placeholder = R.color.black_e
        imageLoadParams.failHolder = R.color.black_e
    }

    /**
     * A null name or title shows as empty text. A null or empty type hides the tag with GONE, and
     * the default is empty. The avatar URL goes to the image loader as given, even when null.
     */
    fun bindDoctor(doctor_name: String?, job_title: String?, doctor_avatar: String?, type:String? ="") {
        nameTv?.text = doctor_name ?: ""
        titleTv?.text = job_title ?: ""
        if (!TextUtils.isEmpty(type)) {
            typeTv?.text = type
            typeTv?.visibility = View.VISIBLE
        } else {
            typeTv?.visibility = View.GONE
        }

        ImageLoader.getInstance().displayImage(
            context,
            avatarImageView,
            doctor_avatar, imageLoadParams, null
        )
    }
}
