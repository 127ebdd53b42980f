/*
 * Declares BabyAdapterUtil, a class with no fields, methods or behaviour.
 */
package com.velmefen.seeyou.ui.activity.my.baby

class BabyAdapterUtil {
}
