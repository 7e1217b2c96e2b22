/*
 * Stand-in for the share SDK's result callback (package-stripped as callback.ShareListener; the SDK
 * is not served anywhere we reach).
 */
package callback;

import org.json.JSONObject;

public interface ShareListener {
    void onSuccess(JSONObject data);

    void onFailure(JSONObject data);
}
