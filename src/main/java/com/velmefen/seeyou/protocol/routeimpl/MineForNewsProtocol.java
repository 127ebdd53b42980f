/*
 * Exposes the personalised recommendation switch to news-side callers. It is read from
 * DataSaverPrefs on each call, the same source InterlocutionToMineImpl uses.
 */
package com.velmefen.seeyou.protocol.routeimpl;

import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.framework.summer.Protocol;

import app.AppContextHolder;

/**
 * 路由：MineForNewsProtocolRoute
 */
@Protocol("MineForNewsProtocolRoute")
public class MineForNewsProtocol {
    /**
     * 是否开启了推荐
     */
    public boolean isOpenPersonalRecommend() {
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).isPersonalRecommendOpen();
    }
}
