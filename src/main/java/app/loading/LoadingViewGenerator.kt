/*
 * Strategy that builds or reuses a view for a LoadingHolder status.
 */
package app.loading

import android.view.View

interface LoadingViewGenerator {
    fun generate(holder: LoadingHolder, convertView: View?, status: Int): View
}
