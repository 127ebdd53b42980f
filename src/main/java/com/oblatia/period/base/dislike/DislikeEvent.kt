package com.oblatia.period.base.dislike

import com.oblatia.period.base.feedback.NewsCloseFeedBackModel

/**
 * Posted when the user sends "not interested" feedback: the dislike page's config (which item)
 * and the reasons chosen.
 */
class DislikeEvent(val config: DislikeConfig, val items: List<NewsCloseFeedBackModel>)
