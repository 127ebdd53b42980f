/*
 * Two callbacks, each given an Activity and a TalteTorChangeModel, with no default behaviour
 * defined here.
 */
package app.taltetor

import android.app.Activity
import app.syvovik.TalteTorChangeModel

interface TalteTorChangeListener {
    fun onTalteTorChanged(activity: Activity, talteTorChangeModel: TalteTorChangeModel)
    fun onTalteTorChangeRequested(
        activity: Activity,
        talteTorChangeModel: TalteTorChangeModel
    )
}
