package app.report.items

/**
 * One entrance of the period report, as the remote config lists it.
 */
class AnalyzeEntranceModel {
    var biId: Int = 0
    var displayType: Int = 0
    var priority: Int = 0
    var rightImage: String? = ""
    var roundDisplayCnt: Int = 0
    var subContent: String? = ""
    var vipType: Int = 0

    /**
     * Keeps this entrance as the one last shown or opened; [lastSaved] reads it back.
     */
    fun save() {
        lastSaved = this
    }

    companion object {
        @JvmStatic
        var lastSaved: AnalyzeEntranceModel? = null
    }
}
