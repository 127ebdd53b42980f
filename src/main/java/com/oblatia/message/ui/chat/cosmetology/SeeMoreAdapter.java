/*
 * Lists hot questions in a RecyclerView and caps them at six rows until expanded. With more than
 * six questions and expanded false, the sixth row becomes a see-more entry; its click listener
 * flips expanded, reports it through moreCallback and refreshes the list. Question rows are bound
 * by YiMeiQuestionViewHolder with the hospitalId set through setHospitalId, and logSeeMore sends
 * the see-more analytics event. getItemCount and getItemViewType read the same questions list and
 * expanded flag, so they change together.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.message.R;

import java.util.List;

import org.json.JSONObject;

class SeeMoreAdapter extends RecyclerView.Adapter<YiMeiQuestionViewHolder> {
    private List<MultiItemEntity> questions;
    private Context context;
    private YiMeiQuestionViewHolder.QuestionSelectListener questionListener;
    YiMeiOptionCardView.OnExpandedChangeListener moreCallback;
    /**
     * Set from the constructor and switched to true by SeeMoreClickListener.
     */
    boolean expanded;

    SeeMoreAdapter(Context context, List<MultiItemEntity> questions,
                   YiMeiQuestionViewHolder.QuestionSelectListener questionListener,
                   boolean expanded,
                   YiMeiOptionCardView.OnExpandedChangeListener onExpandedChangeListener
    ) {
        this.context = context;
        this.questions = questions;
        this.questionListener = questionListener;
        this.moreCallback = onExpandedChangeListener;
        this.expanded = expanded;
    }

    /**
     * JSON and send errors are printed and then swallowed, so a logging failure does not stop the
     * click. que_position is always 0 for the see-more entry, and hospital_id is left out when it
     * is not positive.
     */
    final void logSeeMore(int hospitalId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", 2);
            jsonObject.put("event", "im_question");
            if (hospitalId > 0) {
                jsonObject.put("hospital_id", hospitalId);
            }
            jsonObject.put("que_position", 0);
            YiMeiChatController.getInstance().sendImessageGa(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final int VIEW_TYPE_QUESTION = 0;
    private static final int VIEW_TYPE_SEE_MORE = 1;
    private static final int VIEW_TYPE_FOOTER = 2;

    @Override
    public int getItemCount() {
        if (questions == null || questions.size() == 0) {
            return 0;
        }
        // Example: 10 questions give 6 rows while collapsed and 10 once expanded; 4 questions give
        // 4 either way.
        if (questions.size() > 6) {
            if (expanded) {
                return questions.size();
            } else {
                return 6;
            }
        } else {
            return questions.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (questions.size() <= 6) {
            return VIEW_TYPE_QUESTION;
        }
        if (expanded) {
            return (position == questions.size()) ? VIEW_TYPE_FOOTER : VIEW_TYPE_QUESTION;
        } else {
            // Collapsed with more than six questions: positions 0 to 4 are questions and position
            // 5, the last of the six rows, is see-more, so the sixth question stays hidden until
            // the list is expanded.
            return (position == 5) ? VIEW_TYPE_SEE_MORE : VIEW_TYPE_QUESTION;
        }
    }

    int hospitalId;

    @Override
    public void onBindViewHolder(@NonNull YiMeiQuestionViewHolder viewHolder, int position) {
        TextView questionView = viewHolder.itemView.findViewById(R.id.question);
        RelativeLayout moreLayout = viewHolder.itemView.findViewById(R.id.more_layout);
        // Every row uses one layout that holds both views, so each bind sets both visibilities to
        // undo whatever a recycled holder showed last.
        if (getItemViewType(position) == VIEW_TYPE_SEE_MORE) {
            moreLayout.setVisibility(View.VISIBLE);
            questionView.setVisibility(View.GONE);
            moreLayout.setOnClickListener(new SeeMoreClickListener(this));
        } else {
            moreLayout.setVisibility(View.GONE);
            questionView.setVisibility(View.VISIBLE);
            MultiItemEntity multiItemEntity = questions.get(position);
            if (multiItemEntity == null) {
                return;
            }
            viewHolder.bind(multiItemEntity, this.hospitalId);
        }
    }

    @NonNull
    @Override
    public YiMeiQuestionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = ViewFactory.from(viewGroup.getContext()).getLayoutInflater().inflate(R.layout.layout_yimei_chat_hot_question_view_item, viewGroup, false);
        return new YiMeiQuestionViewHolder(view, questionListener, viewGroup.getContext());
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }
}
