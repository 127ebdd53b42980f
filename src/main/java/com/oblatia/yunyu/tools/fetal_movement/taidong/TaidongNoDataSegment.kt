/*
 * Fills a LoadingView each time the segment is shown: with a network it shows a no-data notice,
 * and without one it shows a status that the user can tap to make the host reload through the
 * callback with 0.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong

import android.view.View
import androidx.fragment.app.Fragment
import app.AppContextHolder
import callback.ResultCallback
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.pregnancy.home.R
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.yunyu.view.ViewSegment

class TaidongNoDataSegment(
    fragment: Fragment,
    container: View,
    private val callback: ResultCallback
) : ViewSegment(fragment, container) {
    private val loadingView: LoadingView = container.findViewById(R.id.loading_view)

    override fun show() {
        super.show()
        // Checked on every show, so the view follows the connection at that moment.
        if(NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            loadingView.setContent(40400001, R.string.taidiong_no_data_notice)
        } else {
            loadingView.setStatus(30300001)
            // Tapping the status view asks the host to reload
            loadingView.setOnClickListener {
                callback.onResult(0)
            }
        }
    }
}
