/*
 * Fluent interface for configuring a shadow: every setter returns a ShadowBuilder so calls can be
 * chained, and commit ends the chain without returning anything.
 */
package com.velmefen.seeyou.ui.widget.shadow;

import androidx.annotation.ColorRes;

public interface ShadowBuilder {

    ShadowBuilder setCornerRadius(int roundCornerRadius);

    ShadowBuilder setLeftShadow(int shadowColor, float size);

    ShadowBuilder setTopShadow(int shadowColor, float size);

    ShadowBuilder setRightShadow(int shadowColor, float size);

    ShadowBuilder setBottomShadow(int shadowColor, float size);

    ShadowBuilder setOffsetX(float offsetX);

    ShadowBuilder setOffsetY(float offsetY);

    ShadowBuilder setRadius(float radius);

    ShadowBuilder setAlpha(float haloAlpha);

    ShadowBuilder setShadowColorRes(@ColorRes int shadowColorRes);

    void commit();

}
