/*
 * Immutable item holding a text, a label and a label color, which default to empty strings and
 * zero. Its read-only properties return the same constructor values under other names, and
 * toString prints all three fields.
 */
package app.report.items

import androidx.annotation.Keep

@Keep
data class PayPeriodHealthItem(val text: String = "", val label: String = "", val label_color: Int = 0){
    override fun toString(): String {
        return "PayPeriodMensHealth(text=${text}, label=${label}, label_color=${label_color})"
    }

    /**
     *  * 文本值
     *  */
    val labelValue: String
        get() = label

    /**
     *  * 颜色值
     */
    val color: Int
        get() = label_color

    /**
     *  * 文本
     *  */
    val content: String
        get() = text
}
