/*
 * Wraps a nullable list of BabyModel entries in one holder object.
 */
package app.baby2

import com.quavolix.calendar.model.BabyModel

class BabyList(val babies: List<BabyModel>?)
