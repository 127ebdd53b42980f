/*
 * RecyclerView adapter that shows each string of the list in its own row, one TextView per row.
 * onCreateViewHolder inflates the row layout and the holder finds the TextView once, so
 * onBindViewHolder only sets the text for a position.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.message.R;

import java.util.List;

public class HotQuestionAdapter extends RecyclerView.Adapter<HotQuestionAdapter.QuestionViewHolder> {

    private Activity mActivity;
    private List<String> mQuestions;

    public HotQuestionAdapter(Activity activity, List<String> questions) {
        this.mActivity = activity;
        this.mQuestions = questions;
    }


    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {

        String question = mQuestions.get(position);

        holder.questionText.setText(question);
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the returned row itself.
        View view = ViewFactory.from(parent.getContext()).getLayoutInflater().inflate(R.layout.layout_yimei_chat_hot_question_view_item, parent, false);

        return new QuestionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reads the list given to the constructor, held by reference, so changes to it show after
        // a notify call.
        return mQuestions.size();
    }

    static class QuestionViewHolder extends RecyclerView.ViewHolder {

        TextView questionText;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            questionText = itemView.findViewById(R.id.question);
        }
    }
}
