package com.oblatia.pregnancy.data;

/**
 * A row of a home module list: its title, content and icon.
 */
public interface IHomeDataListItem {

    String getItemTitle();

    String getItemContent();

    String getItemIcon();
}
