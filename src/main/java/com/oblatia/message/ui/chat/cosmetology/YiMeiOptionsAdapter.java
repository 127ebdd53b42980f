/*
 * Shows option cards from a list of YiMeiOptionModel, binding each through YiMeiOptionViewHolder
 * and giving its title an OptionClickListener. That listener calls back into the package-private
 * selectListener and logCardClick. As a result, the select listener and hospitalId set here are
 * read at click time, not at bind time.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.message.R;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiOptionModel;
import com.oblatia.message.ui.chat.cosmetology.view.YiMeiOptionViewHolder;

import java.util.List;

import org.json.JSONObject;

public class YiMeiOptionsAdapter extends RecyclerView.Adapter {
    private List<YiMeiOptionModel> options;
    private Activity activity;

    OptionSelectListener selectListener;
    private int hospitalId;//涉及到im打点，需要hospitalId

    public YiMeiOptionsAdapter(Activity activity, List<YiMeiOptionModel> options) {
        this.activity = activity;
        this.options = options;
    }

    public void setSelectListener(OptionSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof YiMeiOptionViewHolder)) {
            return;
        }
        // Guards against a null list and a position outside it, so binding skips the row instead
        // of throwing.
        if (options == null || position < 0 || position >= options.size()) {
            return;
        }
        YiMeiOptionModel model = options.get(position);
        if (model == null) {
            return;
        }
        YiMeiOptionViewHolder viewHolder = (YiMeiOptionViewHolder) holder;
        viewHolder.bind(model);
        // A new listener on each bind captures this row's model and holder and replaces the one a
        // recycled view held.
        viewHolder.titleView.setOnClickListener(new OptionClickListener(this, model, holder));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new YiMeiOptionViewHolder(
                ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_yimei_option_view, parent, false)
        );
    }

    /**
     * Errors while building or sending the event are printed and dropped. card_position is
     * one-based, so the first card logs 1. Unlike the question events, hospital_id is sent even
     * when it is 0.
     */
    final void logCardClick(YiMeiOptionModel model, int position) {
        if (model == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", 2);
            jsonObject.put("event", "im_card");
            jsonObject.put("card_position", position + 1);
            jsonObject.put("card_type", model.type);
            jsonObject.put("hospital_id", hospitalId);
            YiMeiChatController.getInstance().sendImessageGa(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
