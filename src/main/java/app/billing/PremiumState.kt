package app.billing

/**
 * Why premium data is being updated; the value goes into [PurchaseInfo.type] of the update event.
 */
object PremiumState {

    fun appStartType(): Int = PurchaseInfo.STATE1

    fun loginType(): Int = PurchaseInfo.STATE2

    fun logoutType(): Int = PurchaseInfo.STATE3

    fun identityType(): Int = PurchaseInfo.STATE4
}
