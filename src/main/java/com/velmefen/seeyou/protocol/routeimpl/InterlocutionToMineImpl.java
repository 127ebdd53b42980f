/*
 * Answers whether personalised recommendation is on, reading DataSaverPrefs through the
 * application context on each call.
 */
package com.velmefen.seeyou.protocol.routeimpl;

import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.framework.summer.Protocol;

import app.AppContextHolder;

@Protocol("InterlocutionToMineRoute")
public class InterlocutionToMineImpl {
    public boolean isOpenPersonalRecommend() {
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).isPersonalRecommendOpen();
    }
}
