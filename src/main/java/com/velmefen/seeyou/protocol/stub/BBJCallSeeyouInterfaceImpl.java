/*
 * Serves calls made through the protocol named BBJCallSeeyouInterface, as its @Protocol annotation
 * gives. hasMergeData answers with a fixed true, and isShowToastWhenSelectImage and
 * isInMotherBbjBabyRecordAb answer with a fixed false. Other methods each forward one call: a
 * first-baby change becomes a FirstBabyChangedEvent on the default EventBus, and an avatar change
 * goes to NotifyStatistics. hasBabyRecordData builds its answer from a CalendarRouterMainStub
 * obtained from ProtocolInterpreter.
 */
package com.velmefen.seeyou.protocol.stub;

import android.util.Pair;

import androidx.annotation.WorkerThread;

import com.velmefen.seeyou.manager.mother.MotherConfigManager;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.util_seeyou.NotifyStatistics;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.util.HashMap;
import java.util.Map;

import event.FirstBabyChangedEvent;

import org.greenrobot.eventbus.EventBus;

@Protocol("BBJCallSeeyouInterface")
public class BBJCallSeeyouInterfaceImpl {
    public void firstBabyChanged() {
        // The event carries no data, so subscribers learn only that the first baby changed.
        EventBus.getDefault().post(new FirstBabyChangedEvent());
    }

    public boolean isShowToastWhenSelectImage() {
        return false;
    }

    public void markDataMerged() {
    }

    public boolean hasMergeData() {
        return true;
    }

    public boolean isInMotherBbjBabyRecordAb() {
        return false;
    }

    @WorkerThread
    public Map<String, Boolean> hasBabyRecordData(long babyId) {
        HashMap<String, Boolean> hashMap = new HashMap<>();
        CalendarRouterMainStub calendarRouterMainStub = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class);
        hashMap.put("chouchou", calendarRouterMainStub.hasBabyChouchouDataForBaby(babyId));
        hashMap.put("growth", calendarRouterMainStub.hasBabyGrowthDataForBaby(babyId));
        hashMap.put("lactation", calendarRouterMainStub.hasBabyLactationDataForBaby(babyId));
        return hashMap;
    }

    public void notifyBabyAvatarChanged(String avatar) {
        NotifyStatistics.onBabyAvatarChanged(avatar);
    }

    /**
     * First is the config version, second the URL, both read from MotherConfigManager.INSTANCE at
     * call time.
     */
    public Pair<Long, String> getAiIdentifyData() {
        MotherConfigManager motherConfigManager = MotherConfigManager.INSTANCE;
        return new Pair<>(motherConfigManager.getVersion(), motherConfigManager.getUrl());
    }
}
