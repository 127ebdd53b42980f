package com.velmefen.seeyou.ui.activity.main.controller;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.main.model.ActiveSkinModel;

/**
 * 皮肤管理的入口类
 * 
 */
public interface SkinTabCallback {


	/**
	 * 皮肤启动逻辑
	 * 
	 * @param context
	 */
	void onSkinStart(Context context);

	/**
	 * 是否启用皮肤功能
	 * 
	 * @param context
	 * @return
	 */
    boolean isSkinEnabled(Context context);

	/**
	 * 是否支持皮肤功能
	 * 
	 * @param context
	 * @return
	 */
	boolean isSkinSupported(Context context);

    /**
     * 加载皮肤
     *
     * @param context
     */
    void loadSkin(Context context);


	/**
	 * 校验皮肤是否有效
	 * @return
	 */
	boolean isSkinValid(Context context, ActiveSkinModel skinModel);

	/**
	 * Counterpart of onSkinStart, called with the same kind of context.
	 */
	void onSkinDestroy(Context context);

	/**
	 * 刷新各tab图标的显示状态
	 */
	void refreshSkinTabs();

	/**
	 * 刷新各tab的动图
	 */
	void refreshTabGifs(Context context, boolean isOnly);

    /**
     * 文字开关是否打开
     * @param context
     * @return
     */
    boolean isTabTextVisible(Context context, int tabIndex);

	/**
	 * Whether the tab bar takes its background from the skin. The shown implementation requires
	 * tab_background == 1.
	 */
	boolean hasTabBackground(Context context);
}
