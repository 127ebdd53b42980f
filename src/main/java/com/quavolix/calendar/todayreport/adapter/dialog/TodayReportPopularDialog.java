/*
 * Shows a popup whose image is picked from the current app language, with a close button and
 * optional close and confirm listeners. initUI looks up the views, registers the dialog as the
 * close button's click listener and sets the image. Each click goes from onClick through
 * AspectJFix.aroundOnClick to a PopularDialogClickClosure. If the advice runs that closure,
 * handleCloseClick dismisses the dialog and then notifies closeListener. titleView and imageView
 * are assigned only in initUI, so setTitle and updateImageByLanguage need initUI to have run
 * first.
 */
package com.quavolix.calendar.todayreport.adapter.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.quavolix.calendar.R;
import com.quavolix.intl.IntlManager;
import com.quavolix.intl.lang.IntlLanguageType;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TodayReportPopularDialog extends BaseDialog implements View.OnClickListener {
    protected AppCompatImageView closeButton;
    protected DialogInterface.OnClickListener confirmListener;
    protected DialogInterface.OnClickListener closeListener;
    private TextView titleView;
    private AppCompatImageView imageView;
    /**
     * Holds the first argument passed to initDatas, and stays 0 if initDatas gets no argument.
     */
    int popularType;

    public TodayReportPopularDialog(Activity context) {
        super(context);
        setupDefaults();
    }

    private void setupDefaults() {

    }

    /**
     * Reacts only to the view whose id is dialog_close_iv and ignores clicks from any other view.
     * Exceptions, including any thrown by the close listener, are printed and swallowed so they do
     * not leave the click handler.
     */
    static final void handleCloseClick(TodayReportPopularDialog dialog, View v, JoinPoint joinPoint) {
        try {
            int id = v.getId();
            if (id == R.id.dialog_close_iv) {
                dialog.onCloseClicked();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据语言更新图片
     */
    private void updateImageByLanguage() {
        // Compares the language string with each IntlLanguageType in order, and the first match
        // picks the drawable. A language that is not listed gets the same image as ENGLISH,
        // ENGLISH_US and PHILIPPINE.
        String currentLang = IntlManager.getInstance().getCurrentLanguage();
        if (currentLang.equals(IntlLanguageType.CHINESE.getLanguage())) {
            imageView.setImageResource(R.drawable.my_jrmb_slzq_zw);
        } else if (currentLang.equals(IntlLanguageType.ENGLISH.getLanguage())) {
            imageView.setImageResource(R.drawable.my_jrmb_slzq_yy);
        } else if (currentLang.equals(IntlLanguageType.ENGLISH_US.getLanguage())) {
            imageView.setImageResource(R.drawable.my_jrmb_slzq_yy);
        } else if (currentLang.equals(IntlLanguageType.INDONESIA.getLanguage())) {
            imageView.setImageResource(R.drawable.my_jrmb_slzq_yinniyu);
        } else if (currentLang.equals(IntlLanguageType.VIETNAM.getLanguage())) {
            imageView.setImageResource(R.drawable.my_jrmb_slzq_yuenanyu);
        } else if (currentLang.equals(IntlLanguageType.MALAYSIA.getLanguage())) {
            imageView.setImageResource(R.drawable.my_jrmb_slzq_mly);
        } else if (currentLang.equals(IntlLanguageType.THAILAND.getLanguage())) {
            imageView.setImageResource(R.drawable.my_jrmb_slzq_ty);
        } else if (currentLang.equals(IntlLanguageType.PHILIPPINE.getLanguage())) {
            imageView.setImageResource(R.drawable.my_jrmb_slzq_yy);
        } else if (currentLang.equals(IntlLanguageType.ESPANOL.getLanguage())) {
            imageView.setImageResource(R.drawable.my_jrmb_slzq_xibanyayu);
        } else if (currentLang.equals(IntlLanguageType.PORTUGUES.getLanguage())) {
            imageView.setImageResource(R.drawable.my_jrmb_slzq_putaoyayu);
        } else if (currentLang.equals(IntlLanguageType.CHINESE_TW.getLanguage())) {
            imageView.setImageResource(R.drawable.my_jrmb_slzq_ftzw);
        } else {
            imageView.setImageResource(R.drawable.my_jrmb_slzq_yy);
        }
    }

    /**
     * Dismisses before notifying, and passes 0 as the which argument. The listener still runs if
     * dismiss fails, because dismissDialogEx prints and swallows the exception.
     */
    protected void onCloseClicked() {
        dismissDialogEx();
        if (closeListener != null) {
            closeListener.onClick(this, 0);
        }
    }

    public void dismissDialogEx() {
        try {
            // A failure here is printed and ignored, so callers always go on to their listener
            // call.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same order as onCloseClicked: dismiss first, then call confirmListener with
     * which 0 if one is set.
     */
    protected void onConfirmClicked() {
        dismissDialogEx();
        if (confirmListener != null) {
            confirmListener.onClick(this, 0);
        }
    }


    /**
     * Makes the title view visible before setting its text. It needs titleView from initUI, or it
     * throws a NullPointerException.
     */
    public void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_today_report_popular;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }


    public void setCloseListener(DialogInterface.OnClickListener listener) {
        closeListener = listener;
    }

    @Override
    public void initDatas(Object... objects) {
        // Null or empty arguments leave popularType unchanged. Otherwise the first element is
        // unboxed, so anything other than an Integer throws.
        if (objects == null)
            return;
        if (objects.length < 1) {
            return;
        }
        popularType = (int) objects[0];
    }

    @Override
    public void initUI(Object... objects) {
        closeButton = findViewById(R.id.dialog_close_iv);
        // Sends close-button clicks to this dialog's onClick, which starts the advice path.
        closeButton.setOnClickListener(TodayReportPopularDialog.this);
        titleView = findViewById(R.id.dialog_title);
        imageView = findViewById(R.id.image_iv);
        // The image is chosen once here, so a later language change shows only if initUI runs
        // again.
        updateImageByLanguage();
    }


    public void setConfirmListener(DialogInterface.OnClickListener listener) {
        confirmListener = listener;
    }

    /**
     * Describes the execution of onClick(View). It is built once in the static initializer and
     * shared by every join point this class creates.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private static void ajc$preClinit() {
        Factory factory = new Factory("TodayReportPopularDialog.java", TodayReportPopularDialog.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.todayreport.adapter.dialog.TodayReportPopularDialog", "android.view.View", "v", "", "void"), 120);
    }

    static {
        ajc$preClinit();
    }

    @Override
    public void onClick(View v) {
        try {
            // Each click creates a new join point, with this dialog as both this and target and v
            // as the single argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // The element order must match the indices that PopularDialogClickClosure.run reads:
            // dialog at 0, view at 1, join point at 2.
            Object[] args = {this, v, joinPoint};
            // 点击处理交由切面的环绕通知执行
            aspect.aroundOnClick(new PopularDialogClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any throwable unchanged, checked ones included, even though onClick cannot
            // declare them.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T has no effect at runtime, so the original throwable escapes without being
        // wrapped. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
