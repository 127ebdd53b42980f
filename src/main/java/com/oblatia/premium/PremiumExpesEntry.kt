package com.oblatia.premium

import androidx.annotation.Keep

/**
 * 广告唯一id
 */
@Keep
class PremiumExpesEntry(var ad_uniq_id: String?)
