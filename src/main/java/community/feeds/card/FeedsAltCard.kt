/*
 * Same message-card behaviour as FeedsCardAdapter, but reports position 128 when navigating.
 */
package community.feeds.card

import com.oblatia.community.ui.message.MessageFeedsHost

class FeedsAltCard(context: MessageFeedsHost) : FeedsCardAdapter(context) {
    override fun getPosition(): Int = 128
}
