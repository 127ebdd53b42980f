/*
 * Shows a delete confirmation for one pregnancy record row when it is clicked. onClick packs this
 * listener, the clicked view and a join point built from ajc$tjp_0 into a DeleteDialogClosure,
 * then passes it to AspectJFix's aroundOnClick. constructs0 builds a ConfirmDialog on the
 * adapter's activity with localized texts and hands the choice to a DeleteConfirmListener. The
 * static initializer must set ajc$tjp_0 before any click.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.PregnancyModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class PregnancyDeleteClickListener implements View.OnClickListener {
    /**
     * Null until ajc$preClinit runs from the static initializer; every join point made in onClick
     * is built from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final PregnancyMoreRecordAdapter adapter;
    final PregnancyModel model;

    private static void ajc$preClinit() {
        Factory factory = new Factory("PregnancyMoreRecordAdapter.java", PregnancyDeleteClickListener.class);
        // Describes a void onClick(View view) method, recorded under the adapter's inner class
        // name.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.adapter.PregnancyMoreRecordAdapter$1", "android.view.View", "view", "", "void"), 89);
    }

    static {
        ajc$preClinit();
    }

    PregnancyDeleteClickListener(PregnancyMoreRecordAdapter pregnancymorerecordadapter, PregnancyModel pregnancymodel) {
        this.adapter = pregnancymorerecordadapter;
        this.model = pregnancymodel;
    }

    static final void constructs0(PregnancyDeleteClickListener linkClosureAndJoinPoint, View view, JoinPoint joinPoint) {
        // The texts come from DynamicLangController, so the dialog follows the plugin's current
        // language.
        ConfirmDialog confirmDialog = new ConfirmDialog(linkClosureAndJoinPoint.adapter.activity, DynamicLangController.getPluginString(R.string.calendar_PregnancyMoreRecordAdapter_string_1), DynamicLangController.getPluginString(R.string.calendar_PregnancyMoreRecordAdapter_string_2));
        confirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.calendar_PregnancyMoreRecordAdapter_string_3));
        confirmDialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.calendar_PregnancyMoreRecordAdapter_string_4));
        // The confirm listener gets this listener, which gives it access to the adapter and the
        // record model.
        confirmDialog.setOnClickListener(new DeleteConfirmListener(linkClosureAndJoinPoint));
        confirmDialog.show();
    }

    @Override
    public void onClick(View view) {
        try {
            // onClick cannot declare checked exceptions, so any Throwable from the advice is
            // rethrown unchanged through sneakyThrow.
            AspectJFix.getInstance().aroundOnClick(new DeleteDialogClosure(new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // sneakyThrow always throws itself; the throw statement here only ends the path.
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
