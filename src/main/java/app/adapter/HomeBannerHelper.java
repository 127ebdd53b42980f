package app.adapter;

import java.util.List;

import app.banner.BannerItem;

/**
 * A view that follows a banner's pages, such as a page indicator: it gets the banner's items and
 * the page changes of the pager that shows them.
 */
public interface HomeBannerHelper {
    void setDataList(List<BannerItem> dataList);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
