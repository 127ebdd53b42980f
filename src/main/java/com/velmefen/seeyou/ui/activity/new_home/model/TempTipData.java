/*
 * Serializable holder of a top tip, a bottom tip and two boolean flags, read and written directly
 * through public fields.
 */
package com.velmefen.seeyou.ui.activity.new_home.model;

import java.io.Serializable;

public class TempTipData implements Serializable {

    public String topTip;     // 顶部提示
    public String bottomTip;  // 底部小提示
    public boolean isMotherC;
    public boolean isMixBbj;
}
