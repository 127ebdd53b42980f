/*
 * Abstract bottom dialog that only supplies the chaperon layout and its root view. setTitle,
 * initUI and initDatas do nothing, so subclasses build the content and report the choice through
 * onChaperonChanged.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.app.Activity;
import android.view.View;

import com.quavolix.circle.R;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;

/**
 * 监护人弹框
 */
public abstract class ChaperonDialog extends BaseDialog {

    @Override
    public void setTitle(CharSequence title) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_chaperon;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    public abstract void onChaperonChanged(boolean hasChaperon);

    @Override
    public void initUI(Object... args) {

    }

    @Override
    public void initDatas(Object... args) {

    }


    public ChaperonDialog(Activity context) {
        super(context);
    }

}
