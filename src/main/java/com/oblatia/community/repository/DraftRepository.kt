/*
 * Stores drafts in the local database and serves them as pages through the same paged-repository
 * interface as the network lists. The two page loaders query the draft DAO with a user id, a page
 * value and the limit from the base class, and report more pages whenever a full page came back.
 * The write methods change the table through the same DAO and post a DraftEvent on the default
 * EventBus. Most of them then return a DraftResult holding a numeric code and the affected row
 * count.
 */
package com.oblatia.community.repository

import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.db.dao.DraftDaoProvider
import com.oblatia.community.db.entity.DraftTopicModel
import com.oblatia.community.model.DraftResult
import com.oblatia.community.model.DraftWrapperModel
import com.oblatia.community.ui.draft.DraftEvent
import draft.DraftCountHelper
import org.greenrobot.eventbus.EventBus

class DraftRepository : PagedRepository<DraftWrapperModel>() {

    override fun loadFirstPage(params: HashMap<String, Any>?): CommunityHttpResult<DraftWrapperModel?> {
        val msg = getDefaultMessage()
        return try {
            // Absent params fall back to defaults. userId becomes 0, and the value read under
            // "page" becomes 0 here but 1 in loadMore.
            val userId: Long = getLongParam(params, "userId", 0)

            val module: Int = getIntParam(params, "page", 0)
            val pageSize = getLimit()
            val dbDrafts = DraftDaoProvider.getDraftDao().getDraftPage(userId, module, pageSize)
            var hasMore = false
            // A full page counts as having more. With a limit of 10, 10 rows set more to true and
            // 7 rows set it to false. When the row total is an exact multiple of the limit, one
            // further load therefore returns no rows.
            if (dbDrafts.size >= pageSize) {
                hasMore = true
            }
            val wrapper = DraftWrapperModel()
            wrapper.list.clear()
            if (dbDrafts.size > 0) {
                wrapper.list.addAll(dbDrafts)
            }
            wrapper.more = hasMore
            CommunityHttpResult(wrapper, true, msg, false)
        } catch (e: Exception) {
            // Any DAO error becomes a failed result with a null wrapper instead of an exception.
            // The last argument is false here and true in loadMore.
            CommunityHttpResult(null, false, msg, false)
        }
    }

    override fun loadMore(params: HashMap<String, Any>?): CommunityHttpResult<DraftWrapperModel?> {
        val msg = getDefaultMessage()
        return try {
            val module: Int = getIntParam(params, "page", 1)
            val userId: Long = getLongParam(params, "userId", 0)
            val pageSize = getLimit()
            val dbDrafts = DraftDaoProvider.getDraftDao().getDraftPage(userId, module, pageSize)
            var hasMore = true
            if (dbDrafts.size < pageSize) {
                hasMore = false
            }
            val wrapper = DraftWrapperModel()
            wrapper.list.clear()
            if (dbDrafts.size > 0) {
                wrapper.list.addAll(dbDrafts)
            }
            wrapper.more = hasMore
            CommunityHttpResult(wrapper, true, msg, true)
        } catch (e: Exception) {
            CommunityHttpResult(null, false, msg, true)
        }
    }

    fun saveDraft(draft: DraftTopicModel): DraftResult {
        // The row count is the size of what insertDrafts returns for this one draft. The write
        // methods have no try/catch, so a DAO exception reaches the caller before any event is
        // posted.
        val rows = DraftDaoProvider.getDraftDao().insertDrafts(draft).size
        EventBus.getDefault().post(
            DraftEvent(
                1
            )
        )
        return DraftResult(1, rows)
    }

    fun clearUserDrafts(userId: Long): DraftResult {
        val rows = DraftDaoProvider.getDraftDao().deleteByUser(userId)
        EventBus.getDefault().post(
            DraftEvent(
                1
            )
        )
        return DraftResult(1, rows)
    }

    fun deleteDraft(draftId: Long, pos: Int): DraftResult {
        val rows = DraftDaoProvider.getDraftDao().deleteById(draftId)
        EventBus.getDefault().post(
            DraftEvent(
                1
            )
        )
        // The list position and draft id are passed back unchanged in the result, alongside the
        // deleted-row count.
        return DraftResult(1, rows, pos, draftId)
    }

    fun countUserDrafts(userId: Long): DraftResult {
        val count = DraftDaoProvider.getDraftDao().countByUser(userId)
        // Counting updates DraftCountHelper but posts no DraftEvent.
        DraftCountHelper.updateDraftCount(count)
        return DraftResult(4, count)
    }

    fun updateDraft(draft: DraftTopicModel) {
        DraftDaoProvider.getDraftDao().updateDraft(draft)
        // Updating returns nothing. It posts event code 2, unlike save, clear and delete, which
        // post 1.
        EventBus.getDefault().post(
            DraftEvent(
                2
            )
        )
    }

    fun submitDraft(draft: DraftTopicModel): DraftResult {
        val rows = DraftDaoProvider.getDraftDao().insertDrafts(draft).size
        // Inserts exactly like saveDraft, but its event carries the draft itself and its result
        // uses code 3.
        EventBus.getDefault().post(
            DraftEvent(
                3,
                draft
            )
        )
        return DraftResult(3, rows)
    }
}
