/*
 * Implements IPremium for the premium module under the protocol name "PremiumSummer". It answers
 * login checks and sends the user either to the login screen or back to the main screen.
 */
package com.velmefen.seeyou.protocol;

import android.content.Context;

import com.velmefen.seeyou.controller.SeeyouLauncher;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.premium.protocol.IPremium;

@Protocol("PremiumSummer")
public class PremiumProtocolImp implements IPremium {

    @Override
    public boolean isLogin(Context context) {
        return UserController.getInstance().isLoggedIn(context);
    }

    @Override
    public void gotoLogin(Context context) {
        // Both isEnterMainNewUser and bEnterMain are set false before the login screen opens.
        LoginConfig config = new LoginConfig();
        config.isEnterMainNewUser = false;
        config.bEnterMain = false;
        LoginActivity.enterActivity(context, config);
    }

    @Override
    public void backToMainActivity(Context context) {
        SeeyouLauncher.startSeeyouActivity(context);
    }

}
