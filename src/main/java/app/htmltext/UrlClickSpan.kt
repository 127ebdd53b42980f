/*
 * A link span that, on tap, tells the optional listener and then opens url through Router. It
 * draws the link in the skin's colour_a color with no underline.
 */
package app.htmltext

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.premium.R

class UrlClickSpan @JvmOverloads constructor(
    private val mContext: Context,
    private val url: String,
    private val clickListener: BiClickListener? = null
) : ClickableSpan() {

    /** Told when a link is tapped, before the router opens it. */
    interface BiClickListener {
        fun onLinkClick()
    }

    override fun onClick(widget: View) {
        clickListener?.onLinkClick()
        Router.getInstance().open(url)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = SkinManager2.getInstance().getColor(R.color.colour_a)
        ds.isUnderlineText = false
    }
}
