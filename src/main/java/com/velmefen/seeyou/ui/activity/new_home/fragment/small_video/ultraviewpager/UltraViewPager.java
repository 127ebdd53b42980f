package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.ultraviewpager;

/**
 * The banner pager that IndicatorBuilder configures; holds the directions its indicator can run in.
 */
public class UltraViewPager {

    /**
     * Direction of the pager and of its indicator dots.
     */
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }
}
