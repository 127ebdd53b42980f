/*
 * Wraps one SkinManager built on the application context in a holder-class singleton and forwards
 * decoration apply and update calls to it. reset closes the current manager's database and
 * replaces it with a fresh SkinManager.
 */
package com.velmefen.seeyou.skin.controller;

import app.AppContextHolder;

import com.oblatia.app.common.skin.SkinManager;
import com.oblatia.period.base.model.DecorationModel;

/**
 * 皮肤装饰管理类
 */
public class DecorationSkinController {
    private SkinManager skinManager;

    public static DecorationSkinController getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static DecorationSkinController instance = new DecorationSkinController();
    }

    private DecorationSkinController() {
        skinManager = new SkinManager(AppContextHolder.getContext());
    }

    public void applyDecoration(DecorationModel skinModel, int skinId, int position) {
        skinManager.apply(skinModel, skinId, position);
    }

    public void updateDecoration(DecorationModel skinModel, int position) {
        skinManager.update(skinModel, position);
    }

    /**
     * Calls made after reset go to the new manager; the closed one is not used again.
     */
    public void reset() {
        if (skinManager != null) {
            skinManager.closeDB();
        }
        skinManager = new SkinManager(AppContextHolder.getContext());
    }
}
