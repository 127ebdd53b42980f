/*
 * Handles taps on the header's action text, which LabelSelectionAdapter.onCreateViewHolder sets up
 * for each type-3 header holder. onClick builds an AspectJ join point and passes the listener, the
 * view and the join point to AspectJFix.aroundOnClick. They are passed in the same order that
 * onClickAdvice takes them, and onClickAdvice holds the actual edit-mode toggle. The toggle works
 * through the adapter's package-visible editMode, listener and headerHolder fields, and
 * headerHolder always exists while this listener is attached.
 */
package com.velmefen.seeyou.ui.activity.new_home.labelselection;

import android.view.View;

import com.velmefen.seeyou.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EditToggleListener implements View.OnClickListener {
    final LabelSelectionAdapter adapter;
    EditToggleListener(LabelSelectionAdapter adapter){
        super();
        this.adapter = adapter;
    }

    static final void onClickAdvice(EditToggleListener listener,
                                    View view, JoinPoint joinPoint) {
        // The listener receives the mode as it was before this tap, because the flip happens only
        // below.
        if (listener.adapter.listener != null) {
            listener.adapter.listener.onEditModeChanged(listener.adapter.editMode);
        }
        // When leaving edit mode, setEditMode runs first, and it also reports the current label
        // lists through dispatchDataChange. When entering, the header texts are set before the
        // switch.
        if (listener.adapter.editMode) {
            listener.adapter.setEditMode(false);
            listener.adapter.headerHolder.titleText.setText(LabelSelectionAdapter.TEXT_EDIT);
            listener.adapter.headerHolder.actionText.setText(DynamicLangController.getPluginString(R.string.app_LabelSelectionAdapter_string_4));
        } else {
            listener.adapter.headerHolder.titleText.setText(LabelSelectionAdapter.TEXT_DONE);
            listener.adapter.headerHolder.actionText.setText(DynamicLangController.getPluginString(R.string.app_LabelSelectionAdapter_string_5));
            listener.adapter.setEditMode(true);
        }
    }

    /**
     * This static part is built once by the static initializer, and every click on any instance
     * reuses it.
     */
    private static JoinPoint.StaticPart staticinstance;

    static {
        initJoinPointInfo();
    }

    private static void initJoinPointInfo() {
        Factory joinPointFactory = new Factory(
                "LabelSelectionAdapter.java", EditToggleListener.class);
        staticinstance = joinPointFactory.makeSJP(
                "method-execution", joinPointFactory.makeMethodSig("1", "onClick",
                        "com.velmefen.seeyou.ui.activity.new_home.labelselection.LabelSelectionAdapter$1",
                        "android.view.View", "v", "",
                        "void"), 150);
    }

    @Override
    public void onClick(View view) {
        try {
            // A new join point carries this listener as both this and target, plus the clicked
            // view as its single argument.
            JoinPoint makeJP = Factory.makeJP(staticinstance, this,
                    this, view);
            Object[] arrayOfObject = new Object[] { this, view, makeJP };
            AspectJFix.getInstance().aroundOnClick(new EditToggleClosure(arrayOfObject).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable from the advice unchanged without declaring it. The RuntimeException
     * return type only lets callers write throw, because the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
