/*
 * Plain mutable holder; both fields are read and written directly.
 */
package com.oblatia.framework.ui.views.mark;

/**
 * 标签选择里的一个标签：名称与是否选中。
 */
public class BlockMarkModel {
    public String name;
    public boolean isSelect;
}
