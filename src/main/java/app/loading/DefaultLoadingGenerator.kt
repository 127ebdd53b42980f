/*
 * Builds a LoadingView for a LoadingHolder status, or reuses the one passed in. It shows the
 * holder's text when there is any, and wires clicks to retry.
 */
package app.loading

import android.text.TextUtils
import android.view.View

import com.oblatia.framework.ui.views.LoadingView

class DefaultLoadingGenerator : LoadingViewGenerator {
    override fun generate(holder: LoadingHolder, convertView: View?, status: Int): View {
        val context = holder.context

        val loadingView = (convertView as? LoadingView) ?: LoadingView(context, null)
        if (!TextUtils.isEmpty(holder.text)) {
            loadingView.setStatus(status)
            loadingView.resultTextView?.text = holder.text
        } else {
            loadingView.setStatus(status)
        }

        // The status is cleared before retrying, so a later showStatus with the same status is not
        // skipped.
        loadingView.setOnClickListener {
            holder.resetStatus()
            holder.retryAction?.run()
        }
        return loadingView
    }
}
