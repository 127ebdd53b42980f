/*
 * Carries one tab switch to the listeners of SeeyouSwitchPageManager. Instances come only from the
 * builder, whose unset fields default to false and 0. dispatchSwitch then overwrites fromPage with
 * the page being left. The setters stay public, and the same object reaches every listener in
 * turn.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

public class SwitchPageParams {
    
    private boolean forceRefresh;
    /**
     * Any value from the builder is replaced by dispatchSwitch before listeners see it.
     */
    private int fromPage;
    /**
     * Among the manager's switch methods, only switchToSyberoPageDirect sets this to true.
     */
    private boolean tracked;
    private int pageIndex;
    private boolean animated;

    public static SwitchPageParamsBuilder builder() {
        return new SwitchPageParamsBuilder();
    }

    public int getFromPage() {
        return fromPage;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public boolean getForceRefresh() {
        return forceRefresh;
    }

    public boolean getTracked() {
        return tracked;
    }

    public boolean getAnimated() {
        return animated;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /**
     * Copies all five builder fields; the constructor is private, so build() is the only way to
     * create an instance.
     */
    private SwitchPageParams(SwitchPageParamsBuilder switchPageParamsBuilder) {
        setForceRefresh(switchPageParamsBuilder.forceRefresh);
        setPageIndex(switchPageParamsBuilder.pageIndex);
        setAnimated(switchPageParamsBuilder.animated);
        setTracked(switchPageParamsBuilder.tracked);
        setFromPage(switchPageParamsBuilder.fromPage);
    }

    public static final class SwitchPageParamsBuilder {
        private boolean forceRefresh;
        private int fromPage;
        private boolean tracked;
        private int pageIndex;
        private boolean animated;

        /**
         * Each call returns a new object, so one builder can produce several independent params.
         */
        public SwitchPageParams build() {
            return new SwitchPageParams(this);
        }

        public SwitchPageParamsBuilder setFromPage(int val) {
            fromPage = val;
            return this;
        }

        public SwitchPageParamsBuilder setForceRefresh(boolean val) {
            forceRefresh = val;
            return this;
        }

        public SwitchPageParamsBuilder setTracked(boolean val) {
            tracked = val;
            return this;
        }

        public SwitchPageParamsBuilder setAnimated(boolean val) {
            animated = val;
            return this;
        }

        public SwitchPageParamsBuilder setPageIndex(int val) {
            pageIndex = val;
            return this;
        }
    }
}
