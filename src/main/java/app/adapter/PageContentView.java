/*
 * Combines the page callbacks with a measurable title view and adds four getters for content
 * bounds.
 */
package app.adapter;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public interface PageContentView extends PageListener, IMeasurablePagerTitleView {
    int getContentTop();

    int getContentBottom();

    int getContentRight();

    int getContentLeft();
}
