/*
 * Checks SearchStickHeader.BadgeImageView: showing a badge puts its target view and the badge in a
 * FrameLayout at the target's old index in the parent. A show, hide, show sequence wraps only once
 * and leaves the badge visible.
 */
package com.oblatia.framework.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchStickHeaderTest {

    @Test
    public void badgeWrapsItsTargetOnceInPlaceAtTheChosenCorner() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout parent = new LinearLayout(context);
        // A leading sibling puts the avatar at index 1, so the test can see that the container
        // took that exact slot.
        parent.addView(new View(context));
        ImageView avatar = new ImageView(context);
        parent.addView(avatar);
        SearchStickHeader.BadgeImageView badge = new SearchStickHeader.BadgeImageView(context, avatar);
        // Position 5 is expected to give the badge Gravity.CENTER inside the container.
        badge.setBadgePosition(5);
        badge.show();
        badge.hide();
        badge.show();
        FrameLayout container = (FrameLayout) parent.getChildAt(1);
        assertEquals(2, parent.getChildCount());
        assertSame(avatar, container.getChildAt(0));
        assertSame(badge, container.getChildAt(1));
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) badge.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
