/*
 * Sends a vote as one JSON POST through the VoteApi service that Mountain builds for the community
 * host, and keeps the running call in a field. submit() cancels any call still held, builds
 * item_id, group_id and option_ids into the body, then enqueues the new call with the caller's
 * callback; cancel() cancels the held call and drops it.
 */
package voting;

import com.oblatia.period.base.net.NetCallback;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.period.base.widget.vote.VoteView;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Mountain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The vote request VoteView uses when no other is set: one POST to the community host's vote
 * service per submit. cancel() cancels the request still running.
 */
public class DefaultVoteRequest implements VoteView.VoteRequest {
    private static final String HOST = "https://community.example";

    private Call<NetResponse<Object>> call;

    @Override
    public void submit(int itemId, int groupId, List<Integer> optionId, NetCallback<Object> callback) {
        // Cancelling first keeps at most one vote request from this object running, so a second
        // submit before the first answer drops the first request.
        cancel();
        JSONObject json = new JSONObject();
        try {
            json.put("item_id", itemId);
            json.put("group_id", groupId);
            JSONArray options = new JSONArray();
            // A null option list still sends an empty option_ids array; the key is never left out
            // for that reason.
            if (optionId != null) {
                for (Integer id : optionId) {
                    options.put(id);
                }
            }
            json.put("option_ids", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        call = Mountain.getInstance(HOST).createService(VoteApi.class).submitVote(body);
        call.enqueue(callback);
    }

    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
            // Clearing the field makes a repeated cancel() do nothing.
            call = null;
        }
    }
}
