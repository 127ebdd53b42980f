/*
 * Declares what a pull-to-refresh header offers its host: binding its views, the scroll container
 * and a tools view, and taking scroll offsets. It also reports position, height, readiness and
 * animation state, and holds the refreshing flag.
 */
package app.rotate;

import android.view.View;
import android.view.ViewGroup;

import com.oblatia.framework.ui.widgets.pulltoview.PullToRefreshAnimationBase;

public interface PullRefreshHeader {

    boolean isReadyToRefresh();

    void updateHeaderText(String text, boolean textChanged);

    void bindViews(ViewGroup headView, ViewGroup headContent, View centerView);

    boolean isAnimationRunning();

    void resetAnimation();

    boolean isPullEnabled();

    void updateHeadViewHeight();

    void onScrollOffset(int offset, int distance);

    public int getCurY();

    public int getHeadViewHeight();

    public boolean isOnRefresh();

    public void setOnRefresh(boolean onRefresh);

    public void setOnRefreshListener(PullRefreshListener listener);

    public void setOnlyHandleScaleAniamtor(boolean onlyHandleScaleAniamtor);

    public void setScrollView(PullToRefreshAnimationBase scrollView);

    public void setToolsView(ViewGroup toolsView);

    /**
     * Callbacks raised to the owner for a state change, the header being shown, a release with the
     * list top, and the refresh itself.
     */
    public interface PullRefreshListener {

        public void onStateChanged(int state);

        public void onHeaderShown(View headerView);

        public void onRelease(int listTop);

        public void onRefresh(View view);
    }
}
