/*
 * Shows a text screen of feeding suggestions taken from a serializable list in the launching
 * intent, writing each entry as title, suggestion and source lines. getData must run before
 * initLogic, and initUI must run before it too so the text view exists.
 */
package com.quavolix.calendar.activity.lactation;

import android.os.Bundle;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.LactationHealthAnalyzerModel;
import com.oblatia.period.base.activity.TorneViaActivity;

import java.util.List;

public class LactationSuggestActivity extends TorneViaActivity {

    List<LactationHealthAnalyzerModel> suggestions = null;
    private TextView suggestText;

    public static final String INTENT_DATA_KEY = "LactationSuggestActivity_LactationHealthAnalyzerModel";

    @SuppressWarnings("unchecked")
    public void getData() {
        // The intent must carry extras, because getExtras() is dereferenced directly. The cast is
        // unchecked, so the element type is assumed.
        suggestions = (List<LactationHealthAnalyzerModel>) getIntent().getExtras().getSerializable(
                INTENT_DATA_KEY);
    }


    private void initLogic() {
        // A null list leaves the text view untouched.
        if (suggestions != null) {
            StringBuilder suggest = new StringBuilder();
            // Starts at index 1, so entry 0 is not shown; a list of 3 gives blocks for entries 1
            // and 2.
            for (int i = 1; i < suggestions.size(); i++) {
                LactationHealthAnalyzerModel model = suggestions.get(i);
                String title = model.getWeiyangTypeTitle();
                // Each entry adds three lines, and a null field is written as "null" by
                // StringBuilder.
                suggest.append(title).append("\n");
                suggest.append(model.getSuggest()).append("\n");
                suggest.append(model.getFrom()).append("\n");
            }
            suggestText.setText(suggest);
        }

    }

    private void initUI() {
        titleBarCommon.setTitle(R.string.anymore_suggest);
        suggestText = (TextView) findViewById(R.id.tv_context);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_lactation_suggest;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
        initUI();
        initLogic();
    }
}
