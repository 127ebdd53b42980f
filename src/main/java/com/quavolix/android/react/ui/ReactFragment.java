package com.quavolix.android.react.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.react.bridge.WritableNativeMap;
import com.quavolix.android.react.view.ReactView;

/**
 * Shows one React page in a ReactView, set up from the launch extras given as arguments
 * (moduleName, source, url, localBundle, cool). No React runtime is bundled, so the page itself
 * is never started here; the view shows its loading and error states.
 */
public class ReactFragment extends Fragment {

    /** True when hosted by ReactActivity. */
    public boolean isReactActivity;

    /** The mini-tool top bar JSON of the host; the view hides its own close button under it. */
    public String miniToolJson;

    public ReactView mReactView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mReactView = new ReactView(inflater.getContext());
        mReactView.setMiniToolJson(miniToolJson);
        Bundle args = getArguments();
        if (args != null) {
            mReactView.setModuleName(args.getString("moduleName"));
            mReactView.setSource(args.getString("source"));
            mReactView.setH5Source(args.getString("url"));
            mReactView.setLocalBundle(args.getString("localBundle"));
            mReactView.setCool(args.getBoolean("cool"));
        }
        mReactView.initViews(inflater.getContext());
        return mReactView;
    }

    public void viewOnResume(Activity activity) {
        if (mReactView != null && activity instanceof VelmefenReactActivity) {
            mReactView.attachActivity((VelmefenReactActivity) activity);
        }
    }

    public void viewOnStop(Activity activity) {
        if (mReactView != null && activity instanceof VelmefenReactActivity) {
            mReactView.detachActivity((VelmefenReactActivity) activity);
        }
    }

    /** Passes a tap on the title bar's right button to the page, with the param it was set with. */
    public void onRightButtonClick(View view, String param) {
        if (mReactView != null) {
            WritableNativeMap map = new WritableNativeMap();
            map.putString("param", param);
            mReactView.emitEvent("onRightButtonClick", map);
        }
    }

    /** The page failed to render: the view shows its error state. */
    public void processException() {
        if (mReactView != null) {
            mReactView.notifyError(new IllegalStateException("render failed: " + mReactView.getModuleName()));
        }
    }

    /** Developer menu of the React runtime; none is bundled, so there is nothing to open. */
    public void showDev() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReactView != null) {
            mReactView.destroyReactView();
        }
    }
}
