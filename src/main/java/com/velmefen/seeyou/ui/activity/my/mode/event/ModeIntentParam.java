/*
 * Serializable holder for the mode-switch options passed between screens.
 */
package com.velmefen.seeyou.ui.activity.my.mode.event;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 模式切换参数
 *
 */
public class ModeIntentParam implements Serializable {
    public boolean fromModeChange;//是否从模式切换来的
    public boolean fromPregnancy2Mother;
    public boolean toPregnancyOrMother;
    public int destMode;//切换的目标模式
    public int fromType;//切换模式界面是从哪个入口进入的

    public boolean isModeChange;//是否是模式切换
    public boolean isFromPregnancyWhenDaySmall140;
    public boolean isAddForPeriodWhenPregnancy;
    public int nextType;
    public HashMap<String, Object> nextTypeParams;


    /**
     * Fills the switch fields and creates an empty nextTypeParams map. The remaining fields keep
     * Java defaults.
     */
    public ModeIntentParam(boolean fromModeChange, boolean fromPregnancy2Mother, boolean toPregnancyOrMother, int destMode, int fromType) {
        this.fromModeChange = fromModeChange;
        this.fromPregnancy2Mother = fromPregnancy2Mother;
        this.toPregnancyOrMother = toPregnancyOrMother;
        this.destMode = destMode;
        this.fromType = fromType;
        this.nextTypeParams = new HashMap<>();
    }

    /**
     * Sets destMode to -1 for no target mode and leaves nextTypeParams null, so callers must check
     * it before use.
     */
    public ModeIntentParam() {
        destMode = -1;
    }

}
