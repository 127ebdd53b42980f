/*
 * Wraps premium data with an integer code; the data may be null.
 */
package com.velmefen.seeyou.model

data class SeeyouPremiumData(var code: Int, var data: HomePremiumDataEntity?)
