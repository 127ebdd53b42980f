/*
 * Holds three heading texts that TableTitleView copies into its text views.
 */
package com.oblatia.tools.dratevioWeight

class TableTitle(
    val title1: String,
    val title2: String,
    val title3: String,
)
