package com.oblatia.community.ui.draft

import com.oblatia.community.news.DraftDeletable
import com.oblatia.community.news.FeedListCallback

/**
 * <p>
 * 草稿箱列表宿主
 * <p>
 */
interface DraftFeedHost: DraftDeletable, FeedListCallback
