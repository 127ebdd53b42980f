/*
 * Shows the description, analysis and suggestion for one symptom. showDetail puts the model into
 * the intent as a Serializable extra under SYMPTOM_EXTRA_KEY. onCreate reads it back, titles the
 * screen with its name and calls findView. findView asks SymptomAnalysisManager for the matching
 * SympDescModel and fills the three text views from it.
 */
package com.quavolix.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.mananger.analysis.SymptomAnalysisManager;
import com.quavolix.calendar.model.SympDescModel;
import com.quavolix.calendar.model.SymptomAnalysisModel;

public class SymptomsDetailActivity extends AnalysisBaseActivity {

	private SymptomAnalysisModel symptomModel;
    
    private static final String SYMPTOM_EXTRA_KEY = "symptom";
    
    @Override
    public void onClick(View v) {
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// SymptomAnalysisModel must be Serializable, because it travels through the intent and is
    	// read back here with getSerializableExtra.
    	symptomModel = (SymptomAnalysisModel) getIntent().getSerializableExtra(SYMPTOM_EXTRA_KEY);
    	titleBarCommon.setTitle(symptomModel.name);
        findView();
    }

	private void findView() {
        try {
            TextView suggestView = (TextView) findViewById(R.id.tv_suggest);
            TextView analysisView = (TextView) findViewById(R.id.tv_analysis);
            TextView descView = (TextView) findViewById(R.id.tv_desc);
            // A missing model or description returns early, so the three text views keep their
            // layout defaults; any exception is printed and does not close the screen.
            if (this.symptomModel == null)
                return;
            SympDescModel sdm = SymptomAnalysisManager.getInstance()
                    .getSymptomDesc(this.symptomModel);
            if (sdm == null)
                return;
            descView.setText(sdm.description);
            analysisView.setText(sdm.analysis);
            suggestView.setText(sdm.suggest);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
    public static void showDetail(Context context, SymptomAnalysisModel symptomModel){
    	Intent intent = new Intent();
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, SymptomsDetailActivity.class);
        intent.putExtra(SYMPTOM_EXTRA_KEY, symptomModel);
        context.startActivity(intent);
    }

    @Override
	public int getChildLayoutId() {
		return R.layout.layout_analy_symptoms_detail;
	}
}
