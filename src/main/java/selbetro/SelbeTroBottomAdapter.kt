/*
 * A list delegate for the view type 2 footer row. Binding puts a click listener on its question
 * text. A tap refreshes the ConfigManager and then routes to the feedback page, passing a fixed
 * params value.
 */
package selbetro

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.oblatia.dilutions.Router
import com.oblatia.framework.config.ConfigManager

/**
 * @ClassName SelbeTroBottomAdapter
 * @Description 说明帮助底部的反馈入口
 */
class SelbeTroBottomAdapter(adapter: RecyclerView.Adapter<*>?) :
    AMultiAdapterDelegate<MultiItemEntity>(adapter) {
    override fun getLayoutId(): Int {
        return R.layout.delegate_explain_help_bottom
    }

    override fun getItemType(): Int {
        // Pairs with type 1 in SelbeTroAdapter2, so each delegate handles only its own rows.
        return 2
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        // With a null holder the safe call skips everything, and no listener is set.
        holder?.setOnClickListener(R.id.tv_ques) {
            openFeedback(it)
        }

    }

    private fun openFeedback(it: View) {
        // The config refresh is started before the route opens, on each tap.
        ConfigManager.getInstance(AppContextHolder.getContext()).refresh()
        Router.getInstance().open("oblatia:///feedback?params=eyJTRUxFQ1RfVFlQRSI6IDIsICAiTkVFRF9ISURFX0RJQUxPRyI6IGZhbHNlLCAiZmVlZGJhY2tfbmFtZSI6ICJmZWVkYmFja190aXRsZSIsICJoaWRkZW5IZWxwQnV0dG9uIjogMCwic2hvd0ZlZWRCYWNrSGlzdG9yeSI6ZmFsc2V9")
    }

}
