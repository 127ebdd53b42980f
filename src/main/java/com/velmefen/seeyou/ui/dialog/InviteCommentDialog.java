/*
 * Rating dialog with five star buttons and two action buttons. A star click fixes the rating,
 * swaps the title, text and right button for a thank-you result and disables the stars. The right
 * button opens either the store listing or the feedback page, depending on the mode set by the
 * rating, then dismisses; the left button only dismisses. Every dismiss reports the rating and
 * entry source to the server. Clicks go through ClickAspect before reaching handleClick.
 */
package com.velmefen.seeyou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppContextHolder;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.http.controller.MainHttpController;
import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.config.ConfigManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class InviteCommentDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView titleView;
    private LinearLayout itemsLayout;
    private TextView leftButton;
    private TextView rightButton;
    private View divider;
    private ImageView star1View;
    private ImageView star2View;
    private ImageView star3View;
    private ImageView star4View;
    private ImageView star5View;
    private TextView contentView;
    /**
     * 0 until a star is chosen, then 1 to 5.
     */
    private int rating;
    private boolean showingResult;
    /**
     * 0 until a star is chosen; showResult sets MODE_GO_NOW for ratings 4 and 5 and
     * MODE_GIVE_ADVICE for 1 to 3.
     */
    private int mode;
    private int entrySource;
    public static final int MODE_GO_NOW = 1;
    public static final int MODE_GIVE_ADVICE = 2;

    public InviteCommentDialog(Context context, int entrySource) {
        super(context);
        this.context = context;
        this.entrySource = entrySource;

    }

    @Override
    public void dismiss() {
        super.dismiss();
        MainHttpController.getInstance().submitInviteComment(AppContextHolder.getContext(), rating > 0 ? 1 : 2, rating, entrySource);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_invite_evaluate);
        bindViews();
        // Clears the window background so only the custom layout shows.
        getWindow().setBackgroundDrawableResource(R.color.trans_color);

    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        itemsLayout = (LinearLayout) findViewById(R.id.linear_items);
        leftButton = (TextView) findViewById(R.id.tv_left);
        rightButton = (TextView) findViewById(R.id.tv_right);
        divider = findViewById(R.id.view_line);
        star1View = (ImageView) findViewById(R.id.iv_star1);
        star2View = (ImageView) findViewById(R.id.iv_star2);
        star3View = (ImageView) findViewById(R.id.iv_star3);
        star4View = (ImageView) findViewById(R.id.iv_star4);
        star5View = (ImageView) findViewById(R.id.iv_star5);

        // All seven views share this listener; handleClick tells them apart by view id.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        star1View.setOnClickListener(this);
        star2View.setOnClickListener(this);
        star3View.setOnClickListener(this);
        star4View.setOnClickListener(this);
        star5View.setOnClickListener(this);
    }

    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("InviteCommentDialog.java", InviteCommentDialog.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.InviteCommentDialog", "android.view.View", "v", "", "void"), 122);
    }


    // 点击的实际处理，由切面经闭包回调
    static final void handleClick(InviteCommentDialog dialog, View view, JoinPoint joinPoint) {
        // The left button dismisses without opening anything. The right button with mode still 0,
        // before any star, takes the store path like MODE_GO_NOW.
        if (view.getId() == R.id.tv_left) {
            dialog.dismiss();
        } else if (view.getId() == R.id.tv_right) {
            if (dialog.mode == MODE_GIVE_ADVICE) {
                dialog.openFeedback();
            } else {
                // Falls back to feedback when the store intent cannot be started.
                if (!dialog.openMarket(dialog.context)) {
                    dialog.openFeedback();
                }
            }
            // Dismisses after either route, which also sends the report.
            dialog.dismiss();
        } else if (view.getId() == R.id.iv_star1) {
            // Each star sets the rating to its own number, then switches to the result view.
            dialog.rating = 1;
            dialog.showResult();
        } else if (view.getId() == R.id.iv_star2) {
            dialog.rating = 2;
            dialog.showResult();
        } else if (view.getId() == R.id.iv_star3) {
            dialog.rating = 3;
            dialog.showResult();
        } else if (view.getId() == R.id.iv_star4) {
            dialog.rating = 4;
            dialog.showResult();
        } else if (view.getId() == R.id.iv_star5) {
            dialog.rating = 5;
            dialog.showResult();
        }
    }

    private boolean openMarket(Context context) {
        try {
            // Targets the com.quavolix.intl listing and restricts it to the com.android.vending
            // package. If that app is absent, startActivity throws and false is returned. NEW_TASK
            // allows a context that is not an activity.
            String url = "market://details?id=com.quavolix.intl";
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(onClickStaticPart, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] state = {this, view, makeJP};
            aspect.aroundClick(new InviteCommentClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    private void showResult() {
        showingResult = true;

        titleView.setText(AppContextHolder.getApplication().getString(R.string.title_thank));
        // Example: rating 3 gives MODE_GIVE_ADVICE and the feedback texts, rating 4 gives
        // MODE_GO_NOW and the store texts.
        if (rating > 3) {
            mode = MODE_GO_NOW;
            rightButton.setText(AppContextHolder.getApplication().getString(R.string.go_now));
            contentView.setText(AppContextHolder.getApplication().getString(R.string.content_go_now));
        } else {
            mode = MODE_GIVE_ADVICE;
            rightButton.setText(AppContextHolder.getApplication().getString(R.string.give_advice));
            contentView.setText(AppContextHolder.getApplication().getString(R.string.content_give_advice));
        }
        divider.setVisibility(View.VISIBLE);
        itemsLayout.setVisibility(View.VISIBLE);
        updateStars(rating);
    }

    /**
     * Cases fall through, so n fills star n and every lower star: n = 3 fills stars 3, 2 and 1;
     * values outside 1 to 5 fill none. All stars are then disabled so the rating cannot change.
     */
    private void updateStars(int n) {
        switch (n) {
            case 5:
                star5View.setBackgroundResource(R.drawable.popup_star);
            case 4:
                star4View.setBackgroundResource(R.drawable.popup_star);
            case 3:
                star3View.setBackgroundResource(R.drawable.popup_star);
            case 2:
                star2View.setBackgroundResource(R.drawable.popup_star);
            case 1:
                star1View.setBackgroundResource(R.drawable.popup_star);
        }
        star1View.setEnabled(false);
        star2View.setEnabled(false);
        star3View.setEnabled(false);
        star4View.setEnabled(false);
        star5View.setEnabled(false);

    }

    private void openFeedback() {
        // Refreshes the config before opening the feedback route; its parameters go as an encoded
        // query value.
        ConfigManager.from(AppContextHolder.getContext()).refresh();
        Router.getInstance().open("oblatia:///feedback?params=eyJTRUxFQ1RfVFlQRSI6IDIsICAiTkVFRF9ISURFX0RJQUxPRyI6IGZhbHNlLCAiZmVlZGJhY2tfbmFtZSI6ICJmZWVkYmFja190aXRsZSIsICJoaWRkZW5IZWxwQnV0dG9uIjogMCwic2hvd0ZlZWRCYWNrSGlzdG9yeSI6ZmFsc2V9");

    }

    // 不经包装地抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
