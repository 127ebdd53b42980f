// Stand-in for the AnyThink (TopOn) ad SDK, not served; loads no ads: ATGDPRConsentDismissListener.
package com.anythink.core.api;

public interface ATGDPRConsentDismissListener {
    void onDismiss(ConsentDismissInfo info);

    class ConsentDismissInfo {
    }
}
