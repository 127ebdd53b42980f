/*
 * Main-floor comment cell: it reports TYPE_MAIN and, after the base binding, fills the comment
 * body and loads the publisher's avatar.
 */
package com.oblatia.community.ui.contentdetail.view.cell

import android.content.Context
import android.util.AttributeSet
import com.oblatia.community.model.CommunityCommentsItem
import com.oblatia.community.util.ImageLoadHelper

/**
 * 详情页主楼评论item
 */
class CommentsMainFloorCellView(context: Context?, attrs: AttributeSet?) : CommentsCellView(context, attrs) {
    override fun getCellType(): Int {
        return CommentsCellView.Companion.TYPE_MAIN
    }

    /**
     * The base fields are bound first. A null body shows empty text, and the avatar is loaded at
     * size 36.
     */
    override fun bindModel(model: CommunityCommentsItem?) {
        super.bindModel(model)
        tvComment?.setText(model?.body ?: "")
        ImageLoadHelper.loadImage(ivAvatar, model?.publisher?.avatar, 36)
    }
}
