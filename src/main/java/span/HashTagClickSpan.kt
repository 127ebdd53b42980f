/*
 * Clickable span that, when tapped, routes to the redirect URL of the hashtag model in its tag
 * info, passing an empty parameter map.
 */
package span

import android.text.style.ClickableSpan
import android.view.View
import com.oblatia.dilutions.Router
import hashtag.TagSpanInfo

class HashTagClickSpan(var tagInfo: TagSpanInfo) : ClickableSpan() {

    override fun onClick(widget: View) {
        val bundle = HashMap<String, Any>()
        Router.getInstance().navigate(tagInfo.hashTagInfo?.redirect_url , bundle)
    }
}
