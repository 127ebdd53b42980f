// Stand-in for the AnyThink (TopOn) ad SDK, not served; loads no ads: IATThirdPartyMaterial.
package com.anythink.core.api;

import android.view.View;

/**
 * The assets of a native ad.
 */
public interface IATThirdPartyMaterial {
    String getTitle();

    String getDescriptionText();

    String getCallToActionText();

    View getAdMediaView(Object... params);

    String getIconImageUrl();

    View getAdLogoView();
}
