package unnamed;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One policy sync on PolicyManager's executor: fetches the child's policy and grants and applies
 * them, then shows the parent's pending messages. A failed request changes nothing; the next sync
 * tries again.
 */
public final class PolicyFetchTask implements Runnable {
    public final Context context;
    public final String apiBase;
    public final String token;
    public final String childId;

    /** kind is the task's number among the app's tasks; this class runs one. */
    public PolicyFetchTask(Context context, String apiBase, String token, String childId, int kind) {
        this.context = context;
        this.apiBase = apiBase;
        this.token = token;
        this.childId = childId;
    }

    @Override
    public void run() {
        try {
            JSONObject request = new JSONObject().put("action", "policyForDevice").put("deviceId", this.childId);
            JSONObject response = PolicyManager.postJson(this.apiBase, this.token, request);
            JSONObject policy = response != null ? response.optJSONObject("data") : null;
            if (policy != null) {
                long grantEnd = PolicyManager.getGrantEndMillis(this.apiBase, this.token, this.childId);
                PolicyManager.applyPolicy(this.context, policy, grantEnd > 0L ? grantEnd : -1L);
            }
            String deviceId = this.context.getSharedPreferences("draveto_policy", Context.MODE_PRIVATE).getString("device_id", "");
            PolicyManager.showPendingMessages(this.context, deviceId == null ? "" : deviceId);
        } catch (IOException | JSONException e) {
            // dropped: the next sync tries again
        }
    }
}
