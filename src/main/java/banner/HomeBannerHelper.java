package banner;

import com.oblatia.app.common.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The question ("qa_info") carried by a chat message: the question id, its first-level category
 * and its position. Read from the JSON text; a parse failure leaves the fields read so far.
 */
public class HomeBannerHelper implements Serializable {
    public long qid;
    public int cid_l1;
    public int position;

    public HomeBannerHelper(long qid, int cid_l1, int position) {
        this.qid = qid;
        this.cid_l1 = cid_l1;
        this.position = position;
    }

    public HomeBannerHelper(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            qid = StringUtil.optLong(obj, "qid");
            cid_l1 = StringUtil.optInteger(obj, "cid_l1");
            position = StringUtil.optInteger(obj, "position");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
