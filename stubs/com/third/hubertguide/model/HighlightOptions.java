// Stand-in for NewbieGuide (repackaged as com.third.hubertguide), not served: a highlight's options.
package com.third.hubertguide.model;

import android.view.View;

/**
 * What a tap on the highlight does and which tip layout sits next to it.
 */
public class HighlightOptions {

    public View.OnClickListener onClickListener;
    public RelativeGuide relativeGuide;

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
