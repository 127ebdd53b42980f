/*
 * Shows the shared emoji list in a horizontal RecyclerView and reports a tapped emoji to one
 * registered OnEmojiClickListener. The shorter constructors chain to the three-argument one, which
 * inflates the layout into this view, sets up the list and hands the adapter
 * CommunityEmojiUtils.emojis. Taps reach onEmojiItemClick through the adapter's child click
 * registration.
 */
package com.oblatia.community.ui.contentdetail.view.comments

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.oblatia.community.R
import com.oblatia.dratevio.base.utils.ViewInflater

class CommunityEmojiView : LinearLayout {
    private var emojiRecyclerView: RecyclerView? = null
    private var emojiClickListener: OnEmojiClickListener? = null

    constructor(context: Context):this(context,null)
    constructor(context: Context, attrs: AttributeSet?):this(context,attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ViewInflater.getLayoutInflater2().inflate(R.layout.community_layout_emoji_view, this)
        emojiRecyclerView = findViewById(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        emojiRecyclerView?.layoutManager = layoutManager
        var emojiAdapter = CommunityEmojiAdapter()
        emojiAdapter.setOnItemChildClickListener { adapter, view, position ->
            onEmojiItemClick(adapter, view, position)
        }
        emojiRecyclerView?.adapter = emojiAdapter
        emojiAdapter.setNewData(CommunityEmojiUtils.emojis)
    }

    private fun onEmojiItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Looks the emoji up by position in CommunityEmojiUtils.emojis, not in the adapter's data.
        // If the position is out of range or no listener is set, the tap is dropped.
        if (view.id == R.id.layout_item_emoji_contain) {
            if (CommunityEmojiUtils.emojis.size > position) {
                val emoji = CommunityEmojiUtils.emojis[position]
                emojiClickListener?.onEmojiClick(emoji)
            }
        }
    }

    fun setOnEmojiClickListener(listener: OnEmojiClickListener) {
        // Replaces any earlier listener, since only one is held.
        emojiClickListener = listener
    }

}
