/*
 * Holds the views of one item_baby_choice row. They are looked up once when the holder is built,
 * so BabyChoiceAdapter can fill them on each bind without searching again.
 */
package com.velmefen.seeyou.ui.activity.baby.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.circle.R
import com.oblatia.sdk.common.image.LoaderImageView

class BabyChoiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Each field stays null if its id is missing from the layout, which is why the adapter uses
     * safe calls.
     */
    var avatarView: LoaderImageView? = null
    var nameView: TextView? = null
    var labelView: TextView? = null
    var dateView: TextView? = null
    var checkView: ImageView? = null
    init {
        avatarView = view.findViewById(R.id.iv_header)
        nameView = view.findViewById(R.id.tv_name)
        labelView = view.findViewById(R.id.tv_name2)
        dateView = view.findViewById(R.id.tv_date)
        checkView = view.findViewById(R.id.cb_check)
    }
}
