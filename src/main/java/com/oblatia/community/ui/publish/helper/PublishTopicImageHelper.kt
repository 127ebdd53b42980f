/*
 * Manages the publish page's image list, which lives in the adapter and holds the picked images
 * plus, while fewer than MAX_IMAGE_COUNT are picked, a trailing placeholder model with an empty
 * filePath. Construction attaches an ItemTouchHelper for drag reordering. pickImages asks
 * PublishPhotoUtils for at most the remaining slots, and onImagesSelected appends what comes back.
 * removeImageAt drops one entry and deletes its local file. Adding and removing both strip every
 * empty-path model before placing one at the end, so the placeholder is always last.
 */
package com.oblatia.community.ui.publish.helper

import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.db.entity.DraftImageModel
import com.oblatia.community.ui.publish.PublishActivityContext
import com.oblatia.community.ui.publish.adapter.PublishImageAdapter
import com.oblatia.community.ui.publish.utils.PublishPhotoUtils
import com.oblatia.community.ui.publish.utils.TempFileCleaner
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import java.util.Collections

/**
 * 发布页图片辅助类
 * 负责图片添加、删除、拖拽排序
 */
class PublishTopicImageHelper(
    private val adapter: PublishImageAdapter,
    private val activityContext: PublishActivityContext
) : AutoReleaseLifecycleObserver(activityContext.lifecycleOwner) {

    companion object {
        /**
         * This is the limit on picked images; the placeholder does not count toward it.
         */
        const val MAX_IMAGE_COUNT = 10
    }

    /**
     * Kept public so drags can be begun with startDrag, the only way to start one here since
     * long-press drag and swipe are disabled below.
     */
    var itemTouchHelper: ItemTouchHelper? = null

    init {
        setupItemTouchHelper()
    }

    /**
     * 设置图片拖拽排序
     */
    private fun setupItemTouchHelper() {
        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Grids allow dragging in all four directions and linear lists only horizontally;
                // any other layout manager gets 0, which disables dragging.
                val dragFlags = when (recyclerView.layoutManager) {
                    is GridLayoutManager -> {
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                                ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                    }
                    is LinearLayoutManager -> {
                        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                    }
                    else -> 0
                }
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition
                // A drop onto the placeholder is reported as handled but moves nothing, so the add
                // slot stays at the end.
                if (TextUtils.isEmpty(adapter.mImageLists[toPosition].filePath)) {
                    return true
                }
                // Adjacent swaps shift the items in between by one; for example, moving 0 to 3
                // swaps (0,1), (1,2) and (2,3), so the dragged image lands at 3 and the old items
                // 1 to 3 move to 0 to 2.
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        Collections.swap(adapter.mImageLists, i, i + 1)
                    }
                } else {
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(adapter.mImageLists, i, i - 1)
                    }
                }
                adapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            override fun isLongPressDragEnabled(): Boolean = false

            override fun isItemViewSwipeEnabled(): Boolean = false

            override fun chooseDropTarget(
                selected: RecyclerView.ViewHolder,
                dropTargets: MutableList<RecyclerView.ViewHolder>,
                curX: Int,
                curY: Int
            ): RecyclerView.ViewHolder? {
                // Takes the first candidate ItemTouchHelper offers instead of its default choice
                // by distance.
                return if (dropTargets.size > 0) dropTargets[0] else null
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // Rebinds every row once the drag ends, since onMove only reported a move and
                // never a content change.
                adapter.notifyItemRangeChanged(0, adapter.mImageLists.size)
            }
        })
        itemTouchHelper?.attachToRecyclerView(adapter.recyclerView)
    }

    /**
     * 删除指定位置的图片
     */
    fun removeImageAt(position: Int) {
        // The path is read before removal so that the file can still be deleted afterwards.
        val filePath = adapter.mImageLists[position].filePath
        adapter.mImageLists.removeAt(position)
        // 移除占位图
        val iterator = adapter.mImageLists.iterator()
        while (iterator.hasNext()) {
            val model = iterator.next()
            if (model.filePath.isEmpty()) {
                iterator.remove()
            }
        }
        // A placeholder is appended even when the list had none, so a full list of 10 images
        // becomes 9 images plus the add slot.
        adapter.mImageLists.add(DraftImageModel())
        adapter.notifyItemRemoved(position)
        // Rebinding starts one row before the removed position, or at 0 when the first item was
        // removed.
        val start = if (position > 0) position - 1 else position
        adapter.notifyItemRangeChanged(start, adapter.mImageLists.size)

        // 删除本地图片文件
        if (!TextUtils.isEmpty(filePath) && !filePath.startsWith("http")) {
            // Paths starting with http are skipped so only local files are deleted, and an empty
            // placeholder path is skipped as well.
            TempFileCleaner.deleteFile(filePath)
        }
    }

    /**
     * 拾取图片
     */
    fun pickImages() {
        val pickedCount = adapter.mImageLists.filter {
            it.filePath.isNotEmpty()
        }.size
        // For example, 7 picked images leave a restCount of 3 for the picker.
        val restCount = MAX_IMAGE_COUNT - pickedCount
        PublishPhotoUtils.pickPhotos(
            activityContext.getHostActivity(),
            restCount,
            { ignoreList(it) },
            { onImagesSelected(MAX_IMAGE_COUNT, it) }
        )
    }

    /**
     * 忽略该回调结果
     */
    private fun ignoreList(result: List<*>) {
    }

    /**
     * 处理选中的图片
     */
    private fun onImagesSelected(maxImageCount: Int, result: List<String>) {
        // This is taken before the list changes; with 3 images plus the placeholder it is 3, the
        // placeholder's index.
        val notifyStart = adapter.mImageLists.size - 1
        // An empty result leaves the list, including its placeholder, untouched.
        if (result.isEmpty()) {
            return
        }

        // 移除占位图
        val iterator = adapter.mImageLists.iterator()
        while (iterator.hasNext()) {
            val model = iterator.next()
            if (model.filePath.isEmpty()) {
                iterator.remove()
            }
        }

        // 添加选中的图片
        for (imagePath in result) {
            adapter.mImageLists.add(DraftImageModel().apply {
                filePath = imagePath
            })
        }

        // 如果未达到最大数量，添加占位图
        if (adapter.mImageLists.filter { it.filePath.isNotEmpty() }.size < maxImageCount) {
            // The placeholder returns only below the limit; for example, 3 images plus 7 picked
            // reach 10, so no add slot remains.
            adapter.mImageLists.add(DraftImageModel())
        }

        // Continuing that example, rebinding starts at 2, one row before the old placeholder.
        val start = if (notifyStart > 0) notifyStart - 1 else notifyStart
        adapter.notifyItemRangeChanged(start, adapter.mImageLists.size)
    }
}
