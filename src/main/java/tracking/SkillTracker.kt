package tracking

import com.oblatia.framework.statistics.GaIntlController

/**
 * BI events of the skill cards on the home page: action 1 when a card is shown, 2 when it is
 * tapped; position is the card's 1-based place across all categories.
 */
object SkillTracker {

    @JvmStatic
    fun trackCard(action: Int, position: Int, tipId: Int, id: Int) {
        val params = HashMap<String, Any>()
        params["action"] = action
        params["position"] = position
        params["tip_id"] = tipId
        params["id"] = id
        GaIntlController.onEvent("/bi_feeds_view", params)
    }
}
