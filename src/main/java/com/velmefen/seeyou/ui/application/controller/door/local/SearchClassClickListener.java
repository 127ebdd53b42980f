/*
 * Starts an activity whose class name is typed into the door dialog's search field. The listener
 * keeps the EditText given by the fragment and reads it only when clicked. Each click builds an
 * AspectJ join point and passes it, with the listener and the view, to AspectJFix.aroundOnClick
 * through a closure, and onClickBody then reads the trimmed text. The body shows a toast for empty
 * input or loads the class by name and starts it with the application context.
 */
package com.velmefen.seeyou.ui.application.controller.door.local;

import android.view.View;
import android.widget.EditText;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.ui.utils.ToastUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.AppContextHolder;

// Opens the class whose name was typed into the search field; the click runs through the AspectJ click advice
class SearchClassClickListener implements View.OnClickListener {
    /**
     * Created once in the static initializer and shared for every click's join point.
     */
    private static JoinPoint.StaticPart staticPart;
    final DoorInfoDlgFragment fragment;
    final EditText searchText;

    static {
        initStaticPart();
    }

    SearchClassClickListener(DoorInfoDlgFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.searchText = editText;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("DoorInfoDlgFragment.java", SearchClassClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.application.controller.door.local.DoorInfoDlgFragment$3", "android.view.View", "view", "", "void"), 123);
    }

    static final void onClickBody(SearchClassClickListener listener, View view, JoinPoint joinPoint) {
        // Trimming means input of only spaces counts as empty and gets the toast rather than a
        // class lookup.
        String className = listener.searchText.getText().toString().trim();
        if (className.isEmpty()) {
            ToastUtils2.showToast(AppContextHolder.getContext(), "class Name is null!!!");
            return;
        }
        try {
            // Class.forName needs a fully qualified name such as a.b.SomeActivity. An unknown name
            // throws ClassNotFoundException, and like any failure from starting the activity it
            // ends in the catch below, where it is only printed.
            UiDateHelper.startActivityNewTask(AppContextHolder.getContext(), Class.forName(className));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] objArr = new Object[]{this, view, joinPoint};
            // Passes this listener, the view and the join point, in that order, inside the
            // closure.
            aspectJFix.aroundOnClick(new DoorInfoDlgThirdClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The generic cast lets any Throwable leave onClick unchanged, even checked ones the method
     * cannot declare.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
