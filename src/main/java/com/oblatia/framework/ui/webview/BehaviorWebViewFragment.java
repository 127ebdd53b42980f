/*
 * Shows a web view inside a sliding-up panel and ties the custom title bar to how far that panel
 * has slid. The title bar's alpha follows the slide offset directly, and its right share area
 * becomes visible only once the offset passes 0.3. initUI sizes the drag view, registers this
 * fragment as the slide listener and inflates an optional header into the head view. initView then
 * hides the share area, matching the collapsed offset of 0.
 */
package com.oblatia.framework.ui.webview;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.views.slidinguppanel.SlidingUpPanelLayout;
import com.oblatia.sdk.core.DeviceUtils2;

public class BehaviorWebViewFragment extends WebViewFragment implements
        SlidingUpPanelLayout.PanelSlideListener {
    private static final String TAG = "BehaviorWebViewFragment";

    protected SlidingUpPanelLayout mLayout;
    protected ViewGroup mDragView;
    protected FrameLayout mHeadViewLayout;

    protected ViewGroup mMainToolBar;

    @Override
    protected int getLayout() {
        return R.layout.layout_behavior_webview_fragment;
    }

    /**
     * Subclasses return a layout resource to inflate into the head view; the default 0 means no
     * header is inflated.
     */
    public int getHeadViewLayout() {
        return 0;
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        mDragView = (ViewGroup) view.findViewById(R.id.dragView);
        mHeadViewLayout = (FrameLayout) view.findViewById(R.id.head_view);
        mMainToolBar = (ViewGroup) view.findViewById(R.id.rl_custom_title_bar);
        mLayout = (SlidingUpPanelLayout) view.findViewById(R.id.webContainer);
        ViewGroup.LayoutParams params = mDragView.getLayoutParams();
        if (params != null) {
            // Drag view height is the display height minus 44dp and the status bar; for example, a
            // 1920px display, 44dp converting to 132px and a 72px status bar give 1716px.
            params.height = DeviceUtils2.getDisplayHeight(getContext()) - DeviceUtils2.dpToPx(getContext(), 44.0f) - DeviceUtils2.getStatusBarHeight(getActivity());
            mDragView.setLayoutParams(params);
        }
        // Starts fully transparent, matching a panel slide offset of 0.
        mMainToolBar.setAlpha(0f);
        mLayout.addPanelSlideListener(this);
        mLayout.setFadeOnClickListener(new FadeOnClickListener(
                this));

        if (getHeadViewLayout() != 0) {
            ViewFactory.from(getActivity()).getLayoutInflater()
                .inflate(getHeadViewLayout(), mHeadViewLayout);
        }
        // Raises the toolbar above the header that was just inflated, so the header cannot cover
        // it.
        mMainToolBar.bringToFront();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Applies the offset-0 state after the base setup, so the share area starts hidden.
        checkShareClickAble(0f);
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                    SlidingUpPanelLayout.PanelState newState) {

    }

    /**
     * Changes visibility only when web_tv_right exists in the toolbar; an offset of 0.3 or lower
     * hides the share area, and 0.31 shows it.
     */
    private void checkShareClickAble(float slideOffset) {
        View shareRightView = mMainToolBar.findViewById(R.id.web_right_layout);
        if (mMainToolBar.findViewById(R.id.web_tv_right) != null) {
            if (slideOffset <= 0.3) {
                shareRightView.setVisibility(View.GONE);
            } else {
                shareRightView.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        Log.i(TAG, "onPanelSlide, offset " + slideOffset);
        // Alpha equals the offset, so a half-open panel at 0.5 gives a half-opaque toolbar.
        mMainToolBar.setAlpha(slideOffset);
        checkShareClickAble(slideOffset);
    }

}
