/*
 * Uses BaseSingleFeedsChannelFragment unchanged and adds no members of its own.
 */
package com.oblatia.community.news

class DefaultChannelFragment : BaseSingleFeedsChannelFragment() {


}
