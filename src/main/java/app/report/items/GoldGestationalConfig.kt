/*
 * Immutable record of a tab number, subtitle, thumbnail and module-name list.
 */
package app.report.items

data class GoldGestationalConfig(
    val diary_tab: Int,
    val sub_title: String,
    val thumbnail: String,
    val updated_module: List<String>
)
