/*
 * Describes one right with its code, name, temporary type and amount, expiry and group, and
 * classifies right_type with three checks.
 */
package com.velmefen.seeyou.model.premium

import androidx.annotation.Keep

@Keep
class PremiumRightEntity {
    var code: String = ""
    var name: String = ""
    var tmp_type: Int = 0
    var tmp_amount: Int = 0
    var right_type: String = "" // 1权益，2临时权益，1,2权益和临时权益
    var expire_at: String = ""
    var group_id: Int = 0

    /**
     * These are exact string matches, so "2,1" matches none of the three checks.
     */
    fun isDingYue(): Boolean = right_type == "1"
    fun isDingYueTemp(): Boolean = right_type == "2"
    fun isDingYueAndTemp(): Boolean = right_type == "1,2"
}
