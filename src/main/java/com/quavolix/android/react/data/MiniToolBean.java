package com.quavolix.android.react.data;

import com.oblatia.framework.ui.utils.MiniToolMoreDialog;

import java.util.List;

/**
 * The mini-tool top bar a React page asks for (the "miniTool" JSON): its look, whether it is
 * immersive ("1"), and the entries of its more menu.
 */
public class MiniToolBean {
    public TopBar topBar;
    public String immersive;
    public List<MiniToolMoreDialog.MoreItem> more;

    public static class TopBar {
        public String toolTitle;
        public String titleColor;
        /** "1": white icons on a dark round background; otherwise dark icons on white. */
        public String style;
        public String backgroundColor;
        public String shortcutIcon;
    }
}
