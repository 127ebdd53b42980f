/*
 * Interface for anything that can supply a View, which may be null when there is none.
 */
package ui

import android.view.View

interface ViewSource {
    fun getView(): View?
}
