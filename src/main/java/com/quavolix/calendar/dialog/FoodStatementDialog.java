/*
 * Shows a dialog containing a statement text and a close image that dismisses it. Only the
 * Activity-and-String constructor stores the text and runs initView, which wires the root click
 * handler, the text and the close button. The other two constructors only pass their arguments on
 * to BaseDialog. The layout comes from getLayoutId, and initUI, initDatas and onClick do nothing.
 */
package com.quavolix.calendar.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;

/**
 * 引用声明弹框
 */
public class FoodStatementDialog extends BaseDialog implements View.OnClickListener {
    public FoodStatementDialog(Activity activity) {
        super(activity);
    }

    public FoodStatementDialog(Context context,Object...pragrams) {
        super(context, pragrams);
    }

    public FoodStatementDialog(Activity activity,String statement) {
        super(activity, statement);
        this.statementText = statement;
        initView();
    }

    private String statementText;
    private void initView(){
        // 消费根布局的点击
        findViewById(R.id.rootView).setOnClickListener(new FoodStatementRootClickListener(this));
        TextView statementTxt = (TextView)findViewById(R.id.statement_txt);
        // An empty or null statement leaves the layout's own text in place.
        if(!TextUtils.isEmpty(statementText)) {
            statementTxt.setText(statementText);
        }

        findViewById(R.id.statement_close_img).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void initUI(Object... pragrams) {

    }

    @Override
    public void initDatas(Object... pragrams) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_food_statement;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void onClick(View view) {

    }
}
