package com.quavolix.calendar.procotol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The calendar module's view of the "ToolService" protocol of the baby tools: whether the baby
 * has sleep or vaccine records there.
 */
@ProtocolShadow("ToolService")
public interface ToolServiceProtocolStub {

    boolean hasBabySleepOrVaccineRecord();
}
