// Stand-in for photodraweeview (me.relex.photodraweeview, the forked one with a load callback), not served: OnPhotoTapListener.
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    /**
     * x and y are where the photo was tapped, as fractions of its width and height.
     */
    void onPhotoTap(View view, float x, float y);
}
