/*
 * Defines a source of chart tab titles that also reports loading, data, scrolling and selection
 * state, and maps scopes to a tab index.
 */
package app.chart;

import com.velmefen.seeyou.ui.activity.new_home.model.HhChartTabTitleModel;

import java.util.List;

public interface ChartTabProvider {

    List<HhChartTabTitleModel> getTabTitles();

    boolean hasData();

    int findTabIndex(List<HhChartTabTitleModel> releaseScopes);

    boolean isLoading();

    boolean isScrollable();

    boolean isSelectable();
}
