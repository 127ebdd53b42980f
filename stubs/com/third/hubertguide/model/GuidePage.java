// Stand-in for NewbieGuide (repackaged as com.third.hubertguide), not served: one page of a guide.
package com.third.hubertguide.model;

import android.graphics.RectF;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * The highlights of one guide page, its dimmed background and its animations.
 */
public class GuidePage {

    private final List<HighLight> highLights = new ArrayList<>();
    private boolean everywhereCancelable = true;
    private int backgroundColor = 0xb2000000;
    private Animation enterAnimation;
    private Animation exitAnimation;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(RectF rectF, HighLight.Shape shape, int round, HighlightOptions options) {
        highLights.add(new HighLight(rectF, shape, round, options));
        return this;
    }

    /** Whether a tap anywhere outside the highlights closes the guide. */
    public GuidePage setEverywhereCancelable(boolean cancelable) {
        this.everywhereCancelable = cancelable;
        return this;
    }

    public GuidePage setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public GuidePage setEnterAnimation(Animation animation) {
        this.enterAnimation = animation;
        return this;
    }

    public GuidePage setExitAnimation(Animation animation) {
        this.exitAnimation = animation;
        return this;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public Animation getEnterAnimation() {
        return enterAnimation;
    }

    public Animation getExitAnimation() {
        return exitAnimation;
    }
}
