/*
 * Custom vertical card view that shows a hospital's name and address parsed from a chat message's
 * JSON content. bind fills the two text views and keeps the address and hospital id in
 * package-visible fields. The ClickListener installed during inflation reads those fields to copy
 * the address and to call reportMenuClick. Missing content, unparsable JSON or a null parse result
 * hides the card.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.oblatia.message.R;
import com.oblatia.message.model.ChatModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiHospitalModel;

import org.json.JSONObject;

/**
 * Card showing a hospital's name and address; tapping it copies the address.
 */
public class YiMeiOptionCardAddressView extends LinearLayout {

    private TextView nameText;

    private TextView locationText;

    /**
     * Set only by a successful bind of media type 1004; otherwise it keeps whatever value it had
     * before.
     */
    String address;

    /**
     * Holds the hospital id passed to bind, not a list position.
     */
    int position;

    public YiMeiOptionCardAddressView(Context context) {
        super(context);
        initView();
    }

    public YiMeiOptionCardAddressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public YiMeiOptionCardAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.layout_yimei_option_address, this);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.shape_yimei_card_bg);
        setGravity(Gravity.CENTER_VERTICAL);

        nameText = findViewById(R.id.layout_yimei_address_name);
        locationText = findViewById(R.id.layout_yimei_address_location);

        setOnClickListener(new ClickListener(this));
    }

    /**
     * Builds the analytics event with a fixed menu_position of 1 and menu_type of 4. hospital_id
     * is added only when the id is positive, so 0 or a negative id leaves it out. JSON errors are
     * caught and only printed.
     */
    final void reportMenuClick(int hospitalId) {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("action", 2);
            jsonObject.put("event", "im_menu");
            jsonObject.put("menu_position", 1);
            if (hospitalId > 0) {
                jsonObject.put("hospital_id", hospitalId);
            }
            jsonObject.put("menu_type", 4);

            YiMeiChatController.getInstance().sendImessageGa(jsonObject);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void bind(ChatModel model, int hospitalId) {
        if (model == null || TextUtils.isEmpty(model.content)) {
            setVisibility(View.GONE);
            return;
        }
        // The id is stored before parsing, so the click report still carries it even if parsing
        // later fails.
        this.position = hospitalId;

        try {
            // hospital address card
            if (model.media_type == 1004) {
                YiMeiHospitalModel data = new Gson().fromJson(model.content, YiMeiHospitalModel.class);
                if (data == null) {
                    setVisibility(View.GONE);
                } else {
                    nameText.setText(data.name);
                    address = data.address;
                    locationText.setText(address);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            setVisibility(View.GONE);
        }
    }
}
