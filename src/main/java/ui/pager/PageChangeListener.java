/*
 * Page-level callbacks for data refresh, readiness, hiding, selection and scroll progress.
 */
package ui.pager;

public interface PageChangeListener {
    void notifyDataSetChanged();

    void onPageReady();

    void onPageHidden();

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
