/*
 * Registers a TCP sender under a protocol key that always reports zero.
 */
package com.oblatia.common.apm;

import com.oblatia.framework.summer.Protocol;

@Protocol("IApmDependTcp_Key")
public class ApmDependTcpImpl {
    public int sendMessage(String apmData){
        return  0;
    }
}
