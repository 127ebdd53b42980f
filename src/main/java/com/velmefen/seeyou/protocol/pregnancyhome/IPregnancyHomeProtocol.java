/*
 * Declares the pregnancy-home operations callers rely on: selecting a given baby, opening the baby
 * list from an activity, and asking whether the baby-switch AB group applies.
 */
package com.velmefen.seeyou.protocol.pregnancyhome;

import android.app.Activity;

import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.summer.ProtocolShadow;

@ProtocolShadow("IPregnancyHomeProtocolStub")
public interface IPregnancyHomeProtocol {


    /**
     * 孕期切换到当前进入的宝宝
     */
    void setSelectedBaby(BabyModel babyModel);

    /**
     * 孕期切换到宝宝列表
     */
    void gotoBabyListActivity(Activity activity);

    /**
     * 是否在AB实验宝宝切换的组别
     */
    boolean isInBabySwitchAb();
}
