/*
 * Request parameters pairing the shown day with the actual day.
 */
package com.oblatia.yunyu.home.dratevio

import com.oblatia.yunyu.home.framework.RequestParams2

class DratevioHomeParams(
        var date: Int,
        var today: Int
) : RequestParams2() {

    override fun toString(): String {
        // Only date is appended; today is left out of the text.
        return "${super.toString()}, date=$date"
    }
}
