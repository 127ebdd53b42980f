package app.billing

/**
 * 购买 信息
 */
class PurchaseInfo {
    
    /**
     * These are plain vals from 1 to 8, not const. type starts at 0, which is outside this range.
     */
    companion object {
        val STATE1 = 1
        val STATE2 = 2
        val STATE3 = 3
        val STATE4 = 4
        val STATE5 = 5
        val STATE6 = 6
        val STATE7 = 7
        val STATE8 = 8

        /** Rights refreshed when the app comes back to the front. */
        val STATE_REFRESH = STATE5

        /** A Google purchase token was verified. */
        val STATE_GOOGLE_NOTIFY_TOKEN = STATE6

        /** Whether the user holds a paid premium state; false (unpaid) until a purchase sets it. */
        @JvmStatic
        var premiumStates: Boolean = false
    }

    /**
     * 购买 状态 @see [STATE1]
     */
    var type: Int = 0

    /**
     * 购买 凭证
     */
    private var purchaseToken: String? = ""

    /**
     * The return type is nullable, though the setter accepts only non-null values.
     */
    fun getPurchaseToken(): String? {
        return purchaseToken
    }

    fun setPurchaseToken(_purchaseToken: String) {
        purchaseToken = _purchaseToken
    }

}
