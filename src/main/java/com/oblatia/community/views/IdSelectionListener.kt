/*
 * Callback for a Long id; its empty default makes overriding optional.
 */
package com.oblatia.community.views

interface IdSelectionListener {
    fun onIdSelected(id: Long){}
}
