package com.quavolix.calendar.procotol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * Calls reach the protocol registered as QuavolixHome2App.
 */
@ProtocolShadow("MeetyouHome2App")
public interface QuavolixHome2AppStub {
    boolean currentPositionIsHomeTab();

}
