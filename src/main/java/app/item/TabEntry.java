/*
 * Supplies a tab's title and its selected and unselected icon values through CustomTabEntity. The
 * getters return the public fields as they stand, so changing a field after construction changes
 * what the tab layout reads.
 */
package app.item;

import com.velmefen.seeyou.ui.view.tablayout.CustomTabEntity;

public class TabEntry implements CustomTabEntity {

    public String title;
    public int selectedIcon;
    public int unselectedIcon;

    public TabEntry(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public int getTabIconSelected() {
        return selectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabIconUnselected() {
        return unselectedIcon;
    }
}
