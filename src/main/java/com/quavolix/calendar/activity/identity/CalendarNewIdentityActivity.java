/*
 * Shows a full-width screen that slides up from the bottom and lets the user pick one of modes 0
 * to 3. entryActivity launches it with the new mode, current mode and scene as extras, and ignores
 * launches closer together than 500 ms. onCreate reads those extras, binds the views and sets the
 * greeting text from the account. Once the identity descriptions load, the annular selector is
 * wired so that each selection updates newMode, the description grid and the button text.
 * ConfirmClickListener then either calls onModeChosen, which switches mode through a protocol stub
 * and logs an event, or closes the screen.
 */
package com.quavolix.calendar.activity.identity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.callback.CommonCallback;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.AccountController;
import com.quavolix.calendar.controller.IdentityController;
import com.quavolix.calendar.procotol.SeeyouCalendarTitleTabStub;
import com.quavolix.calendar.util.ICalendarModuleOperateStub;
import com.quavolix.calendar.view.IdentityAnnularView;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.context.ContextHolder;
import com.oblatia.framework.statistics.StatisticsAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新模式选择界面
 */
public class CalendarNewIdentityActivity extends TorneViaActivity {

    private static final String NEW_MODE_KEY = "new_mode_key";
    private static final String CURRENT_MODE_KEY = "current_mode_key";
    private static final String FROM_WHERE_MODE_KEY = "fromWhere_mode_key";

    private RoundedImageView headImage;
    private TextView nameText;
    private TextView descText;
    private IdentityAnnularView annularView;
    private LinearGrid identityGrid;
    private TextView changeButton;
    /**
     * Created in bindViews. showDescriptions checks it for null before handing it data.
     */
    private IdentityAdapter adapter;
    /**
     * Maps each mode number to its description list. It stays null until the
     * loadIdentityDescriptions callback sets it, and it is read only after that.
     */
    private HashMap<Integer, ArrayList<IdentityDesModel>> identityDesMap;

    /**
     * The mode currently picked in the selector. It starts as the intent value, or 0 if absent,
     * and is package-visible so ConfirmClickListener can compare it with currentMode.
     */
    @ActivityProtocolExtra(NEW_MODE_KEY)
    int newMode;
    /**
     * The value -1 means no current mode was passed, and setupFromIntent then replaces it with the
     * mode controller's mode.
     */
    @ActivityProtocolExtra(CURRENT_MODE_KEY)
    int currentMode = -1;
    /**
     * The scene value passed through unchanged to changeMode or pregnancyToMother in onModeChosen.
     */
    @ActivityProtocolExtra(FROM_WHERE_MODE_KEY)
    private int fromWhere;

    /**
     * Static, so the 500 ms gap in entryActivity applies across all launches in the process. It
     * holds the time in ms of the last launch that went through.
     */
    private static long lastEntryTime;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets the window width to the full screen width in pixels once the window is attached.
        android.view.WindowManager.LayoutParams attrs = getWindow().getAttributes(); //获取窗口属性
        attrs.width = DeviceUtils.getScreenWidth(ContextHolder.getContext());
        getWindow().setAttributes(attrs);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() and pairs with the enter transition in setupFromIntent: the
        // screen slides in from the bottom and leaves downward.
        overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_bottom_out);
    }

    /**
     * @param newMode     协议交互里面对应的变量mode
     * @param currentMode 协议交互里面对应的变量current
     * @param scene       协议交互里面标识从哪跳转过来的
     */
    public static void entryActivity(int newMode, int currentMode, int scene) {
        // Debounces launches. With lastEntryTime at 10,000 ms, a call at 10,300 is dropped because
        // 300 < 500, while a call at 10,600 launches and moves lastEntryTime to 10,600. The first
        // call always passes because the field starts at 0.
        if (System.currentTimeMillis() - lastEntryTime >= 500) {
            lastEntryTime = System.currentTimeMillis();
            Intent intent = new Intent(ContextHolder.getContext(), CalendarNewIdentityActivity.class);
            intent.putExtra(NEW_MODE_KEY, newMode);
            intent.putExtra(CURRENT_MODE_KEY, currentMode);
            intent.putExtra(FROM_WHERE_MODE_KEY, scene);
            // Required by Android when starting an activity from a non-Activity context, and
            // ContextHolder's context is not guaranteed to be one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextHolder.getContext().startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_new_identity_change;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: bindViews reads currentMode for the title and button text, so the
        // extras must be read first, and bindListeners needs changeButton from bindViews.
        setupFromIntent();
        bindViews();
        bindListeners();
    }

    private void setupFromIntent() {
        // Makes the parent background transparent so the screen does not cover what lies behind it
        // with a solid color.
        if (getParentView() != null) {
            getParentView().setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_animation_none);
        titleBarCommon.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Missing extras default to newMode 0, currentMode -1 and fromWhere 0.
        newMode = intent.getIntExtra(NEW_MODE_KEY, 0);
        currentMode = intent.getIntExtra(CURRENT_MODE_KEY, -1);
        fromWhere = intent.getIntExtra(FROM_WHERE_MODE_KEY, 0);
        if (currentMode == -1) {
            currentMode = IdentityController.getInstance().getModeController().getMode();
        }
    }

    private void bindViews() {
        headImage = (RoundedImageView) findViewById(R.id.new_identity_head_v);
        nameText = (TextView) findViewById(R.id.new_identity_name_tv);
        descText = (TextView) findViewById(R.id.new_identity_desc_tv);
        annularView = (IdentityAnnularView) findViewById(R.id.new_identity_select_v);
        identityGrid = (LinearGrid) findViewById(R.id.new_identity_lg);
        changeButton = (TextView) findViewById(R.id.new_identity_change_btn);
        // On small screens the adapter gets the small flag and the selector gets smaller margins,
        // given in dp and converted to pixels (32 dp below, 28 dp above).
        boolean showSmall = isSmallScreen();
        adapter = new IdentityAdapter(identityGrid, showSmall);
        identityGrid.setAdapter(adapter);
        if (showSmall) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) annularView.getLayoutParams();
            params.bottomMargin = DeviceUtils.dp2px(ContextHolder.getContext(), 32f);
            params.topMargin = DeviceUtils.dp2px(ContextHolder.getContext(), 28f);
        }
        ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).showMyPhoto(this, headImage);
        // Logged-in users see "Hi" plus their nickname, or a fallback string when the nickname is
        // empty, and a description built around getModeTitle. Logged-out users get two fixed
        // strings.
        if (AccountController.getInstance().isLogin(ContextHolder.getContext())) {
            String userName = AccountController.getInstance().getNickName();
            if (StringUtils.isEmpty(userName)) {
                userName = FrameworkApplication.getApplication().getString(R.string.calendar_CalendarNewIdentityActivity_string_1);
            }
            nameText.setText("Hi " + userName);
            descText.setText(FrameworkApplication.getApplication().getString(R.string.calendar_CalendarNewIdentityActivity_string_2) + getModeTitle() + FrameworkApplication.getApplication().getString(R.string.calendar_CalendarNewIdentityActivity_string_3));
        } else {
            nameText.setText(FrameworkApplication.getApplication().getString(R.string.calendar_CalendarNewIdentityActivity_string_4));
            descText.setText(FrameworkApplication.getApplication().getString(R.string.calendar_CalendarNewIdentityActivity_string_5));
        }
        // Because currentMode is passed as the new mode, the equality branch is always taken here,
        // so the button first shows string_11.
        updateActionText(currentMode);
        // The selector is wired only inside this callback, after identityDesMap is set, so any
        // later showDescriptions call from a selection finds a loaded map.
        IdentityController.getInstance().loadIdentityDescriptions(new CommonCallback<HashMap<Integer, ArrayList<IdentityDesModel>>>() {
            @Override
            public void onResult(HashMap<Integer, ArrayList<IdentityDesModel>> idMap) {
                identityDesMap = idMap;
                showDescriptions(currentMode);
                setupModeSelector();
            }
        });
    }

    /**
     * Modes 0 and 3 map to their own strings, 1 and 2 map to string_8 and string_7, and any value
     * outside 0 to 3 keeps the string_6 default.
     */
    private String getModeTitle() {
        String modeTitle = FrameworkApplication.getApplication().getString(R.string.calendar_CalendarNewIdentityActivity_string_6);
        switch (currentMode) {
            case 0:
                modeTitle = FrameworkApplication.getApplication().getString(R.string.calendar_CalendarNewIdentityActivity_string_6);
                break;
            case 1:
                modeTitle = FrameworkApplication.getApplication().getString(R.string.calendar_CalendarNewIdentityActivity_string_8);
                break;
            case 2:
                modeTitle = FrameworkApplication.getApplication().getString(R.string.calendar_CalendarNewIdentityActivity_string_7);
                break;
            case 3:
                modeTitle = FrameworkApplication.getApplication().getString(R.string.calendar_CalendarNewIdentityActivity_string_9);
                break;
        }
        return modeTitle;
    }

    /**
     * Requires identityDesMap to be set. A mode with no entry in the map passes the null from get
     * straight to setData.
     */
    private void showDescriptions(int mode) {
        if (adapter != null) {
            adapter.setData(identityDesMap.get(mode));
        }
    }

    public static final int[] JQ_ICON = new int[]{R.drawable.sfqh_introduce_jq_yuce, R.drawable.sfqh_introduce_jq_bianshou, R.drawable.sfqh_introduce_jq_jiankang};
    public static final int[] BY_ICON = new int[]{R.drawable.sfqh_introduce_by_yuce, R.drawable.sfqh_introduce_by_hyjl, R.drawable.sfqh_introduce_by_sybero};
    public static final int[] HY_ICON = new int[]{R.drawable.sfqh_introduce_hy_chanjian, R.drawable.sfqh_introduce_hy_dratevio, R.drawable.sfqh_introduce_hy_genzong};
    public static final int[] LM_ICON = new int[]{R.drawable.sfqh_introduce_ye_huifu, R.drawable.sfqh_introduce_ye_jilubb, R.drawable.sfqh_introduce_ye_yuerzhushou};
    public static final String defaultDesc = "eyJtZW5zdHJ1YWwiOlt7Imljb24iOiIiLCJ0aXRsZSI6IumihOa1i+aciOe7j+acnyIsImRlc2NyaXB0aW9uIjoi5pm66IO96aKE5rWL5L2g5pyq5p2l55qE5pyI57uP5pyf44CCIn0seyJpY29uIjoiIiwidGl0bGUiOiLlj5jnmKblj5jnvo4iLCJkZXNjcmlwdGlvbiI6Iue7k+WQiOWls+aAp+eUn+eQhuinhOW+i++8jOW4ruaCqOaOjOaPoeeYpui6q+e+juminOWlveaXtuacuuOAgiJ9LHsiaWNvbiI6IiIsInRpdGxlIjoi5YGl5bq35YiG5p6QIiwiZGVzY3JpcHRpb24iOiLmoLnmja7ml7bplb/jgIHmtYHph4/jgIHnl5vnu4/nrYnmlbDmja7lpJrnu7TluqbliIbmnpDkvaDnmoTmnIjnu4/lgaXlurfmg4XlhrXjgIIifV0sImJlaXl1biI6W3siaWNvbiI6IiIsInRpdGxlIjoi6aKE5rWL5o6S5Y215pelIiwiZGVzY3JpcHRpb24iOiLmmbrog73pooTmtYvkvaDnmoTmmJPlrZXmnJ/jgIHmjpLljbXml6XjgIIifSx7Imljb24iOiIiLCJ0aXRsZSI6IuaPkOmrmOaAgOWtleWHoOeOhyIsImRlc2NyaXB0aW9uIjoi5YiG5p6Q5o6S5Y216K+V57q46aKc6Imy5Y+K54q25oCB77yM6aKE5rWL5oKo55qE5Y+X5a2V5aW95pe25py644CCIn0seyJpY29uIjoiIiwidGl0bGUiOiLlpIflrZXms6jmhI/kuovpobkiLCJkZXNjcmlwdGlvbiI6IuWRiuivieS9oOWkh+WtleajgOafpeOAgemlrumjn+emgeW/jOOAgeWPl+WtleaKgOW3p+etieWkh+WtleefpeivhuOAgiJ9XSwicHJlZ25hbmN5IjpbeyJpY29uIjoiIiwidGl0bGUiOiLkuqfmo4Dml7bpl7TooagiLCJkZXNjcmlwdGlvbiI6IuaPkOmGkuS9oOS6p+ajgOeahOaXtumXtOWuieaOkuWSjOazqOaEj+S6i+mhueOAgeino+ivu0LotoXljZXjgIIifSx7Imljb24iOiIiLCJ0aXRsZSI6IuWtleacn+azqOaEj+S6i+mhuSIsImRlc2NyaXB0aW9uIjoi5ZGK6K+J5L2g5LuA5oCA5a2V5pyf6Ze05LuA5LmI5LiN6IO95ZCD77yM5LuA5LmI5LiN6IO95YGa77yM5a6I5oqk5a6d5a6d5a6J5YWo44CCIn0seyJpY29uIjoiIiwidGl0bGUiOiLot5/ouKrlrp3lrp3lj5jljJYiLCJkZXNjcmlwdGlvbiI6IuWRiuivieS9oOiCmuWtkOmHjOeahOWuneWuneavj+WkqeeahOaIkOmVv+WPmOWMluOAgiJ9XSwicGFyZW50aW5nIjpbeyJpY29uIjoiIiwidGl0bGUiOiLmgaLlpI3nu4/mnJ/orrDlvZUiLCJkZXNjcmlwdGlvbiI6IuaZuuiDvemihOa1i+e7j+acn++8jOaPkOS+m+WBpeW6t+WIhuaekOaKpeWRiuOAgiJ9LHsiaWNvbiI6IiIsInRpdGxlIjoi6K6w5b2V5a6d5a6d5oiQ6ZW/IiwiZGVzY3JpcHRpb24iOiLnp4Hlr4blronlhajvvIzmsLjkuYXkv53lrZjvvIzmlK/mjIHlrrbkurrlhbHkuqvjgIIifSx7Imljb24iOiIiLCJ0aXRsZSI6IuiCsuWEv+WKqeaJiyIsImRlc2NyaXB0aW9uIjoi5o+Q5L6b6IKy5YS/55+l6K+G77yM5Lul5Y+K5a6d5a6d6L6F6aOf44CB5YS/5q2M5pWF5LqL562J5bCP5bel5YW344CCIn1dfQ==";

    private void bindListeners() {
        View closeView = findViewById(R.id.new_identity_close_iv);
        closeView.setOnClickListener(new BackClickListener(this));
        changeButton.setOnClickListener(new ConfirmClickListener(this));
    }

    private void setupModeSelector() {
        // onIdentitySelected keeps newMode, the description list and the button text in step.
        // onAnimationEnd does nothing, so the last checked mode stays in place.
        annularView.setIdentityCheckListener(new IdentityAnnularView.IdentityCheckListener() {

            @Override
            public void onIdentitySelected(int mode) {
                newMode = mode;
                showDescriptions(newMode);
                updateActionText(newMode);
            }

            @Override
            public void onAnimationEnd() {
            }
        });
        // Gives the selector both the current mode and the preselected new mode. The listener is
        // registered first, so any selection callback raised by this call already reaches
        // onIdentitySelected.
        annularView.setIdentityMode(currentMode, newMode);
    }

    /**
     * The parameter shadows the newMode field. If it equals currentMode, the button shows
     * string_11; otherwise it shows a per-mode string, with string_10 for mode 0 or unknown modes.
     * For example, currentMode 1 and newMode 3 gives string_14.
     */
    private void updateActionText(int newMode) {
        String action = FrameworkApplication.getApplication().getString(R.string.calendar_CalendarNewIdentityActivity_string_10);
        if (currentMode == newMode) {
            action = FrameworkApplication.getApplication().getString(R.string.calendar_CalendarNewIdentityActivity_string_11);
        } else {
            switch (newMode) {
                case 0:
                    action = FrameworkApplication.getApplication().getString(R.string.calendar_CalendarNewIdentityActivity_string_10);
                    break;
                case 1:
                    action = FrameworkApplication.getApplication().getString(R.string.calendar_CalendarNewIdentityActivity_string_13);
                    break;
                case 2:
                    action = FrameworkApplication.getApplication().getString(R.string.calendar_CalendarNewIdentityActivity_string_12);
                    break;
                case 3:
                    action = FrameworkApplication.getApplication().getString(R.string.calendar_CalendarNewIdentityActivity_string_14);
                    break;
            }
        }
        changeButton.setText(action);
    }

    /**
     * Called from ConfirmClickListener only when the new mode differs from the current one. The
     * switch from current mode 1 to mode 3 goes through pregnancyToMother, and every other switch
     * goes through changeMode, both with fromWhere. This method does not finish the activity
     * itself.
     */
    final void onModeChosen(int mode) {
        if (currentMode == 1 && mode == 3) {
            ProtocolInterpreter.getDefault().create(SeeyouCalendarTitleTabStub.class).pregnancyToMother(this, mode, fromWhere);
        } else {
            ProtocolInterpreter.getDefault().create(SeeyouCalendarTitleTabStub.class).changeMode(this, mode, fromWhere);
        }
        // Logs the "sfjs-kqms" event with a label for the chosen mode. Mode 3 reuses string_9, as
        // getModeTitle does, and modes outside 0 to 3 log nothing.
        switch (mode) {
            case 0:
                StatisticsAgent.onEvent(ContextHolder.getContext(), "sfjs-kqms", FrameworkApplication.getApplication().getString(R.string.calendar_CalendarNewIdentityActivity_string_15));
                break;
            case 1:
                StatisticsAgent.onEvent(ContextHolder.getContext(), "sfjs-kqms", FrameworkApplication.getApplication().getString(R.string.calendar_CalendarNewIdentityActivity_string_17));
                break;
            case 2:
                StatisticsAgent.onEvent(ContextHolder.getContext(), "sfjs-kqms", FrameworkApplication.getApplication().getString(R.string.calendar_CalendarNewIdentityActivity_string_16));
                break;
            case 3:
                StatisticsAgent.onEvent(ContextHolder.getContext(), "sfjs-kqms", FrameworkApplication.getApplication().getString(R.string.calendar_CalendarNewIdentityActivity_string_9));
                break;
        }
    }

    /**
     * Converts the pixel height to dp by dividing by density. For example, 1920 px at density 3.0
     * is 640 dp, which counts as small, while 2400 px at density 2.75 is about 873 dp, which does
     * not.
     */
    private boolean isSmallScreen() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float screenHeightDp = (float) dm.heightPixels / dm.density;
        return screenHeightDp <= 720f;
    }
}
