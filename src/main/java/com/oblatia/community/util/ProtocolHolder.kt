/*
 * Returns the IntelCommunityProtocol implementation by asking the default ProtocolInterpreter on
 * every call.
 */
package com.oblatia.community.util

import com.oblatia.community.protocol.IntelCommunityProtocol
import com.oblatia.framework.summer.ProtocolInterpreter

object ProtocolHolder {
    @JvmStatic
    fun getProtocol(): IntelCommunityProtocol {
        return ProtocolInterpreter.getDefault().create(IntelCommunityProtocol::class.java)
    }
}
