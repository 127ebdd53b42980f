/*
 * Exposes one routed method protocol. When that route is invoked, it posts a WeekChangeShareEvent
 * built with 1 on the default EventBus for its subscribers.
 */
package com.oblatia.yunyu.weekchange.protocol;

import androidx.annotation.Keep;

import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.yunyu.weekchange.event.WeekChangeShareEvent;

import org.greenrobot.eventbus.EventBus;

@Keep
public class WeekChangeProtocal {
    @MethodProtocol("/yunyu/motherBabyWeekChanged/share")
    public void weekChangedShare() {
        EventBus.getDefault().post(new WeekChangeShareEvent(1));
    }
}
