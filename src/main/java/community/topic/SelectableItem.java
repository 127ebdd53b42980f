/*
 * A selectable option whose selected flag is both a public field and the state behind the
 * Selectable getter and setter, so a write through either path is seen by the other.
 */
package community.topic;

import com.velmefen.seeyou.ui.activity.community.model.Selectable;

/**
 * 可选项
 */
public class SelectableItem  implements Selectable {
    public String name;

    public String title;

    public boolean selected;

    @Override
    public boolean getSelected() {
        return this.selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
