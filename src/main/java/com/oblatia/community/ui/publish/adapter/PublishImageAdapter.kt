/*
 * Shows the draft's images as fixed-size square cells, where an entry with an empty filePath acts
 * as the add slot and every other entry shows its image. Each bind sets the cell's visibility and
 * click handlers. Each action is handed to a PublishTopicImageHelper built with this adapter: the
 * add button picks images, delete removes by position, and a long press starts a drag through the
 * helper's item touch helper. Tapping an image opens a full-screen preview of all filled entries.
 * mImageLists is held by reference and read at bind and click time, so its current contents decide
 * what each handler sees.
 */
package com.oblatia.community.ui.publish.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.oblatia.community.R
import com.oblatia.community.db.entity.DraftImageModel
import com.oblatia.community.ui.publish.PublishActivityContext
import com.oblatia.community.ui.publish.helper.PublishTopicImageHelper
import com.oblatia.community.util.FastClickUtils
import com.oblatia.community.views.previewimage.PreviewImageWithDragCloseActivity
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.photo.PreviewUiConfig
import com.oblatia.framework.ui.photo.model.PhotoItem
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DisplayUtils
import app.helpers.AppHelper

class PublishImageAdapter(
    private val activityContext: PublishActivityContext,
    val recyclerView: RecyclerView?,
    val mImageLists: ArrayList<DraftImageModel>
) : RecyclerView.Adapter<PublishImageAdapter.PublishImageViewHolder>() {

    private val topicImageHelper = PublishTopicImageHelper(this, activityContext)

    /**
     * Built on first use, so it can read itemSize; loads are sized to the cell, and a missing or
     * failed image shows the same black_h color as the placeholder.
     */
    private val imageOptions: ImageOptions by lazy {
        ImageOptions().apply {
            placeholder = R.color.black_h
            errorRes = R.color.black_h
            useTranscoder = false
            width = itemSize
            height = itemSize
        }
    }
    private val itemSize by lazy {
        AppHelper.dpToPx(100f)
    }

    override fun getItemCount() = mImageLists.size

    override fun onBindViewHolder(
        holder: PublishImageViewHolder,
        position: Int
    ) {
        val model = mImageLists[position]
        holder.itemView.apply {
            // Forces every cell to itemSize by itemSize (100dp converted to pixels), whatever size
            // the inflated layout declares.
            layoutParams = (layoutParams as? RecyclerView.LayoutParams)?.also {
                it.width = itemSize
                it.height = itemSize
            }
        }
        // Lets the delete icon flip horizontally in right-to-left layouts.
        holder.deleteButton.drawable.setAutoMirrored(true)
        if (model.filePath.isNotEmpty()) {
            holder.addButton.visibility = View.GONE
            // This entry is filled, so the count is at least 1; delete shows only when two or more
            // images are filled, so a lone image cannot be removed from here.
            holder.deleteButton.visibility =
                if (mImageLists.filter { it.filePath.isNotEmpty() }.count() != 1) View.VISIBLE else View.GONE
            ImageLoader.getInstance().loadImageWithUrl(
                AppContextHolder.getContext(),
                holder.imageView,
                model.filePath,
                imageOptions,
                null
            )
        } else {
            holder.deleteButton.visibility = View.GONE
            holder.addButton.visibility = View.VISIBLE
            ImageLoader.getInstance().loadImageWithUrl(
                AppContextHolder.getContext(),
                holder.imageView,
                "",
                imageOptions,
                null
            )
        }
        // The 20dp padding enlarges the delete button's bottom edge and its right side when
        // AppHelper.isFlagEnabled() is true, otherwise its left side.
        if (AppHelper.isFlagEnabled()) {
            holder.deleteButton.setPadding(0, 0, AppHelper.dpToPx(20f), AppHelper.dpToPx(20f))
        } else {
            holder.deleteButton.setPadding(AppHelper.dpToPx(20f), 0, 0, AppHelper.dpToPx(20f))
        }
        holder.addButton.setOnClickListener {
            // A tap is dropped whenever FastClickUtils.isFastClick() returns true, so a quick
            // double tap opens the picker only once.
            if (FastClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            DisplayUtils.hideSoftInput(activityContext.getHostActivity())
            topicImageHelper.pickImages()
        }
        holder.deleteButton.setOnClickListener {
            if (FastClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // The title and content fields lose focus before the keyboard is hidden and the item
            // is removed.
            this@PublishImageAdapter.activityContext.apply {
                titleEditText?.clearFocus()
                contentEditText?.clearFocus()
            }
            DisplayUtils.hideSoftInput(activityContext.getHostActivity())
            topicImageHelper.removeImageAt(position)
        }
        holder.imageView.setOnLongClickListener {
            DisplayUtils.hideSoftInput(activityContext.getHostActivity())
            // Only filled entries can be dragged, so the add slot stays where it is; returning
            // true consumes the long press, so the tap preview does not also open.
            if (!TextUtils.isEmpty(model.filePath)) {
                topicImageHelper.itemTouchHelper?.startDrag(holder)
            }
            true
        }
        holder.imageView.setOnClickListener {
            DisplayUtils.hideSoftInput(activityContext.getHostActivity())
            // Collects only filled paths, so the add slot never appears among the previewed
            // images.
            val mList = ArrayList<PhotoItem>()
            mImageLists.forEach {
                if (!TextUtils.isEmpty(it.filePath)) {
                    val photoItem = PhotoItem()
                    photoItem.path = it.filePath
                    mList.add(photoItem)
                }
            }
            val uiConfig = PreviewUiConfig(1, mList, position, null).apply {
                // 是否显示删除按钮
                showDeleteBtn = true
                // 是否显示编辑按钮
                showEditBtn = true
            }
            PreviewImageWithDragCloseActivity.enterActivity(
                AppContextHolder.getContext(),
                uiConfig
            )
        }
    }

    override  fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PublishImageViewHolder {
        // Inflates through ViewFactory's layout inflater with attachToRoot false, because
        // RecyclerView attaches item views itself.
        val view = ViewFactory.getInstance(AppContextHolder.getContext()).getLayoutInflater()
            .inflate(R.layout.community_adapter_publish_image, parent, false)
        return PublishImageViewHolder(view)
    }

    /**
     * Looks up the image, add and delete views once per inflated cell, so binding does not search
     * the layout again.
     */
    class PublishImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: LoaderImageView = itemView.findViewById(R.id.publish_image_view)
        val addButton: ImageButton = itemView.findViewById(R.id.iv_add)
        val deleteButton: ImageButton = itemView.findViewById(R.id.iv_del)
    }
}
