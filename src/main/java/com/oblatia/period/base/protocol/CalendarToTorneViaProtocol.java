/*
 * Declares what the calendar side asks of the host: the family-mode check, the baby birthday,
 * reading and writing the identify-model value, and loading the baby list asynchronously through a
 * callback.
 */
package com.oblatia.period.base.protocol;

import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.summer.ProtocolShadow;

import java.util.Calendar;
import java.util.List;

import common.callback.Callback2;

@ProtocolShadow("CalendarToTorneViaProtocolStub")
public interface CalendarToTorneViaProtocol {
    boolean isInFamilyModel();

    Calendar getBabyBirthDay();

    boolean setIdentifyModelValue(int identifyType, int value);

    int getIdentifyModelValue();

    void loadBabyList(Callback2<List<BabyModel>> call);
}
