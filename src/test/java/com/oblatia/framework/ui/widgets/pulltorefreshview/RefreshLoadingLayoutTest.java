/*
 * Checks which label the first child of RefreshLoadingLayout shows as the header moves through its
 * states. It shows pull at the start and release after showReleaseToRefresh. The loading label
 * appears only once updateState runs after showRefreshing.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RefreshLoadingLayoutTest {

    @Test
    public void headerTextFollowsPullReleaseRefreshingAndReset() {
        RefreshLoadingLayout header = new RefreshLoadingLayout(RuntimeEnvironment.getApplication(), 1,
                "release", "pull", "loading");
        TextView text = (TextView) header.getChildAt(0);
        assertEquals("pull", text.getText().toString());
        header.showReleaseToRefresh();
        assertEquals("release", text.getText().toString());
        header.showRefreshing();
        assertEquals("release", text.getText().toString());
        header.updateState();
        assertEquals("loading", text.getText().toString());
        // A new pull label is stored without changing the text shown while loading, and
        // resetHeader then shows it.
        header.setPullLabel("pull again");
        assertEquals("loading", text.getText().toString());
        header.resetHeader();
        assertEquals("pull again", text.getText().toString());
    }
}
