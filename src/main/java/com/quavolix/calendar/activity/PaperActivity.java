/*
 * Lets the user pick one of five options on one screen and reports the pick back to a caller. The
 * caller starts it through enterActivity, which stores the listener and the current type in static
 * fields before launching, so that call must come first: onCreate reads those fields. Each row
 * click goes through onClick, revertSelection and updateCheckIcons, which share selectedIndex and
 * lastSelectedIndex. Leaving by back press or the left title button runs handleFinish, which calls
 * the listener only if the pick differs from the starting one.
 */
package com.quavolix.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.period.base.activity.TorneViaActivity;

public class PaperActivity extends TorneViaActivity implements View.OnClickListener {
    /**
     * CUSTOM_INPUT -- 0
     * HEI_FEN      -- 1
     * BAI_FEN      -- 2
     * HUI_FEN      -- 3
     * SHU_FEN      -- 4
     * ZHA_FEN      -- 5
     */
    private static final int CUSTOM_INPUT = 0;
    private static final int HEI_FEN = 1;
    private static final int BAI_FEN = 2;
    private static final int HUI_FEN = 3;
    private static final int SHU_FEN = 4;
    private static final int ZHA_FEN = 5;

    private LinearLayout rootLayout;
    private LinearLayout linearOne;
    private LinearLayout linearTwo;
    private LinearLayout linearThree;
    private LinearLayout linearFour;
    private LinearLayout linearFive;

    /**
     * Static so enterActivity can set these before any instance exists; every instance of the
     * screen reads the same values.
     */
    private static SelectionListener callback;
    private static int initialIndex;

    /**
     * lastSelectedIndex holds the previous pick so a second click on the same row can be detected;
     * both start at the type passed to enterActivity.
     */
    private static int lastSelectedIndex;
    private static int selectedIndex;

    /**
     * 再次点击已选中项时取消选中
     */
    private void revertSelection() {
        // Example: entered with 2 and row two clicked, both are 2, so both fall back to
        // CUSTOM_INPUT and no row is checked; clicking row three instead sets lastSelectedIndex to
        // 3.
        if (lastSelectedIndex == selectedIndex) {
            selectedIndex = CUSTOM_INPUT;
            lastSelectedIndex = CUSTOM_INPUT;
        } else {
            lastSelectedIndex = selectedIndex;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_paper;
    }


    public static void enterActivity(Context mContext, int currentType,
                                     SelectionListener listener) {
        callback = listener;
        initialIndex = currentType;
        selectedIndex = currentType;
        lastSelectedIndex = currentType;
        Intent mIntent = new Intent(mContext, PaperActivity.class);
        // Needed because mContext may not be an activity, and starting an activity from a
        // non-activity context requires a new task.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(mIntent);
    }

    /**
     * 应用皮肤资源
     */
    private void applyTextColors() {
        // Any exception here, such as a failed TextView cast or a missing skin color, is printed
        // and the layout's own colors stay.
        try {
            SkinManager2 skinManager = SkinManager2.getInstance();
            ((TextView) rootLayout.getChildAt(0)).setTextColor(skinManager.getColor(R
                    .color.black_a));
            ((TextView) rootLayout.getChildAt(1)).setTextColor(skinManager.getColor(R
                    .color.black_b));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each row's third child is its check icon; all five are reset to unchecked, then only the one
     * matching selectedIndex is checked, so CUSTOM_INPUT leaves all unchecked.
     */
    private void updateCheckIcons(int selectedIndex) {
        ImageView img1 = (ImageView) linearOne.getChildAt(2);
        ImageView img2 = (ImageView) linearTwo.getChildAt(2);
        ImageView img3 = (ImageView) linearThree.getChildAt(2);
        ImageView img4 = (ImageView) linearFour.getChildAt(2);
        ImageView img5 = (ImageView) linearFive.getChildAt(2);
        img1.setImageResource(R.drawable.apk_all_chose);
        img2.setImageResource(R.drawable.apk_all_chose);
        img3.setImageResource(R.drawable.apk_all_chose);
        img4.setImageResource(R.drawable.apk_all_chose);
        img5.setImageResource(R.drawable.apk_all_chose);
        switch (selectedIndex) {
            case HUI_FEN:
                img3.setImageResource(R.drawable.apk_all_chose_up);
                break;
            case SHU_FEN:
                img4.setImageResource(R.drawable.apk_all_chose_up);
                break;
            case ZHA_FEN:
                img5.setImageResource(R.drawable.apk_all_chose_up);
                break;
            case BAI_FEN:
                img2.setImageResource(R.drawable.apk_all_chose_up);
                break;
            case HEI_FEN:
                img1.setImageResource(R.drawable.apk_all_chose_up);
            default:
                break;
        }

    }


    final void handleFinish() {
        // Example: entered with 3, the user clicks row three twice, so selectedIndex is 0 and
        // onSelected(0) runs; with no clicks it stays 3 and no call is made.
        if (callback != null && selectedIndex != initialIndex) {
            callback.onSelected(selectedIndex);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        handleFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initUI must run first because updateCheckIcons reads the row fields it assigns.
        initUI();

        updateCheckIcons(initialIndex);
    }

    private void initTitle() {
        titleBarCommon.setRightIconRes(R.drawable.icon_wonder_selector);
        titleBarCommon.setTitle(R.string.paper_title);
        // The left button closes through handleFinish, so it reports a changed pick just as the
        // back key does.
        titleBarCommon.setLeftAndRightClickListeners(new FinishClickListener(this), new UrlClickListener(this));
    }


    private void initUI() {
        initTitle();

        rootLayout = (LinearLayout) findViewById(R.id.rootView);

        linearOne = (LinearLayout) findViewById(R.id.linearOne);
        linearTwo = (LinearLayout) findViewById(R.id.linearTwo);
        linearThree = (LinearLayout) findViewById(R.id.linearThree);
        linearFour = (LinearLayout) findViewById(R.id.linearFour);
        linearFive = (LinearLayout) findViewById(R.id.linearFive);

        linearOne.setOnClickListener(this);
        linearTwo.setOnClickListener(this);
        linearThree.setOnClickListener(this);
        linearFour.setOnClickListener(this);
        linearFive.setOnClickListener(this);

        applyTextColors();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linearOne) {
            selectedIndex = HEI_FEN;
        } else if (v.getId() == R.id.linearTwo) {
            selectedIndex = BAI_FEN;
        } else if (v.getId() == R.id.linearThree) {
            selectedIndex = HUI_FEN;
        } else if (v.getId() == R.id.linearFour) {
            selectedIndex = SHU_FEN;
        } else if (v.getId() == R.id.linearFive) {
            selectedIndex = ZHA_FEN;
        } else {
            selectedIndex = CUSTOM_INPUT;
        }
        // Runs after selectedIndex is set and before the redraw, so a repeated click shows all
        // rows unchecked.
        revertSelection();
        updateCheckIcons(selectedIndex);
    }

    public interface SelectionListener {
        public void onSelected(int type);
    }

}
