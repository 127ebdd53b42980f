/*
 * Keeps one loading view inside a wrapper ViewGroup and switches its status through a
 * LoadingViewGenerator. bind or bindWithStatus must run first to set the context, generator and
 * wrapper, since showStatus does nothing while context is null. Each showStatus passes the current
 * view back to the generator for reuse. It adds that view to the wrapper on first use and
 * otherwise raises it to the top. After a successful generation text is set to empty, so text from
 * showText applies to that one call only.
 */
package app.loading

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.oblatia.sdk.core.Logger2

class LoadingHolder {
    private var generator: LoadingViewGenerator? = null
    private var wrapper: ViewGroup? = null
    var context: Context? = null
    var text: String? = null
    // -2: no status applied yet, so the next showStatus always regenerates the view
    private var status: Int = -2

    var retryAction: Runnable? = null
    var loadingView: View? = null

    val isAttached: Boolean get() = generator != null && wrapper != null

    fun bind(loadingViewGenerator: LoadingViewGenerator?, wrapViewGroup: ViewGroup?) {
        this.context = wrapViewGroup?.context
        this.generator = loadingViewGenerator
        this.wrapper = wrapViewGroup
    }

    fun bindWithStatus(loadingViewGenerator: LoadingViewGenerator?, wrapViewGroup: ViewGroup?, status: Int) {
        this.context = wrapViewGroup?.context
        this.generator = loadingViewGenerator
        this.wrapper = wrapViewGroup
        showStatus(status)
    }

    fun resetStatus() {
        status = -2
    }

    fun showStatus(status: Int) {
        // A repeated status is ignored, so call resetStatus to force the view to be generated
        // again.
        if (context == null || this.status == status) return
        this.status = status
        try {
            loadingView = generator?.generate(this, loadingView, status)

            val view = loadingView
            if (view != null) {
                wrapper?.let {
                    // On first use the view is added at full size. Later it is brought to front
                    // only when it is not already the last child.
                    if (it.indexOfChild(view) < 0) {
                        it.addView(loadingView)
                        loadingView?.layoutParams?.let { p ->
                            p.width = ViewGroup.LayoutParams.MATCH_PARENT
                            p.height = ViewGroup.LayoutParams.MATCH_PARENT
                        }
                    } else if (it.indexOfChild(loadingView) != it.childCount - 1) {
                        loadingView?.bringToFront()
                    }
                }
            } else {
                Logger2.error("Alexkim", "===== generateLoadingView 得到的View 为null =====")
            }

            text = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showText(str: String, status: Int) {
        this.text = str
        showStatus(status)
    }
}
