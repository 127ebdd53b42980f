/*
 * Contract for login checks and for navigating to login or the main activity, each method taking a
 * Context.
 */
package com.oblatia.premium.protocol;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

@ProtocolShadow("PremiumSummer")
public interface IPremium {
    void backToMainActivity(Context context);
    void gotoLogin(Context context);
    boolean isLogin(Context context);
}
