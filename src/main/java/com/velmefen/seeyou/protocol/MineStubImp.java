/*
 * Answers whether thumb mode is on by reading the stored flag from DataSaverPrefs with the
 * application context.
 */
package com.velmefen.seeyou.protocol;

import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.framework.summer.Protocol;

import app.AppContextHolder;

@Protocol("MineStub")
public class MineStubImp {

    public boolean getThumbBtnState() {
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).isThumbMode();
    }
}
