/*
 * A dialog with a title and three buttons, laid out by dialog_ui_three_button. Every constructor
 * loads the layout and binds the views, and the chained setters fill in the title, the button text
 * and the click listeners afterwards. show and dismiss only delegate to Dialog.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblatia.framework.ui.R;

public class ThreeButtonDialog extends Dialog {
    private TextView titleView;
    private Button firstButton, secondButton, thirdButton;

    public ThreeButtonDialog(@NonNull Context context) {
        super(context);
        initViews();
    }

    protected ThreeButtonDialog(@NonNull Context context, boolean cancelable,
                                @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews();
    }

    public ThreeButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    private void initViews(){
        // The transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_ui_three_button);
        titleView = findViewById(R.id.title);
        firstButton = findViewById(R.id.bt_one);
        secondButton = findViewById(R.id.bt_two);
        thirdButton = findViewById(R.id.bt_three);
    }

    public ThreeButtonDialog setTitleText(String title){
        // Each setter skips silently when its view is missing from the layout and returns this for
        // chaining.
        if (titleView != null){
            titleView.setText(title);
        }
        return this;
    }
    public ThreeButtonDialog setFirstButton(String text,
                                    android.view.View.OnClickListener listener){
        if (firstButton != null){
            firstButton.setText(text);
            // The listener replaces any earlier one and is not wrapped, so the dialog stays open
            // unless the listener itself dismisses it.
            firstButton.setOnClickListener(listener);
        }
        return this;
    }
    public ThreeButtonDialog setSecondButton(
            String text,
            android.view.View.OnClickListener listener){
        if (secondButton != null){
            secondButton.setText(text);
            secondButton.setOnClickListener(listener);
        }
        return this;
    }
    public ThreeButtonDialog setThirdButton(
            String text,
            android.view.View.OnClickListener listener ){
        if (thirdButton != null){
            thirdButton.setText(text);
            thirdButton.setOnClickListener(listener);
        }
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }
}
