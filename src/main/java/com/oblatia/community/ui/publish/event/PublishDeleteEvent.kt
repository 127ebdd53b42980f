/*
 * A subtype of PublishSuccessEvent that adds no fields; only its type differs.
 */
package com.oblatia.community.ui.publish.event

import androidx.annotation.Keep

@Keep
class PublishDeleteEvent : PublishSuccessEvent()
