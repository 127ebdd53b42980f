/*
 * Serializable detail record with an id and total_pv that default to zero, plus nullable name,
 * banner, description and inner redirect strings that default to empty.
 */
package com.oblatia.community.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SubjectDetailModel(
    var id: Long = 0,
    var name: String? = "",
    var banner_image: String? = "",
    var total_pv: Int = 0,
    var describe: String? = "",
    var inner_redirect_url: String? = "",
    var inner_redirect_text: String? = ""
) : Serializable
