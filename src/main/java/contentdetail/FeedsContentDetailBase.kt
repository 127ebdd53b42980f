/*
 * Declares what a post-detail page must supply beyond HostProvider: a data loader of type T, a
 * page name and numeric code, and the post model and activity extras, both of which may be null.
 */
package contentdetail

import com.oblatia.community.extras.FeedsContentDetailActivityExtra
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.ui.contentdetail.loader.FeedsContentDataLoader
import ui.host.HostProvider

interface FeedsContentDetailBase<T : FeedsContentDataLoader> : HostProvider {
    /**
     * 获取拉取数据类
     */
    fun getDataLoader(): T

    fun getPageName(): String

    fun getPageCode(): Long

    /**
     * 获取帖子信息
     */
    fun getFeedContent(): CommunityFeedContentModel?

    /**
     * 获取activity参数
     */
    fun getExtras(): FeedsContentDetailActivityExtra?
}
