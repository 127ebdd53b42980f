/*
 * Tells callers whether the user accepted the privacy policy on first start, by asking
 * UserPrivacyPolicyController.
 */
package com.velmefen.seeyou.protocol;

import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.oblatia.framework.summer.Protocol;

/**
 * description：隐私政策协议
 */
@Protocol("PrivacyPolicyStub")
public class PrivacyPolicyImp {

    public boolean isAcceptFirstStartApp() {
        return UserPrivacyPolicyController.getInstance().isAcceptFirstStart();
    }
}
