// Stand-in for the third-party bling placeholder (com.third.blingplaceholder), not served: PlaceholderItem.
package com.third.blingplaceholder;

import android.view.View;

/**
 * A view to cover while its content loads, and the brush to cover it with.
 */
public class PlaceholderItem {
    final View view;
    final ShimmerBrush brush;

    PlaceholderItem(View view, ShimmerBrush brush) {
        this.view = view;
        this.brush = brush;
    }

    public static class Builder {
        View view;
        ShimmerBrush brush;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setBrush(ShimmerBrush brush) {
            this.brush = brush;
            return this;
        }

        public PlaceholderItem build() {
            return new PlaceholderItem(view, brush);
        }
    }
}
