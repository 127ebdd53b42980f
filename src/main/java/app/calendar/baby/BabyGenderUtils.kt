/*
 * Maps gender 1 to code 1; every other value becomes 2.
 */
package app.calendar.baby

import com.quavolix.calendar.model.BabyModel

fun BabyModel.toGenderCode(): Int {
    return if (gender == 1) {
        1
    } else {
        2
    }
}
