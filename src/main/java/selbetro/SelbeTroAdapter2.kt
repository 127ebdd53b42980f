/*
 * A list delegate that binds view type 1 rows. Each row shows a group title and builds one child
 * row per tutorial entry into a LinearLayout. Tapping a child row hands that entry's uri to the
 * Router. The child rows are created while binding, so the container is emptied at the start of
 * each bind.
 */
package selbetro

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.util.BitmapRtlUtil
import com.quavolix.calendar.util.panel.dialog.model.SelbeTroItemModel
import com.quavolix.calendar.util.panel.dialog.model.SelbeTroModel
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.core.DeviceUtils2

/**
 * @Description 说明帮助分组，每个教程条目点击后打开对应链接
 */
class SelbeTroAdapter2(adapter: RecyclerView.Adapter<*>?) : AMultiAdapterDelegate<MultiItemEntity>(adapter) {

    /**
     * The 12dp gap is converted to pixels once, when the delegate is created, and then used as the
     * top margin of each tutorial row.
     */
    var itemMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12f)

    override fun getLayoutId(): Int {
        return R.layout.delegate_explain_help
    }

    override fun getItemType(): Int {
        // Type 1 separates these group rows from the bottom feedback delegate, which binds type 2.
        return 1
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        // Items that are not SelbeTroModel, or a null holder, leave the row unbound.
        if (item is SelbeTroModel && holder != null) {
            holder.setText(R.id.tv_explain_help_title, (item as SelbeTroModel).type_name)
            val linearLayout = holder.getView<LinearLayout>(R.id.ll_explain_help_content)
            // Holders are recycled, so the rows from an earlier bind are removed first; without
            // this, tutorial rows would pile up each time the holder is reused.
            linearLayout.removeAllViews()
            // Inside the lambda, item is the tutorial entry, which hides the outer group model.
            item.tutorial_list.forEach { item ->
                val view = ViewFactory.getInstance(AppContextHolder.getContext()).getLayoutInflater().inflate(
                    R.layout.delegate_explain_help_item, null, false
                )
                val tvName = view.findViewById<TextView>(R.id.tv_name)
                val ivArrow = view.findViewById<ImageView>(R.id.iv_arrow)
                tvName.text = item.title
                // Mirrors the arrow drawable through BitmapRtlUtil, applied to every newly
                // inflated row.
                BitmapRtlUtil.mirrorDrawable(ivArrow)
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the container
                // width and wraps its own height.
                linearLayout.addView(view, LinearLayout.LayoutParams(-1, -2).apply {
                    topMargin = itemMargin
                })
                // Each listener captures its own entry, so a tap opens that row's uri and no
                // other.
                view.setOnClickListener {
                    openItemUri(item, it)
                }
            }
        }
    }

    private fun openItemUri(item: SelbeTroItemModel, it: View) {
        Router.getInstance().open(item.uri)
    }
}
