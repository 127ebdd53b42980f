/*
 * Checks that PagerAdapterBase works as a CommonNavigator adapter: the navigator takes its
 * indicator from createRootView and one title view per page from createItemView, and page changes
 * reach each title through the PageListener methods. Each Item records the last callback under a
 * label, so the asserts tell which PageListener method a navigator event reached.
 * notifyDataChanged is checked to make the navigator rebuild its titles from a new count.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerAdapterBaseTest {
    /** Records which page callback the navigator's title calls reached. */
    static class Item extends View implements PageListener {
        /**
         * Empty until a callback arrives.
         */
        String last = "";

        Item(Context context) {
            super(context);
        }

        /**
         * Labels name the title state the navigator passes, not this method: as the asserts pin
         * down, enter arrives here, deselect in onPageSelected, select in onPageScrollStateChanged
         * and leave in onPageOffsetUpdated.
         */
        public void onPageScrolled(int p, int c, float f, boolean b) {
            last = "enter";
        }

        public void onPageSelected(int p, int c) {
            last = "deselected";
        }

        public void onPageScrollStateChanged(int p, int c) {
            last = "selected";
        }

        public void onPageOffsetUpdated(int p, int c, float f, boolean b) {
            last = "leave";
        }
    }

    final List<Item> items = new ArrayList<>();
    /**
     * Read by getCount on every call, so changing it and then notifying lets the navigator see the
     * new page count.
     */
    int count = 2;
    IPagerIndicator indicator;

    final PagerAdapterBase adapter = new PagerAdapterBase() {
        @Override
        public int getCount() {
            return count;
        }

        @Override
        public IPagerIndicator createRootView(Context context) {
            // Kept so the test can check the navigator uses this very indicator.
            indicator = new LinePagerIndicator(context);
            return indicator;
        }

        @Override
        public PageListener createItemView(Context context, int position) {
            Item item = new Item(context);
            // Collected in creation order; the asserts take items.get(i) as the title of page i.
            items.add(item);
            return item;
        }
    };

    @Test
    public void navigatorShowsTheAdapterItemsAndPassesTitleStates() {
        CommonNavigator navigator = new CommonNavigator(RuntimeEnvironment.getApplication());
        navigator.setAdapter(adapter);
        assertSame(indicator, navigator.getPagerIndicator());
        assertEquals(2, navigator.getTitleContainer().getChildCount());

        // Selecting page 1 deselects page 0 and selects page 1.
        navigator.onPageSelected(1);
        assertEquals("deselected", items.get(0).last);
        assertEquals("selected", items.get(1).last);

        // Scrolling from page 0 halfway toward page 1 makes page 0 leave and page 1 enter.
        navigator.onPageScrolled(0, 0.5f, 10);
        assertEquals("leave", items.get(0).last);
        assertEquals("enter", items.get(1).last);
    }

    @Test
    public void notifyDataChangedRebuildsTheTitles() {
        CommonNavigator navigator = new CommonNavigator(RuntimeEnvironment.getApplication());
        navigator.setAdapter(adapter);
        // With the count raised to 3, notifyDataChanged must yield three title views, not the two
        // built first.
        count = 3;
        adapter.notifyDataChanged();
        assertEquals(3, navigator.getTitleContainer().getChildCount());
    }
}
