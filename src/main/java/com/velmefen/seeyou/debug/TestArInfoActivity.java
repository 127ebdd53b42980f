/*
 * Debug screen for checking how a count and a unit are turned into text. Three rows each pair a
 * spinner of six unit choices with a number input, and spinner listeners keep each row's position
 * in selectedIndex1..3. The OK view's ClickListener reads those indexes and inputs, formats each
 * row with formatWithUnit and formatPeriodText, and writes the results to the two content views.
 * Those fields are package-private so the listener can reach them.
 */
package com.velmefen.seeyou.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.identifynew.AndroidVersionUtil;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.period.base.activity.TorneViaActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Intl 文本生成器测试页面
 */
@ActivityProtocol("/test/ar")
public class TestArInfoActivity extends TorneViaActivity {
    /**
     * Supplies the layout holding the spinners, inputs and text views that initViews looks up by
     * id.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.intel_test_ar;
    }

    /**
     * Indexes 0 to 3 put the unit after the number, e.g. index 2 and num 3 give "3月". Indexes 4
     * and 5 wrap the number and return early, e.g. index 5 and num 2 give "第2周". Any other index,
     * negative included, gives an empty string.
     */
    final String formatWithUnit(int index, int num) {
        String originUnit = "";
        if (index == 0) {
            originUnit = "天";
        } else if (index == 1) {
            originUnit = "周";
        } else if (index == 2) {
            originUnit = "月";
        } else if (index == 3) {
            originUnit = "岁";
        } else if (index == 4) {
            originUnit = "第" + num + "天";
            return originUnit;
        } else if (index == 5) {
            originUnit = "第" + num + "周";
            return originUnit;
        } else {
            return "";
        }
        return num + originUnit;
    }

    /**
     * Index 0 goes to formatSingle with just the number; every other index, including values above
     * 5, is passed on unchanged to formatByType.
     */
    final String formatPeriodText(int index, int num) {
        if (index == 0) {
            return UnitTextFormatter.Companion.formatSingle(num);
        }
        return UnitTextFormatter.Companion.formatByType(index, num);
    }

    private Spinner spinner1;
    private Spinner spinner2;
    private Spinner spinner3;
    private TextView okView;
    /**
     * The inputs and content views stay null until initViews has run.
     */
    EditText etInput1;
    EditText etInput2;
    EditText etInput3;
    TextView contentView1;
    TextView contentView2;

    /**
     * Spinner positions for rows one to three. They stay 0, the first choice, until a selection
     * callback fires, and onNothingSelected sets them back to 0.
     */
    int selectedIndex1;
    int selectedIndex2;
    int selectedIndex3;

    private void initViews() {
        spinner1 = (Spinner) this.findViewById(R.id.sp_btn1);
        spinner2 = (Spinner) this.findViewById(R.id.sp_btn2);
        spinner3 = (Spinner) this.findViewById(R.id.sp_btn3);
        contentView1 = (TextView) this.findViewById(R.id.tv_content);
        contentView2 = (TextView) this.findViewById(R.id.tv_content2);
        okView = (TextView) this.findViewById(R.id.tv_ok);

        etInput1 = (EditText) this.findViewById(R.id.et_1);
        etInput2 = (EditText) this.findViewById(R.id.et_2);
        etInput3 = (EditText) this.findViewById(R.id.et_3);

        // All three spinners get the same six choices, so a position means the same unit in every
        // row.
        setupSpinner(spinner1);
        setupSpinner(spinner2);
        setupSpinner(spinner3);

        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex1 = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedIndex1 = 0;

            }
        });

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex2 = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedIndex2 = 0;
            }
        });
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex3 = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedIndex3 = 0;
            }
        });


        // The listener holds this activity, so each click reads whatever the spinners and inputs
        // hold at that moment.
        okView.setOnClickListener(new ClickListener(this));
    }

    /**
     * List order must match the cases in formatWithUnit: position 0 is days, 1 weeks, 2 months, 3
     * years of age, and 4 and 5 the ordinal day and week.
     */
    private void setupSpinner(Spinner spinner) {

        List<String> list = new ArrayList<>();
        list.add("几天");
        list.add("几周");
        list.add("几月");
        list.add("几岁");
        list.add("第几天");
        list.add("第几周");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(TestArInfoActivity.this, android.R.layout.simple_spinner_item, list);
        // The drop-down rows use the same simple item layout as the closed spinner.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spinner.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isHandleSwipe is assigned before super.onCreate when AndroidVersionUtil.isAndroid10()
        // holds, so any read of it during the base class's onCreate already sees false.
        if (AndroidVersionUtil.isAndroid10()) {
            isHandleSwipe = false;
        }
        super.onCreate(savedInstanceState);
        // initViews follows super.onCreate because findViewById finds views only once the activity
        // has a content view, which this class never sets itself.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
