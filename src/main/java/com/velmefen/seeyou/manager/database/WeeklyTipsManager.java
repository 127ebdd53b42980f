/*
 * Records which tip ids the current user has saved, through a DAO taken from HomeTabDatabase.
 * Every query is scoped to FrameworkClient's user id at call time. saveTip checks isTipSaved
 * before inserting, so a repeated call for the same user and tip adds nothing.
 */
package com.velmefen.seeyou.manager.database;

import app.FrameworkClient;
import com.velmefen.seeyou.model.WeeklyTipsDo;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;

import java.util.List;

public class WeeklyTipsManager {
    private BaseDAO dao;

    private WeeklyTipsManager(){
        dao = HomeTabDatabase.getInstance().getDao();
    }

    private WeeklyTipsDo newWeeklyTips(){
        WeeklyTipsDo wtd = new WeeklyTipsDo();
        wtd.setUserId(currentUserId());
        return wtd;
    }

    private long currentUserId(){
        return FrameworkClient.getInstance().getUserId();
    }

    /**
     * The holder class, and with it the DAO lookup, is initialized on the first getInstance call,
     * and Java class initialization runs that once.
     */
    public static WeeklyTipsManager getInstance() {
        return InstanceHolder.instance;
    }
    private static class InstanceHolder {
        static WeeklyTipsManager instance = new WeeklyTipsManager();
    }

    public void saveTip(int tipId){
        if (!isTipSaved(tipId)) {
            WeeklyTipsDo wtd = newWeeklyTips();
            wtd.setTipID(tipId);
            dao.insert(wtd);
        }
    }

    public boolean isTipSaved(int tipId) {
        List<WeeklyTipsDo> dbTips = dao.query(WeeklyTipsDo.class, Selector.from(WeeklyTipsDo.class).where("userId", "=", currentUserId())
                .and("tipID", "=", tipId));
        if (dbTips != null && !dbTips.isEmpty()) {
            return true;
        }
        return false;
    }

    public List<WeeklyTipsDo> getAllTips() {
        return dao.query(WeeklyTipsDo.class, Selector.from(WeeklyTipsDo.class).where("userId", "=", currentUserId()));
    }
}
