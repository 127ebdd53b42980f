package com.oblatia.period.base.dislike

import androidx.annotation.Keep
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel
import java.io.Serializable

/**
 * The labels a dislike page offers: reasons for not liking the item (dislike) and complaints
 * about its content (content).
 */
@Keep
class DislikeLabels : Serializable {
    var dislike: List<NewsCloseFeedBackModel> = ArrayList()
    var content: List<NewsCloseFeedBackModel> = ArrayList()
}
