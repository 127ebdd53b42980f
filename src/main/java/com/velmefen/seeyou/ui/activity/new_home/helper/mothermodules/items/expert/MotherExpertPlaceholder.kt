/*
 * Declares an empty class with no state or behaviour.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper.mothermodules.items.expert

class MotherExpertPlaceholder {
}
