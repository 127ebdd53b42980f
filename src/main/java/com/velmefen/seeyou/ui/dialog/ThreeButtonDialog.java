/*
 * Dialog with a title and three buttons that callers fill through chained setters. Each
 * constructor runs initView, which drops the title bar, clears the window background and binds the
 * four views, so getters and setters work right after construction. Setters skip a view the layout
 * did not supply and return the dialog for chaining.
 */
package com.velmefen.seeyou.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmefen.seeyou.R;
import com.oblatia.framework.ui.base.VelmefenDialog;

public class ThreeButtonDialog extends VelmefenDialog {

    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;
    private TextView titleView;

    public ThreeButtonDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Requested before setContentView, which the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_three_button);
        titleView = (TextView) findViewById(R.id.title);
        firstButton = (Button) findViewById(R.id.bt_one);
        secondButton = (Button) findViewById(R.id.bt_two);
        thirdButton = (Button) findViewById(R.id.bt_three);
    }

    public Button getFirstButton() {
        return firstButton;
    }

    public Button getThirdButton() {
        return thirdButton;
    }

    public Button getSecondButton() {
        return secondButton;
    }

    /**
     * Replaces any earlier listener on the button; nothing in this class closes the dialog on a
     * button click, so the listener must call dismiss itself if needed.
     */
    public ThreeButtonDialog setFirstButton(String btnText, View.OnClickListener btnClickListener){
        if(firstButton != null){
            firstButton.setText(btnText);
            firstButton.setOnClickListener(btnClickListener);
        }
        return this;
    }
    public ThreeButtonDialog setThirdButton(String btnText, View.OnClickListener btnClickListener){
        if(thirdButton != null){
            thirdButton.setText(btnText);
            thirdButton.setOnClickListener(btnClickListener);
        }
        return this;
    }

    public ThreeButtonDialog setSecondButton(String btnText, View.OnClickListener btnClickListener){
        if(secondButton != null){
            secondButton.setText(btnText);
            secondButton.setOnClickListener(btnClickListener);
        }
        return this;
    }

    public ThreeButtonDialog setTitle(String title){
        if(titleView != null){
            titleView.setText(title);
        }
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public ThreeButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected ThreeButtonDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }
}
