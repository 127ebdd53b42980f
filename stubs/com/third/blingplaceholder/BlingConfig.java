// Stand-in for the third-party bling placeholder (com.third.blingplaceholder), not served: BlingConfig, the other name of a PlaceholderItem.
package com.third.blingplaceholder;

import android.view.View;

public class BlingConfig extends PlaceholderItem {
    BlingConfig(View view, ShimmerBrush brush) {
        super(view, brush);
    }

    public static class Builder {
        private View view;
        private BlingAnimation animation;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setAnimation(BlingAnimation animation) {
            this.animation = animation;
            return this;
        }

        public BlingConfig build() {
            return new BlingConfig(view, animation);
        }
    }
}
