/*
 * Shows babies as rows with an avatar, a nickname and birthday text, and lets the user tick any
 * number of them. Ticks live in selectedBabies, keyed by each baby's babyVirtualId as a string, so
 * they survive view recycling. A tap toggles the entry, refreshes every row and then runs the
 * supplied runnable, which lets the owner read selectedBabies afterwards.
 */
package com.velmefen.seeyou.ui.activity.baby.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView
import com.velmefen.seeyou.ui.activity.baby.controller.BabyController
import com.quavolix.calendar.model.BabyModel
import com.quavolix.circle.R
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.dynamiclang.CalendarDataManager
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BabyChoiceAdapter(private val babyList: List<BabyModel>, private var headPicPath: String, var runnable: Runnable) : RecyclerView.Adapter<BabyChoiceViewHolder>() {

    private val imageOptions = ImageOptions()
    /**
     * Public so the owner can read the current choice. A baby counts as selected exactly when its
     * key is present here, so two babies with the same babyVirtualId share one entry.
     */
    val selectedBabies = ArrayMap<String, BabyModel>()
    /**
     * The date pattern comes from a plugin string resource, and this one formatter is reused for
     * every row.
     */
    private val format = SimpleDateFormat(CalendarDataManager.getPluginString(R.string.Seeyou_Mine_BabyChoiceAdapter_string_1), Locale.CHINA)

    private fun getDateStr(birthday: Long): String {
        return CalendarDataManager.getPluginString(R.string.Seeyou_Mine_BabyChoiceAdapter_string_2) + format.format(Date(birthday))
    }

    // Toggles the selection of a baby and notifies the listener
    private fun itemClick(babyChoiceViewHolder: BabyChoiceViewHolder, model: BabyModel, key: String, v: View) {
        if (selectedBabies.get(key) == null) {
            selectedBabies.put(key, model)
            babyChoiceViewHolder.checkView?.setImageResource(R.drawable.ertai_icon_yixuan)

        } else {
            selectedBabies.remove(key)
            babyChoiceViewHolder.checkView?.setImageResource(R.drawable.ertai_icon_weixuan)
        }
        // notifyDataSetChanged makes every visible row redraw its icon from selectedBabies.
        // runnable runs only after the map has changed, so the owner sees the new selection.
        notifyDataSetChanged()
        runnable.run()
    }

    override fun getItemCount(): Int {
        return babyList.size
    }

    override fun onBindViewHolder(holder: BabyChoiceViewHolder, position: Int) {
        val model = babyList[position]
        // imageOptions is one shared instance, so the placeholder and the error image are reset
        // from this baby's gender on every bind before loading.
        imageOptions.placeholder = BabyController.getInstance().getDefaultAvatar(model.gender)
        imageOptions.errorRes = imageOptions.placeholder
        imageOptions.isCircle = true
        var avatarPath = model.avatar
        // Only the first row may fall back to headPicPath. For example, position 0 with an empty
        // avatar and a non-empty headPicPath loads headPicPath, while position 1 with an empty
        // avatar keeps its own empty path. The first row is also the only one that shows
        // labelView.
        avatarPath = if (position == 0 && TextUtils.isEmpty(avatarPath) && !TextUtils.isEmpty(headPicPath)) {
            headPicPath
        } else {
            avatarPath
        }

        holder.labelView?.setVisibility(if (position == 0) View.VISIBLE else View.GONE)
        ImageLoader.getInstance().loadImageIntoView(holder.avatarView?.getContext(), holder.avatarView, avatarPath, imageOptions,null)

        holder.nameView?.setText(model.getNickname())
        holder.dateView?.setText(getDateStr(model.getBirthday()))
        val key = model.babyVirtualId.toString()
        // The icon is rebuilt from the map on each bind, so a recycled holder never keeps the
        // previous row's tick.
        if (holder.checkView != null) {
            if (selectedBabies.get(key) == null) {
                holder.checkView?.setImageResource(R.drawable.ertai_icon_weixuan)
            } else {
                holder.checkView?.setImageResource(R.drawable.ertai_icon_yixuan)
            }
        }
        holder.checkView?.setOnClickListener(View.OnClickListener { v ->
            itemClick(holder, model, key, v)
        })

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BabyChoiceViewHolder {
        // Both !! operators throw if the skin ViewFactory or its inflater is null.
        return BabyChoiceViewHolder(ViewFactory.from(parent.getContext())!!.getLayoutInflater()!!.inflate(R.layout.item_baby_choice, parent, false))
    }

}
