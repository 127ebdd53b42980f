/*
 * Shows a bottom dialog that lets the user pick at most one discharge option: two choices in the
 * domestic build and five in the international build, decided once in the constructor from
 * AppPackageChecker. Every registered tap goes through onClick, which hands a closure to the
 * AspectJFix aspect. When that closure runs, it calls handleClick, which either toggles
 * selectedIndex and the views' selected state or dismisses the dialog. The confirmed and cancelled
 * flags set along the way decide, in onDismissed, whether and how the subclass hears the result
 * through notifyResult. restoreSelection clears both flags, so calling it before showing the same
 * instance again starts from a clean state.
 */
package com.quavolix.calendar.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.util.WebViewLauncher;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 白带对话框（国内版：两项 / 国际版：五项，均为单选）
 *
 */
public abstract class LeukorrheaBottomDialog extends com.oblatia.framework.ui.widgets.wheel.BaseDialog implements View.OnClickListener {

    /**
     * Used to open the about page from handleClick; that tap does nothing when this is null.
     */
    protected Activity activity;

    /**
     * Domestic values of selectedIndex, with 0 meaning nothing is chosen. They equal ITEM_1 and
     * ITEM_2, so the same number is read by mode: 1 lights lashiView in the domestic block and
     * item1Text in the international one.
     */
    public static final int LASHI = 1;
    public static final int NIANCHOU = 2;

    public static final int ITEM_1 = 1;
    public static final int ITEM_2 = 2;
    public static final int ITEM_3 = 3;
    public static final int ITEM_4 = 4;
    public static final int ITEM_5 = 5;

    /**
     * Describes the execution of onClick; it is built once in the static initializer and reused by
     * every onClick call to make a fresh JoinPoint.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    /**
     * Assigned only in the constructor. It picks which layout block is visible and how Clear and
     * restoreSelection behave.
     */
    private boolean international; // 是否国际版
    /**
     * 0 for none, otherwise one of the constants above; it is reported unchanged through
     * notifyResult.
     */
    private int selectedIndex; // 当前选中的档位
    /**
     * Set true only by the Sure button; onDismissed reads it to choose the first argument of
     * notifyResult.
     */
    private boolean confirmed = false;
    /**
     * Set by the cancel listener, or by Clear in the international build; it makes onDismissed
     * return without calling notifyResult.
     */
    private boolean cancelled = false;

    private TextView nianchouView;
    private TextView lashiView;
    TextView item1Text;
    TextView item2Text;
    TextView item3Text;
    TextView item4Text;
    TextView item5Text;

    static {
        ajc$preClinit();
    }

    /**
     * position seeds selectedIndex and should be 0 or a constant valid for the build.
     * international and selectedIndex are assigned before initView because initView reads both of
     * them.
     */
    public LeukorrheaBottomDialog(Activity activity, int position) {
        super(activity);
        this.activity = activity;
        this.selectedIndex = position;
        this.international = AppPackageChecker.isIntlApp();
        initView();
        // Registered here so that every later dismissal, whether from Sure, Clear or cancelling,
        // passes through onDismissed.
        setOnDismissListener(this::onDismissed);
    }

    /**
     * Runs from the static block when the class loads, so clickStaticPart exists before any
     * instance can receive a click.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("LeukorrheaBottomDialog.java", LeukorrheaBottomDialog.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.LeukorrheaBottomDialog", "android.view.View", "v", "",
                "void"), 146);
    }

    /**
     * Picks the host prefix by environment, checking test before pre-release: a test environment
     * gets the test- prefix even if pre-release is also reported, and any other environment gets
     * the plain prefix.
     */
    private String getAboutUrl() {
        return (ConfigManager.from(AppContextHolder.getContext()).isTestEnv() ? "https://test-"
                : ConfigManager.from(AppContextHolder.getContext()).isPreReleaseEnv() ? "https://yf-" : "https://")
                + "www.calendar-app.example/articles/leucorrhea.html";
    }

    /**
     * Three outcomes: cancelled gives no callback; after Sure the result is notifyResult(true,
     * selectedIndex); any other dismissal gives notifyResult(false, selectedIndex). For example,
     * domestic Clear arrives here with selectedIndex already 0 and produces (false, 0).
     */
    private void onDismissed(DialogInterface dialog) {
        if (cancelled) {
            return;
        }
        if (confirmed) {
            notifyResult(true, selectedIndex);
        } else {
            notifyResult(false, selectedIndex);
        }
    }

    /**
     * Reached only through the closure, so the dialog is passed in explicitly instead of using
     * this, and joinPoint is not read. Option taps toggle: tapping the current choice resets
     * selectedIndex to 0 and unselects everything, while any other option becomes the only
     * selected one.
     */
    static final void handleClick(LeukorrheaBottomDialog dialog, View view, JoinPoint joinPoint) {
        int id = view.getId();
        if (id == R.id.id_clear) {
            // International Clear dismisses with no result at all, while domestic Clear reports an
            // empty choice, meaning selectedIndex 0 with confirmed false.
            if (dialog.international) {
                dialog.cancelled = true;
                dialog.confirmed = false;
            } else {
                dialog.confirmed = false;
                dialog.selectedIndex = 0;
            }
            dialog.dismissDialogEx();
        } else if (id == R.id.id_sure) {
            // The choice is not checked, so confirming with nothing picked reports (true, 0).
            dialog.confirmed = true;
            dialog.dismissDialogEx();
        } else if (id == R.id.id_leukorrhea_nianchou || id == R.id.id_nianchou_layout) {
            // Example: with selectedIndex 2, a tap here gives 0 and leaves both views unselected.
            // With 0 or 1 it gives 2 and unselects lashiView, so at most one stays lit.
            if (dialog.selectedIndex == NIANCHOU) {
                dialog.selectedIndex = 0;
                dialog.lashiView.setSelected(false);
                dialog.nianchouView.setSelected(false);
            } else {
                dialog.lashiView.setSelected(false);
                dialog.nianchouView.setSelected(true);
                dialog.selectedIndex = NIANCHOU;
            }
        } else if (id == R.id.id_leukorrhea_lashi || id == R.id.id_lasi_layout) {
            // Mirror of the branch above for value 1.
            if (dialog.selectedIndex == LASHI) {
                dialog.selectedIndex = 0;
                dialog.lashiView.setSelected(false);
                dialog.nianchouView.setSelected(false);
            } else {
                dialog.lashiView.setSelected(true);
                dialog.nianchouView.setSelected(false);
                dialog.selectedIndex = LASHI;
            }
        } else if (id == R.id.id_title_layout || id == R.id.id_line_one
                || id == R.id.id_line_two || id == R.id.id_line_three) {
            // 标题和分隔线只消费点击，不做处理
            return;
        } else if (id == R.id.ll_about) {
            // The page opens without dismissing the dialog.
            Activity activity = dialog.activity;
            if (activity == null) {
                return;
            }
            WebViewLauncher.openWebPageWithTitle(activity, dialog.getAboutUrl(), "");
        } else if (id == R.id.layout_1 || id == R.id.tv_1) {
            if (dialog.selectedIndex == ITEM_1) {
                dialog.selectedIndex = 0;
                // clearHighlight receives the same five views in every branch, so the argument
                // order does not matter there.
                dialog.clearHighlight(dialog.item1Text, dialog.item2Text, dialog.item3Text, dialog.item4Text, dialog.item5Text);
            } else {
                dialog.selectedIndex = ITEM_1;
                // highlightItem selects its first argument and clears the other four, so each
                // branch passes its own view first, for example item3Text first for ITEM_3.
                dialog.highlightItem(dialog.item1Text, dialog.item2Text, dialog.item3Text, dialog.item4Text, dialog.item5Text);
            }
        } else if (id == R.id.layout_2 || id == R.id.tv_2) {
            if (dialog.selectedIndex == ITEM_2) {
                dialog.selectedIndex = 0;
                dialog.clearHighlight(dialog.item1Text, dialog.item2Text, dialog.item3Text, dialog.item4Text, dialog.item5Text);
            } else {
                dialog.selectedIndex = ITEM_2;
                dialog.highlightItem(dialog.item2Text, dialog.item1Text, dialog.item3Text, dialog.item4Text, dialog.item5Text);
            }
        } else if (id == R.id.layout_3 || id == R.id.tv_3) {
            if (dialog.selectedIndex == ITEM_3) {
                dialog.selectedIndex = 0;
                dialog.clearHighlight(dialog.item1Text, dialog.item2Text, dialog.item3Text, dialog.item4Text, dialog.item5Text);
            } else {
                dialog.selectedIndex = ITEM_3;
                dialog.highlightItem(dialog.item3Text, dialog.item1Text, dialog.item2Text, dialog.item4Text, dialog.item5Text);
            }
        } else if (id == R.id.layout_4 || id == R.id.tv_4) {
            if (dialog.selectedIndex == ITEM_4) {
                dialog.selectedIndex = 0;
                dialog.clearHighlight(dialog.item1Text, dialog.item2Text, dialog.item3Text, dialog.item4Text, dialog.item5Text);
            } else {
                dialog.selectedIndex = ITEM_4;
                dialog.highlightItem(dialog.item4Text, dialog.item1Text, dialog.item2Text, dialog.item3Text, dialog.item5Text);
            }
        } else if (id == R.id.layout_5 || id == R.id.tv_5) {
            if (dialog.selectedIndex == ITEM_5) {
                dialog.selectedIndex = 0;
                dialog.clearHighlight(dialog.item1Text, dialog.item2Text, dialog.item3Text, dialog.item4Text, dialog.item5Text);
            } else {
                dialog.selectedIndex = ITEM_5;
                dialog.highlightItem(dialog.item5Text, dialog.item1Text, dialog.item2Text, dialog.item3Text, dialog.item4Text);
            }
        }
    }

    /**
     * Any exception from dismiss is printed instead of thrown, so a failed dismiss does not break
     * the click handler.
     */
    public void dismissDialogEx() {
        try {
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_leukorrhea_layout;
    }

    /**
     * Clears both flags, then lights the views matching position in the active block only. In the
     * domestic block, 2 selects nianchouView and 1 selects lashiView; any other value, including
     * 0, leaves both unselected.
     */
    public void restoreSelection(int position) {
        cancelled = false;
        confirmed = false;
        selectedIndex = position;
        if (international) {
            this.item1Text.setSelected(position == ITEM_1);
            this.item2Text.setSelected(selectedIndex == ITEM_2);
            this.item3Text.setSelected(selectedIndex == ITEM_3);
            this.item4Text.setSelected(selectedIndex == ITEM_4);
            this.item5Text.setSelected(selectedIndex == ITEM_5);
        } else {
            this.nianchouView.setSelected(position == ITEM_2);
            this.lashiView.setSelected(selectedIndex == ITEM_1);
        }
    }

    @Override
    public void initDatas(Object... params) {
    }

    @Override
    public void initUI(Object... params) {
    }

    /**
     * Looks up views in the current content, so the layout must already be in place when the
     * constructor calls this. The views of both blocks are looked up and wired in either build;
     * only visibility decides which block the user can reach.
     */
    protected void initView() {
        this.nianchouView = findViewById(R.id.id_leukorrhea_nianchou);
        this.lashiView = findViewById(R.id.id_leukorrhea_lashi);
        this.item1Text = findViewById(R.id.tv_1);
        this.item2Text = findViewById(R.id.tv_2);
        this.item3Text = findViewById(R.id.tv_3);
        this.item4Text = findViewById(R.id.tv_4);
        this.item5Text = findViewById(R.id.tv_5);
        this.item1Text.setOnClickListener(this);
        this.item2Text.setOnClickListener(this);
        this.item3Text.setOnClickListener(this);
        this.item4Text.setOnClickListener(this);
        this.item5Text.setOnClickListener(this);
        final TextView clearView = findViewById(R.id.id_clear);
        clearView.setOnClickListener(this);
        this.findViewById(R.id.id_sure).setOnClickListener(this);
        this.nianchouView.setOnClickListener(this);
        this.lashiView.setOnClickListener(this);
        this.findViewById(R.id.id_lasi_layout).setOnClickListener(this);
        this.findViewById(R.id.id_nianchou_layout).setOnClickListener(this);

        final LinearLayout internationalContainer = findViewById(R.id.ll_international);
        final LinearLayout normalContainer = findViewById(R.id.ll_normal);
        final LinearLayout llAbout = findViewById(R.id.ll_about);
        if (international) {
            // The Clear text differs by build, matching its different behavior in handleClick.
            clearView.setText(DynamicLangController.getPluginString(R.string.calendar_WeightViewModel_string_2));
            internationalContainer.setVisibility(View.VISIBLE);
            normalContainer.setVisibility(View.GONE);
            // handleClick has no branch for this container's id, so taps on its empty area change
            // nothing. The about row gets a listener only in this build.
            internationalContainer.setOnClickListener(this);
            llAbout.setOnClickListener(this);
        } else {
            clearView.setText(DynamicLangController.getPluginString(R.string.calendar_dialog_leukorrhea_layout_string_1));
            internationalContainer.setVisibility(View.GONE);
            normalContainer.setVisibility(View.VISIBLE);
        }
        this.findViewById(R.id.id_line_one).setOnClickListener(this);
        this.findViewById(R.id.id_line_two).setOnClickListener(this);
        this.findViewById(R.id.id_line_three).setOnClickListener(this);
        this.findViewById(R.id.id_title_layout).setOnClickListener(this);
        // Runs after all lookups because it touches the views, and it also gives the flags a fresh
        // start.
        restoreSelection(selectedIndex);
        // Cancelling closes the dialog, so the flag set here makes the onDismissed that follows
        // send no result.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled = true;
            }
        });
    }

    /**
     * Callers pass the view to select first and the remaining four in any order.
     */
    protected void highlightItem(TextView selectedView, TextView otherView1, TextView otherView2, TextView otherView3, TextView otherView4) {
        selectedView.setSelected(true);
        otherView1.setSelected(false);
        otherView2.setSelected(false);
        otherView3.setSelected(false);
        otherView4.setSelected(false);
    }

    protected void clearHighlight(TextView view1, TextView view2, TextView view3, TextView view4, TextView view5) {
        view1.setSelected(false);
        view2.setSelected(false);
        view3.setSelected(false);
        view4.setSelected(false);
        view5.setSelected(false);
    }

    // 点击经切面处理，实际逻辑见 handleClick
    @Override
    public void onClick(View v) {
        try {
            // Each click gets its own JoinPoint built from clickStaticPart, this and the clicked
            // view.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            // The aspect receives the closure; handleClick runs only when the closure's run method
            // is invoked.
            aspect.aroundOnClick(new LeukorrheaDialogClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow always throws, so a checked throwable from the aspect leaves onClick
            // unchanged even though onClick declares none.
            throw rethrow(throwable);
        }
    }

    /**
     * operation is true only when Sure closed the dialog. position is selectedIndex at dismissal,
     * which is 0 when nothing is chosen.
     */
    public abstract void notifyResult(boolean operation, int position);

    /**
     * T is inferred as RuntimeException at the call site, so the unchecked cast lets the original
     * throwable, checked or not, be thrown as it is.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
