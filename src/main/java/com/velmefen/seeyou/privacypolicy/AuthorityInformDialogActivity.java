/*
 * Shows a dialog-styled activity that cannot be dismissed and that asks the user about two
 * permission items: the phone item starts checked and the file item unchecked. enterActivity
 * stores the callback in a static field and starts the activity from the application context.
 * onCreate injects routing data, inflates the layout and wires the views. Each click is wrapped in
 * an AuthorityClickClosure and handed to AspectJFix. handleViewClick, reached through that
 * closure, either toggles one flag and redraws its icon or reports both flags to the callback and
 * finishes. The static callback holds only the latest caller and is cleared in onDestroy.
 */
package com.velmefen.seeyou.privacypolicy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.intl.IntlManager;
import com.oblatia.dilutions.Router;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.sdk.core.DeviceUtils2;
import app.AppContextHolder;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@ActivityProtocol("/user/authority/inform")
public class AuthorityInformDialogActivity extends Activity implements View.OnClickListener {

    /**
     * Static so that enterActivity, which has no instance, can hand the callback over. Each
     * enterActivity call replaces the previous callback.
     */
    private static ConsentCallback resultCallback;

    /**
     * Built once in the static initializer. onClick combines it with this, this and the view to
     * make each click's join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    private View rootView;

    private TextView noAcceptView;

    private TextView acceptView;

    private ScrollView contentScrollView;

    private TextView phoneTitleView;

    private TextView fileTitleView;

    /**
     * Initial check states. refreshCheckboxes draws the icons from these before any click.
     */
    private boolean phoneChecked = true;

    private boolean fileChecked = false;

    /**
     * 初始化dialog
     */
    private void initDialog() {
        // An exception during view lookup or setup finishes the activity, so the callback is never
        // invoked in that case.
        try {
            setFinishOnTouchOutside(false);
            initViews();
            bindClickListeners();
            // Must follow initViews, because both icon updates dereference the title views bound
            // there.
            refreshCheckboxes();
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * 注入Activity
     */
    private void injectActivity() {
        Router router = Router.getInstance();
        if (router != null) {
            router.inject(this);
        }
    }

    /**
     * 绑定view点击
     */
    private void bindClickListeners() {
        this.noAcceptView.setOnClickListener(this);
        this.acceptView.setOnClickListener(this);
        this.phoneTitleView.setOnClickListener(this);
        this.fileTitleView.setOnClickListener(this);
    }

    private void refreshCheckboxes() {
        updateFileTitleIcon();
        updatePhoneTitleIcon();
    }

    /**
     * 跳转到本页面
     */
    @SuppressLint(value = {"StartActivityUseError"})
    public static void enterActivity(ConsentCallback callback) {
        Intent intent = new Intent();
        intent.setClass(AppContextHolder.getContext(), AuthorityInformDialogActivity.class);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. It is required because the activity is
        // started from the application context rather than from an Activity.
        intent.addFlags(268435456);
        // Stored before startActivity, so the callback is in place before the dialog can receive
        // clicks.
        resultCallback = callback;
        AppContextHolder.getContext().startActivity(intent);
    }

    /**
     * 绑定view
     */
    private void bindViews() {
        this.noAcceptView = (TextView) findViewById(R.id.tv_no_accept);
        this.acceptView = (TextView) findViewById(R.id.tv_accept);
        this.phoneTitleView = (TextView) findViewById(R.id.tv_authority_phone_title);
        this.fileTitleView = (TextView) findViewById(R.id.tv_authority_file_title);
    }

    /**
     * 固定窗口宽度
     */
    private void resizeWindowWidth() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Window width is the display width minus 100dp. For example, a 1080px display where 100dp
        // converts to 300px gives 780px.
        attributes.width = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 100.0f);
        getWindow().setAttributes(attributes);
    }

    /**
     * 初始化页面view
     */
    private void initViews() {
        resizeWindowWidth();
        this.rootView = findViewById(R.id.root);
        this.contentScrollView = (ScrollView) findViewById(R.id.content_sv);
        bindViews();
    }

    /**
     * 返回结果
     */
    private void confirmSelection() {
        // With no callback registered, the choice is dropped but the dialog still closes.
        if (resultCallback != null) {
            resultCallback.onConsent(this.phoneChecked, this.fileChecked);
        }
        finish();
    }

    /**
     * 处理点击事件
     */
    static final void handleViewClick(AuthorityInformDialogActivity activity, View view, JoinPoint joinPoint) {
        // Reached through AuthorityClickClosure.run; the join point argument is not read.
        // Declining clears both flags before reporting, so the callback receives (false, false)
        // whatever was toggled. Accepting reports the current flags, so untouched defaults give
        // (true, false).
        int id = view.getId();
        if (id == R.id.tv_no_accept) {
            activity.phoneChecked = false;
            activity.fileChecked = false;
            activity.confirmSelection();
        } else if (id == R.id.tv_authority_phone_title) {
            activity.phoneChecked = !activity.phoneChecked;
            activity.updatePhoneTitleIcon();
        } else if (id == R.id.tv_authority_file_title) {
            activity.fileChecked = !activity.fileChecked;
            activity.updateFileTitleIcon();
        } else if (id == R.id.tv_accept) {
            activity.confirmSelection();
        }
    }

    /**
     * 更新文件类选框
     */
    private void updateFileTitleIcon() {
        // Uses the left compound drawable as the checkbox, choosing the selected or usual image
        // from fileChecked.
        Drawable drawable = getResources().getDrawable(this.fileChecked ? R.drawable.selected : R.drawable.usual);
        this.fileTitleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * 更新本机类选框
     */
    private void updatePhoneTitleIcon() {
        Drawable drawable = getResources().getDrawable(this.phoneChecked ? R.drawable.selected : R.drawable.usual);
        this.phoneTitleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context with the current app language before anything is inflated, so
        // resources resolve in that language.
        super.attachBaseContext(language.LanguageHelper.wrapContext(context, IntlManager.Companion.getInstance().getCurrentLanguage()));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Action 0 is ACTION_DOWN and key code 4 is KEYCODE_BACK. Consuming this press stops the
        // back key from closing the dialog before a choice is made.
        if (event.getAction() == 0 && event.getKeyCode() == 4) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Sets a fade-out exit animation; 0 means no enter animation for the activity underneath.
        overridePendingTransition(0, R.anim.activity_animation_alpha_out);
    }

    @Override
    public void onClick(View view) {
        try {
            // Creates the runtime join point from the static part, with this as both caller and
            // target and the view as the argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            // The closure carries the activity, view and join point. handleViewClick runs only if
            // aroundOnClick invokes the closure.
            AspectJFix.getInstance().aroundOnClick(
                new AuthorityClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable throwable) {
            // sneakyThrow rethrows any Throwable unchanged, checked or not, because onClick cannot
            // declare checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before setContentView and initDialog.
        injectActivity();
        setContentView(R.layout.dialog_authority_inform_dialog);
        initDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the callback, and anything it captures, is not kept after
        // the dialog is destroyed.
        if (resultCallback != null) {
            resultCallback = null;
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AuthorityInformDialogActivity.java", AuthorityInformDialogActivity.class);
        // Static signature of the public void onClick(View v), used as the static part of each
        // click join point.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.privacypolicy.AuthorityInformDialogActivity", "android.view.View", "v", "", "void"), 129);
    }

    /**
     * 不声明受检异常地重新抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }

}
