/*
 * Event with an action code and an optional draft; DraftActivity refetches the count on 1 or 2 and
 * reloads the list on 3.
 */
package com.oblatia.community.ui.draft

import com.oblatia.community.db.entity.DraftTopicModel
import java.io.Serializable

class DraftEvent(var action: Int = 0, var draftModel: DraftTopicModel? = null) : Serializable
