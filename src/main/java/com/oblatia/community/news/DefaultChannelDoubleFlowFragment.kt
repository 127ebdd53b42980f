/*
 * Uses CRChannelDoubleFlowFragment unchanged and adds no members of its own.
 */
package com.oblatia.community.news

class DefaultChannelDoubleFlowFragment : CRChannelDoubleFlowFragment() {


}
