/*
 * Mutable payment-request fields with empty or false defaults; the SKU dialog reads from_source_id
 * for analytics.
 */
package com.oblatia.premium

import androidx.annotation.Keep

@Keep
class SubscribePayParams {
    var from_source_id = ""
    var package_code = ""
    var info_id = ""
    var subject_id = ""
    var display_key = ""
    var pay_success_uri = ""
    var force_show_premium_dialog = false
}
