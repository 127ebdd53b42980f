/*
 * Models today's suggestions as two lists of condition and guidance entries, with images nested in
 * conditions. The classes only hold data. Every property has a default, so each class can be built
 * empty and then filled field by field.
 */
package com.quavolix.calendar.todayreport.model

import androidx.annotation.Keep

@Keep
data class TodaySuggestModulesModel(
    var condition: List<Condition> = emptyList(),
    var guidance: List<Guidance> = emptyList(),
) {

    /**
     * Each check option is a numbered set of op, text and uri strings. Unset values stay empty,
     * never null.
     */
    @Keep
    data class Condition(
            var content: String = "",
            var title: String = "",
            var image: List<Image> = emptyList(),
            var check_title:String = "",
            var check_op_1:String = "",
            var check_op_1_text:String = "",
            var check_op_1_uri:String = "",
            var check_op_2:String = "",
            var check_op_2_text:String = "",
            var check_op_2_uri:String = "",
            var mod_type:Int = 0,
    )

    @Keep
    data class Guidance(
            var chart_type: Int = 0,
            var content: String = "",
            var mod_type: Int = 0,
            var title: String = "",
            var advice_title:String = "",
            var advice_content:String = "",
            var check_title:String = "",
            var check_op_1:String = "",
            var check_op_1_text:String = "",
            var check_op_1_uri:String = "",
            var check_op_2:String = "",
            var check_op_2_text:String = "",
            var check_op_2_uri:String = "",
    )

    @Keep
    data class Image(
            var path: String = "",
            var desc: String = "",
    )
}
