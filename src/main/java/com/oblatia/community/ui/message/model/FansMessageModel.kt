/*
 * Follower message. feedsStatus proxies user.follow_status, reading 0 and ignoring writes when
 * user is null.
 */
package com.oblatia.community.ui.message.model

import androidx.annotation.Keep

@Keep
class FansMessageModel : BaseMessageModel() {

    override val feedsStatus: Int get() {
        return user?.follow_status ?: 0
    }

    override fun setFeedsStatus(status: Int) {
        user?.follow_status = status
    }

}
