package com.velmefen.seeyou.protocol.mother;

import com.velmefen.seeyou.R;
import com.oblatia.framework.summer.Protocol;

/**
 * Served under "MotherToSeeyou": the mother side asks for the layouts of the home head's chart
 * card and diagnosis card.
 */
@Protocol("MotherToSeeyou")
public class MotherToSeeyouImpl {

    public int getHeadChartLayoutId() {
        return R.layout.layout_home_news_main_head_vs_chart;
    }

    public int getDiagnosisLayoutId() {
        return R.layout.layout_home_news_main_head_vs_diagnosis;
    }
}
