/*
 * Row holder for one hot question. bind shows the question's text and attaches a
 * QuestionClickListener, which on click calls the holder's QuestionSelectListener and then
 * logQuestionClick. logQuestionClick builds the analytics JSON and sends it through
 * YiMeiChatController, printing and dropping any error.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.message.R;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiHotQuestionModel;

import org.json.JSONObject;

public class YiMeiQuestionViewHolder extends RecyclerView.ViewHolder {

    QuestionSelectListener listener;

    private TextView questionView;
    Context context;

    public YiMeiQuestionViewHolder(View view, QuestionSelectListener clickListener, Context context) {
        super(view);
        this.listener = clickListener;
        questionView = view.findViewById(R.id.question);
        this.context = context;
    }

    final void logQuestionClick(MultiItemEntity item, int position, int hospitalId){
        if (item == null){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", 2);
            jsonObject.put("event", "im_question");
            if (hospitalId > 0){
                jsonObject.put("hospital_id", hospitalId);
            }
            // Assumes a YiMeiHotQuestionModel; any other item throws ClassCastException, which the
            // catch below prints and swallows.
            jsonObject.put("que_id",((YiMeiHotQuestionModel) item).id);
            // One-based: position 0 logs 1, while the see-more event logs 0.
            jsonObject.put("que_position",position+1);
            YiMeiChatController.getInstance().sendImessageGa(jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void bind(MultiItemEntity item, int hospitalId) {
        if (item == null) {
            return;
        }
        // Items that are not hot-question models show empty text but still get the click listener.
        String content = "";
        // 1005: 热门问题条目类型
        if (item.getItemType() == 1005
                &&
                (item instanceof YiMeiHotQuestionModel)
        ) {
            content = ((YiMeiHotQuestionModel) item).content;
        }
        questionView.setText(content);
        questionView.setOnClickListener(
                new QuestionClickListener(this, item, hospitalId)
        );
    }

    public interface QuestionSelectListener {
        void onQuestionClick(YiMeiHotQuestionModel question);
    }
}
