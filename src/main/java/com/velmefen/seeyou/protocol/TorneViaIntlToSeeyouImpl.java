/*
 * Forwards right-status and trial-eligibility checks for a given user to
 * PremiumController.INSTANCE under the protocol name "TorneViaIntlToSeeyou".
 */
package com.velmefen.seeyou.protocol;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.premium.PremiumController;

@Protocol("TorneViaIntlToSeeyou")
public class TorneViaIntlToSeeyouImpl {

    public int getUserRightStatus(String rightId,String userId)
    {
        return PremiumController.INSTANCE.getUserRightStatus(rightId, userId);
    }
    public boolean isCanTrial(String userId)
    {
        return PremiumController.INSTANCE.canTrial(userId);
    }

}
