/*
 * Declares a login check, U-coin detail navigation and a user-id lookup, exposed under the
 * ProtocolShadow name SkinMarketStub.
 */
package com.velmefen.seeyou.summer;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

@ProtocolShadow("SkinMarketStub")
public interface ISkinMarketStub {

    /**
     * fname: checkLogin
     * 功能描述: 跳转皮肤商城的 别的模块登陆
     */
    public boolean checkLogin(Context ctx, String loginMessage);

    /**
     * 跳转U币明细
     */
    public void toUCoinDetailActivity();

    public long getUserId(Context ctx);
}
