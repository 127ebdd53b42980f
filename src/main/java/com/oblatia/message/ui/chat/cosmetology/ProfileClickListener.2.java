package com.oblatia.message.ui.chat.cosmetology;

import android.view.View;

import com.oblatia.dilutions.Router;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.message.model.ChatModel;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

 /**
  * Received rows in chat mode 2, or with chat_type 2, open the hospital page. The page is chosen
  * by hospitalId (idType 0) when that is set, and by the sender id (idType 1) otherwise. Every
  * other click opens the sender's homepage. The route parameters are JSON encoded in Base64.
  */
 class ProfileClickListener implements View.OnClickListener {
    final YiMeiChatAdapter adapter;
    final int position;
    final ChatModel model;

    ProfileClickListener(YiMeiChatAdapter adapter, int position, ChatModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        try {
            // The value 1 is the adapter's VIEW_TYPE_RECEIVE.
            if (adapter.getItemViewType(position) == 1) {
                if (adapter.chatMode == 2 || model.chat_type == 2) {
                    JSONObject json = new JSONObject();
                    if (adapter.hospitalId > 0) {
                        json.put("id", adapter.hospitalId);
                        json.put("idType", 0);
                    } else {
                        json.put("id", StringUtils.toInt(model.msg_from));
                        json.put("idType", 1);
                    }
                    String uri = "oblatia:///cosmetology/hospital?params=" + new String(Base64Util2.encode(json.toString().getBytes()));
                    Router.getInstance().open(uri);
                    return;
                }
            }

            JSONObject json = new JSONObject();
            json.put("userId", StringUtils.toInt(model.msg_from));
            String uri = "oblatia:///personal/homepage?params=" + new String(Base64Util2.encode(json.toString().getBytes()));
            Router.getInstance().open(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
