/*
 * Per-tab state for the tab skin code: the tab's index and View, an integer state, and a map from
 * int keys to ImageTipHelper that TabSkinManager fills and walks.
 */
package ui.tabskin;

import android.util.SparseArray;
import android.view.View;

import com.velmefen.seeyou.ui.dialog.ImageTipHelper;

public class TabItemHolder {
    private SparseArray<ImageTipHelper> dialogs;
    private int index;
    private SparseArray<Boolean> flags;
    private View tabView;
    private int state = 0;

    /**
     * The map is created on the first put, so getDialogs() returns null until a helper is added. A
     * repeated key replaces the earlier helper.
     */
    public void putDialog(int index, ImageTipHelper tipHelper) {
        if (this.dialogs == null) {
            this.dialogs = new SparseArray<>();
        }
        this.dialogs.put(index, tipHelper);
    }

    public int getState() {
        return state;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Looks up key 0, not the first stored entry, and returns null when nothing was put under key
     * 0.
     */
    public ImageTipHelper getDialog() {
        return this.getDialogAt(0);
    }

    public ImageTipHelper getDialogAt(int index) {
        if (dialogs != null) {
            return dialogs.get(index);
        }
        return null;
    }

    public SparseArray<ImageTipHelper> getDialogs() {
        return this.dialogs;
    }

    public View getTabView() {
        return tabView;
    }


    public void setState(int state) {
        this.state = state;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTabView(View tabView) {
        this.tabView = tabView;
    }
}
