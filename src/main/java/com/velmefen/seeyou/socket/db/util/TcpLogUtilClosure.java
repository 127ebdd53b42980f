/*
 * Around-closure that lets the aspect advice continue to the device-statistics call: it unpacks
 * the saved state and invokes TcpLogUtil.getStatisticInfoBody.
 */
package com.velmefen.seeyou.socket.db.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TcpLogUtilClosure extends AroundClosure {

    public TcpLogUtilClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Indexes 0 to 2 must match the order used to build the array in
        // TcpLogUtil.getHttpBizProtocol; args is ignored.
        return TcpLogUtil.getStatisticInfoBody((TcpLogUtil) state[0], (Context) state[1], (JoinPoint) state[2]);
    }
}
