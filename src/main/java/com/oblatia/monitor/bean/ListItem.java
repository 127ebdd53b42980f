/*
 * Pairs a view type with the untyped object that view renders.
 */
package com.oblatia.monitor.bean;

/**
 * 列表中的一项：视图类型和它要显示的数据
 */
public class ListItem {
    public int type;
    public Object data;
}
