package com.oblatia.framework.ui.widgets.dialog.bottomdialog;

/**
 * 底部菜单的一项。显示 title，未设 title 时显示 text；textColor 为颜色资源 id，0 用默认色。
 */
public class BottomDialogItem {
    public String title;
    public String text;
    public int textColor;
    public int type;
    public int index;
    public boolean flag;

    String getLabel() {
        return title != null ? title : text;
    }
}
