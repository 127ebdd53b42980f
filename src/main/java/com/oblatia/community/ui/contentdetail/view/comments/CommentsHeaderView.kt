/*
 * Header of the content detail list. It inflates its layout into itself at construction and keeps
 * the content info, operation and exception views. bindContent passes the content model to the
 * info and operation views. Callers drive the exception and operation views through the getters.
 */
package com.oblatia.community.ui.contentdetail.view.comments

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.oblatia.community.R
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.ui.contentdetail.view.ContentInfoView
import com.oblatia.framework.skin.ViewFactory

class CommentsHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var contentInfoView: ContentInfoView? = null
        /**
         * Readable from outside, but only this header assigns it.
         */
        private set

    private var operationView: CommentsOperationView? = null

    private var exceptionView: CommentsExceptionView? = null

    init {
        // The layout is inflated through the skin framework's inflater with this view as root, so
        // its views become this header's children.
        ViewFactory.from(context).getLayoutInflater()
            .inflate(R.layout.community_feedscontentdetail_adapter_headerview, this)
        contentInfoView = findViewById<ContentInfoView>(R.id.contentInfoView)
        operationView = findViewById<CommentsOperationView>(R.id.commentsOperationView)
        exceptionView = findViewById<CommentsExceptionView>(R.id.commentsExceptionView)
    }

    fun bindContent(contentModel: CommunityFeedContentModel?) {
        if (contentModel == null) {
            // A null model leaves whatever was bound earlier on screen.
            return
        }
        contentInfoView?.bindContent(contentModel)
        operationView?.bindContent(contentModel)
    }

    fun getCommentsExceptionView(): CommentsExceptionView? {
        return exceptionView
    }

    fun getCommentsOperationView(): CommentsOperationView? {
        return operationView
    }

}
