/*
 * Base class for dialog fragments that fill the screen with a transparent, undimmed window;
 * subclasses supply the data, layout and setup through abstract hooks. The lifecycle calls the
 * hooks in a fixed order. onCreate sets the style and then calls getBundleData. onCreateView
 * inflates the layout id from setLayoutView and passes the view to setupView. onActivityCreated
 * adjusts the window and calls init, and onDismiss calls AfterDismiss. Because getBundleData runs
 * in onCreate, the state it reads is ready before setupView builds the views.
 */
package com.velmefen.seeyou.ui.application.controller.door.local;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.velmefen.seeyou.R;

public abstract class BaseDlgFragment extends DialogFragment {
    /**
     * Static, so all instances share it; each onCreate overwrites it with the subclass's canonical
     * name, and showDialog uses whatever value was set last.
     */
    public static String dialogTag;
    protected Context context;
    private View rootView;

    protected abstract void getBundleData();

    protected abstract void init();

    protected abstract int setLayoutView();

    protected abstract void setupView(View v);

    protected abstract void AfterDismiss(DialogInterface dialog);

    public void showDialog(FragmentManager manager) {
        show(manager, dialogTag);
    }

    public void hide() {
        Dialog dialog = getDialog();
        dialog.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (null != getDialog()) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // A dim amount of 0 leaves the content behind the dialog at full brightness.
            params.dimAmount = 0.0f;
            // The window parameters go through an overridable method, so subclasses can change
            // gravity or size.
            setWindowManagerLayoutParams(window, params);
        }
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        init();
    }

    protected void setWindowManagerLayoutParams(Window window,
                                                WindowManager.LayoutParams params) {
        // By default the window is centred and fills its parent in both directions.
        params.gravity = Gravity.CENTER;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogTag = getClass().getCanonicalName();
        // The style is applied in onCreate, before the dialog is built, and getBundleData is
        // called after it, so argument parsing happens before any view work.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.home_activities_dialog_fragment);
        getBundleData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout parameters are not resolved
        // against a container.
        rootView = inflater.inflate(setLayoutView(), null);
        setupView(rootView);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        AfterDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 背景设为透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
