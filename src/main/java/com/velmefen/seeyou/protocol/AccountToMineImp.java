/*
 * Binds the "AccountToMine" protocol key to two calls that attach an Activity to
 * AccountLogoutManager on logout and detach it on destroy.
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;

import com.velmefen.seeyou.controller.account.AccountLogoutManager;
import com.oblatia.framework.summer.Protocol;

@Protocol("AccountToMine")
public class AccountToMineImp {

	public void loginChangeControllerOnDestroy() {
		AccountLogoutManager.getInstance().detachActivity();
	}

	public void loginOut(Activity activity) {
		AccountLogoutManager.getInstance().attachActivity(activity);
	}
}
