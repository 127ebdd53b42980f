/*
 * Base listener for TCP upload outcomes; onResult does nothing, so subclasses override it.
 */
package com.oblatia.framework.statistics;

public class TcpResultListener {

    public void onResult(int ret, int status, int type, String paramsString, String result) {

    }
}
